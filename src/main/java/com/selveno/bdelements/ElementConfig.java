/*
 * Holds one shared set of display state (bitmaps, title, subtitle, share Uri, ready and enabled
 * flags, a string list and a carousel interval) and installs this module's implementations into
 * app-wide registries and hubs. init runs four registrations: a view factory that turns each
 * Element's JSON config into a native View, two fragment builders, page, web and image navigation
 * handlers, and a session sink that drives FloatPlayerManager. Most factory methods parse
 * element.getConfig() with org.json, skip array entries that are not objects, and return null when
 * parsing throws or nothing usable is left.
 */
package com.selveno.bdelements;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.galberio.PagePresenter;
import app.hooks.PageHub;
import app.hooks.RouteDispatcher;
import app.hooks.SessionHub;
import app.hooks.WebHub;
import app.util.DisplayUtils;

import com.selveno.bdbase.entity.Element;
import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdelements.activity.FictionPlayActivity;
import com.selveno.bdelements.activity.ImageViewActivity;
import com.selveno.bdelements.activity.LinkActivity;
import com.selveno.bdelements.activity.LinkFullActivity;
import com.selveno.bdelements.activity.LivelihoodActivity;
import com.selveno.bdelements.activity.NewLinkFullActivity;
import com.selveno.bdelements.activity.PageActivity;
import com.selveno.bdelements.activity.SearchActivity;
import com.selveno.bdelements.activity.SynthesisServiceActivity;
import com.selveno.bdelements.activity.VideoViewActivity;
import com.selveno.bdelements.entity.CommonItem;
import com.selveno.bdelements.entity.HalfLineMenu;
import com.selveno.bdelements.entity.Icon;
import com.selveno.bdelements.entity.IconItem;
import com.selveno.bdelements.entity.LineMenu;
import com.selveno.bdelements.entity.LinePic;
import com.selveno.bdelements.entity.LinkSquare;
import com.selveno.bdelements.entity.Page;
import com.selveno.bdelements.entity.PicGroup;
import com.selveno.bdelements.entity.ProgramDisplay;
import com.selveno.bdelements.entity.ScrollCardItem;
import com.selveno.bdelements.entity.SubjectMenu;
import com.selveno.bdelements.entity.TextLine;
import com.selveno.bdelements.fragment.LinkFragment;
import com.selveno.bdelements.fragment.LivelihoodFragment;
import com.selveno.bdelements.view.CardScrollView;
import com.selveno.bdelements.view.DigitalVideoView;
import com.selveno.bdelements.view.DoubleLineButtonView;
import com.selveno.bdelements.view.DoublePicButtonView;
import com.selveno.bdelements.view.FictionAnchorView;
import com.selveno.bdelements.view.GalleryTextView;
import com.selveno.bdelements.view.HalfLineMenuView;
import com.selveno.bdelements.view.LineMenuView;
import com.selveno.bdelements.view.LinePicView;
import com.selveno.bdelements.view.LinkSquareView;
import com.selveno.bdelements.view.MultiLineTextView;
import com.selveno.bdelements.view.PicScrollView;
import com.selveno.bdelements.view.ProgramDisplayView;
import com.selveno.bdelements.view.RevealView;
import com.selveno.bdelements.view.SearchView;
import com.selveno.bdelements.view.SubjectMenuView;
import com.selveno.bdelements.view.TextListView;
import com.selveno.bdelements.view.WeatherView;
import com.selveno.bdelements.view.banner.BannerView;
import com.selveno.bdelements.view.cardbanner.BannerCardView;
import com.selveno.bdelements.view.icons.IconMenuScrollView;
import com.selveno.bdelements.view.icons.IconMenuView;
import com.selveno.bdelements.view.picgroup.PicGroup11;
import com.selveno.bdelements.view.picgroup.PicGroup12;
import com.selveno.bdelements.view.picgroup.PicGroup21;
import com.selveno.bdelements.view.picgroup.PicGroup22;
import com.selveno.bdelements.view.picgroup.PicGroupBase;
import com.selveno.webview.WebViewInstance;
import com.google.gson.reflect.TypeToken;

import json.JsonParserHolder;

import event.ContentSelectedEvent;

import date.DateHelper;

import report.EventReporter;

import ui.overlay.FloatPlayerManager;

import ui.builder.FragmentRegistry;
import ui.builder.ViewRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ElementConfig {
    /**
     * Marked volatile so the double-checked locking in getInstance publishes a fully constructed
     * object; without it another thread could see a non-null reference before the constructor's
     * field writes land. Being public, it can also be assigned directly, bypassing getInstance.
     */
    public static volatile ElementConfig instance;

    /**
     * The bitmap fields hold plain references: the setters assign the caller's Bitmap as is, and
     * nothing in this class copies, recycles or clears them. placeholderBitmap has no setter here,
     * so only a direct field write changes it.
     */
    public Bitmap pageBitmap;

    public Bitmap listBitmap;

    public Bitmap headerBitmap;
    public Bitmap placeholderBitmap;
    /**
     * Title and subtitle start as empty strings rather than null, so getTitle and getSubtitle
     * return "" until the public fields are written; this class has no setters for them.
     */
    public String title = "";
    public String subtitle = "";

    public Uri shareUri;

    /**
     * Changed only through setReady or a direct write; nothing in this class reads it other than
     * isReady.
     */
    public boolean ready = false;

    /**
     * No setter exists here, so it stays false unless the public field is written directly;
     * isEnabled only reports it.
     */
    public boolean enabled = false;

    public int index = 0;

    /**
     * Fallback carousel delay in seconds. createGridView multiplies it by 1000 when a grid config
     * has no positive interval_time, so the default 3 becomes 3000.
     */
    public int intervalSeconds = 3;

    /**
     * List handed out as is by getItems, so callers share and can change the same contents.
     */
    public final List<String> items = new ArrayList<>();


    /**
     * Lazily creates the single instance on the first call; every later call returns that same
     * object.
     */
    public static ElementConfig getInstance() {
        // The unlocked check lets every call after creation skip the monitor entirely.
        if (instance == null) {
            synchronized (ElementConfig.class) {
                // Rechecked under the lock because two threads can both pass the first check; only
                // the one that enters first constructs, and the other then finds instance already
                // set.
                if (instance == null) {
                    instance = new ElementConfig();
                }
            }
        }
        return instance;
    }

    // Getters and Setters
    public String getTitle() {
        return title;
    }

    /**
     * Read by createGridView through getInstance; with no setter in this class, the fallback stays
     * 3 unless the public field is written.
     */
    public int getIntervalSeconds() {
        return this.intervalSeconds;
    }

    public Bitmap getPageBitmap() {

        return pageBitmap;

    }

    public String getSubtitle() {
        return subtitle;
    }

    public Bitmap getListBitmap() {
        return listBitmap;
    }

    public List<String> getItems() {
        return items;
    }

    public Uri getShareUri() {
        return shareUri;
    }

    public int getIndex() {
        return index;
    }


    public Bitmap getHeaderBitmap() {
        return headerBitmap;
    }

    public Bitmap getPlaceholderBitmap() {
        return placeholderBitmap;
    }

    public void setHeaderBitmap(Bitmap headerBitmap) {
        this.headerBitmap = headerBitmap;
        // Setting the header bitmap also installs every factory and sink below; each call installs
        // fresh ones in their place.
        this.init();
    }

    /**
     * Installs every factory and sink below; the Application start calls it before RouteDispatcher
     * is first loaded, since that copies the sinks into final fields.
     */
    public void init() {
        // The four steps feed separate targets: views go to ViewRegistry, fragment builders to
        // FragmentRegistry, navigation to PageHub, WebHub and WebViewInstance, and session
        // handling to SessionHub.
        this.registerElementViews();
        this.registerFragments();
        this.registerNavigation();
        this.registerCacheCallbacks();
    }

    // SessionHub
    public final void registerCacheCallbacks() {
        SessionHub.getInstance().setSink(new SessionHub.SessionSink() {
            @Override
            public void saveSession(Context context, String sessionKey, String json) {
                // The floating player's cover, start, finish and pause are skipped without the overlay
                // permission (the check asks for it); reading info, play time and clearing always go
                // through.
                if (!FloatPlayerManager.checkOverlayPermission(context)) return;
                // The cover is shown for the session key with its JSON; the third argument is
                // always null from this path.
                FloatPlayerManager.getInstance(context).showCover(sessionKey, json, null);
            }

            @Override
            public void recordSession(Context context, String eventName, String pageType, String idref, String pageText, long staytime, boolean heartbeat) {
                // Live-shift playback only checks the permission, without asking for it.
                if (!FloatPlayerManager.canDrawOverlays(context)) return;
                FloatPlayerManager.getInstance(context).playWithDuration(eventName, pageType, idref, pageText, staytime, heartbeat);
            }

            @Override
            public ContentSelectedEvent getSessionInfo(Context context) {
                // Returns whatever the player reports as currently playing, with no null handling
                // here.
                return FloatPlayerManager.getInstance(context).getPlaying();
            }

            @Override
            public long getServerTime(Context context) {
                // The value comes from the player's getPlayTime, not from a clock or the network,
                // so callers asking for server time get the player's play time.
                return FloatPlayerManager.getInstance(context).getPlayTime();
            }

            @Override
            public void clearSession(Context context) {
                FloatPlayerManager.getInstance(context).release();
            }

            @Override
            public void startSession(Context context, String idref, String sessionKey, String json, String pageUrl, Integer pageType, Long startTime, Integer heartbeatSeconds) {
                if (!FloatPlayerManager.checkOverlayPermission(context)) return;
                // All seven values are forwarded unchanged, including the boxed pageType,
                // startTime and heartbeatSeconds, which may be null and are not unboxed here.
                FloatPlayerManager.getInstance(context).play(idref, sessionKey, json, pageUrl, pageType, startTime, heartbeatSeconds);
            }

            @Override
            public void finishSession(Context context, String sessionKey, String eventSuffix, String pageType, String pageText) {
                if (!FloatPlayerManager.checkOverlayPermission(context)) return;
                // Uses the four-argument play overload, unlike startSession's seven-argument one;
                // sessionKey takes the first slot, where startSession passes idref.
                FloatPlayerManager.getInstance(context).play(sessionKey, eventSuffix, pageType, pageText);
            }

            @Override
            public void pauseSession(Context context, String sessionKey, String eventSuffix, String pageType, String pageText, Integer heartbeatSeconds) {
                if (!FloatPlayerManager.checkOverlayPermission(context)) return;
                // Pausing maps to playWithId, which gets the same four values as finishSession
                // plus heartbeatSeconds.
                FloatPlayerManager.getInstance(context).playWithId(sessionKey, eventSuffix, pageType, pageText, heartbeatSeconds);

            }
        });

    }

    /**
     * Reports only when all three strings are non-empty; TextUtils.isEmpty treats null and ""
     * alike, so reportEvent("click", "", "{}") sends nothing and gives no sign of it.
     */
    public void reportEvent(String eventCode, String eventValue, String jsonData) {
        if (!TextUtils.isEmpty(eventCode) && !TextUtils.isEmpty(eventValue) && !TextUtils.isEmpty(jsonData)) {
            EventReporter.getInstance().report(eventCode, eventValue, jsonData);
        }
    }

    /**
     * Installs one ComponentFactory covering every element type below. Each method receives an
     * Element and the host Activity and returns a ready View, or null to mean the element yields
     * no view.
     */
    public final void registerElementViews() {
        ViewRegistry.getInstance().setComponentFactory(new ViewRegistry.ComponentFactory() {

            // Builds a subject menu from the "sids" array, keeping only entries flagged isShow 1
            // whose time window contains the current moment. A missing title, subtitle or link on
            // any kept entry, or an unparsable config, throws JSONException and drops the whole
            // view, not just that entry.
            @Override
            public View createCardView(Element element, Activity activity) {
                String elementDataStr = element.getConfig();
                List<SubjectMenu> menuList = new ArrayList<>();
                try {
                    JSONObject jsonObj = new JSONObject(elementDataStr);
                    JSONArray jsonArray = jsonObj.getJSONArray("sids");
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        // Non-object entries such as strings, numbers or JSON null (stored by
                        // org.json as JSONObject.NULL, which fails instanceof) are skipped rather
                        // than failing the whole list.
                        if (jsonArray.get(i) == null || !(jsonArray.get(i) instanceof JSONObject))
                            continue;
                        JSONObject itemJson = jsonArray.getJSONObject(i);
                        // Both bounds are parsed with the pattern yyyy-MM-dd HH:mm:ss and are read
                        // before isShow is checked, so a hidden entry with a missing date key
                        // still makes the whole view null.
                        long startTime = (new DateHelper(itemJson.getString("startTime"), "yyyy-MM-dd HH:mm:ss")).getTimeMillis();
                        long endTime = (new DateHelper(itemJson.getString("endTime"), "yyyy-MM-dd HH:mm:ss")).getTimeMillis();
                        // The clock is read once per entry, so entries in a long list are compared
                        // against slightly different moments.
                        long nowTime = System.currentTimeMillis();
                        // Start must be strictly before now and end strictly after: with start
                        // 10:00:00 and end 12:00:00, an entry shows at 11:00:00 but not at exactly
                        // 10:00:00 or 12:00:00.
                        if (itemJson.getInt("isShow") != 1 || startTime >= nowTime || endTime <= nowTime)
                            continue;
                        SubjectMenu menu = new SubjectMenu();
                        menu.setTitle(itemJson.getString("title"));
                        // tags is optional; title, subtitle and link are required.
                        if (itemJson.has("tags"))
                            menu.setTags(itemJson.getString("tags"));
                        menu.setSubtitle(itemJson.getString("subtitle"));
                        menu.setLink(itemJson.getString("link"));
                        menuList.add(menu);
                    }
                } catch (JSONException e) {
                    return null;
                }
                // An empty result becomes null instead of an empty menu view.
                if (menuList.isEmpty())
                    return null;
                SubjectMenuView subjectMenuView = new SubjectMenuView(activity);

                subjectMenuView.setData(menuList);
                return subjectMenuView;
            }

            // Builds link squares from "arts". The value is read with getString and reparsed,
            // which accepts either a nested array or a string holding array JSON, since org.json's
            // getString turns a nested array into its text. Each entry needs title, link, cover,
            // source and time; one bad entry makes the whole view null.
            @Override
            public View createBannerView(Element element, Activity activity) {
                String elementDataStr = element.getConfig();
                try {
                    JSONObject jsonObj = new JSONObject(elementDataStr);
                    JSONArray jsonArray = new JSONArray(jsonObj.getString("arts"));
                    List<LinkSquare> squareList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        if (jsonArray.get(i) == null || !(jsonArray.get(i) instanceof JSONObject))
                            continue;
                        JSONObject itemJson = jsonArray.getJSONObject(i);
                        LinkSquare linkSquare = new LinkSquare();
                        linkSquare.setTitle(itemJson.getString("title"));
                        linkSquare.setLink(itemJson.getString("link"));
                        linkSquare.setCover(itemJson.getString("cover"));
                        linkSquare.setSource(itemJson.getString("source"));
                        // getLong also accepts a numeric string, which org.json coerces;
                        // non-numeric text throws and drops the view.
                        linkSquare.setTime(itemJson.getLong("time"));
                        squareList.add(linkSquare);
                    }
                    if (squareList.isEmpty())
                        return null;
                    LinkSquareView linkSquareView = new LinkSquareView(activity);

                    linkSquareView.setData(squareList, DisplayUtils.getScreenWidth(activity));
                    return linkSquareView;
                } catch (JSONException e) {
                    return null;
                }
            }

            // Builds no list, so it returns a view for any parsable config; it returns null only
            // when the JSON is malformed or a present key holds the wrong type.
            @Override
            public View createTabView(Element element, Activity activity) {
                String elementDataStr = element.getConfig();
                try {
                    JSONObject jsonObj = new JSONObject(elementDataStr);
                    boolean showPoint = true;
                    // The point shows unless showPoint is present and not 1: absent or 1 gives
                    // true, 0 or 2 gives false.
                    if (jsonObj.has("showPoint") && jsonObj.getInt("showPoint") != 1) {
                        showPoint = false;
                    }
                    // An absent pointColor becomes 0 and an absent title or url becomes "", so the
                    // view always receives non-null strings.
                    int pointColor = jsonObj.has("pointColor") ? jsonObj.getInt("pointColor") : 0;
                    String title = !jsonObj.has("title") ? "" : jsonObj.getString("title");
                    String url = jsonObj.has("url") ? jsonObj.getString("url") : "";
                    MultiLineTextView textView = new MultiLineTextView(activity);
                    textView.setData(showPoint, pointColor, title, url);
                    return textView;
                } catch (JSONException e) {
                    return null;
                }
            }

            // Takes its images from element.getData(), not from the config; the config only
            // supplies sizing, the title flag, banner type, indicator and interval. pic_width,
            // pic_height, show_title and banner_ids are required keys.
            @Override
            public View createGridView(Element element, Activity activity, View header) {

                List imageModels = element.getData();
                // Checked before any parsing, so an element without images yields null without
                // touching the config.
                if (imageModels == null || imageModels.isEmpty()) {
                    return null;
                }
                String elementDataStr = element.getConfig();

                double picWidth = 0;
                double picHeight = 0;
                try {
                    JSONObject jsonObj = new JSONObject(elementDataStr);
                    // Read with getDouble, so fractional sizes such as 16.5 are accepted; a
                    // missing key throws and returns null.
                    picWidth = jsonObj.getDouble("pic_width");
                    picHeight = jsonObj.getDouble("pic_height");
                    // show_title must be present and numeric; only 1 means show.
                    boolean showTitle = jsonObj.getInt("show_title") == 1;
                    String bannerIds = jsonObj.getString("banner_ids");
                    int bannerType = jsonObj.has("type") ? jsonObj.getInt("type") : 0;
                    int indicator = jsonObj.has("indicator") ? jsonObj.getInt("indicator") : 0;

                    int interval = jsonObj.has("interval_time") ? jsonObj.getInt("interval_time") : 0;
                    // A value of only whitespace, such as "  ", counts as empty after trim and
                    // hides the whole banner.
                    if (bannerIds.trim().isEmpty())
                        return null;

                    // interval_time is passed through unscaled, while the fallback is scaled: with
                    // intervalSeconds 3 and interval_time absent, 0 or negative, the view gets
                    // 3000.
                    if (interval <= 0) {
                        interval = ElementConfig.getInstance().getIntervalSeconds() * 1000;
                    }

                    // Type 1 selects BannerCardView; every other value, including an absent type
                    // read as 0, uses BannerView, which alone receives the indicator setting.
                    if (bannerType == 1) {
                        BannerCardView bannerView = new BannerCardView(activity);
                        bannerView.setBannerData(imageModels, showTitle, DisplayUtils.getScreenWidth(activity), picWidth, picHeight, interval);
                        return bannerView;
                    }

                    BannerView bannerView = new BannerView(activity);
                    bannerView.bindData(showTitle, DisplayUtils.getScreenWidth(activity), picWidth, picHeight, imageModels, indicator, interval);
                    return bannerView;
                } catch (JSONException e) {
                    return null;
                }

            }

            // Ignores the element and its config entirely and never returns null.
            @Override
            public View createMenuView(Element element, Activity activity) {
                return new FictionAnchorView(activity);
            }

            // Decodes "list" with the shared Gson parser into ScrollCardItem objects. Only
            // JSONException is caught, so exceptions Gson raises while decoding the list are not
            // turned into null here; an empty list still produces a view.
            @Override
            public View createProgressView(Element element, Activity activity) {
                String elementDataStr = element.getConfig();
                try {
                    JSONObject jsonObj = new JSONObject(elementDataStr);
                    List<ScrollCardItem> cardItemList = JsonParserHolder.getInstance().getParser().fromJson(jsonObj.getString("list"),
                            new TypeToken<List<ScrollCardItem>>() {
                            }.getType());

                    CardScrollView cardScrollView = new CardScrollView(activity);
                    cardScrollView.setData(cardItemList);
                    return cardScrollView;
                } catch (JSONException ex) {
                    return null;
                }
            }

            // Hands the raw config string to DigitalVideoView unparsed, so this method never
            // returns null and any checking of the config happens inside the view.
            @Override
            public View createAvatarView(Element element, Activity activity) {
                String elementDataStr = element.getConfig();

                DigitalVideoView videoView = new DigitalVideoView(activity);
                videoView.setListConfig(elementDataStr);

                return videoView;
            }

            // Each kept entry needs icon, title and link. An empty menu_ids array returns null
            // before the loop, and an array holding only non-object entries returns null after it.
            @Override
            public View createRatingView(Element element, Activity activity) {
                String elementDataStr = element.getConfig();
                List menuList = new ArrayList();

                boolean showIcon;

                try {
                    JSONObject jsonObj = new JSONObject(elementDataStr);

                    // An absent showIcon counts as shown; a present value other than 1 hides the
                    // icons.
                    showIcon = !jsonObj.has("showIcon") || jsonObj.getInt("showIcon") == 1;

                    JSONArray arr = jsonObj.getJSONArray("menu_ids");
                    if (arr.length() == 0) return null;

                    for (int i = 0; i < arr.length(); i++) {

                        if (arr.get(i) == null || !(arr.get(i) instanceof JSONObject))
                            continue;

                        JSONObject o = arr.getJSONObject(i);

                        LineMenu menu = new LineMenu();
                        menu.setIcon(o.getString("icon"));
                        menu.setTitle(o.getString("title"));
                        menu.setLink(o.getString("link"));
                        menuList.add(menu);
                    }

                    if (menuList.isEmpty()) return null;
                } catch (JSONException ex) {
                    return null;
                }

                LineMenuView lineMenuView = new LineMenuView(activity);
                lineMenuView.addMenus(menuList, showIcon);

                return lineMenuView;
            }


            // Reads one program object, not a list: title, name, cover, link, icon and intro are
            // all required, and any missing one returns null.
            @Override
            public View createCalendarView(Element element, Activity activity) {
                String elementDataStr = element.getConfig();
                try {
                    JSONObject jsonObj = new JSONObject(elementDataStr);
                    ProgramDisplay displayProgram = new ProgramDisplay();
                    displayProgram.setTitle(jsonObj.getString("title"));
                    displayProgram.setName(jsonObj.getString("name"));
                    displayProgram.setCover(jsonObj.getString("cover"));
                    displayProgram.setLink(jsonObj.getString("link"));
                    displayProgram.setIcon(jsonObj.getString("icon"));
                    displayProgram.setIntro(jsonObj.getString("intro"));

                    ProgramDisplayView programDisplayView = new ProgramDisplayView(activity);
                    programDisplayView.setData(displayProgram);

                    return programDisplayView;
                } catch (JSONException ex) {
                    return null;
                }
            }


            // Uses camelCase picWidth and picHeight, unlike the pic_width keys in createGridView
            // and createBadgeView; absent direction and sizes default to 0. Each entry needs link
            // and pic.
            @Override
            public View createMapView(Element element, Activity activity) {
                String elementDataStr = element.getConfig();
                try {
                    JSONObject jsonObj = new JSONObject(elementDataStr);

                    int direction = jsonObj.has("direction") ? jsonObj.getInt("direction") : 0;
                    int picWidth = jsonObj.has("picWidth") ? jsonObj.getInt("picWidth") : 0;
                    int picHeight = jsonObj.has("picHeight") ? jsonObj.getInt("picHeight") : 0;
                    // Like "arts", the list is read as text and reparsed, so both a nested array
                    // and a string of array JSON work.
                    JSONArray arr = new JSONArray(jsonObj.getString("list"));

                    List<LinePic> linePicList = new ArrayList<>();
                    for (int i = 0; i < arr.length(); i++) {

                        if (arr.get(i) == null || !(arr.get(i) instanceof JSONObject))
                            continue;

                        JSONObject o = arr.getJSONObject(i);

                        LinePic linePic = new LinePic();
                        linePic.setLink(o.getString("link"));
                        linePic.setPic(o.getString("pic"));

                        linePicList.add(linePic);
                    }

                    if (linePicList.isEmpty()) return null;

                    PicScrollView picScrollView = new PicScrollView(activity);
                    picScrollView.setData(linePicList, direction, picWidth, picHeight);

                    return picScrollView;

                } catch (JSONException ex) {
                    return null;
                }
            }

            // Only checks that the config has a non-empty "list" array, then passes the whole
            // config string to GalleryTextView for its own parsing. The view is constructed before
            // the check and dropped on the null paths.
            @Override
            public View createVideoView(Element element, Activity activity) {
                String elementDataStr = element.getConfig();

                GalleryTextView textView = new GalleryTextView(activity);
                try {
                    JSONObject jsonObject = new JSONObject(elementDataStr);
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    if (jsonArray.length() == 0) return null;
                } catch (JSONException ex) {
                    return null;
                }

                textView.setListConfig(elementDataStr);
                return textView;
            }


            // Builds a double-line button row. title_type defaults to 0 and title to ""; every
            // entry needs title, link, icon and an integer position.
            @Override
            public View createAudioView(Element element, Activity activity) {
                String elementDataStr = element.getConfig();
                try {
                    JSONObject jsonObj = new JSONObject(elementDataStr);

                    DoubleLineButtonView doubleLineButtonView = new DoubleLineButtonView(activity);

                    int titleType = jsonObj.has("title_type") ? jsonObj.getInt("title_type") : 0;
                    String elementTitle = "";
                    if (jsonObj.has("title")) {
                        elementTitle = jsonObj.getString("title");
                    }

                    JSONArray arr = new JSONArray(jsonObj.getString("list"));

                    List<IconItem> iconItemList = new ArrayList<>();
                    for (int i = 0; i < arr.length(); i++) {

                        if (arr.get(i) == null || !(arr.get(i) instanceof JSONObject))
                            continue;

                        JSONObject o = arr.getJSONObject(i);

                        IconItem iconItem = new IconItem();
                        iconItem.setTitle(o.getString("title"));
                        iconItem.setLink(o.getString("link"));
                        iconItem.setIcon(o.getString("icon"));
                        iconItem.setPosition(o.getInt("position"));
                        iconItemList.add(iconItem);
                    }

                    if (iconItemList.isEmpty()) return null;

                    // Sorting uses IconItem's own natural ordering, so the button order is
                    // whatever its compareTo defines, not necessarily the order in the config.
                    Collections.sort(iconItemList);

                    doubleLineButtonView.setButtons(iconItemList, titleType, elementTitle);

                    return doubleLineButtonView;

                } catch (JSONException ex) {
                    return null;
                }
            }

            // showPoint defaults to true and scroll to false, so an object without those keys
            // yields points and no scrolling; pointColor defaults to 0. Each line's link comes
            // from the entry's "url" key, not "link".
            @Override
            public View createChartView(Element element, Activity activity) {
                String elementDataStr = element.getConfig();

                try {
                    JSONObject jsonObj = new JSONObject(elementDataStr);

                    boolean showPoint = !jsonObj.has("showPoint") || jsonObj.getInt("showPoint") == 1;
                    boolean scroll = jsonObj.has("scroll") && jsonObj.getInt("scroll") == 1;
                    int pointColor = !jsonObj.has("pointColor") ? 0 : jsonObj.getInt("pointColor");
                    JSONArray arr = new JSONArray(jsonObj.getString("list"));

                    List<TextLine> textLineList = new ArrayList<>();
                    for (int i = 0; i < arr.length(); i++) {
                        if (arr.get(i) == null || !(arr.get(i) instanceof JSONObject))
                            continue;

                        JSONObject o = arr.getJSONObject(i);

                        TextLine textItem = new TextLine();
                        textItem.setTitle(o.getString("title"));
                        textItem.setLink(o.getString("url"));
                        textLineList.add(textItem);
                    }

                    if (textLineList.isEmpty()) return null;

                    TextListView textListView = new TextListView(activity);
                    textListView.setData(textLineList, showPoint, scroll, pointColor);

                    return textListView;
                } catch (JSONException ex) {
                    return null;
                }
            }

            // Reads "buttons" into image buttons: each entry's "pic" becomes the icon and "link"
            // the target; no title is read.
            @Override
            public View createFormView(Element element, Activity activity) {
                String elementDataStr = element.getConfig();
                try {
                    JSONObject jsonObj = new JSONObject(elementDataStr);
                    JSONArray jsonArray = new JSONArray(jsonObj.getString("buttons"));
                    List<IconItem> iconItemList = new ArrayList<>();

                    for (int i = 0; i < jsonArray.length(); ++i) {
                        if (jsonArray.get(i) == null || !(jsonArray.get(i) instanceof JSONObject))
                            continue;
                        JSONObject itemJson = jsonArray.getJSONObject(i);
                        IconItem iconItem = new IconItem();
                        iconItem.setLink(itemJson.getString("link"));
                        iconItem.setIcon(itemJson.getString("pic"));
                        iconItemList.add(iconItem);
                    }
                    if (iconItemList.isEmpty())
                        return null;

                    DoublePicButtonView btnPicView = new DoublePicButtonView(activity);

                    btnPicView.setData(iconItemList, DisplayUtils.getScreenWidth(activity));
                    return btnPicView;
                } catch (JSONException e) {
                    return null;
                }
            }

            // Needs a "city" key, whose value goes to WeatherView.showToast; a missing city
            // returns null.
            @Override
            public View createSearchView(Element element, Activity activity) {
                String elementDataStr = element.getConfig();
                try {
                    JSONObject jsonObj = new JSONObject(elementDataStr);
                    String city = jsonObj.getString("city");

                    WeatherView weatherView = new WeatherView(activity);
                    weatherView.showToast(city);

                    return weatherView;
                } catch (JSONException ex) {
                    return null;
                }
            }

            // Never returns null: the fixed default hint text stays when the config is malformed
            // or has no "text" key, because that JSONException is caught and ignored.
            @Override
            public View createPickerView(Element element, Activity activity) {
                String elementDataStr = element.getConfig();

                String text = "请输入关键词";
                try {
                    JSONObject jsonObj = new JSONObject(elementDataStr);
                    text = jsonObj.getString("text");
                } catch (JSONException ignored) {

                }

                SearchView searchView = new SearchView(activity);

                searchView.setData(text);

                return searchView;
            }


            // Like createAvatarView, returns a view for any config without parsing it here.
            @Override
            public View createNoticeView(Element element, Activity activity) {
                String elementDataStr = element.getConfig();

                DigitalVideoView digitalVideoView = new DigitalVideoView(activity);

                // Single-video mode hides the list before setConfig, the reverse of the single
                // setListConfig call in createAvatarView.
                digitalVideoView.hideList();
                digitalVideoView.setConfig(elementDataStr);
                return digitalVideoView;
            }

            // Maps "style" to a height-to-width ratio, as the style 5 branch shows: 0 gives 1.0, 1
            // gives 0.75, 2 gives 0.5625, 3 gives 0.25, 4 gives 0.20, and any other style returns
            // null. pic and link are required.
            @Override
            public View createBadgeView(Element element, Activity activity) {
                String elementDataStr = element.getConfig();
                LinePic linePic = new LinePic();
                try {
                    JSONObject jsonObj = new JSONObject(elementDataStr);
                    linePic.setPic(jsonObj.getString("pic"));
                    linePic.setLink(jsonObj.getString("link"));
                    // style must be numeric; a missing or non-numeric value throws and returns
                    // null.
                    int type = jsonObj.getInt("style");
                    switch (type) {
                        case 0:
                            linePic.setRatio(1.0);
                            break;
                        case 1:
                            linePic.setRatio(0.75);
                            break;
                        case 2:
                            linePic.setRatio(0.5625);
                            break;
                        case 3:
                            linePic.setRatio(0.25);
                            break;
                        case 4:
                            linePic.setRatio(0.20);
                            break;
                        case 5:
                            // Style 5 derives the ratio from the given size: pic_width 750 and
                            // pic_height 300 give 300 * 1.0 / 750 = 0.4. Multiplying by 1.0 first
                            // makes the division floating point; plain int division would give 0.
                            int picWidth = jsonObj.getInt("pic_width");
                            int picHeight = jsonObj.getInt("pic_height");
                            linePic.setRatio(picHeight * 1.0 / picWidth);
                            break;
                        default:
                            return null;
                    }
                } catch (JSONException e) {
                    return null;
                }
                LinePicView linePicView = new LinePicView(activity);
                linePicView.setData(linePic, DisplayUtils.getScreenWidth(activity));
                return linePicView;
            }


            // Uses only the first two entries of menu_half_ids, filling the first and second
            // halves; extra entries are ignored. title_show is false unless present and equal to
            // 1, and the element's own title is passed alongside.
            @Override
            public View createStepView(Element element, Activity activity) {
                String elementData = element.getConfig();

                boolean title_show = false;
                HalfLineMenu menu = new HalfLineMenu();
                try {
                    JSONObject jsonObj = new JSONObject(elementData);
                    if (jsonObj.has("title_show"))
                        title_show = jsonObj.getInt("title_show") == 1;
                    JSONArray jsonArray = jsonObj.getJSONArray("menu_half_ids");
                    // An empty or single-entry array returns null.
                    if (jsonArray.length() < 2) return null;

                    // getJSONObject throws when entry 0 or 1 is not an object, which returns null,
                    // unlike the other lists here that skip such entries.
                    JSONObject one = jsonArray.getJSONObject(0);
                    menu.setTitle1(one.getString("title"));
                    menu.setDescribe1(one.getString("intro"));
                    menu.setIcon1(one.getString("icon"));
                    menu.setLink1(one.getString("link"));

                    JSONObject two = jsonArray.getJSONObject(1);
                    menu.setTitle2(two.getString("title"));
                    menu.setDescribe2(two.getString("intro"));
                    menu.setIcon2(two.getString("icon"));
                    menu.setLink2(two.getString("link"));

                } catch (JSONException e) {
                    return null;
                }

                HalfLineMenuView halfLineMenuView = new HalfLineMenuView(activity);
                halfLineMenuView.setData(menu, element.getTitle(), title_show);
                return halfLineMenuView;

            }


            // Collects visible icons from icon_ids, sorts them by IconItem's ordering and picks
            // the layout from line_count. The four display keys are optional, so absent ones keep
            // Icon's defaults.
            @Override
            public View createTagView(Element element, Activity activity) {

                String elementDataStr = element.getConfig();
                // Create and configure Icon object
                Icon etcContent = new Icon();
                etcContent.setTitle(element.getTitle());
                try {
                    JSONObject jsonObj = new JSONObject(elementDataStr);
                    // Set properties for Icon object
                    if (jsonObj.has("show_title"))
                        etcContent.setShowTitle(jsonObj.getInt("show_title"));
                    if (jsonObj.has("line_count"))
                        etcContent.setLineCount(jsonObj.getInt("line_count"));
                    if (jsonObj.has("column_count"))
                        etcContent.setColumnCount(jsonObj.getInt("column_count"));
                    if (jsonObj.has("show_icon_title"))
                        etcContent.setShowIconTitle(jsonObj.getInt("show_icon_title") == 1);
                    // Read as text and reparsed, like the other list keys, so a nested array and a
                    // string of array JSON both work.
                    JSONArray jsonArray = new JSONArray(jsonObj.getString("icon_ids"));
                    List<IconItem> itemList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        if (jsonArray.get(i) == null || !(jsonArray.get(i) instanceof JSONObject))
                            continue;
                        JSONObject itemJson = jsonArray.getJSONObject(i);
                        // Visibility is checked before the other fields are read, so a hidden
                        // entry may lack title, link, icon or position without failing the view.
                        if (itemJson.getInt("isShow") != 1) continue;

                        IconItem icon = new IconItem();
                        icon.setTitle(itemJson.getString("title"));
                        icon.setLink(itemJson.getString("link"));
                        icon.setIcon(itemJson.getString("icon"));
                        icon.setPosition(itemJson.getInt("position"));
                        itemList.add(icon);
                    }
                    if (itemList.isEmpty())
                        return null;
                    Collections.sort(itemList);
                    etcContent.setItems(itemList);

                } catch (JSONException e) {
                    return null;
                }


                // A line count of 0 selects IconMenuScrollView and any other count IconMenuView;
                // when line_count is absent, the choice rests on Icon's default value.
                if (etcContent.getLineCount() == 0) {
                    IconMenuScrollView iconView = new IconMenuScrollView(activity);
                    iconView.setData(etcContent);
                    return iconView;
                } else {
                    IconMenuView iconView = new IconMenuView(activity);
                    iconView.setData(etcContent);
                    return iconView;
                }
            }


            // Reads a layout type string and a picture list into a PicGroup; each entry needs pic
            // and link. An empty piclist is not rejected here, so the chosen group receives zero
            // items.
            @Override
            public View createPanelView(Element element, Activity activity) {
                String elementDataStr = element.getConfig();
                PicGroup picComposerData = new PicGroup();
                try {
                    JSONObject jsonObj = new JSONObject(elementDataStr);
                    // getString coerces a number, so a type of 11 becomes "11", which matches none
                    // of the cases below.
                    picComposerData.setType(jsonObj.getString("type"));
                    JSONArray jsonArray = jsonObj.getJSONArray("piclist");
                    List<CommonItem> picList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        if (jsonArray.get(i) == null || !(jsonArray.get(i) instanceof JSONObject))
                            continue;
                        JSONObject itemJson = jsonArray.getJSONObject(i);
                        CommonItem item = new CommonItem();
                        item.setPic(itemJson.getString("pic"));
                        item.setLink(itemJson.getString("link"));
                        picList.add(item);
                    }
                    picComposerData.setItems(picList);
                } catch (JSONException e) {
                    return null;
                }

                PicGroupBase groupBase;

                // The type must equal one of four exact strings; any other value, including
                // different spacing, returns null after parsing has already succeeded.
                switch (picComposerData.getType()) {
                    case "1-1":
                        groupBase = new PicGroup11(activity);
                        break;
                    case "1-2":
                        groupBase = new PicGroup12(activity);
                        break;
                    case "2-1":
                        groupBase = new PicGroup21(activity);
                        break;
                    case "2-2":
                        groupBase = new PicGroup22(activity);
                        break;
                    default:
                        return null; // 处理未知类型
                }
                groupBase.setData(picComposerData, DisplayUtils.getScreenWidth(activity));

                return groupBase;
            }

            // Reads "medias" into icon items, taking each entry's "name" as the title; link and
            // icon are also required.
            @Override
            public View createDialogView(Element element, Activity activity) {
                String elementDataStr = element.getConfig();
                try {
                    JSONObject jsonObj = new JSONObject(elementDataStr);
                    List<IconItem> iconList = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(jsonObj.getString("medias"));
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        if (jsonArray.get(i) == null || !(jsonArray.get(i) instanceof JSONObject))
                            continue;
                        JSONObject itemJson = jsonArray.getJSONObject(i);
                        IconItem iconItem = new IconItem();
                        iconItem.setTitle(itemJson.getString("name"));
                        iconItem.setLink(itemJson.getString("link"));
                        iconItem.setIcon(itemJson.getString("icon"));
                        iconList.add(iconItem);
                    }
                    if (iconList.isEmpty())
                        return null;
                    RevealView revealView = new RevealView(activity);

                    revealView.setData(iconList);
                    return revealView;
                } catch (JSONException e) {
                    return null;
                }
            }

        });

    }

    /**
     * Installs the fragment builders: the web builder returns LivelihoodFragment and the native
     * builder LinkFragment, each given the caller's Bundle unchanged.
     */
    public final void registerFragments() {

        FragmentRegistry.getInstance().setListFragments(new FragmentRegistry.ListFragments() {
            @Override
            public BaseFragment buildWebFragment(Bundle args) {
                return LivelihoodFragment.newInstance(args);
            }

            @Override
            public BaseFragment buildNativeFragment(Bundle args) {
                return LinkFragment.newInstance(args);
            }
        });


        FragmentRegistry.getInstance().addIds(3, 27);

    }

    /**
     * Installs three navigation hooks: a PageHub sink for app pages, a WebHub sink for web links,
     * and an image listener on WebViewInstance.
     */
    public final void registerNavigation() {

        PageHub.getInstance().setSink(new PageHub.PageSink() {

            @Override
            public void openPageIndex(int index, Context context) {
                // The presenter gets a null second argument and a callback whose error and onEmpty
                // do nothing, so a failed or empty load opens nothing and reports nothing.
                PagePresenter presenter = new PagePresenter(context, null, new PagePresenter.PageCallback() {
                    @Override
                    public void error(int errorCode, String message) {
                    }

                    @Override
                    public void onPage(Page page) {
                        if (page != null) {
                            // Every page type except 12 opens PageActivity with the Page itself as
                            // the "data" extra; type 12 instead reads an "id" from the page config
                            // and opens a message detail.
                            if (page.getType().intValue() != 12) {
                                Intent intent = new Intent(context, PageActivity.class);
                                // Android requires FLAG_ACTIVITY_NEW_TASK when starting an
                                // activity from a non-Activity context such as an Application,
                                // which otherwise throws.
                                if (!(context instanceof Activity)) {
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                }
                                intent.putExtra("data", page);
                                context.startActivity(intent);
                                return;
                            }

                            // A type 12 page whose config is malformed or lacks "id" opens
                            // nothing, since the JSONException is caught and ignored.
                            try {
                                JSONObject jsonObject = new JSONObject(page.getConfig());
                                if (jsonObject.has("id")) {
                                    int id = jsonObject.getInt("id");
                                    RouteDispatcher.openMessageDetail(context,
                                            id, page.getTitle());
                                }
                            } catch (JSONException e) {
                            }
                        }
                    }

                    @Override
                    public void onEmpty() {

                    }
                });
                // The callback is attached before loadPage, since the loaded page reaches this
                // code only through it.
                presenter.loadPage(index);
            }

            // The remaining PageHub methods each forward straight to one activity's start method
            // with no checks of their own.
            @Override
            public void openPageRoot(Context context) {

                SearchActivity.start(context);
            }

            @Override
            public void openPageWithArgs(Context context, String url, String caption) {
                FictionPlayActivity.start(context, url, caption);
            }

            @Override
            public void openPageSettings(Context context) {
                SynthesisServiceActivity.start(context);
            }

            @Override
            public void openPageTarget(Context context) {
                LivelihoodActivity.start(context);
            }
        });


        // openInApp passes only the link to LinkFullActivity; openWebPageLink and
        // openWebPageTagged both reach LinkActivity, the latter through launchNewTask;
        // openWebPageTitled starts NewLinkFullActivity with the name alone.
        WebHub.getInstance().setSink(new WebHub.WebSink() {
            @Override
            public void openInApp(Context context, String link, String name) {
                LinkFullActivity.launch(context, link);
            }


            @Override
            public void closeWebView(Context context) {
                SearchActivity.start(context);
            }

            @Override
            public void openWebPageLink(Context context, String link, String name) {
                LinkActivity.launch(context, link, name);
            }

            @Override
            public void openWebPageTitled(Context context, String name, String partner) {
                NewLinkFullActivity.start(context, name);
            }

            @Override
            public void openWebPageTagged(Context context, String link, String name) {
                LinkActivity.launchNewTask(context, link, name);
            }
        });

        // openImage hands the file URL and the full image array to ImageViewActivity, saveImage
        // starts VideoViewActivity with the file URL, and a decoded QR result is treated as a link
        // and routed through RouteDispatcher.openLink.
        WebViewInstance.getInstance().setImageListener(new WebViewInstance.ImageActionListener() {
            @Override
            public void openImage(Context context, String fileUrl, String[] images) {
                ImageViewActivity.start(context, fileUrl, images);
            }

            @Override
            public void saveImage(Context context, String fileUrl) {
                VideoViewActivity.start(context, fileUrl);
            }

            @Override
            public void decodeQrCode(Context context, String result) {
                RouteDispatcher.openLink(result, context);
            }
        });
    }

    /**
     * A plain write on a non-volatile field with no synchronization, so another thread may not see
     * the change promptly.
     */
    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Replaces the reference without touching the previous bitmap.
     */
    public void setPageBitmap(Bitmap bitmap) {
        this.pageBitmap = bitmap;
    }

    public void setListBitmap(Bitmap bitmap) {
        this.listBitmap = bitmap;
    }
}
