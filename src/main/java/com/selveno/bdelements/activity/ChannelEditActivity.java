/*
 * Lets the user arrange two channel grids: the user's own channels and the remaining ones. In edit
 * mode a tap moves a page between the grids and sets its commended value: 0 when it goes to the
 * more grid, 1 when it goes to the user's grid. Outside edit mode, tapping one of the user's
 * channels records its id and closes the screen. Three asynchronous loads fill the grids, and each
 * posts its adapter update to the UI thread. Every finish renumbers both lists, saves them when
 * anything moved, and returns the user's list plus the selected id.
 */
package com.selveno.bdelements.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdelements.R;
import com.selveno.bdelements.entity.Page;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.list.NoScrollGridView;

import app.adapters.MyChannelAdapter;
import app.adapters.PageListAdapter;

import app.page.dao.ChannelLoader;
import app.page.dao.PageStore;

import app.util.DisplayUtils;

import toast.ToastUtil;

import statusbar.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class ChannelEditActivity extends BaseActivity{
    /**
     * Set by any move between the grids; it decides whether finish saves the pages and which
     * result code is returned.
     */
    public boolean changed = false;
    /** 编辑按钮 */
    public Button editButton;
    /** 我的频道网格 */
    public NoScrollGridView myChannelGrid;
    /** 更多频道网格 */
    public NoScrollGridView moreChannelGrid;
    /** 关闭按钮 */
    public BaseImageView closeButton;
    /** 返回的ID */
    public long selectedId = -1;
    /** 我的频道适配器 */
    public MyChannelAdapter myChannelAdapter;
    /** 更多频道适配器 */
    public PageListAdapter moreChannelAdapter;

    public LinearLayout pageContainer;

    @Override
    public void loadData() {}

    @Override
    public void initViews() {
        // Uses closeButton, editButton and both grids, so setContentLayout must have assigned them
        // before this runs.
        ChannelLoader loader = new ChannelLoader(this);
        //关闭事件
        closeButton.setOnClickListener(this::onCloseClick);
        //编辑事件
        editButton.setOnClickListener(this::onEditClick);
        //初始化Adapter
        init();

        //加载我的频道数据
        loader.loadPages(2, new ChannelLoader.ChannelCallback() {
            @Override
            public void onLoaded(final List pages) {
                // The load with argument 2 replaces the user's grid through setPages, the load
                // with 1 appends to it, and the load with 0 fills the more grid.
                runOnUiThread(()->applyPages(pages));
            }
            public final void applyPages(List pages) {
                myChannelAdapter.setPages(pages);
            }
            @Override
            public void finish() {}
            @Override
            public void onStart() {}
        });
        //追加到我的频道
        loader.loadPages(1, new ChannelLoader.ChannelCallback() {
            private void applyPages(List pages) {
                myChannelAdapter.addPages(pages);
            }
            @Override
            public void onLoaded(final List pages) {
                runOnUiThread(()->applyPages(pages));
            }
            @Override
            public void finish() {}
            @Override
            public void onStart() {}
        });
        //更多频道
        loader.loadPages(0, new ChannelLoader.ChannelCallback() {
            private void applyPages(List pages) {
                moreChannelAdapter.addPages(pages);
                // The more grid's height is set explicitly from its item count, so it is
                // recomputed whenever that list changes.
                updateMoreGridHeight();
            }
            @Override
            public void onLoaded(final List pages) {
                runOnUiThread(()->applyPages(pages));
            }
            @Override
            public void finish() {}
            @Override
            public void onStart() {}
        });
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_channel_edit);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        editButton = findViewById(R.id.edit_btn);
        myChannelGrid = findViewById(R.id.my_channel_grid);
        moreChannelGrid = findViewById(R.id.more_channel_grid);
        closeButton = findViewById(R.id.close_btn);
        pageContainer = findViewById(R.id.page_out);
    }

    @Override
    public void onUnfolded() {
        // Portrait is locked while unfolded; when folded, the sensor chooses the orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onFolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    /** 关闭 */
    private void onCloseClick(View v){ close();}

    /** 编辑事件 */
    private void onEditClick(View v){ toggleEditMode();}

    /** 初始化 */
    private void init(){
        //我的频道
        myChannelAdapter = new MyChannelAdapter(this);
        myChannelGrid.setAdapter(myChannelAdapter);
        myChannelGrid.setOnItemClickListener(this::onMyChannelItemClick);

        //更多频道
        moreChannelAdapter = new PageListAdapter(this);
        moreChannelGrid.setAdapter(moreChannelAdapter);
        moreChannelGrid.setOnItemClickListener(this::onMoreChannelItemClick);
    }

    /** 编辑模式 切换 */
    public void toggleEditMode(){
        // The button label names the action the next tap will take: 完成 while editing, 编辑
        // otherwise.
        if (myChannelAdapter.isEditMode()){
            editButton.setText("编辑");
            myChannelAdapter.setEditMode(false);
        }else {
            editButton.setText("完成");
            myChannelAdapter.setEditMode(true);

        }
    }

    /** 关闭页面 */
    public void close(){
        finish();
    }

    /** 我的频道点击事件(编辑模式下移出，否则选中并关闭) */
    public final void onMyChannelItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(myChannelAdapter.isEditMode()){
            // Pages with commended value 2 cannot be removed, and the count check keeps at least
            // one channel in the user's grid.
            Page page = myChannelAdapter.getItems().get(position);
            if(page.getCommended() == 2)return;
            if(myChannelAdapter.getCount()<=1){
                ToastUtil.show("请至少保留一个栏目");
                return;
            }
            // The page is marked as not in the user's list before it moves to the more grid.
            page.setCommended(0);
            myChannelAdapter.removePage(position);
            moreChannelAdapter.addPage(page);
            changed = true;

            updateMoreGridHeight();
        }else {
            // Outside edit mode, the tapped channel's id becomes the selection that finish
            // returns.
            selectedId = myChannelAdapter.getItem(position).getId();
            finish();
        }
    }

    /** 更多频道点击事件 */
    public final void onMoreChannelItemClick(AdapterView<?> parent, View view, int position, long id) {
        Page page = moreChannelAdapter.getItems().get(position);
        // Commended 1 marks the page as in the user's list; adding a page has no count or type
        // restriction.
        page.setCommended(1);
        moreChannelAdapter.removePage(position);
        myChannelAdapter.addPage(page);
        changed = true;

        updateMoreGridHeight();
    }

    /**
     * Positions are 1-based and counted separately for each list: three user pages and two more
     * pages get positions 1, 2, 3 and 1, 2. Both lists are saved only when changed is set.
     */
    public final Intent buildResultIntent(){
        List<Page> pages = myChannelAdapter.getItems();
        for (int i = 0; i < pages.size(); i++) {
            Page channel = pages.get(i);
            channel.setPosition(i + 1);
        }
        List<Page> fixedPages = moreChannelAdapter.getItems();
        for (int i = 0; i < fixedPages.size(); i++) {
            Page channel = fixedPages.get(i);
            channel.setPosition(i + 1);
        }
        //有改动时将所有栏目存入数据库
        if(changed) {
            PageStore store = new PageStore(this);
            Page[] myPages = new Page[pages.size()];
            pages.toArray(myPages);
            store.savePages(myPages);

            Page[] mores = new Page[fixedPages.size()];
            fixedPages.toArray(mores);
            store.savePages(mores);
        }
        Intent intent = new Intent();
        // The cast requires the adapter's list to be an ArrayList. selected stays -1 when no
        // channel was tapped.
        intent.putParcelableArrayListExtra("mychannels", (ArrayList)pages);
        intent.putExtra("selected", selectedId);
        return intent;
    }

    /** 调整更多频道网格高度 */
    public final void updateMoreGridHeight(){
        ViewGroup.LayoutParams params = moreChannelGrid.getLayoutParams();
        int count = moreChannelAdapter.getCount();
        // Assumes four columns and 62dp rows. For 9 items: 2 full rows plus a remainder of 1 gives
        // 3 rows, so the height is 3 × dpToPx(62). For 0 items the height is 0.
        int mod = count % 4;
        int line = count / 4;
        params.height = (mod != 0 ? line + 1 : line) * DisplayUtils.dpToPx(this,62);
        moreChannelGrid.setLayoutParams(params);
    }

    @Override
    public void finish(){
        // Both close() and a channel tap call finish, so renumbering, saving and building the
        // result happen on each of those exits.
        Intent intent = buildResultIntent();
        if(changed){
            setResult(200, intent);
        }else {
            setResult(201, intent);
        }
        super.finish();
    }

    @Override
    public void onTopInset(int topInset) {
        // Top padding equal to the inset keeps content clear of the status bar, which this screen
        // makes transparent.
        pageContainer.setPadding(0,topInset,0,0);
    }
}
