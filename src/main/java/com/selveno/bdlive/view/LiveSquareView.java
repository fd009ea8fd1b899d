/*
 * Shows a live group's domains in a staggered vertical grid, three columns normally and six in
 * wide mode. loadSquare fetches the group's domains through Retrofit on an IO thread and delivers
 * the result on the main thread. It hands the list and the group's hasProgram flag to the adapter.
 * setWideMode swaps the layout manager and tells the adapter to resize its items to match.
 */
package com.selveno.bdlive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.net.RetrofitProvider;
import app.net.BaseObserver;

import app.live.presenter.LiveApi;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdlive.R;
import com.selveno.bdlive.adapter.ChannelSquareGridAdapter;
import com.selveno.bdlive.entity.LiveGroup;
import com.selveno.bdviews.adapter.decoration.SpaceItemDecoration;
import com.selveno.bdviews.list.NoScrollListview;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

public class LiveSquareView extends LinearLayout {

    private Context context;
    private NoScrollListview list;
    private ChannelSquareGridAdapter adapter;

    public LiveSquareView(Context context) {
        this(context,null);
    }

    public LiveSquareView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LiveSquareView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr,0);
    }

    public LiveSquareView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context){
        this.context = context;
        inflate(context, R.layout.view_live_square,this);
        list = findViewById(R.id.grid);
        // Starts with three columns, the same as setWideMode(false).
        list.setLayoutManager(new StaggeredGridLayoutManager(3,  StaggeredGridLayoutManager.VERTICAL));
        adapter = new ChannelSquareGridAdapter(context);
        list.setAdapter(adapter);
        list.addItemDecoration(new SpaceItemDecoration(5));
    }

    public void loadSquare(LiveGroup group){
        // Requests the group's domains by id with the second argument fixed at 1, then switches
        // back to the main thread so the adapter is updated there.
        RetrofitProvider.getInstance(context).createRetrofit().create(LiveApi.class)
        .getGroupDomains(group.getId(),1)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new BaseObserver<Result>(context) {
            @Override
            public void onData(Result result) {
                // Any code other than 200 returns without touching the adapter, so the items
                // already shown stay.
                if(result.getCode() != 200){
                    return ;
                }
                // The data is cast straight to a raw List and passed with the group's flag; group
                // is captured from the loadSquare call.
                List data = (List) result.getData();
                adapter.setDomains(data,group.isHasProgram());
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * A new layout manager is set for the column count, then the adapter is told to change its
     * item width to fit: six columns when wide, three otherwise.
     */
    public void setWideMode(boolean wide){
        if(wide){
            list.setLayoutManager(new StaggeredGridLayoutManager(6,  StaggeredGridLayoutManager.VERTICAL));
        }else {
            list.setLayoutManager(new StaggeredGridLayoutManager(3,  StaggeredGridLayoutManager.VERTICAL));
        }
        adapter.updateItemWidth(wide);
    }
}
