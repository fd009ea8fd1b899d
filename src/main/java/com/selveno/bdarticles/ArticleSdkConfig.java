/*
 * Holds app-wide article settings in one lazily created shared instance, and through init wires
 * the article module into the app's registries. init stores the default bitmap and starts an
 * asynchronous load of eight list items into items. It then installs a view factory that turns
 * each page Element's JSON config into a custom view, a fragment factory that maps page kinds to
 * article fragments, and a StatsHub sink whose callbacks open article screens. Each view builder
 * parses element.getConfig() and returns null when the config is empty or malformed, or lacks the
 * ids it needs. Settings are public mutable fields, and only instance creation is synchronized.
 */
package com.selveno.bdarticles;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.selveno.bdarticles.activity.ArticleListActivity;
import com.selveno.bdarticles.activity.ChannelActivity;
import com.selveno.bdarticles.activity.DigitalVideoActivity;
import com.selveno.bdarticles.activity.NewsDateActivity;
import com.selveno.bdarticles.activity.TimeLinePageActivity;
import com.selveno.bdarticles.activity.VideoPlayListActivity;
import com.selveno.bdarticles.entity.ContentItem;
import com.selveno.bdarticles.entity.IndustryItem;
import com.selveno.bdarticles.entity.ScrollNotice;
import com.selveno.bdarticles.fragment.AlbumFragment;
import com.selveno.bdarticles.fragment.AnchorShowFragment;
import com.selveno.bdarticles.fragment.ArticleFragment;
import com.selveno.bdarticles.fragment.ArticleSearchFragment;
import com.selveno.bdarticles.fragment.AudioFragment;
import com.selveno.bdarticles.fragment.ChannelListFragment;
import com.selveno.bdarticles.fragment.ChannelOrderFragment;
import com.selveno.bdarticles.fragment.CityFragment;
import com.selveno.bdarticles.fragment.DIYPageFragment;
import com.selveno.bdarticles.fragment.DIYSingleFragment;
import com.selveno.bdarticles.fragment.DTIYNoChannelFragment;
import com.selveno.bdarticles.fragment.DigitalLnFragment;
import com.selveno.bdarticles.fragment.FestivalFragment;
import com.selveno.bdarticles.fragment.MediaAllFragment;
import com.selveno.bdarticles.fragment.MediaListFragment;
import com.selveno.bdarticles.fragment.ProgramFragment;
import com.selveno.bdarticles.fragment.ShortPlayFragment;
import com.selveno.bdarticles.fragment.ShortVideoFragment;
import com.selveno.bdarticles.fragment.ShortVideoTypeFragment;
import com.selveno.bdarticles.fragment.SubjectFragment;
import com.selveno.bdarticles.fragment.TimeLineFragment;
import com.selveno.bdarticles.fragment.VideoFragment;
import com.selveno.bdarticles.view.AudioChannelView;
import com.selveno.bdarticles.view.ChannelCommendView;
import com.selveno.bdarticles.view.ChannelPlayerView;
import com.selveno.bdarticles.view.HorizontalVideoView;
import com.selveno.bdarticles.view.IndustryView;
import com.selveno.bdarticles.view.ListCommendView2;
import com.selveno.bdarticles.view.MediaAreaCommendView;
import com.selveno.bdarticles.view.NewsDateView;
import com.selveno.bdarticles.view.ScrolNoticeView;
import com.selveno.bdarticles.view.ScrollCommendView;
import com.selveno.bdarticles.view.SquareCommendView;
import com.selveno.bdbase.entity.Element;
import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdintegral.data.ListLoader;
import com.google.gson.reflect.TypeToken;

import json.JsonParserHolder;

import app.util.DisplayUtils;

import event.SubscribeEvent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.hooks.StatsHub;

import ui.builder.FragmentRegistry;
import ui.builder.ViewRegistry;

public class ArticleSdkConfig {
    /**
     * Numeric and flag settings start at 0 or false, except enableComments, which starts true.
     * They change only when the app writes the public fields or calls one of the few setters, and
     * nothing here validates them.
     */
    public int pageSize = 0;
    public boolean showCover = false;
    public int listCount = 0;
    public boolean showShare = false;
    public boolean showMore = false;
    public boolean autoPlay = false;
    public boolean enableComments = true;
    public boolean darkMode = false;
    public boolean verticalFeed = false;
    /**
     * The share uri and the bitmaps stay null until the app assigns them; the getters return them
     * exactly as stored.
     */
    public Uri shareUri;
    public Bitmap defaultBitmap;
    public Bitmap shareBitmap;
    public Bitmap qrBitmap;
    public Bitmap posterBitmap;
    /**
     * Read through getStartDate and replaced through setStartDate; it is kept as a plain string
     * and never parsed in this class.
     */
    public String startDate = "2021-01-01";
    public int cacheDays = 0;
    public boolean preloadEnabled = false;
    public boolean previewMode = false;
    /**
     * The intro video of the digital page and whether video pages show the channel entry; unset
     * (null / false) until the app sets them.
     */
    public String videoSource;
    public boolean loopEnabled = false;

    /**
     * Raw list filled by the ListLoader callback started in init. It is null until that callback
     * runs and is left unchanged if loading fails.
     */
    public List items;

    /**
     * Assigns items on the given instance; init's load callback calls it with
     * ArticleSdkConfig.this.
     */
    public static void setItems(ArticleSdkConfig articleSdkConfig,List items) {
        articleSdkConfig.items = items;
    }

    /**
     * Volatile, so a thread that reads a non-null reference also sees a fully constructed object
     * under the double-checked locking in getInstance.
     */
    public static volatile ArticleSdkConfig instance = null;

    public static ArticleSdkConfig getInstance() {
        // Double-checked locking: once the instance exists, the unsynchronized check skips the
        // lock. The second check inside the lock stops two threads that both passed the first
        // check from each creating an instance.
        if (instance == null) {
            synchronized (ArticleSdkConfig.class) {
                if (instance == null) {
                    instance = new ArticleSdkConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Setters exist only for verticalFeed, startDate and showMore, plus the static setItems; every
     * other setting is set by writing its public field.
     */
    public void setVerticalFeed(boolean isVerticalFeed){
        this.verticalFeed=isVerticalFeed;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    /**
     * The getters apply no defaults beyond the field initializers, so a null string, bitmap or uri
     * means the app never set it.
     */
    public String getVideoSource() {
        return videoSource;
    }

    public boolean isLoopEnabled() {
        return loopEnabled;
    }

    public boolean isPreviewMode() {
        return previewMode;
    }

    public int getListCount() {
        return listCount;
    }

    public Bitmap getPosterBitmap() {
        return posterBitmap;
    }

    public Bitmap getQrBitmap() {
        return qrBitmap;
    }

    public Bitmap getShareBitmap() {
        return shareBitmap;
    }

    public int getPageSize() {
        return pageSize;
    }

    public boolean isShowMore() {
        return showMore;
    }

    public boolean isShowCover() {
        return showCover;
    }

    public boolean isEnableComments() {
        return enableComments;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public boolean isShowShare() {
        return showShare;
    }

    public boolean isPreloadEnabled() {
        return preloadEnabled;
    }

    public Uri getShareUri() {
        return shareUri;
    }

    public Bitmap getDefaultBitmap() {
        return defaultBitmap;
    }

    public boolean isDarkMode() {
        return darkMode;
    }

    public boolean isVerticalFeed() {
        return verticalFeed;
    }

    public int getCacheDays() {
        return cacheDays;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    /**
     * Views and fragments from this module can only be produced after this runs, since the
     * registries receive their factories here. The list load is asynchronous, so items may still
     * be null when init returns, and registration does not wait for it.
     */
    public void init(Bitmap bitmap, Context context){
        defaultBitmap = bitmap;
        // Requests 8 items. onLoaded replaces items with the delivered list, and onError does
        // nothing, so the previous list, or null, remains.
        new ListLoader(context).loadList(8, new ListLoader.LoadCallback() {
            @Override
            public void onLoaded(List list) {
                setItems(ArticleSdkConfig.this,list);
            }
            @Override
            public void onError() {

            }
        });

        // The three registrations run synchronously, in this order, right after the load has been
        // started.
        registerFragmentFactory();
        registerViewFactory();
        registerActivityLauncher();
    }

    /**
     * Each factory method reads element.getConfig() as JSON and returns either a configured view,
     * often already loading its data, or null when required values are absent.
     */
    public final void registerViewFactory() {

        ViewRegistry.getInstance().setElementFactory(new ViewRegistry.ElementFactory() {
            @Override
            public View createLabelView(Element element, Activity activity) {
                // An empty config cannot carry media ids, so no view is built.
                if (TextUtils.isEmpty(element.getConfig())) {
                    return null;
                }
                // The parsed list only decides whether a view is built. The view itself receives
                // the whole element and type 1, while the switch builder below passes 2.
                List<String> regionId = null;
                try {
                    JSONObject jsonObject = new JSONObject(element.getConfig());
                    if (jsonObject.has("media")) {
                        // The media value is read as a string and parsed through JsonParserHolder
                        // with a Gson TypeToken for List<String>.
                        regionId = (List<String>) JsonParserHolder.getInstance().getParser().fromJson(jsonObject.getString("media"), new TypeToken<List<String>>(){}.getType());
                    }
                } catch (JSONException exception) {
                }

                // Also reached after a JSON error, because the catch above leaves regionId null;
                // an empty list is treated the same way and yields null.
                if (regionId == null || regionId.isEmpty()) {
                    return null;
                }
                MediaAreaCommendView mediaAreaCommendView = new MediaAreaCommendView(activity, 1, element);
                mediaAreaCommendView.loadData();
                return mediaAreaCommendView;
            }

            @Override
            public View createImageView(Element element, Activity activity) {
                // Config keys: back gives a background string and top gives the channel id; the
                // element title is used as the name. Unlike the label builder, any JSON error
                // returns null at once.
                String info = element.getConfig();
                String background = null;
                int channelId = 0;
                String name = element.getTitle();
                try{
                    JSONObject jsonObject = new JSONObject(info);
                    if (jsonObject.has("back")) {
                        background = jsonObject.getString("back");
                    }
                    if (jsonObject.has("top")) {
                        channelId = jsonObject.getInt("top");
                    }
                }catch (JSONException exception){
                    return null;
                }

                // A missing top leaves channelId at 0, so a config such as {"back":"x"} yields no
                // view; only positive ids build one.
                if (channelId <= 0) {
                    return null;
                }
                NewsDateView newsDateView = new NewsDateView(activity);
                // The activity's screen width from DisplayUtils is passed to bind as the offset.
                int offset = DisplayUtils.getScreenWidth(activity);
                newsDateView.bind(background, name, channelId, offset);
                return newsDateView;
            }

            @Override
            public View createButtonView(Element element, Activity activity) {
                String info = element.getConfig();
                try {
                    List<IndustryItem> items = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(info);
                    // showCount defaults to 3 when absent; an explicit 0 suppresses the view at
                    // the check below.
                    int showCount = 3;
                    if (jsonObject.has("showCount")) {
                        showCount = jsonObject.getInt("showCount");
                    }
                    if (jsonObject.has("channels")) {
                        // channels is fetched as a string and re-parsed into a JSONArray; without
                        // the key, items stays empty.
                        JSONArray jsonArray = new JSONArray(jsonObject.getString("channels"));
                        IndustryItem item;
                        String title;
                        int channel;
                        JSONObject object;
                        for (int index = 0; index < jsonArray.length(); index++) {
                            if (jsonArray.get(index) == null) {
                                continue;
                            }
                            // Entries that are not objects are skipped. An object lacking title or
                            // channelId throws JSONException, so the whole builder returns null
                            // even if earlier entries were valid.
                            if ((jsonArray.get(index) instanceof JSONObject)) {
                                object = jsonArray.getJSONObject(index);
                                title = object.getString("title");
                                channel = object.getInt("channelId");
                                item = new IndustryItem();
                                item.setTitle(title);
                                item.setChannelId(channel);
                                items.add(item);
                            }
                        }
                    }
                    // Example: {"channels":[{"title":"A","channelId":5}]} builds tabs with
                    // showCount 3, while the same config with "showCount":0, or one whose channels
                    // hold no objects, gives null.
                    if (showCount == 0 || items.isEmpty()) {
                        return null;
                    }
                    IndustryView industryView = new IndustryView(activity);
                    int offset = DisplayUtils.getScreenWidth(activity);
                    industryView.setTabs(showCount, items, offset);
                    return industryView;
                }catch (JSONException exception){
                }
                return null;
            }

            @Override
            public View createContainerView(Element element, Activity activity, View parent) {
                String config = element.getConfig();
                ContentItem contentItem = new ContentItem();
                try {
                    JSONObject jsonObject = new JSONObject(config);
                    // ratio sets the style; without it, style keeps ContentItem's default value.
                    if (jsonObject.has("ratio")) {
                        contentItem.setStyle(jsonObject.getInt("ratio"));
                    }
                    // The style picks the id source: 1 reads subject_id, 2 uses the fixed id -2
                    // without reading the config, and any other style reads channel_id. show_title
                    // is read unconditionally, so a missing required key throws and the builder
                    // returns null.
                    if (contentItem.getStyle() == 1) {
                        contentItem.setChannelId(jsonObject.getInt("subject_id"));
                    } else if (contentItem.getStyle() == 2) {
                        contentItem.setChannelId(-2);
                    } else {
                        contentItem.setChannelId(jsonObject.getInt("channel_id"));
                    }
                    contentItem.setShowTitle(jsonObject.getInt("show_title") == 1);
                    contentItem.setTitle(element.getTitle());
                } catch (JSONException exception) {
                    return null;
                }
                // bind receives the parent view, then reload starts loading before the view is
                // returned.
                HorizontalVideoView horizontalVideoView = new HorizontalVideoView(activity);
                horizontalVideoView.bind(contentItem, parent);
                horizontalVideoView.reload();
                return horizontalVideoView;
            }

            @Override
            public View createInputView(Element element, Activity activity) {
                // channels is required here; without it, getString throws and the method returns
                // null.
                String info = element.getConfig();
                try {
                    JSONObject jsonObject = new JSONObject(info);
                    JSONArray jsonArray = new JSONArray(jsonObject.getString("channels"));
                    StringBuilder builder = new StringBuilder();
                    for (int index = 0; index < jsonArray.length(); index++) {
                        if (jsonArray.get(index) == null) {
                            continue;
                        }
                        // Each entry gets a leading comma, so [3,7] builds ",3,7" and substring(1)
                        // below yields "3,7". An empty array leaves the builder empty, and the
                        // method returns null.
                        builder.append(",").append(jsonArray.get(index));
                    }
                    if (builder.length() == 0) {
                        return null;
                    }
                    String channels = builder.substring(1);
                    ChannelCommendView view = new ChannelCommendView(activity);
                    view.loadWithTitle(channels, element.getTitle());
                    return view;
                }catch (JSONException exception){
                }
                return null;
            }

            @Override
            public View createListView(Element element, Activity activity) {
                String info = element.getConfig();
                try {
                    JSONObject jsonObject = new JSONObject(info);
                    // channelId and showCount default to 0 and channelName to null when absent.
                    int aid = 0;
                    if (jsonObject.has("channelId")) {
                        aid = jsonObject.getInt("channelId");
                    }
                    String cname = null;
                    if (jsonObject.has("channelName")) {
                        cname = jsonObject.getString("channelName");
                    }
                    int sliceCount = 0;
                    if (jsonObject.has("showCount")) {
                        sliceCount = jsonObject.getInt("showCount");
                    }
                    // Channel id 1 produces no view; every other id, including a defaulted 0,
                    // still builds one.
                    if (aid == 1) {
                        return null;
                    }
                    // Fallbacks: the element title replaces a missing name and 0 slices becomes 3,
                    // so {"channelId":9} binds (title, 9, 3).
                    if (cname == null) {
                        cname = element.getTitle();
                    }
                    if (sliceCount == 0) {
                        sliceCount = 3;
                    }
                    AudioChannelView channelView = new AudioChannelView(activity);
                    channelView.bind(cname, aid, sliceCount);
                    return channelView;
                }catch (JSONException exception){
                }
                return null;
            }

            @Override
            public View createHeaderView(Element element, Activity activity, View back) {
                // Every key is optional and absent ones keep ScrollNotice defaults. Only
                // unparseable JSON or a value of the wrong type returns null.
                ScrollNotice notice = new ScrollNotice();
                String info = element.getConfig();
                try {
                    JSONObject jsonObject = new JSONObject(info);
                    if (jsonObject.has("total_count")) {
                        notice.setTotal_count(jsonObject.getInt("total_count"));
                    }
                    if (jsonObject.has("show_count")) {
                        notice.setShow_count(jsonObject.getInt("show_count"));
                    }
                    if (jsonObject.has("channel_id")) {
                        notice.setChannel_id(jsonObject.getInt("channel_id"));
                    }
                    if (jsonObject.has("pic")) {
                        notice.setPic(jsonObject.getString("pic"));
                    }
                    if (jsonObject.has("channels")) {
                        notice.setChannels(jsonObject.getString("channels"));
                    }
                    if (jsonObject.has("type")) {
                        notice.setType(jsonObject.getInt("type"));
                    }
                    if (jsonObject.has("picWidth")) {
                        notice.setPicWith(jsonObject.getInt("picWidth"));
                    }
                }catch (JSONException exception){
                    return null;
                }
                // The notice and the back view are handed to the view first, then loadNotices
                // starts loading before the view is returned.
                ScrolNoticeView view = new ScrolNoticeView(activity);
                view.setNotice(notice, back);
                view.loadNotices();
                return view;
            }

            @Override
            public View createFooterView(Element element, Activity activity, View back) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(element.getConfig());
                    ContentItem item = new ContentItem();
                    item.setTitle(element.getTitle());
                    int channelId = 0;
                    if (jsonObject.has("channel_id")) {
                        channelId = jsonObject.getInt("channel_id");
                        item.setChannelId(channelId);
                    }
                    // The random_grab, show_more and show_title flags are true only when the value
                    // is exactly 1; other numbers give false.
                    if (jsonObject.has("random_grab")) {
                        item.setRandomGrab(jsonObject.getInt("random_grab") == 1);
                    }
                    if (jsonObject.has("show_more")) {
                        item.setShowMore(jsonObject.getInt("show_more") == 1);
                    }
                    if (jsonObject.has("show_title")) {
                        item.setShowTitle(jsonObject.getInt("show_title") == 1);
                    }
                    if (jsonObject.has("style")) {
                        item.setStyle(jsonObject.getInt("style"));
                    }
                    if (jsonObject.has("count")) {
                        item.setCount(jsonObject.getInt("count"));
                    }
                    // A missing or non-positive channel_id returns null before any view is
                    // created.
                    if (item.getChannelId() <= 0) {
                        return null;
                    }
                    // Style dispatch: 1 and 4 use ListCommendView2, 0 uses SquareCommendView, and
                    // 2 and 3 use ScrollCommendView, with element.isDark() passed to each. Any
                    // other style gives null.
                    int style = item.getStyle();
                    if (style == 1 || style == 4) {
                        ListCommendView2 listCommendView = new ListCommendView2(activity,element.isDark());
                        if (style == 1) {
                            listCommendView.bind(item, back);
                        } else {
                            // For style 4, bind is posted to the view's message queue, so it runs
                            // later on the UI thread rather than before this method returns the
                            // view.
                            listCommendView.post(() -> listCommendView.bind(item, back));
                        }
                        return listCommendView;
                    } else if (style == 0) {
                        SquareCommendView squareCommendView = new SquareCommendView(activity);
                        squareCommendView.bindContentItem(item, back,element.isDark());
                        // The square view starts its own recommendation load here; the scroll view
                        // below is only bound.
                        squareCommendView.loadRecommend();
                        return squareCommendView;
                    } else if (style == 2 || style == 3) {
                        ScrollCommendView commendView = new ScrollCommendView(activity);
                        commendView.bind(item, style,element.isDark());
                        return commendView;
                    }else{
                        return null;
                    }
                } catch (JSONException exception) {
                    return null;
                }
            }

            @Override
            public View createSwitchView(Element element, Activity activity) {
                if (TextUtils.isEmpty(element.getConfig())) {
                    return null;
                }
                // Mirrors the label builder but reads the region key, and builds
                // MediaAreaCommendView with type 2 when that list is non-empty.
                List<String> regionId = null;
                try {
                    JSONObject jsonObject = new JSONObject(element.getConfig());
                    if (jsonObject.has("region")) {
                        regionId = (List<String>) JsonParserHolder.getInstance().getParser().fromJson(jsonObject.getString("region"), new TypeToken<List<String>>(){}.getType());
                    }
                } catch (JSONException exception) {
                }

                if (regionId == null || regionId.isEmpty()) {
                    return null;
                }
                MediaAreaCommendView mediaAreaCommendView = new MediaAreaCommendView(activity, 2, element);
                mediaAreaCommendView.loadData();
                return mediaAreaCommendView;
            }

            @Override
            public View createSliderView(Element element, Activity activity) {
                String info = element.getConfig();
                int channelId = 0;
                try {
                    JSONObject jsonObject = new JSONObject(info);
                    if (jsonObject.has("channelId")) {
                        channelId = jsonObject.getInt("channelId");
                    }
                }catch (JSONException exception){
                    return null;
                }

                // Only channelId is read. An absent or non-positive id returns null, as does a
                // malformed config.
                if (channelId <= 0) {
                    return null;
                }
                ChannelPlayerView playerView = new ChannelPlayerView(activity);
                playerView.setData(channelId);
                return playerView;
            }
        });

        // The listener acts only when a SubscribeEvent meets a MediaAreaCommendView; every other
        // target and view pair is ignored.
        ViewRegistry.getInstance().addBindListener((target, view) -> {
            if (target instanceof SubscribeEvent && view instanceof MediaAreaCommendView) {
                MediaAreaCommendView mediaAreaCommendView = (MediaAreaCommendView) view;
                // Only views whose element type is 10 take the event's media id and subscribe
                // state.
                if (mediaAreaCommendView.getElementType() == 10) {
                    SubscribeEvent event = (SubscribeEvent) target;
                    mediaAreaCommendView.updateSubscribe(event.getMediaId(), event.getState());
                }
            }
        });

    }

    /**
     * Each page-kind method of the registry interface returns one fixed fragment built from the
     * given Bundle; for example, buildSettingsFragment returns ArticleFragment.
     */
    public final void registerFragmentFactory() {
        FragmentRegistry.getInstance().setPageFragments(new FragmentRegistry.PageFragments() {
            @Override
            public BaseFragment buildHomeFragment(Bundle args) {
                return DigitalLnFragment.newInstance(args);
            }

            @Override
            public BaseFragment buildListFragment(Bundle args) {
                return ShortVideoTypeFragment.newInstance(args);
            }

            @Override
            public BaseFragment buildDetailFragment(Bundle args) {
                return ShortVideoFragment.newInstance(args);
            }

            @Override
            public BaseFragment buildSearchFragment(Bundle args) {
                return MediaListFragment.newInstance(args);
            }


            @Override
            public BaseFragment buildProfileFragment(Bundle args) {
                return SubjectFragment.newInstance(args);
            }

            @Override
            public BaseFragment buildSettingsFragment(Bundle args) {
                return ArticleFragment.newInstance(args);
            }

            @Override
            public BaseFragment buildFeedFragment(Bundle args) {
                return TimeLineFragment.newInstance(args);
            }

            @Override
            public BaseFragment buildChatFragment(Bundle args) {
                return ChannelListFragment.newInstance(args);
            }

            @Override
            public BaseFragment buildOrderFragment(Bundle args) {
                return AudioFragment.newInstance(args);
            }

            @Override
            public BaseFragment buildCartFragment(Bundle args) {
                return ProgramFragment.newInstance(args);
            }

            // The only builder keyed by a URL string instead of a Bundle.
            @Override
            public BaseFragment buildFragmentByUrl(String url) {
                return ArticleSearchFragment.newInstance(url);
            }

            @Override
            public BaseFragment buildMineFragment(Bundle args) {
                return ChannelOrderFragment.newInstance(args);
            }

            @Override
            public BaseFragment buildNewsFragment(Bundle args) {
                return CityFragment.newInstance(args);
            }

            @Override
            public BaseFragment buildVideoFragment(Bundle args) {
                BaseFragment fragment = null;
                // Chooses from the JSON array in args' config. Null or empty, or a single entry
                // whose channelid is an empty string, gives DTIYNoChannelFragment. One entry with
                // a non-empty channelid gives DIYSingleFragment, and two or more give
                // DIYPageFragment.
                String configJson = args.getString("config");
                JSONArray array = null;
                if (configJson != null) {
                    try {
                        array = new JSONArray(configJson);
                        if (array.length() == 0) {
                            fragment = new DTIYNoChannelFragment();
                        } else if (array.length() == 1) {
                            JSONObject object = array.getJSONObject(0);
                            if ("".equals(object.getString("channelid"))) {
                                fragment = new DTIYNoChannelFragment();
                            } else {
                                fragment = new DIYSingleFragment();
                            }
                        } else {
                            fragment = new DIYPageFragment();
                        }
                    } catch (Exception exception) {
                        // Any parse failure, including a single entry without a channelid key,
                        // falls back to DIYPageFragment.
                        fragment = new DIYPageFragment();
                    }
                } else {
                    fragment = new DTIYNoChannelFragment();
                }
                // Arguments are attached here for every branch, because these fragments are
                // created with no-argument constructors.
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public BaseFragment buildLiveFragment(Bundle args) {
                return ShortPlayFragment.newInstance(args);
            }

            @Override
            public BaseFragment buildShopFragment(Bundle args) {
                return AnchorShowFragment.newInstance(args);
            }

            @Override
            public BaseFragment buildCommunityFragment(Bundle args) {
                return MediaAllFragment.newInstance(args);
            }

            @Override
            public BaseFragment buildCouponFragment(Bundle args) {
                return FestivalFragment.newInstance(args);
            }

            @Override
            public BaseFragment buildTopicFragment(Bundle args) {
                return VideoFragment.newInstance(args);
            }
            @Override
            public BaseFragment buildHelpFragment(Bundle args) {
                return AlbumFragment.newInstance(args);
            }
        });
        // The ids are passed to FragmentRegistry as listed, after the fragment factory has been
        // set; values such as 2, 3 and 11 are not among them.
        FragmentRegistry.getInstance().addIds(0, 1, 4, 5, 6, 7, 8, 9, 10, 12, 14, 15, 16, 17, 18, 20, 21, 23, 24);
    }

    /**
     * Installs the StatsHub sink. Each callback here opens an article screen, or opens content
     * through ArticleOpener, using the given context and ids.
     */
    public final void registerActivityLauncher() {
        StatsHub.getInstance().setSink(new StatsHub.StatsSink() {
            @Override
            public void reportChannel(int channelId, Context context) {
                ArticleListActivity.start(context, channelId);
            }

            @Override
            public void reportAlbum(Integer id, Context context) {
                ArticleOpener.openAlbum(id, context);
            }

            // reportCollect and reportShare both open DigitalVideoActivity; reportCollect passes
            // type 1 through startWithType.
            @Override
            public void reportCollect(int aid, Context context) {
                DigitalVideoActivity.startWithType(context, aid, 1);
            }

            @Override
            public void reportArticle(String aid, String type, int channelId, String mediaId, int contenId, Context context) {
                // Opens the article through ArticleOpener using its string id and type.
                ArticleOpener.loadAndOpenArticle(aid, type, context);
            }

            @Override
            public void reportComment(int aid, Context context) {
                ArticleOpener.openSubject(aid, context);
            }

            @Override
            public void reportProgress(Context context, int aid, int pos) {
                ChannelActivity.start(context, aid, pos);
            }

            @Override
            public void reportLike(Context context, int aid) {
                NewsDateActivity.start(context, aid);
            }

            @Override
            public void reportShare(int aid, Context context) {
                DigitalVideoActivity.start(context, aid);
            }

            @Override
            public void reportView(Context context, int aid, String url) {
                TimeLinePageActivity.launch(context, aid, url);
            }

            @Override
            public void reportPlay(Context context, int aid, String cover, String title) {
                VideoPlayListActivity.start(context, aid, cover, title);
            }
        });
    }

}
