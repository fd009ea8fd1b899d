/*
 * Shows the user's conversion records in a two-column grid with pull-to-refresh and load-more.
 * Refresh sets pageNum to 1, and both gestures call loadItems, which sends a type-0 query for
 * pageNum with pageSize records through a RecordsPresenter. Its callback replaces or appends the
 * adapter's list and advances pageNum. The adapter and its view holders share the fragment's items
 * list and coverHeight, which initView derives from the screen width. Tapping a finished record
 * opens its detail screen; an OK result from there, like an OK result in onActivityResult, goes
 * through onLoadingMessage to refresh from page 1.
 */
package com.selveno.bdelements.fragment;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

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

import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdelements.R;
import com.selveno.bdelements.activity.FunServiceDetailActivity;
import com.selveno.bdelements.entity.Galberio;
import com.selveno.bdviews.adapter.decoration.HoriSpaceItemDecoration;
import com.selveno.bdviews.adapter.decoration.VertSpaceItemDecoration;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import app.galberio.RecordsPresenter;
import app.util.DisplayUtils;
import toast.ToastUtil;
import image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyFunPhotoFragment extends BaseFragment implements View.OnClickListener,
        OnLoadMoreListener,
        OnRefreshListener {

    public RecordsPresenter galberioLoader;
    public FunPhotoAdapter adapter;
    /**
     * Backing list the adapter counts and binds from; only the adapter's replaceItems and addItems
     * change it.
     */
    public List items = new ArrayList();
    public boolean loading = false;
    public RecyclerView recyclerView;
    public CustomSmartRefreshLayout refreshLayout;

    public String sourceImg;
    public int convertType;
    /**
     * Pixel height of each grid cell, set in initView and read by every FunPhotoViewHolder.
     */
    public int coverHeight;
    /**
     * 1-based number of the next page to request; it advances only after a non-empty page.
     */
    public int pageNum = 1;
    public int pageSize = 20;

    public MyFunPhotoFragment(){

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_fun_video;
    }

    @Override
    public void readArguments(Bundle args) {

    }

    @Override
    public void onPageResumed() {

    }

    @Override
    public void onViewReady() {
        adapter = new FunPhotoAdapter();
        // Two columns, matching the half-width cell size computed in initView.
        GridLayoutManager layoutManager = new GridLayoutManager(baseActivity,2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new HoriSpaceItemDecoration(12));
        recyclerView.addItemDecoration(new VertSpaceItemDecoration(15));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        // autoRefresh leads the refresh layout to call onRefresh, which performs the first load
        // from page 1.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result for request code 33024 reloads the list from page 1.
        if(resultCode==Activity.RESULT_OK&&requestCode==33024){
            onLoadingMessage("");
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.fun_video_list);
        refreshLayout = view.findViewById(R.id.fun_list_refresh);
        int widthSpecSize = DisplayUtils.getScreenWidth(baseActivity);
        // A cell's width is half of the screen width minus 36dp, and its height keeps a 159:221
        // width-to-height ratio. Example: a 1080 px screen at density 3 gives (1080 - 108) / 2 =
        // 486 px wide and 486 * 221 / 159 = 675 px high, with integer division dropping the
        // remainder.
        int cWidth = (widthSpecSize-DisplayUtils.dpToPx(baseActivity,36.0F))/2;
        coverHeight = cWidth*221/159;
    }

    private void loadItems() {
        // The presenter is created once and reused, and its callback reads pageNum when each
        // response arrives.
        if (galberioLoader == null) {
            galberioLoader = new RecordsPresenter(baseActivity, this, new RecordsPresenter.RecordsCallback() {
                @Override
                public void onRecords(List records) {
                    // Page 1 replaces the whole list so a refresh drops old rows, and later pages
                    // append.
                    if (pageNum == 1) {
                        adapter.replaceItems(records);
                    } else {
                        adapter.addItems(records);
                    }
                    // An empty page leaves pageNum unchanged, so the next load-more asks for the
                    // same page again. Example: two pages of 20 move pageNum from 1 to 3.
                    if (records.size() > 0) {
                        pageNum++;
                    }
                }

                @Override
                public void error(int error, String msg) {
                }

                @Override
                public void finish() {
                    // Both finish calls are made because this one callback serves refresh and
                    // load-more.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            });
        }
        // A new query object is built for each request, carrying the current pageNum.
        Galberio galberio = new Galberio();
        galberio.setType(0);
        galberio.setPageNum(pageNum);
        galberio.setPageSize(pageSize);
        galberioLoader.queryGalberioRecords(galberio);
    }

    @Override
    public void onLoadingMessage(String tag) {
        // Skipped while the views are not yet bound; otherwise starts a refresh, which resets
        // pageNum to 1 through onRefresh.
        if(refreshLayout!=null) refreshLayout.autoRefresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadItems();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Must come before loadItems, which reads pageNum when it builds the query.
        pageNum = 1;
        loadItems();
    }

    public class FunPhotoAdapter extends RecyclerView.Adapter {

        public FunPhotoAdapter(){

        }

        public void addItems(List items) {
            // Null input is ignored, so the list and the RecyclerView stay unchanged.
            if(items==null){
                return;
            }
            // Example for the range below: with 20 items held and 20 added, the list grows to 40
            // and the insertion is reported at 40 - 20 = 20 for 20 items.
            MyFunPhotoFragment.this.items.addAll(items);
            // The start index is the old size, and the added items are inserted from there.
            notifyItemRangeInserted(MyFunPhotoFragment.this.items.size() - items.size(), items.size());
        }

        public void replaceItems(List items) {
            if(items==null){
                return;
            }
            // Clears and refills the same list object that getItemCount reads, then redraws every
            // row.
            MyFunPhotoFragment.this.items.clear();
            MyFunPhotoFragment.this.items.addAll(items);
            notifyDataSetChanged();
        }

        public void bindItem(final FunPhotoViewHolder holder, int position) {

            final Galberio item = (Galberio)MyFunPhotoFragment.this.items.get(position);
            if(item!=null){
                // Status 1 shows the image from getInfo, while statuses 0 and 2 show getCover with
                // their own status text; any other status leaves the holder's image and text as
                // they were.
                if(item.getStatus()==1) {
                    ImageLoader.load(baseActivity,item.getInfo(),holder.coverImage);
                    holder.statusText.setText("转换成功");
                }else if(item.getStatus()==0){
                    ImageLoader.load(baseActivity,item.getCover(),holder.coverImage);
                    holder.statusText.setText("转换中");
                }else if(item.getStatus()==2){
                    ImageLoader.load(baseActivity,item.getCover(),holder.coverImage);
                    holder.statusText.setText("转换失败");
                }
                // Each bind overwrites these fragment fields, so they hold the values of the most
                // recently bound item, not of any particular row.
                convertType = item.getType();
                sourceImg = item.getSourceImg();
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores a tap on a row that is no longer bound to a position or has no item.
                    if(holder.getBindingAdapterPosition()!=androidx.recyclerview.widget.RecyclerView.NO_POSITION&& item!=null){
                        if(item.getStatus()==1) {
                            // Only a finished record opens the detail screen, with info passed as
                            // both url and cover and my set to true; an OK result from that screen
                            // refreshes the list.
                            Intent intent = new Intent(baseActivity, FunServiceDetailActivity.class);
                            intent.putExtra("id", item.getId());
                            intent.putExtra("type", item.getType());
                            intent.putExtra("url", item.getInfo());
                            intent.putExtra("cover", item.getInfo());
                            intent.putExtra("my", true);
                            launchActivityForResult(intent, new ActivityResultCallback<ActivityResult>() {
                                @Override
                                public void onActivityResult(ActivityResult result) {
                                    if(result.getResultCode()==Activity.RESULT_OK) {
                                        onLoadingMessage("");
                                    }
                                }
                            });
                        }else if(item.getStatus()==0){
                            // Records still converting or failed only show a toast.
                            ToastUtil.show("正在转换中，请稍后");
                        }else if(item.getStatus()==2){
                            ToastUtil.show("转换失败");
                        }
                    }
                }
            });
        }

        @Override
        public FunPhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the parent but not attached to it, so the item gets layout params from
            // the RecyclerView that the holder can then resize.
            android.view.View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fun_photo_item, parent, false);
            FunPhotoViewHolder holder = new FunPhotoViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((FunPhotoViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            // Reports no rows if the list is null.
            if (MyFunPhotoFragment.this.items == null) {
                return 0;
            }
            return MyFunPhotoFragment.this.items.size();
        }
    }

    public class FunPhotoViewHolder extends RecyclerView.ViewHolder {

        public ImageView coverImage;
        public TextView statusText;

        public FunPhotoViewHolder(View itemView) {
            super(itemView);
            this.coverImage = itemView.findViewById(R.id.fun_photo);
            this.statusText = itemView.findViewById(R.id.convert_text);
            // Fixes every cell's height to coverHeight, so initView must have computed it before
            // any row is created.
            itemView.getLayoutParams().height = coverHeight;
        }
    }
}
