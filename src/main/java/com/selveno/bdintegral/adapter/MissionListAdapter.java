/*
 * Lists point-earning missions, one row per config with a title, a reward figure, a progress
 * description and an optional action button. onBindViewHolder builds all three texts and the
 * button through the public build methods, which derive them from the config's type, period,
 * limit, growth and completion fields. A null from buildActionLabel hides the button; otherwise a
 * click hands buildUrl's result to RouteDispatcher.openLink. The items list is final and is
 * refilled in place by replaceItems.
 */
package com.selveno.bdintegral.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdintegral.R;
import com.selveno.bdintegral.entity.IntegralConfig;

import java.util.List;

import app.hooks.RouteDispatcher;

import app.share.ShareManager;

public class MissionListAdapter extends RecyclerView.Adapter<MissionListAdapter.MissionViewHolder> {

    public final List<IntegralConfig> items;
    public final Context context;

    public MissionListAdapter(List<IntegralConfig> items, Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * Clears before copying, so passing the adapter's own items list here would leave it empty.
     */
    public void replaceItems(List<IntegralConfig> integralConfigs) {
        items.clear();
        items.addAll(integralConfigs);
        notifyDataSetChanged();
    }

    @Override
    public MissionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mission_item_layout, parent, false);
        return new MissionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MissionViewHolder holder, int position) {
        final IntegralConfig config = items.get(position);
        holder.titleView.setText(config.getTitle());
        holder.integralView.setText(buildRewardText(config));
        holder.describeView.setText(buildDescription(config));
        final String actionLabel = buildActionLabel(config);
        // Only types 2 to 10 have a label, so rows of any other type show no button.
        if (actionLabel == null) {
            holder.actionView.setVisibility(View.GONE);
        } else {
            // Set back to VISIBLE explicitly because a recycled holder may still be GONE from an
            // earlier row of an unlabeled type.
            holder.actionView.setVisibility(View.VISIBLE);
            holder.actionView.setText(actionLabel);
            // A fresh listener on each bind replaces the one from the row this holder showed
            // before, so a click always opens the URL for the config bound last.
            holder.actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteDispatcher.openLink(buildUrl(config), context);
                }
            });
        }
    }

    /**
     * Takes the reward from the per-completion integralList when one is present, otherwise
     * computes it from award, growType and growNum.
     */
    public final String buildRewardText(IntegralConfig config) {
        StringBuilder text = new StringBuilder();
        final int completeNum = config.getCompleteNum();
        int integral = 0;
        if (config.getIntegralList() != null) {
            // The index is capped at toplimit - 1, so completions past the cap reuse the last
            // entry; e.g. completeNum 5 with toplimit 3 reads index 2. A toplimit of 0 means no
            // limit, so the index is capped at the last entry of the table.
            int cap = config.getToplimit() > 0 ? config.getToplimit() : config.getIntegralList().size();
            text.append(config.getIntegralList().get(Math.min(completeNum,cap - 1)));
        } else {
            // The formula starts from award; growType 1 adds growNum per completion, e.g. award
            // 10, growNum 5, completeNum 2 gives 20; growType 2 multiplies by growNum once per
            // completion, e.g. award 2, growNum 3, completeNum 2 gives 18; any other growType
            // leaves award as is.
            integral = config.getAward();
            switch (config.getGrowType()) {
                case 1: {
                    integral += completeNum * config.getGrowNum();
                }
                break;
                case 2: {//指数增长
                    for (int i=0;i<completeNum;i++) {
                        integral *= config.getGrowNum();
                    }
                }
                break;
            }
            text.append(integral);
        }
        return text.toString();
    }

    /**
     * Builds a progress line from the completed count, adding a limit suffix only when toplimit is
     * above zero, with the period word in front of the limit; e.g. type 2, completeNum 1, period
     * 0, toplimit 3 gives "已阅读1篇文章,每日上限3篇".
     */
    public final String buildDescription(IntegralConfig config) {
        String periodTitle = "";
        StringBuilder desc = new StringBuilder();
        // Period -1 and any unlisted period leave periodTitle empty, so the suffix starts straight
        // with the limit word.
        switch (config.getPeriod()) {
            case 0: {//每日
                periodTitle = "每日";
            }
            break;
            case 1: {//每周
                periodTitle = "每周";
            }
            break;
            case 2: {//每月
                periodTitle = "每月";
            }
            break;
            case -1: {
                periodTitle = "";
            }
            break;
        }

        boolean hasLimit = config.getToplimit().intValue() > 0;
        // Types without a case here yield an empty description.
        switch (config.getType()) {
            case 2: {//阅读文章
                desc.append("已阅读").append(config.getCompleteNum()).append("篇文章").append(hasLimit?","+ periodTitle +"上限"+config.getToplimit()+"篇":"");
            }
            break;
            case 3: {//点击收藏
                desc.append("已收藏").append(config.getCompleteNum()).append("篇文章").append(hasLimit?","+ periodTitle+"上限"+config.getToplimit()+"篇":"");
            }
            break;
            case 4: {//点击分享
                desc.append("已分享").append(config.getCompleteNum()).append("篇文章").append(hasLimit?","+ periodTitle+"上限"+config.getToplimit()+"篇":"");
            }
            break;
            case 5: {
                desc.append("已邀请").append(config.getCompleteNum()).append("人").append(hasLimit?","+ periodTitle+"上限"+config.getToplimit()+"人":"");
            }
            break;
            case 6: {//发表帖子
                desc.append("已发表").append(config.getCompleteNum()).append("个主题").append(hasLimit?","+ periodTitle+"上限"+config.getToplimit()+"个":"");
            }
            break;
            case 7: {//回复
                desc.append("已发表").append(config.getCompleteNum()).append("个回复").append(hasLimit?","+ periodTitle+"上限"+config.getToplimit()+"个":"");
            }
            break;
            case 8: {//赞
                desc.append("已点赞").append(config.getCompleteNum()).append("次").append(hasLimit?","+ periodTitle+"上限"+config.getToplimit()+"次":"");
            }
            break;
            case 9: {//关注
                desc.append("已关注").append(config.getCompleteNum()).append("人").append(hasLimit?","+ periodTitle+"上限"+config.getToplimit()+"人":"");
            }
            break;
            // Type 10 shows the award per correct answer and growNum as the all-correct
            // multiplier, ignoring completeNum and toplimit.
            case 10: {//答题赚积分
                desc.append("每答对一题（")
                        .append(config.getAward())
                        .append("）分，全对积分（")
                        .append(config.getGrowNum())
                        .append("）倍");
            }
            break;
        }
        return desc.toString();
    }

    /**
     *  2	        点击阅读	    点击阅读文章，N篇
     *	3	        点击收藏	    点击收藏，N篇
     *	4	        点击分享	    点击分享，N篇
     *	5	        点击邀请	    点击邀请，N人
     *	6			发表帖子		发表N个帖子
     *	7	        回复	        回复N次
     *	8	        点赞	        点赞N次
     *	9	        关注	        关注N人
     *	10	        答题赚积分	    答题赚积分
     */
    public final String buildUrl(IntegralConfig config) {
        // Stays empty for any type the switch does not map.
        String url = "";
        // A non-empty quickUrl always wins over the type-based mapping.
        if(TextUtils.isEmpty(config.getQuickUrl())) {
            switch (config.getType()) {
                case 2:
                case 3:
                case 4: {
                    url = "bdy://main?tab=1";
                }
                break;
                case 5: {//邀请
                    url = "bdy://invite";
                }
                break;
                // Types 6, 8 and 9 go to tab 7 only when invites are enabled, otherwise to tab 1.
                case 6:
                case 8:
                case 9: {
                    if(ShareManager.getInstance().isInviteEnabled()) {
                        url = "bdy://main?tab=7";
                    } else {
                        url = "bdy://main?tab=1";
                    }
                }
                break;
                // Type 7 needs both the invite and the mission flag for tab 7; either one off
                // falls back to tab 1.
                case 7: {
                    if(ShareManager.getInstance().isInviteEnabled() && ShareManager.getInstance().isMissionEnabled()) {
                        url = "bdy://main?tab=7";
                    } else {
                        url = "bdy://main?tab=1";
                    }
                }
                break;
                case 10: {
                    if(config.getQuickUrl()!=null) {
                        url = config.getQuickUrl();
                    }
                }
                break;
            }
        } else {
            url = config.getQuickUrl();
        }
        return url;

    }
    /**
     *  2	        点击阅读	    去阅读
     *	3	        点击收藏	    去收藏
     *	4	        点击分享	    去分享
     *	5	        点击邀请	    去邀请
     *	6			发表帖子		去发表
     *	7	        回复	        去发表
     *	8	        点赞	        去点赞
     *	9	        关注	        去关注
     *	10	        答题赚积分	    去答题
     */
    public final String buildActionLabel(IntegralConfig config) {
        // Stays null for types outside 2 to 10, which onBindViewHolder uses to hide the button;
        // types 6 and 7 share one label.
        String label = null;
        switch (config.getType()) {
            case 2: {//阅读文章
                label = "去阅读";
            }
            break;
            case 3: {//点击收藏
                label = "去收藏";
            }
            break;
            case 4: {//点击分享
                label = "去分享";
            }
            break;
            case 5: {
                label = "去邀请";
            }
            break;
            case 6: {//发表帖子
                label = "去发表";
            }
            break;
            case 7: {//回复
                label = "去发表";
            }
            break;
            case 8: {//赞
                label = "去点赞";
            }
            break;
            case 9: {//关注
                label = "去关注";
            }
            break;
            case 10: {//答题赚积分
                label = "去答题";
            }
            break;
        }
        return label;
    }


    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public static class MissionViewHolder extends RecyclerView.ViewHolder{
        public TextView titleView;
        public TextView integralView;
        public TextView describeView;
        public TextView actionView;
        /**
         * Views are looked up once per holder here, so binding reuses these references.
         */
        public MissionViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.mission_title);
            integralView = (TextView) view.findViewById(R.id.mission_integral);
            describeView = (TextView) view.findViewById(R.id.mission_describe);
            actionView = (TextView) view.findViewById(R.id.mission_action);
        }
    }
}
