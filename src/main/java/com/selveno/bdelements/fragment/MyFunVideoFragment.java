/*
 * Shows the user's own converted videos as a two-column grid of cover images, loaded a page at a
 * time through a RecordsPresenter with pull-to-refresh and load-more. A refresh resets the page to
 * 1 and replaces the list, while load-more appends the next page. The presenter callback advances
 * the page counter and stops both refresh indicators. The inner adapter reads the fragment's own
 * videos list, so the fragment and adapter share one list. Tapping a converted item opens its
 * detail screen, and an OK result from that screen starts a fresh reload from page 1.
 */
package com.selveno.bdelements.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.galberio.RecordsPresenter;

import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdelements.R;
import com.selveno.bdelements.activity.FunServiceDetailActivity;
import com.selveno.bdelements.entity.Galberio;
import com.selveno.bdviews.adapter.decoration.HoriSpaceItemDecoration;
import com.selveno.bdviews.adapter.decoration.VertSpaceItemDecoration;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import image.ImageLoader;
import toast.ToastUtil;

public class MyFunVideoFragment extends BaseFragment implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
    public RecyclerView videoList;
    public CustomSmartRefreshLayout refreshLayout;  //刷新
    public VideoAdapter adapter;
    public RecordsPresenter dataLoader;
    /**
     * Backing list for VideoAdapter. replaceVideos and appendVideos change it in place, and
     * getItemCount and bindItem read it directly.
     */
    public List<Galberio> videos = new ArrayList<>();
    public boolean loading = false;
    /**
     * Page number the next request asks for. onRefresh sets it back to 1, and onRecords moves it
     * forward.
     */
    public int page = 1;
    public int pageSize = 20;
    /**
     * Pixel height given to every grid cell, worked out in initView and applied when each holder
     * is created.
     */
    public int itemHeight;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_fun_video;
    }

    @Override
    public void readArguments(Bundle bundle) {
    }

    @Override
    public void onPageResumed() {

    }

    @Override
    public void onViewReady() {
        // The adapter and both listeners are set before autoRefresh, because autoRefresh calls
        // onRefresh, which starts the first load and fills the adapter.
        adapter = new VideoAdapter();
        // Two columns, matching the halving of the usable width in initView.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(baseActivity, 2);
        videoList.setLayoutManager(gridLayoutManager);
        videoList.addItemDecoration(new HoriSpaceItemDecoration(12));
        videoList.addItemDecoration(new VertSpaceItemDecoration(15));
        videoList.setAdapter(adapter);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.autoRefresh();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void initView(View view) {
        videoList = (RecyclerView) view.findViewById(R.id.fun_video_list);
        refreshLayout = (CustomSmartRefreshLayout) view.findViewById(R.id.fun_list_refresh);
        // Half the screen width minus 36dp, scaled by 221/159, with integer division done left to
        // right. For example, a 1080px screen at density 3 gives (1080 - 108) / 2 = 486, then 486
        // * 221 = 107406, then 107406 / 159 = 675px.
        itemHeight = (DisplayUtils.getScreenWidth(baseActivity) - DisplayUtils.dpToPx(baseActivity, 36)) / 2 * 221 / 159;
    }

    @Override
    public void onLoadingMessage(String msg) {
        // refreshLayout is only set once initView has run. autoRefresh leads to onRefresh, which
        // reloads from page 1.
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void loadVideos() {
        // The presenter is created on the first load and reused afterwards. Its callback reads the
        // page and adapter fields when it runs, so it always sees their current values.
        if (dataLoader == null) {
            dataLoader = new RecordsPresenter(baseActivity, this, new RecordsPresenter.RecordsCallback() {
                @Override
                public void onRecords(List<Galberio> list) {
                    // A page-1 result (after a refresh) replaces the whole list, and any later
                    // page is added to the end.
                    if (page == 1) {
                        adapter.replaceVideos(list);
                    } else {
                        adapter.appendVideos(list);
                    }
                    // The page only moves forward when something came back. After an empty page,
                    // the next load-more asks for the same page number again.
                    if (list.size() > 0) {
                        page ++;
                    }
                }

                @Override
                public void error(int code, String msg) {

                }

                @Override
                public void finish() {
                    // Both indicators are stopped because this callback does not say whether a
                    // refresh or a load-more started the request.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            });
        }

        // Each call builds a new query for type 1 using the current page and pageSize. For
        // example, the second load-more after a refresh asks for page 3 with 20 rows.
        Galberio galberio = new Galberio();
        galberio.setType(1);
        galberio.setPageNum(page);
        galberio.setPageSize(pageSize);
        dataLoader.queryGalberioRecords(galberio);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // No page reset here, so the request uses the page that onRecords last moved forward.
        loadVideos();

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The page must be reset before loadVideos so the query and the later onRecords both treat
        // this as a replacement.
        page = 1;
        loadVideos();
    }

    /**
     * An inner class, so it reads the fragment's videos list, baseActivity and itemHeight
     * directly.
     */
    public class VideoAdapter extends RecyclerView.Adapter<VideoViewHolder> {

        @Override
        public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fun_video_item, parent, false);
            return new VideoViewHolder(view);
        }

        @Override
        public void onBindViewHolder(VideoViewHolder holder, int position) {
            bindItem(holder, position);
        }

        @Override
        public int getItemCount() {
            if (videos == null) return 0;
            return videos.size();
        }

        public void bindItem(VideoViewHolder holder, int position) {
            Galberio item = videos.get(position);
            
            if (item != null) {
                String cover = item.getCover();
                // The status picks the label: 1, 0 and 2 each get their own text, and all three
                // load the same cover.
                if (item.getStatus() == 1) {
                    ImageLoader.load(baseActivity, item.getCover(), holder.cover);
                    holder.convertText.setText("转换成功");
                } else if (item.getStatus() == 0) {
                    ImageLoader.load(baseActivity, item.getCover(), holder.cover);
                    holder.convertText.setText("转换中");
                } else if (item.getStatus() == 2) {
                    ImageLoader.load(baseActivity, item.getCover(), holder.cover);
                    holder.convertText.setText("转换失败");
                }
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ignores taps on a holder that is no longer bound to an adapter position,
                    // such as one being removed.
                    if (holder.getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
                    if (item == null) return;
                    // Only status 1 opens the detail screen. Statuses 0 and 2 just show a toast.
                    if (item.getStatus() == 1) {
                        Intent intent = new Intent(baseActivity, FunServiceDetailActivity.class);
                        intent.putExtra("id", item.getId());
                        intent.putExtra("type", item.getType());
                        intent.putExtra("url", item.getInfo());
                        intent.putExtra("cover", item.getCover());
                        intent.putExtra("my", true);
                        launchActivityForResult(intent, new ActivityResultCallback<ActivityResult>() {
                            @Override
                            public void onActivityResult(ActivityResult result) {
                                // An OK result goes through onLoadingMessage, which triggers
                                // autoRefresh and so reloads the list from page 1.
                                if (result.getResultCode() == Activity.RESULT_OK) {
                                    onLoadingMessage("");
                                }
                            }
                        });
                    } else if (item.getStatus() == 0) {
                        ToastUtil.show("正在转换中，请稍后");
                    } else if (item.getStatus() == 2) {
                        ToastUtil.show("转换失败");
                    }

                }
            });
        }

        /**
         * A null list leaves the current items unchanged. Otherwise the whole list is swapped and
         * fully redrawn.
         */
        public void replaceVideos(List<Galberio> list) {
            if (list == null) return;
            videos.clear();
            videos.addAll(list);
            notifyDataSetChanged();
        }

        /**
         * For example, with 20 rows already present, a 20-row page grows the list to 40 and
         * inserts rows from position 20 for a count of 20. A null list is ignored.
         */
        public void appendVideos(List<Galberio> list) {
            if (list == null) return;
            videos.addAll(list);
            // Inserts from the first appended index.
            notifyItemRangeInserted(videos.size() - list.size(), list.size());
        }
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView cover;
        public TextView convertText;
        public VideoViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.fun_video);
            convertText = (TextView) itemView.findViewById(R.id.convert_text);
            // Every cell takes the height from initView, so initView must have run before the
            // RecyclerView creates holders.
            itemView.getLayoutParams().height = itemHeight;
        }
    }
}
