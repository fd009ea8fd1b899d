/*
 * Shows a titled list of media items, driven by the JSON config of an Element, in one of two
 * modes: media-group mode (type 1) or region mode (any other type). The constructor parses the
 * config and then builds the title bar and the RecyclerView. loadData must be called afterwards:
 * it reuses the list already stored in the element, or requests media through MediaApi on the io
 * scheduler and delivers the result on the main thread. A successful result is stored in both the
 * element and the adapter, and any other result hides the view. updateSubscribe toggles the
 * subscribe flag on the stored items and ignores events older than the last fetch.
 */
package com.selveno.bdarticles.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import data.remote.MediaApi;

import app.net.RetrofitProvider;
import app.net.BaseObserver;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.activity.MediaGroupActivity;
import com.selveno.bdarticles.adapter.CommendAdapter;
import com.selveno.bdarticles.entity.Media;
import com.selveno.bdarticles.entity.RegionByIdParam;
import com.selveno.bdbase.entity.Element;
import com.selveno.bdbase.view.ElementCommonTitle;
import com.selveno.bdconnector.entity.Result;
import com.google.gson.reflect.TypeToken;

import json.JsonParserHolder;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaAreaCommendView extends FrameLayout {

    /**
     * Supplies the title and JSON config, and holds the item list that loadData, the request
     * handlers, updateSubscribe and setData all read or replace.
     */
    private Element element;

    /**
     * A value of 1 means group mode: ids come from "media", a more link is shown and loadMediaData
     * is used. Any other value takes the region request, but ids are only read from "region" when
     * the value is 2.
     */
    private int type = 0;
    private boolean showTitle;//1:显示标题，栏目或区域名，0：不显示标题
    private String title;
    private int style;//列表样式：1:横向，其他：纵向
    /**
     * Stays null when the config lacks the key for the current mode, or when parsing stops early;
     * it is then passed as-is into the request.
     */
    private List ids = null;
    private int titleStyle = 0;
    private String icon;
    private String groupId;
    private final Context context;
    private CommendAdapter adapter;
    /**
     * Set to System.currentTimeMillis() only after a successful fetch. At 0, updateSubscribe
     * accepts any non-negative timestamp.
     */
    private long lastUpdateTime = 0;

    public MediaAreaCommendView(@NonNull Context context, int type, Element element) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.element_media_area_commend_view, this);
        this.type = type;
        this.title = element.getTitle();
        this.element = element;

        // show_title and style are read with getInt, so a missing key throws and skips every later
        // key. The view is then left with defaults: ids null, titleStyle 0, title taken from the
        // element, and showTitle false if it was never assigned.
        try {
            JSONObject object = new JSONObject(element.getConfig());
            showTitle = object.getInt("show_title") == 1;
            style = object.getInt("style");

            // group
            if (type == 1 && object.has("media")) {
                String mediaStr = object.getString("media");
                // The "media" value is a string that holds a JSON array, parsed into a List of
                // String ids with the shared parser.
                ids = JsonParserHolder.getInstance().getParser().fromJson(mediaStr, new TypeToken<List<String>>() {
                }.getType());
            }

            // region
            if (type == 2 && object.has("region")){
                String regionIds = object.getString("region");
                ids = JsonParserHolder.getInstance().getParser().fromJson(regionIds, new TypeToken<List<String>>() {
                }.getType());
            }

            if (object.has("titlestyle")) {
                titleStyle = object.getInt("titlestyle");
            }
            // A "title" key in the config overrides the element's own title.
            if (object.has("title")) {
                title = object.getString("title");
            }
            if (object.has("icon")) {
                icon = object.getString("icon");
            }
            // The config key "type" holds the group id for the more screen and is unrelated to the
            // view's type field.
            if (object.has("type")) {
                groupId = object.getString("type");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even after a JSONException, so the views are built from whichever fields were set
        // before the failure.
        setupViews();
    }

    private void setupViews() {// 设置视图
        ElementCommonTitle titleContainer = findViewById(R.id.title_container);
        if (showTitle) {
            titleContainer.setVisibility(VISIBLE);
            // titleStyle 0 shows plain text; any other value shows the icon as an image title.
            if (titleStyle == 0) {
                titleContainer.setTitle(title);
            } else {
                titleContainer.setImageTitle(icon);
            }
            // Only group mode offers the more link, which opens MediaGroupActivity with groupId.
            if (type == 1) {
                titleContainer.setMoreVisible(true);
                titleContainer.setMoreClick(v -> {
                    onMoreClick(v);
                });
            } else {
                titleContainer.setMoreVisible(false);
            }
        } else {
            titleContainer.setVisibility(GONE);
        }

        LinearLayoutManager manager = new LinearLayoutManager(context);
        RecyclerView listView = findViewById(R.id.list);
        LinearLayout.LayoutParams params;
        // With style 1 the list scrolls horizontally and wraps its width. Every other value keeps
        // the vertical default and matches the parent's width.
        if (style == 1) {// 横向
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        } else {// 竖向
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        adapter = new CommendAdapter(context, style, type == 1);
        listView.setLayoutParams(params);
        listView.setLayoutManager(manager);
        listView.setAdapter(adapter);
    }

    private void onMoreClick(View v) {
        Intent intent = new Intent(context, MediaGroupActivity.class);
        intent.putExtra("groupId", groupId);
        // Needed so startActivity also works when the view's context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // 已有数据直接展示，否则按类型请求
    public void loadData() {
        // A non-empty list already in the element is shown without a request and leaves
        // lastUpdateTime unchanged.
        if (element.getData() != null && element.getData().size() > 0) {
            adapter.setMedias(element.getData());
            return;
        }

        // Any type other than 1 goes to the region request.
        if (type == 1) {
            loadMediaData();
        } else {
            loadRegionData();
        }

    }

    /**
     * Returns the element's id, not the type field of this view.
     */
    public int getElementType() {
        return element.getElementid();
    }

    private void loadRegionData() {
        RegionByIdParam param = new RegionByIdParam();
        // ids may be null here when the config had no "region" key.
        param.setIds(ids);
        RetrofitProvider.getInstance(context).createRetrofit()
                .create(MediaApi.class)
                .getRegionMedia(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<Media>>>(context) {

                    @Override
                    public void onData(Result<List<Media>> data) {
                        handleResult(data);
                    }

                    @Override
                    public void onFinish() {

                    }

                    private void handleResult(Result<List<Media>> result) {
                        // Only code 200 with a non-empty list counts as success. Any other result,
                        // including an empty list, hides the whole view.
                        if (result.getCode() == 200 && result.getData() != null && result.getData().size() > 0) {
                            // Recorded before the data is stored, so that updateSubscribe can
                            // discard subscribe events dated before this fetch.
                            lastUpdateTime = System.currentTimeMillis();
                            element.setData(result.getData());
                            adapter.setMedias(result.getData());
                        } else {
                            setVisibility(GONE);
                        }
                    }
                });
    }

    private void loadMediaData() {
        RetrofitProvider.getInstance(context)
                .createRetrofit()
                .create(MediaApi.class)
                .getMediaByIds(ids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<Media>>>(context) {
                    @Override
                    public void onData(Result<List<Media>> data) {
                        handleResult(data);
                    }

                    @Override
                    public void onFinish() {

                    }

                    private void handleResult(Result<List<Media>> result) {
                        // Same rules as the region handler: code 200 with a non-empty list is
                        // stored and shown, and anything else hides the view.
                        if (result.getCode() == 200 && result.getData() != null && result.getData().size() > 0) {
                            lastUpdateTime = System.currentTimeMillis();
                            element.setData(result.getData());
                            adapter.setMedias(result.getData());
                        } else {
                            setVisibility(GONE);
                        }
                    }
                });
    }

    public void updateSubscribe(String mediaId, long timestamp) {
        // Example: lastUpdateTime 5000 and an event timestamp of 4000 returns early, because the
        // newer fetch already reflects that event.
        if (lastUpdateTime > timestamp || element.getData() == null) {// 数据在此事件之后已刷新，或者没有数据
            return;
        }
        int i = 0;
        // Scans every entry, skipping non-Media items, and toggles each one whose id matches.
        // Duplicate ids are therefore each flipped.
        for (; i < element.getData().size(); i++) {
            if (element.getData().get(i) instanceof Media) {
                Media media = (Media) element.getData().get(i);
                if (media.getId().equals(mediaId)) {
                    // A null flag counts as unsubscribed and becomes 1. Otherwise 1 - x flips 0 to
                    // 1 and 1 to 0.
                    media.setSubscribe(media.getSubscribe() == null ? 1 : 1 - media.getSubscribe());
                }
            }
        }
        // Redraws the whole list, since the positions of the changed items are not tracked.
        adapter.notifyDataSetChanged();
    }

    /**
     * Only stores the list in the element and does not refresh the adapter. A later loadData call
     * will show it without a request.
     */
    public void setData(List<Media> medias) {
        element.setData(medias);
    }
}
