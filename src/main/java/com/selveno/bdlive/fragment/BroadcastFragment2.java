/*
 * Shows a list of live channels for one group, with a 16:9 cover image above it that follows the
 * selected or playing channel. readArguments registers for EventBus and reads groupId from
 * pageParams; onViewReady sets up the views, starts a one-thread scheduler that watches for scroll
 * idleness, and calls loadDomains, whose ListObserver callback stores the list, redraws the
 * adapter and shows the first cover. Tapping a card goes through playDomain, which needs overlay
 * permission, parses an m3u8 address and opens the live room through RouteDispatcher.
 * ContentSelectedEvent moves the playing highlight, and scroll state is reported to
 * resultLauncher: true on each scroll, false once more than two seconds pass without one.
 */
package com.selveno.bdlive.fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.live.presenter.ListObserver;

import com.selveno.bdbase.fragment.PageFragment;
import com.selveno.bdlive.R;
import com.selveno.bdlive.activity.LiveActivity;
import com.selveno.bdlive.entity.Domain;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.selveno.bdviews.function.PermissionFirstView;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.image.CornerImageView;

import event.ContentSelectedEvent;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.hooks.RouteDispatcher;

import app.util.DisplayUtils;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import app.util2.ForegroundTracker;

import toast.ToastUtil;
import image.ImageLoader;

public class BroadcastFragment2 extends PageFragment implements View.OnClickListener{

    /**
     * Read only from the "groupId" key of pageParams; stays null if the key or the JSON is
     * missing, and is passed to fetchList as is.
     */
    public String groupId;
    public CornerImageView coverImage;
    public RecyclerView listView;
    public DomainAdapter adapter;
    /**
     * Raw list from the ListObserver callback, with elements cast to Domain; null until the first
     * non-empty result, and the adapter counts it as zero items while null.
     */
    public List domains;
    public ListObserver listObserver;
    public BaseImageView tagImage;

    //当前选中的
    public Domain selectedDomain;
    //播放中的
    public Domain playingDomain;

    public PermissionFirstView permissionView; // 浮窗引导View

    public ScheduledExecutorService scheduler;
    /**
     * Written by the scroll listener on the main thread and read by the scheduler thread in
     * pollIdleRefresh.
     */
    public long lastScrollTime;

    // 悬浮窗权限检测逻辑
    private boolean checkOverlayPermission() {
        // Re-checked on every call, so a permission granted in system settings takes effect on the
        // next tap; while denied, the guide view is shown and playDomain skips playback.
        if (!Settings.canDrawOverlays(baseActivity)) {
            permissionView.setVisibility(View.VISIBLE); // 引导用户开启权限
            return false;
        }
        permissionView.setVisibility(View.GONE); // 权限已开启，隐藏引导View
        return true;
    }

    // 请求悬浮窗权限
    private void requestOverlayPermission(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        // The package: URI scopes the system overlay-permission screen to this app.
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }

    // 处理权限引导确认点击
    private void onPermissionConfirmed() {
        requestOverlayPermission(baseActivity); // 跳转系统授权界面
        // Hidden right after leaving for settings; the next checkOverlayPermission shows it again
        // if permission is still off.
        permissionView.setVisibility(View.GONE); // 授权引导后隐藏View
    }

    // 超过2秒未滚动时通知停止滚动
    private void pollIdleRefresh() {
        long currentTime = System.currentTimeMillis();
        // Runs on the scheduler thread about once a second, e.g. last scroll at 10000 ms and poll
        // at 12500 ms gives 2500 > 2000, so setScrolling(false) is sent; it is re-sent on every
        // poll while idle.
        if (currentTime - lastScrollTime > 2000) {
            if (resultLauncher != null) {
                resultLauncher.setScrolling(false, this);
            }
        }
    }

    public static BroadcastFragment2 newInstance(Bundle bundle) {
        BroadcastFragment2 fragment = new BroadcastFragment2();
        fragment.setArguments(bundle);
        return fragment;
    }

    public final void loadDomains() {
        // The observer is built once and reused; each call issues a fresh fetch for groupId.
        if (listObserver == null) {
            listObserver = new ListObserver(baseActivity, this, new ListObserver.ItemsCallback() {
                @Override
                public void onItems(List list) {
                    // Null or empty results keep whatever list was shown before.
                    if (list == null || list.isEmpty()) return;
                    domains = list;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    loadCover((Domain) domains.get(0));
                }

                @Override
                public void error(int code, String message) {
                }

                @Override
                public void finish() {
                }
            });
        }
        listObserver.fetchList(groupId);
    }

    /**
     * The cover and selectedDomain are updated before any check, so they change even when playback
     * is aborted; autoPlay is true for card taps.
     */
    public final void playDomain(Domain domain, boolean autoPlay) {
        if (domain==null) return;
        loadCover(domain);
        selectedDomain = domain;
        if (checkOverlayPermission()) {
            String url = null;
            try{
                // getPull must hold JSON with an "m3u8" key; bad JSON or a missing key shows a
                // toast and stops before the visibility checks.
                url = new JSONObject(domain.getPull()).getString("m3u8");
            }catch (JSONException e){
                ToastUtil.show("获取播放地址失败");
                return;
            }
            if (!isUserVisible()) {
                return;
            }

            if (!isResumed()) {
                return;
            }

            // A call with autoPlay false stops here whenever ForegroundTracker reports
            // resumed-or-paused; card clicks pass true and skip this check.
            if (ForegroundTracker.getInstance().isResumedOrPaused() && !autoPlay) {
                return;
            }

            // Set only after every check passes, then the list is redrawn so the playing icon
            // moves to this row.
            playingDomain = domain;
            adapter.notifyDataSetChanged();
            // Show name "A" with program "News" gives "A-News"; an empty program name gives just
            // "A".
            String title = TextUtils.isEmpty(domain.getProgramName())?domain.getShowName():domain.getShowName()+"-"+domain.getProgramName();
            RouteDispatcher.openLiveRoomBy(baseActivity, domain.getId(), url, title, domain.getCover());
        }
    }

    /**
     * Prefers the back image, then the cover, then the loading placeholder.
     */
    public final void loadCover(Domain domain) {
        if (domain==null) return;
        if(domain.getBack()!=null){
            ImageLoader.load(baseActivity, domain.getBack(),coverImage,R.mipmap.pic_loading,R.mipmap.pic_loading);
        }else if(domain.getCover()!=null){
            ImageLoader.load(baseActivity, domain.getCover(),coverImage,R.mipmap.pic_loading,R.mipmap.pic_loading);
        }else{
            coverImage.setImageResource(R.mipmap.pic_loading);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doPlayingEvent(ContentSelectedEvent playContentChangeEvent) {
        // Cleared first, so an event of another type, or an id not in domains, leaves no row
        // highlighted while the cover stays as it was.
        playingDomain = null;
        if(playContentChangeEvent.getType()==1 && domains!=null){
            for(Object object: domains){
                Domain domain = (Domain)object;
                // Matches by id equality and takes the first hit, so the chosen object is an
                // element of domains and the adapter's identity check finds it.
                if(domain.getId().equals(playContentChangeEvent.getContentId())){
                    playingDomain = domain;
                    break;
                }
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (playingDomain==null) return;
        loadCover(playingDomain);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_broadcast2;
    }

    @Override
    public void readArguments(Bundle data) {
        super.readArguments(data);
        // The isRegistered guard keeps repeated readArguments calls from registering twice;
        // onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        if (pageParams != null){
            try{
                groupId = new JSONObject(pageParams).getString("groupId");
            }catch (JSONException e){}
        }
    }

    @Override
    public void onPageResumed() {
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        APNGDrawable apngDrawable = APNGDrawable.fromAsset(baseActivity, "living.png");
        tagImage.setImageDrawable(apngDrawable);

        // 初始化PermissionFirstView
        permissionView.setMessage("请开启悬浮窗权限，以在退出页面后使用悬浮窗继续播放"); // 设置自定义提示文案
        permissionView.setOnConfirmClickListener(this::onPermissionConfirmed); // 设置确认点击监听

        //强制封面比例16:9
        int width = (int) (DisplayUtils.getScreenWidth(baseActivity)-getResources().getDimension(com.selveno.bdviews.R.dimen.dp24));
        int height = (int) (width * 9f/16f);

        coverImage.getLayoutParams().height = height;

        adapter = new DomainAdapter();
        listView.setAdapter((RecyclerView.Adapter)adapter);
        listView.setLayoutManager(new LinearLayoutManager(baseActivity));

        // 初始化最后滚动时间
        lastScrollTime = System.currentTimeMillis();
        // 启动定时任务，每秒检查一次
        if (scheduler != null) {
            // Stops a scheduler left from an earlier view so only one poll task runs.
            scheduler.shutdownNow();
        }
        scheduler = Executors.newScheduledThreadPool(1);
        // First poll after one second, then one second after each poll ends.
        scheduler.scheduleWithFixedDelay(this::pollIdleRefresh, 1L, 1L, TimeUnit.SECONDS);

        // 监听滚动事件
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every scroll event refreshes the timestamp and reports scrolling, which the poll
                // later turns back off.
                lastScrollTime = System.currentTimeMillis();
                if (resultLauncher != null) {
                    resultLauncher.setScrolling(true, BroadcastFragment2.this);
                }
            }
        });

        // Runs after the adapter exists so the fetch callback's notifyDataSetChanged reaches it.
        loadDomains();
        coverImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Opens LiveActivity for the playing channel, else the selected one, else the first in the
        // list; with no list loaded a tap does nothing, and no overlay check is made here.
        if(view==coverImage){
            if(playingDomain!=null){
                LiveActivity.launch(playingDomain,null,baseActivity,true);
                return;
            }
            if(selectedDomain!=null){
                LiveActivity.launch(selectedDomain,null,baseActivity,true);
                return;
            }
            if(domains!=null && !domains.isEmpty()){
                LiveActivity.launch((Domain)domains.get(0),null,baseActivity,true);
                return;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        if (scheduler != null) {
            // shutdownNow also interrupts a poll in progress, so no setScrolling call follows
            // destruction.
            scheduler.shutdownNow();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initView(View view) {
        // These fields stay null until this runs, and onViewReady, loadCover and
        // checkOverlayPermission all use them.
        coverImage = view.findViewById(R.id.broadcast_cover);
        listView = view.findViewById(R.id.broadcast_list);
        permissionView = view.findViewById(R.id.permission_first_view); // 关联权限引导View
        tagImage = view.findViewById(R.id.broadcast_tag);
    }

    @Override
    public void setUserVisible(boolean visible) {
        super.setUserVisible(visible);
    }

    /**
     * Reads domains and playingDomain from the fragment directly rather than keeping its own copy,
     * so callers must call notifyDataSetChanged after changing them.
     */
    public class DomainAdapter extends RecyclerView.Adapter{
        @Override
        public DomainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(baseActivity, R.layout.broadcast2_domain_item, null);
            return new DomainViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return domains==null?0:domains.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((DomainViewHolder)holder, position);
        }

        public void bindItem(DomainViewHolder holder, int position){
            Domain domain = (Domain)domains.get(position);
            ImageLoader.load(baseActivity, domain.getCover(),holder.coverView,R.mipmap.pic_loading,R.mipmap.pic_loading);
            holder.nameView.setText(domain.getShowName());
            String programName = domain.getProgramName();
            if(TextUtils.isEmpty(programName)){
                holder.descView.setText("暂无播放节目");
            }else{
                holder.descView.setText(programName);
            }
            // Identity comparison: only the same object instance as playingDomain gets the playing
            // icon, selection mark and selected button.
            holder.iconView.setVisibility(domain==playingDomain?View.VISIBLE:View.GONE);
            if(domain==playingDomain){
                // A new animated drawable is built on each bind of the playing row.
                APNGDrawable apngDrawable = APNGDrawable.fromAsset(baseActivity, "playing_pic.png");
                holder.iconView.setImageDrawable(apngDrawable);
            }
            holder.selectView.setVisibility(domain==playingDomain?View.VISIBLE:View.GONE);
            holder.btnView.setSelected(domain==playingDomain);
            // Card taps play with autoPlay true.
            holder.itemView.setOnClickListener(v -> onCardClick(domain, v));
        }

        public final void onCardClick(Domain domain, View view) {
            playDomain(domain, true);
        }
    }

    /**
     * Caches the item's child views so binding avoids repeated lookups.
     */
    public static class DomainViewHolder extends RecyclerView.ViewHolder{
        public BaseImageView selectView;
        public BaseImageView coverView;
        public BaseImageView iconView;
        public TextView nameView;
        public TextView descView;
        public BaseImageView btnView;

        public DomainViewHolder(View itemView) {
            super(itemView);
            selectView = itemView.findViewById(R.id.broadcast_card_select);
            coverView = itemView.findViewById(R.id.broadcast_card_cover);
            iconView = itemView.findViewById(R.id.broadcast_card_icon);
            nameView = itemView.findViewById(R.id.broadcast_card_name);
            descView = itemView.findViewById(R.id.broadcast_card_desc);
            btnView = itemView.findViewById(R.id.broadcast_card_btn);
        }
    }
}
