/*
 * Shows a two-column grid of video covers that loads page by page through a lazily created
 * RecordsPresenter. A pull to refresh resets pageNum to 1 and replaces the list, while load more
 * requests the next page and appends to it. Both paths share the videos list, which backs the
 * adapter, and the pageNum counter. initView must run before onViewReady, because holders read the
 * views and itemHeight set there. The autoRefresh call at the end of onViewReady starts the first
 * load.
 */
package com.selveno.bdelements.fragment;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

import app.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import image.ImageLoader;

public class FunVideoFragment extends BaseFragment implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener {
    public RecyclerView videoList;
    public CustomSmartRefreshLayout refreshLayout;
    /**
     * Backing list for VideoAdapter, changed only through replaceVideos and appendVideos, which
     * also notify the adapter.
     */
    public List videos = new ArrayList();
    public VideoAdapter adapter;
    public boolean loading = false;
    /**
     * Row height in pixels, computed in initView and applied by every VideoViewHolder constructor,
     * so it must be set before the first holder is created.
     */
    public int itemHeight;

    /**
     * Created on the first loadVideos call and reused afterwards, so the callback below is
     * registered only once.
     */
    public RecordsPresenter loader;
    /**
     * Next page to request. It starts at 1 and advances only when a page returns at least one
     * record, so an empty page leaves it unchanged and the next load more asks for the same page
     * again.
     */
    public int pageNum = 1;
    public int pageSize = 20;

    private void loadVideos() {
        if(loader == null) {
            loader = new RecordsPresenter(baseActivity, this, new RecordsPresenter.RecordsCallback() {
                @Override
                public void onRecords(List records) {
                    // pageNum is read when the result arrives rather than when it was requested,
                    // so a page-1 result means a refresh and replaces the list instead of
                    // appending.
                    if(pageNum == 1) {
                        adapter.replaceVideos(records);
                    } else {
                        adapter.appendVideos(records);
                    }
                    if(records.size() > 0) {
                        pageNum++;
                    }
                }

                @Override
                public void error(int code, String message) {

                }

                @Override
                public void finish() {
                    // finish ends both indicators whichever one started the load, so neither
                    // spinner is left running after an error.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();

                }
            });
        }
        // Every request uses type 1 with the current page number and a fixed page size of 20.
        Galberio qryGalberio = new Galberio();
        qryGalberio.setType(1);
        qryGalberio.setPageNum(pageNum);
        qryGalberio.setPageSize(pageSize);
        loader.queryGalberioPage(qryGalberio);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadVideos();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The reset must come before loadVideos so that both the query and the result callback see
        // page 1.
        pageNum = 1;
        loadVideos();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_fun_video;
    }

    @Override
    public void readArguments(Bundle arguments) {

    }

    @Override
    public void onPageResumed() {

    }

    @Override
    public void onViewReady() {
        adapter = new VideoAdapter();
        GridLayoutManager layoutManager = new GridLayoutManager(baseActivity, 2);
        videoList.setLayoutManager(layoutManager);
        videoList.addItemDecoration(new HoriSpaceItemDecoration(12));
        videoList.addItemDecoration(new VertSpaceItemDecoration(15));
        videoList.setAdapter(adapter);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        // Setting the listeners first matters: autoRefresh reaches onRefresh, which performs the
        // first page load.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void initView(View rootView) {
        videoList = rootView.findViewById(R.id.fun_video_list);
        refreshLayout = rootView.findViewById(R.id.fun_list_refresh);
        // two columns; item height keeps a 221:159 ratio to its width
        int screenWidth = DisplayUtils.getScreenWidth(baseActivity);
        int paddingWidth = DisplayUtils.dpToPx(baseActivity, 36);
        int imageWidth = (screenWidth - paddingWidth) / 2;
        // Multiplying before dividing keeps precision in integer math; for example, a 1080 px
        // screen with 108 px of padding gives 486 px per column and 486*221/159 = 675 px of
        // height.
        itemHeight = imageWidth * 221 / 159;
    }

    @Override
    public void onLoadingMessage(String msg) {
        // The view may not exist yet, so a message that arrives before initView is ignored rather
        // than triggering a refresh.
        if(refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverView;
        public TextView convertText;
        public VideoViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.fun_video);
            convertText = itemView.findViewById(R.id.convert_text);
            convertText.setVisibility(View.GONE);
            // Inflating with the parent supplies the layout params whose height is overwritten
            // here, so every tile gets the computed ratio.
            itemView.getLayoutParams().height = itemHeight;
        }
    }

    public class VideoAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int itemLayoutId = R.layout.fun_video_item;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(itemLayoutId, parent, false);
            VideoViewHolder vh = new VideoViewHolder(itemView);
            return vh;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((VideoViewHolder) holder, position);
        }

        public void bindItem(VideoViewHolder holder, int position) {
            // The item is captured for this binding, and the click below opens the captured item
            // rather than one looked up by the current position.
            Galberio item = (Galberio) videos.get(position);
            if(item != null) {
                ImageLoader.load(baseActivity, item.getCover(), holder.coverView);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = holder.getBindingAdapterPosition();
                    // NO_POSITION means the holder was removed or is being rebound, so the click
                    // is ignored.
                    if(adapterPosition != RecyclerView.NO_POSITION) {
                        if(item != null) {
                            FunServiceDetailActivity.start(baseActivity, item.getType(), item.getLink(), item.getCover());
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            if(videos == null) {
                return 0;
            }
            return videos.size();
        }

        public void replaceVideos(List items) {
            if(items == null) {
                return;
            }
            videos.clear();
            videos.addAll(items);
            notifyDataSetChanged();
        }

        public void appendVideos(List items) {
            if(items == null) {
                return;
            }
            videos.addAll(items);
            // The inserted range starts at the old size; for example, 20 existing rows plus 20 new
            // ones give size 40, start 20 and count 20.
            notifyItemRangeInserted(videos.size() - items.size(), items.size());
        }
    }
}
