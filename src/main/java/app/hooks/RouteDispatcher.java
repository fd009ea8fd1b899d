package app.hooks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import event.ContentSelectedEvent;
import toast.ToastUtil;
import wechat.MiniProgramOpener;

/**
 * 路由分发入口。
 */
public abstract class RouteDispatcher {

    /**
     * Read once during class initialisation. A StatsHub.setSink made afterwards is never seen
     * here, and if the sink was null at that moment, every stats-backed route stays a silent no-op
     * for the life of the process.
     */
    public static final StatsHub.StatsSink statsSink = StatsHub.getInstance().getSink();

    public static final WebHub.WebSink webSink = WebHub.getInstance().getSink();

    public static final CycleHub.CycleSink cycleSink = CycleHub.getInstance().getSink();

    public static final PageHub.PageSink pageSink = PageHub.getInstance().getSink();

    public static final MissionHub.MissionSink missionSink = MissionHub.getInstance().getSink();

    public static final LiveStudioHub.LiveStudioSink liveStudioSink = LiveStudioHub.getInstance().getSink();

    public static final LiveHub.LiveSink liveSink = LiveHub.getInstance().getSink();

    public static final NoticeHub.NoticeSink noticeSink = NoticeHub.getInstance().getSink();

    /**
     * ClickHandler and ContextHandler are read through getCallback instead of getSink, but the
     * same one-time capture at class load applies.
     */
    public static final ClickHandler.ClickCallback clickCallback = ClickHandler.getInstance().getCallback();

    public static final ContextHandler.ContextCallback contextCallback = ContextHandler.getInstance().getCallback();

    public static final NavHub.NavSink navSink = NavHub.getInstance().getSink();

    public static final SessionHub.SessionSink sessionSink = SessionHub.getInstance().getSink();

    static {
        // Calls getInstance on each of these holders while the class loads and throws the results
        // away. For the Spare hosts shown, getListener returns null, so only the effect of
        // getInstance remains.
        SpareCircleHost.getInstance().getListener();
        SpareMusicHost.getInstance().getListener();
        SpareMeetingHost.getInstance().getListener();
        ScanHandler.getInstance().getCallback();
        ShareHandler.getInstance().getCallback();
        AdHandler.getInstance().getCallback();
        SpareTopicHost.getInstance().getListener();
        SpareConferenceHost.getInstance().getListener();
        SpareRouteHost.getInstance().getListener();
        PayHandler.getInstance().getCallback();
    }

    /* 通稿 */
    public static void openArticle(String title, String path, int tag, String owner, int id, Context context) {
        // Forwards all six values unchanged. From openDeepLink, the title slot carries the id
        // value, the path slot carries the divcol value, owner is null and id is -1.
        if (statsSink != null) {
            statsSink.reportArticle(title, path, tag, owner, id, context);
        }
    }

    /* 图集 */
    public static void openAlbum(Integer id, Context context) {
        // The boxed id goes straight to reportAlbum; openDeepLink passes an already parsed int, so
        // it is never null on that path.
        if (statsSink != null) {
            statsSink.reportAlbum(id, context);
        }
    }

    /**
     * Despite the name, this goes to NavSink.navigateHome.
     */
    public static void openSubjectPage(Context context) {
        if (navSink != null) {
            navSink.navigateHome(context);
        }
    }

    /**
     * Forwards to reportProgress with the id and progress unchanged.
     */
    public static void openFeedItem(Context context, int id, int progress) {
        if (statsSink != null) {
            statsSink.reportProgress(context, id, progress);
        }
    }

    /**
     * Forwards to reportView.
     */
    public static void openMessageDetail(Context context, int id, String title) {
        if (statsSink != null) {
            statsSink.reportView(context, id, title);
        }
    }

    /* 频道 */
    public static void openChannel(int id, Context context) {
        // Reached from the channel deep link with an id already parsed as an int.
        if (statsSink != null) {
            statsSink.reportChannel(id, context);
        }
    }

    /**
     * Reached from the page_szln deep link and forwarded to reportShare.
     */
    public static void openPageById(int id, Context context) {
        if (statsSink != null) {
            statsSink.reportShare(id, context);
        }
    }

    /**
     * Reached from the subject deep link and forwarded to reportComment.
     */
    public static void openTopicPage(int id, Context context) {
        if (statsSink != null) {
            statsSink.reportComment(id, context);
        }
    }

    /**
     * Reached from the page_szln_gg deep link and forwarded to reportCollect.
     */
    public static void openNoticePage(int id, Context context) {
        if (statsSink != null) {
            statsSink.reportCollect(id, context);
        }
    }

    public static void openMeeting(Context context, String id, String title, String subject, int displayMode) {
    }

    /* 民生 */
    public static void openLivelihood(Context context) {
        // Reached from the livelihood deep link and forwarded to openPageTarget.
        if (pageSink != null) {
            pageSink.openPageTarget(context);
        }
    }

    /* 页面跳转 */
    public static void openPageByIndex(int type, Context context) {
        // The page deep link passes its parsed id here as the type.
        if (pageSink != null) {
            pageSink.openPageIndex(type, context);
        }
    }

    /**
     * Forwards to openPageWithArgs with id and name in the same order.
     */
    public static void openVideo(Context context, String id, String name) {
        if (pageSink != null) {
            pageSink.openPageWithArgs(context, id, name);
        }
    }

    /**
     * Forwards to reportPlay, with subject in the path slot.
     */
    public static void openDetailPage(Context context, int id, String title, String subject) {
        if (statsSink != null) {
            statsSink.reportPlay(context, id, title, subject);
        }
    }

    /**
     * The boxed signal, key and mode go to startSession as given, so they may be null.
     */
    public static void openLiveSetting(Context context, String id, String title, String subject, String owner, Integer signal, Long key, Integer mode) {
        if (sessionSink != null) {
            sessionSink.startSession(context, id, title, subject, owner, signal, key, mode);
        }
    }

    /**
     * Forwards to finishSession.
     */
    public static void openLiveRoomBy(Context context, String id, String title, String subject, String owner) {
        if (sessionSink != null) {
            sessionSink.finishSession(context, id, title, subject, owner);
        }
    }

    /**
     * Forwards to recordSession, with key and enabled as primitives.
     */
    public static void openLiveRecord(Context context, String id, String title, String subject, String owner, long key, boolean enabled) {
        if (sessionSink != null) {
            sessionSink.recordSession(context, id, title, subject, owner, key, enabled);
        }
    }

    /**
     * Forwards to pauseSession, with the boxed key passed as given.
     */
    public static void openRoomDetail(Context context, String id, String title, String subject, String owner, Integer key) {
        if (sessionSink != null) {
            sessionSink.pauseSession(context, id, title, subject, owner, key);
        }
    }

    /**
     * Forwards to saveSession.
     */
    public static void openLiveUser(Context context, String id, String title) {
        if (sessionSink != null) {
            sessionSink.saveSession(context, id, title);
        }
    }

    /**
     * Forwards to clearSession.
     */
    public static void openSystemPage(Context context) {
        if (sessionSink != null) {
            sessionSink.clearSession(context);
        }
    }

    public static ContentSelectedEvent getSessionInfo(Context context) {
        if (sessionSink != null) {
            return sessionSink.getSessionInfo(context);
        }
        // Without a sink, this returns a new event holding an empty string and -1, so the result
        // is never null.
        return new ContentSelectedEvent("", -1);
    }

    public static void openSettingsPage(Context context) {
        // Goes to openPageRoot; openAppSetting is the route that uses openPageSettings.
        if (pageSink != null) {
            pageSink.openPageRoot(context);
        }
    }

    public static void openAppSetting(Context context) {
        if (pageSink != null) {
            pageSink.openPageSettings(context);
        }
    }

    public static void openLivePush(Context context, String id, int mode, int state) {
    }

    /**
     * Goes to navigateProfile; openSubjectPage is the route that uses navigateHome.
     */
    public static void openHomePage(Context context) {
        if (navSink != null) {
            navSink.navigateProfile(context);
        }
    }

    public static void openPopup() {
        // ClickCallback.onClick takes no arguments, so nothing is passed through.
        if (clickCallback != null) {
            clickCallback.onClick();
        }
    }

    public static void openWebPage(Context context, String link, String title) {
        // Default target for http links that match none of the more specific substrings.
        if (webSink != null) {
            webSink.openWebPageLink(context, link, title);
        }
    }

    public static void openWebUrl(Context context, String link, String title) {
        // Target for http links containing gridfront.
        if (webSink != null) {
            webSink.openWebPageTitled(context, link, title);
        }
    }

    public static void openWebViewPage(Context context, String link, String title) {
        // Target for http links containing either of the two front-end path fragments.
        if (webSink != null) {
            webSink.openWebPageTagged(context, link, title);
        }
    }

    public static void openNativeLink(Context context, String link, String title) {
        // Receives bdyProgram links after they have been rewritten to https.
        if (webSink != null) {
            webSink.openInApp(context, link, title);
        }
    }

    public static void openNewsPage(Context context, int id) {
        // Reached from the newspage deep link and forwarded to reportLike.
        if (statsSink != null) {
            statsSink.reportLike(context, id);
        }
    }

    /**
     * Forwards to openLiveFeedById with an int id.
     */
    public static void openLiveFeed(Context context, int id) {
        if (liveSink != null) {
            liveSink.openLiveFeedById(context, id);
        }
    }

    /**
     * Forwards to openLiveRoomById with a String id.
     */
    public static void openLiveRoom(Context context, String id) {
        if (liveSink != null) {
            liveSink.openLiveRoomById(context, id);
        }
    }

    /**
     * Forwards to openLiveHomePage.
     */
    public static void openLiveHome(Context context) {
        if (liveSink != null) {
            liveSink.openLiveHomePage(context);
        }
    }

    public static void openActivityPage(Activity context, int requestCode) {
        if (navSink != null) {
            navSink.navigateActivity(context);
        }
    }

    /**
     * Reached from the mission deep link.
     */
    public static void openMissionPage(Context context) {
        if (missionSink != null) {
            missionSink.openMissionDetail(context);
        }
    }

    public static void openConference(Context context, String id) {
    }

    /**
     * Forwards to navigateSearch.
     */
    public static void openSearchPage(Context context) {
        if (navSink != null) {
            navSink.navigateSearch(context);
        }
    }

    public static void showRobot(Context context) {
    }

    public static void showRobotBusiness(Context context) {
    }

    public static void showRobotPolicy(Context context) {
    }

    public static void openCircleStyle(Context context, int type) {
    }

    public static void openCircleArt(Context context, String topic, String url, String type, String webUrl) {
        // From the cycleart deep link, topic is the id value, url is divcol, type is the type
        // value and webUrl is circleId. These map to openCycleArticle's id, name, ref and url in
        // that order.
        if (cycleSink != null) {
            cycleSink.openCycleArticle(context, topic, url, type, webUrl);
        }
    }

    public static void openCycle(Context context, String topic, String type) {
        // From the cycle deep link, topic is the id value and type is the style value.
        if (cycleSink != null) {
            cycleSink.openCycleList(context, topic, type);
        }
    }

    public static void openCirclePlay(Context context, String channel, String account) {
    }

    public static void openCircleTopic(Context context, String id) {
    }

    public static void openCircleLive(Context context, String id) {
    }

    public static void openCircleLivePre(Context context, String id) {
    }

    public static void openFragmentPage(Fragment fragment) {
        // Forwards to navigateFragment.
        if (navSink != null) {
            navSink.navigateFragment(fragment);
        }
    }

    public static void openMainTab(Context context, int type, boolean flag, int tab) {
        // Parameters shift names on the way through. From the main deep link, tab arrives as type
        // and becomes LiveSink's tab, the type flag becomes refresh, and sel arrives as tab and
        // becomes pos.
        if (liveSink != null) {
            liveSink.openLiveMain(context, type, flag, tab);
        }
    }

    public static void openMeetingList(Context context, String topic, int type) {
        // Forwards to CycleSink.openCycleStyle.
        if (cycleSink != null) {
            cycleSink.openCycleStyle(context, topic, type);
        }
    }

    public static long getServerTime(Context context) {
        if (sessionSink != null) {
            return sessionSink.getServerTime(context);
        }
        // Without a sink the time is 0.
        return 0;
    }

    public static void reloadWeb(Context context) {
        // Despite the name, this forwards to closeWebView.
        if (webSink != null) {
            webSink.closeWebView(context);
        }
    }

    public static void openSpecial(Context context, String topic) {
    }

    public static void openMessageCenter(Context context) {
        // Forwards to navigateMessages.
        if (navSink != null) {
            navSink.navigateMessages(context);
        }
    }

    public static void openMyPage(Context context) {
        // Goes to navigateSettings, not to a page sink.
        if (navSink != null) {
            navSink.navigateSettings(context);
        }
    }

    public static void openCircleRegion(Context context, String id) {
        // Reached from the circleRegionMain deep link. The id goes to ContextCallback.onContext,
        // and it is an empty string when the link has no id.
        if (contextCallback != null) {
            contextCallback.onContext(context, id);
        }
    }

    public static void openMyCenter(Context context) {
        // Forwards to navigateMyCenter.
        if (navSink != null) {
            navSink.navigateMyCenter(context);
        }
    }

    public static void openWlPage(Context context, int type) {
    }

    public static void openInvitePage(Context context) {
        // Reached from the invite deep link and forwarded to openMissionList.
        if (missionSink != null) {
            missionSink.openMissionList(context);
        }
    }

    public static void openLiveSetLocalApply(Context context) {
    }

    public static void openLiveStudio(Context context) {
        // Reached for http links containing the live studio page path.
        if (liveStudioSink != null) {
            liveStudioSink.openLiveStudioHome(context);
        }
    }

    public static void openLink(String linkPath, Context context) {
        // Passes a null title to every downstream route.
        openLinkWithTitle(linkPath, context,null);
    }

    public static void openLinkWithTitle(String linkPath, Context context, String title) {
        // Null or empty links are ignored. A link of only spaces passes this check, is trimmed to
        // empty and falls through to the ACTION_VIEW branch.
        if (linkPath == null || linkPath.isEmpty()) {
            return;
        }
        String link = linkPath.trim();

        // Any link starting with http, including https, takes this branch. The tests inside are
        // ordered, so the live studio path wins over every web route.
        if (link.startsWith("https") || link.startsWith("http")) {

            // The link starts with http, so the fragment can't be at index 0, and > 0 behaves as a
            // contains test.
            if(link.indexOf("lib/Livestudio/index3.html") > 0){
                openLiveStudio(context);
                return;
            }

            // gridfront is tested first, so a link containing both it and one of the front-end
            // fragments goes to openWebUrl.
            if (link.contains("gridfront")) {
                openWebUrl(context, link, title);
            } else if (link.contains("pages/yingkou-rms/front/#/") || link.contains("pages/yingkou-shop-app/index.html#/")) {
                openWebViewPage(context, link, title);
            } else {
                openWebPage(context, link, title);
            }
        }
        else if (link.startsWith("bdyProgram")) {
            openNativeLink(context, link.replace("bdyProgram", "https"), title);
        } else if (link.contains("wxMiniProgram")) {
            String wxId = getQueryParam(link, "gh_id");
            String wxPath = getQueryParam(link, "path");
            new MiniProgramOpener(context).openMiniProgram(wxId, wxPath);
        } else if (link.startsWith("bdy://")) {
            openDeepLink(link, context);
        } else if (link.startsWith("bdyPackage:")) {
            try {
                // bdyPackage:com.example.app yields com.example.app, and only the text between the
                // first and second colon is used. A link with nothing after the colon throws on
                // index 1 and, like any failure in this block, shows the not-installed toast.
                String packageName = link.split(":")[1];
                PackageManager pm = context.getPackageManager();
                Intent startApp = pm.getLaunchIntentForPackage(packageName);
                context.startActivity(startApp);
            } catch (Exception e) {
                ToastUtil.show("您所打开的第三方App未安装！");
            }
        } else {
            try {
                Uri uri = Uri.parse(link);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // NEW_TASK lets startActivity run from a context that is not an Activity. Failures
                // such as having no app to handle the URI are logged, not shown to the user.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent);
            } catch (Exception e) {
                Log.e("IntentUtil", "openLink: ", e);
            }
        }
    }

    public static void openDeepLink(String linkPath, Context context) {
        String[] destPath = linkPath.split("//");
        String path = destPath.length > 1 ? destPath[1] : "";
        String[] deeplinkSplit = path.split("\\?");
        String realPath = deeplinkSplit[0];
        // getQueryParam returns "" for an absent key, so idParam is never null.
        String idParam = getQueryParam(linkPath, "id");
        // The divcol value fills the subject or path slot for the article, cycleart and
        // circleVideoPlay routes.
        String subject = getQueryParam(linkPath, "divcol");
        String param = "";
        String rateParam = "";
        // A route not listed here matches no case and leaves the switch with no action.
        switch (realPath) {
            case "subject": {
                // A missing or non-numeric id returns without opening anything. The same rule
                // holds for channel, page, newspage, page_szln, page_szln_gg and album.
                int id;
                try {
                    id = Integer.parseInt(idParam);
                } catch (Exception ignored) {
                    return;
                }
                openTopicPage(id, context);
                break;
            }
            case "article": {
                int type = 1;
                try {
                    param = getQueryParam(linkPath, "type");
                    // param is never null here, so an absent type makes parseInt("") throw and
                    // type stays 1.
                    if (param != null) {
                        type = Integer.parseInt(param);
                    }
                } catch (Exception ignored) {
                }
                openArticle(idParam, subject, type, null, -1, context);
                break;
            }
            case "channel": {
                int id;
                try {
                    id = Integer.parseInt(idParam);
                } catch (Exception ignored) {
                    return;
                }
                openChannel(id, context);
                break;
            }
            case "main": {
                param = getQueryParam(linkPath, "tab");
                String typeParam = getQueryParam(linkPath, "type");
                String selParam = getQueryParam(linkPath, "sel");
                // Defaults are tab 1, sel -1 and type false. All three parses share one try, so a
                // bad tab skips sel and type: tab=x&sel=2&type=1 yields 1, -1, false.
                int tab = 1;
                int sel = -1;
                boolean type = false;
                try {
                    if (!TextUtils.isEmpty(param)) {
                        tab = Integer.parseInt(param);
                    } else {
                        tab = 1;
                    }
                    if (!TextUtils.isEmpty(selParam)) {
                        sel = Integer.parseInt(selParam);
                    }
                    if (!TextUtils.isEmpty(typeParam)) {
                        // Any non-empty value other than 0 counts as true, so type=no gives true
                        // without throwing.
                        type = !"0".equals(typeParam);
                    }
                } catch (Exception ignored) {
                }
                openMainTab(context, tab, type, sel);
                break;
            }
            case "page": {
                int id;
                try {
                    id = Integer.parseInt(idParam);
                } catch (Exception ignored) {
                    return;
                }
                openPageByIndex(id, context);
                break;
            }
            case "wlarticle":
                int wlType = 0;
                try {
                    param = getQueryParam(linkPath, "type");
                    if (param != null) {
                        wlType = Integer.parseInt(param);
                    }
                } catch (Exception ignored) {
                }
                openWlPage(context, wlType);
                break;
            case "cycle":
                // style is passed as the list type; an absent id or style arrives as an empty
                // string.
                param = getQueryParam(linkPath, "style");
                openCycle(context, idParam, param);
                break;
            case "circleRegionMain":
                openCircleRegion(context, idParam);
                break;
            case "circleSubject":
                openCircleTopic(context, idParam);
                break;
            case "circleLive":
                openCircleLive(context, idParam);
                break;
            case "circleLivePre":
                openCircleLivePre(context, idParam);
                break;
            case "livePush":
                param = getQueryParam(linkPath, "stream");
                rateParam = getQueryParam(linkPath, "rate");
                // 缺省参数按 0 处理
                int stream = 0;
                int rate = 0;
                try {
                    stream = Integer.parseInt(param);
                } catch (Exception ignored) {
                }
                try {
                    rate = Integer.parseInt(rateParam);
                } catch (Exception ignored) {
                }
                openLivePush(context,
                        idParam,
                        stream,
                        rate);
                break;
            case "livelihood":
                openLivelihood(context);
                break;
            case "meeting":
                openMeeting(context, idParam, null, null, 1);
                break;
            case "mission":
                openMissionPage(context);
                break;
            case "newspage": {
                int id;
                try {
                    id = Integer.parseInt(idParam);
                } catch (Exception ignored) {
                    return;
                }
                openNewsPage(context, id);
                break;
            }
            case "conference":
                openConference(context, idParam);
                break;
            case "cycleart":
                // The type and circleId values are read here only for this route; either one is an
                // empty string when absent.
                openCircleArt(context, idParam, subject, getQueryParam(linkPath, "type"), getQueryParam(linkPath, "circleId"));
                break;
            case "robot":
                showRobot(context);
                break;
            case "robotBusiness":
                showRobotBusiness(context);
                break;
            case "page_szln": {
                int id;
                try {
                    id = Integer.parseInt(idParam);
                } catch (Exception ignored) {
                    return;
                }
                openPageById(id, context);
                break;
            }
            case "robotPolicy":
                showRobotPolicy(context);
                break;
            case "page_szln_gg": {
                int id;
                try {
                    id = Integer.parseInt(idParam);
                } catch (Exception ignored) {
                    return;
                }
                openNoticePage(id, context);
                break;
            }
            case "wlcircle":
                openWlPage(context, 3);
                break;
            case "invite":
                openInvitePage(context);
                break;
            case "circleVideoPlay":
                openCirclePlay(context, idParam, subject);
                break;
            case "album": {
                int id;
                try {
                    id = Integer.parseInt(idParam);
                } catch (Exception ignored) {
                    return;
                }
                openAlbum(id, context);
                break;
            }
        }
    }


    /**
     * 统一获取QueryParam
     */
    public static String getQueryParam(String url, String key) {
        // Stays empty, never null, when the key is absent.
        String result = "";
        int queryStart = url.indexOf("?") + 1;
        String query = url.substring(queryStart);
        String[] pairs = query.split("&");
        for (String info : pairs) {
            // Matches the pair's name exactly. The first matching pair wins.
            if (info.split("=", 2)[0].equals(key)) {
                result = info.replace(key + "=", "");
                break;
            }
        }
        return result;
    }

}
