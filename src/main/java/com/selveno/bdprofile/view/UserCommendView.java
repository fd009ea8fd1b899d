/*
 * Shows a list of recommended users as one configurable element. The constructor reads display
 * settings from the element's JSON config, then setupViews sets up the title and list, creates the
 * adapter and calls bindData. bindData shows data already stored on the element, or else fetches
 * it and stores it on the element for reuse. updateFollowState later flips the follow flags of
 * matching users in that shared data.
 */
package com.selveno.bdprofile.view;


import com.selveno.bdprofile.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.login.ApiService2;
import app.net.BaseObserver;
import app.net.RetrofitProvider;

import com.selveno.bdbase.entity.Element;
import com.selveno.bdbase.view.ElementCommonTitle;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdprofile.adapter.CommendAdapter;
import com.selveno.bdprofile.entity.CommendUserItem;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCommendView extends FrameLayout {

    public final Context   context;
    public final Element   element;
    public CommendAdapter adapter;

    public boolean showTitle;
    public int     style;
    public int     titleStyle = 0;
    public String  title;
    public String  icon;

    /**
     * Stays 0 until a successful fetch. updateFollowState compares it with each change's time.
     */
    public long lastUpdateTime = 0;

    public UserCommendView(Context context, Element element) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.element_user_commend_view, this);

        this.title = element.getTitle();
        this.element = element;
        // getInt throws when "show_title" or "style" is missing. The keys after it are then not
        // read, and the defaults stay (showTitle false, style 0, titleStyle 0), but setupViews
        // still runs.
        try {
            JSONObject configJson = new JSONObject(element.getConfig());
            this.showTitle = configJson.getInt("show_title") == 1;
            this.style = configJson.getInt("style");
            if (configJson.has("titlestyle")) {
                this.titleStyle = configJson.getInt("titlestyle");
            }
            if (configJson.has("title")) {
                this.title = configJson.getString("title");
            }
            if (configJson.has("icon")) {
                this.icon = configJson.getString("icon");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Must come after config parsing, because setupViews reads showTitle, style, titleStyle,
        // title and icon.
        setupViews();
    }

    public final void setupViews() {

        ElementCommonTitle titleContainer = findViewById(R.id.title_container);
        if (showTitle) {
            titleContainer
                    .setVisibility(VISIBLE);
            // A titleStyle of 0 shows the text title. Any other value shows the icon as an image
            // title.
            if (titleStyle == 0) {
                titleContainer.setTitle(title);
            } else {
                titleContainer.setImageTitle(icon);
            }
        } else {
            titleContainer.setVisibility(GONE);
        }

        RecyclerView recyclerView = findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        LinearLayout.LayoutParams layoutParams;
        // Style 1 gives a horizontal list that wraps its width and fills its height. Any other
        // style gives a vertical list at full width. The same style value also goes to the
        // adapter.
        if (style == 1) {
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
        } else {
            layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
        }
        adapter = new CommendAdapter(
                context,
                style,
                true);
        recyclerView.setLayoutParams(layoutParams);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Called last, because bindData hands items to the adapter created above.
        bindData();
    }

    public void bindData() {
        // A non-empty list already on the element is shown without a network call. A null or empty
        // list triggers a fetch.
        if (element.getData() != null && !element.getData().isEmpty()) {
            adapter.setItems(element.getData());
        } else {
            loadCommendUsers();
        }
    }

    public final void loadCommendUsers() {
        RetrofitProvider.getInstance(context)
                .createRetrofit()
                .create(ApiService2.class)
                .getRecommendedUsers()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onData(Object data) {
                        // The response object arrives untyped and is cast to a Result wrapping a
                        // list of recommended users.
                        handleResult((Result<List<CommendUserItem>>) data);
                    }

                    public void handleResult(Result<List<CommendUserItem>> result) {
                        // Only code 200 with a non-empty list counts as success. Any other outcome
                        // hides the whole view rather than leaving an empty list.
                        if (result.getCode() == 200 && result.getData() != null && !result
                                .getData()
                                .isEmpty()) {
                            lastUpdateTime = System.currentTimeMillis();
                            // Stored on the element so that a later bindData reuses it instead of
                            // fetching again.
                            element.setData(result.getData());
                            adapter.setItems(result.getData());
                        } else {
                            setVisibility(GONE);
                        }
                    }

                });
    }

    public void updateFollowState(String userId, long updateTime) {
        // Changes older than the last reload are already reflected in the data
        if (lastUpdateTime > updateTime) {
            return;
        }
        // Example: with lastUpdateTime 1000, a change at 900 returns above, while a change at 1000
        // or later reaches this point.
        if (element.getData() != null) {
            for (Object elementBean : element.getData()) {
                if (elementBean instanceof CommendUserItem) {
                    CommendUserItem userItem = (CommendUserItem) elementBean;
                    if (userItem
                            .getId()
                            .equals(userId)) {
                        // Follow is treated as 0 or 1, so 1 becomes 0 and 0 becomes 1. Every item
                        // with a matching id is flipped.
                        userItem.setFollow(1 - userItem.getFollow());
                    }
                }
            }
            // Refreshes the whole list, and only when data exists. A null list skips both the loop
            // and the refresh.
            adapter.notifyDataSetChanged();
        }
    }

    public int getElementType() {
        return element.getElementid();
    }

    /**
     * Only replaces the element's data. The adapter shows the new items only after bindData runs
     * again.
     */
    public void setData(List<CommendUserItem> itemList) {
        element.setData(itemList);
    }
}
