/*
 * Floating audio player wrapping an AudioPlayerView that plays one of three kinds of content
 * chosen by playType: 0 an article, 1 a time-shifted live stream, 2 text spoken under a cache key.
 * Each public play method fills the shared fields (url, title, contentId, seekTime, needAuth),
 * then playCurrent hands them to the player and posts a ContentSelectedEvent on EventBus. Live
 * shifts first request authorization through AuthObserver, whose success builds the
 * LiveShiftUrlUtil that playCurrent reads. For ordered articles a local list plus position and
 * order-time cursors let the next button or the end of speech advance, loading more pages from
 * RollsPresenter at the end of the list; every played article is marked read through
 * ReadPresenter.
 */
package com.selveno.bdelements.view.floatplayer;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import app.callback.ListCallback;
import engine.EngineBuilder;
import event.ContentSelectedEvent;
import app.live.presenter.AuthObserver;
import app.galberio.ReadPresenter;
import app.galberio.RollsPresenter;

import com.selveno.bdelements.ElementConfig;
import com.selveno.bdelements.R;
import com.selveno.bdelements.entity.Article;
import com.selveno.bdelements.entity.LiveShiftUrlUtil;
import com.selveno.bdplayer.view.AudioPlayerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import toast.ToastUtil;

public class FloatPlayerView extends FrameLayout{

    Context context;

    /**
     * 请求更多文章时使用的位置
     */
    private int position = -1;

    /**
     * 用于当前项目开头往前分页
     */
    private long topOrderTime = -1;
    /**
     * Cursor for paging forward past the last loaded article, taken from the last item with an
     * order time in each forward page.
     */
    private long bottomOrderTime = -1;

    /**
     * 当前播放类型
     */
    private int playType = -1;
    private String title;
    private String url;
    private String playUrl;
    private String columnTitle;
    private String contentId;
    private String divcol;
    /**
     * Rebuilt on each authorization success; type 1 playback reads it, so it must exist before
     * playCurrent runs for a live shift.
     */
    private LiveShiftUrlUtil shiftUrlUtil;

    /**
     * With playType 2, used to ignore a repeated request for the same spoken item while the player
     * is visible.
     */
    private String cacheKey;
    private Bitmap cover;
    /**
     * Header bitmap from ElementConfig, used when there is neither a cover image nor a cover url.
     */
    private Bitmap defaultCover;
    private boolean needAuth;


    /**
     * 文章列表
     */
    List<Article> articles;

    /**
     * 当前文章索引
     */
    private int pageIndex = 0;

    public FloatPlayerView(Context context) {
        this(context, null);
    }

    public FloatPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public FloatPlayerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Blocks a second page request until the presenter's finish callback clears it.
     */
    private boolean loading = false;

    public void playArticle(String articleId, String divcol, String title, String url, Integer urlType) {
        playerView.setNextVisible(false);
        playerView.setPlayVisible(true);

        playerView.show(true);

        // Resetting the cursors turns off auto-advance, so neither the end of speech nor the next
        // button will move on from this article.
        position = -1;
        topOrderTime = -1;
        bottomOrderTime = -1;

        playContent(articleId, divcol, title, url, urlType);
    }


    /**
     * 需要 position 和 orderTime，才能自动播放下一个
     */
    public void playOrdered(String articleId, String divcol, String title, String url, Integer position, Long orderTime, Integer urlType) {
        playerView.setNextVisible(true);
        playerView.setPlayVisible(true);

        playerView.show(true);

        // Without both values no list is built and auto-advance stays off. Example: position 3 and
        // orderTime 1000 give articles = [this article], pageIndex 0 and both cursors at 1000, so
        // the first next fetches the page after 1000.
        if (position == null || orderTime == null) {
            this.position = -1;
            topOrderTime = -1;
            bottomOrderTime = -1;
        } else {
            this.pageIndex = 0;
            this.position = position;
            topOrderTime = orderTime;
            bottomOrderTime = orderTime;

            this.articles = new ArrayList<>();
            Article article = new Article();
            article.setClientContentId(articleId);
            article.setDivcol(divcol);
            article.setTitle(title);
            article.setUrl(url);
            article.setOrdertime(orderTime);
            articles.add(article);
        }

        playContent(articleId, divcol, title, url, urlType);
    }

    public void playCover(String audioTitle, String cacheKey, Bitmap bm) {
        // The same cached item already shown as type 2 is not restarted.
        if (playerView.getVisibility() == View.VISIBLE && playType == 2 && Objects.equals(this.cacheKey, cacheKey))
            return;

        playerView.setNextVisible(false);
        playerView.setPlayVisible(false);
        playerView.show(true);
        this.title = audioTitle;
        this.cacheKey = cacheKey;
        playType = 2;
        this.cover = bm;

        // shown is true between onSpeechStart and close; when it is false the player is prepared
        // with initSpeech, and playback starts later when onSpeechStart calls playCurrent for type
        // 2.
        if (shown) {
            playCurrent();
        } else {
            playerView.initSpeech();
        }

    }

    public void playLiveShift(String id, String url, String title, String playUrl, long seek, boolean needAuth) {
        // A repeat of the live shift already showing is ignored; otherwise the state is stored and
        // requestUrl(1) plays it once authorization succeeds, which also fills columnTitle.
        if (playerView.getVisibility() == View.VISIBLE &&
                playType == 1 && Objects.equals(this.contentId, id) && Objects.equals(this.url, url))
            return;
        playerView.setNextVisible(false);
        playerView.setPlayVisible(true);
        playerView.show(true);
        this.playType = 1;
        this.url = url;
        this.seekTime = seek;
        this.title = title;
        this.playUrl = playUrl;
        this.columnTitle = null;
        this.contentId = id;
        this.divcol = null;
        this.needAuth = needAuth;

        requestUrl(1);
    }

    public void playContent(String articleId, String divcol, String title, String url, Integer urlType) {
        playType = 0;
        this.url = url;
        this.title = title;
        this.contentId = articleId;
        this.divcol = divcol;
        this.playUrl = null;
        columnTitle = null;
        this.seekTime = 0;
        // needAuth is true only for urlType 1; null counts as false.
        this.needAuth = urlType != null && urlType == 1;

        // Playback starts before the article is marked read.
        playCurrent();
        loadDetail();
    }

    private void playCurrent() {
        if (playType == 0) {
            if (this.playUrl == null) {
                // 用默认封面
                playerView.showWithBitmap(this.url, columnTitle, this.title, defaultCover, this.needAuth, seekTime);
            } else {
                playerView.showWithCover(this.url, columnTitle, this.title, playUrl, this.needAuth, seekTime);
            }
        } else if (playType == 1) {
            // For live shifts the stream url comes from the LiveShiftUrlUtil built on auth success
            // rather than from this.url.
            if (this.playUrl == null) {
                // 用默认封面
                playerView.showWithBitmap(this.needAuth ? this.shiftUrlUtil.getUrl() : this.shiftUrlUtil.getUrlAuth(), columnTitle, this.title, defaultCover, this.needAuth, seekTime);
            } else {
                playerView.showWithCover(this.needAuth ? this.shiftUrlUtil.getUrl() : this.shiftUrlUtil.getUrlAuth(), columnTitle, this.title, playUrl, this.needAuth, seekTime);
            }
        } else {
            // Type 2 speaks the title under cacheKey, with the stored cover or the default one.
            if (cover == null) {
                playerView.speak(this.title, this.cacheKey, defaultCover);
            } else {
                playerView.speak(this.title, this.cacheKey, this.cover);
            }
        }
        // Listeners learn the selected content id and type; close posts an empty id instead.
        EventBus.getDefault().post(new ContentSelectedEvent(contentId, playType));
    }

    private boolean shown = false;

    /**
     * 0 for articles, the given seek for live shifts; passed to the player and to resumeOrStart.
     */
    private long seekTime = 0;

    private int urlMode;

    /**
     * mode 1 starts playback through playCurrent; any other mode resumes or starts at seekTime.
     * The callback is built once, so it reads the mode of the latest call from urlMode.
     */
    private void requestUrl(int mode) {
        // playLiveShift passes 1; the player's onReady passes 2 to resume at seekTime after a
        // fresh authorization.
        urlMode = mode;
        if (dispatcher == null) {
            // Created once and reused; later calls only update urlMode and request again.
            dispatcher = new AuthObserver(context, null, new AuthObserver.AuthCallback() {
                @Override
                public void onAuthSuccess(String auth, String url, String third, String fourth, String fifth) {
                    initShiftUrl(auth, url);
                    if (urlMode == 1) {
                        playCurrent();
                    } else {
                        playerView.resumeOrStart(
                                needAuth ? shiftUrlUtil.getUrl() : shiftUrlUtil.getUrlAuth(),
                                url, seekTime);
                    }
                }

                @Override
                public void error(int code, String msg) {
                    // Failures only show the message; nothing is played.
                    ToastUtil.show(msg);
                }

                @Override
                public void finish() {
                }
            });
        }
        dispatcher.requestAuth(contentId);
    }
    private void initShiftUrl(String auth, String url) {
        long now = System.currentTimeMillis() / 1000;
        // The window spans one hour either side of now, in seconds: now = 1,000,000 gives start
        // 996,400 and end 1,003,600.
        shiftUrlUtil = new LiveShiftUrlUtil(this.url, now - 3600, now + 3600, auth);
        shiftUrlUtil.setTitle("");
        // The second value from the auth callback becomes the column title shown by the player.
        this.columnTitle = url;
    }

    private AuthObserver dispatcher;


    /**
     * Requests five items from the top cursor when paging backward or the bottom cursor when
     * paging forward; the list callback is created once, on the first request.
     */
    private void loadArticles(boolean previous, boolean showToast) {
        if (loading) {
            ToastUtil.show("正在请求，请稍候");
            return;
        }

        loading = true;
        if (rollsPresenter == null) {
            rollsPresenter = new RollsPresenter(context, null, new ListCallback() {
                @Override
                public void onList(List data) {
                    if (data == null || data.size() == 0) {
                        if (showToast) {
                            ToastUtil.show(previous ? "已经是第一个了" : "已经是最后一个了");
                        }
                    } else {
                        if (previous) {
                            for (Article article : (List<Article>) data) {
                                // topOrderTime becomes the largest order time in the page,
                                // skipping items without one.
                                if (article.getOrdertime() != null) {
                                    topOrderTime = article.getOrdertime() > topOrderTime ? article.getOrdertime() : topOrderTime;
                                }
                            }
                            articles.addAll(0, data);

                            // After inserting the page at the front, its last item sits at
                            // data.size() - 1; for 5 items pageIndex becomes 4 and that item
                            // plays.
                            pageIndex = data.size() - 1;
                            Article article = (Article) data.get(data.size() - 1);
                            playContent(article.getClientContentId(), article.getDivcol(), article.getTitle(), article.getUrl(), article.getUrlType());
                        } else {
                            // Example: order times [50, 60, null] set bottomOrderTime to 60; if no
                            // item has one, the cursor keeps its old value.
                            if (((Article) data.get(data.size() - 1)).getOrdertime() == null) {
                                for(int i=data.size()-2;i>=0;i--) {
                                    if (((Article) data.get(i)).getOrdertime() != null) {
                                        bottomOrderTime = ((Article) data.get(i)).getOrdertime();
                                        break;
                                    }
                                }
                            } else {
                                bottomOrderTime = ((Article) data.get(data.size() - 1)).getOrdertime();
                            }

                            articles.addAll(data);

                            // Forward loads happen only when pageIndex is at the last item, so one
                            // step lands on the first appended item, which is then played.
                            pageIndex ++;
                            Article article = (Article) data.get(0);
                            playContent(article.getClientContentId(), article.getDivcol(), article.getTitle(), article.getUrl(), article.getUrlType());
                        }
                    }
                }

                @Override
                public void error(int code, String msg) {
                    ToastUtil.show(msg);
                }

                @Override
                public void finish() {
                    // loading is cleared only here, so another page can be requested only after
                    // the presenter reports finish.
                    loading = false;
                }
            });
        }
        rollsPresenter.loadRolls(previous ? topOrderTime : bottomOrderTime, position, previous, 5);
    }

    private RollsPresenter rollsPresenter;

    public void pause() {
        playerView.startIdleMonitor();
    }

    public void resume() {
        playerView.stopIdleMonitor();
    }

    public long getPlayTime() {
        return playerView.getPlayTime();
    }

    /**
     * Same content id and type that playCurrent posts in its event.
     */
    public ContentSelectedEvent getPlaying() {
        return new ContentSelectedEvent(this.contentId, this.playType);
    }

    private AudioPlayerView playerView;

    private ReadPresenter readPresenter;

    /**
     * Marks the current article read; the result and any error are ignored.
     */
    private void loadDetail() {
        if (readPresenter == null) {
            readPresenter = new ReadPresenter(context, new ReadPresenter.ReadCallback() {
                @Override
                public void onSuccess(ReadPresenter.ReadAction action, String result, int status) {

                }

                @Override
                public void error(int code, String msg) {

                }
            });
        }

        readPresenter.markRead(contentId, divcol, -1);
    }

    public void stopPlayer() {
        playerView.close();
    }
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_player_float, this);

        playerView = findViewById(R.id.player_float_view);
        playerView.setListener(new AudioPlayerView.PlayerListener() {
            @Override
            public void onReady() {
                // The player signals readiness, and a fresh authorization resumes playback at
                // seekTime through urlMode 2.
                FloatPlayerView.this.requestUrl(2);
            }

            @Override
            public void onSpeechDone(String id) {
                // Handled on the main thread: an ordered article advances without a toast at the
                // end of the list, and anything else closes the player.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (playType == 0 && position > 0) {
                            playNextOrLoad(false);
                        } else {
                            playerView.close();
                        }
                    }
                });
            }

            @Override
            public void onSpeechStart() {
                // Type 2 playback requested while not shown waits for this signal.
                shown = true;
                if (playType == 2) {
                    playCurrent();
                }
            }

            @Override
            public void close() {
                // 停止播放
                EngineBuilder.getInstance(context).stop();
                shown = false;
                // An empty id tells listeners that nothing is selected any more.
                EventBus.getDefault().post(new ContentSelectedEvent("", playType));
            }

            @Override
            public void next() {
                // The next button advances too, but shows a toast when no further item exists.
                playNextOrLoad(true);
            }
        });

        ElementConfig config = ElementConfig.getInstance();
        defaultCover = config.getHeaderBitmap();

    }

    /**
     * 播放下一个或者加载页面
     */
    private void playNextOrLoad(boolean showToast) {
        // Without a list or a positive position there is no next item.
        if (articles == null || position <= 0) {
            if (showToast) {
                ToastUtil.show("已经是最后一个了");
            }
            return;
        }
        // At the last loaded item a forward page is fetched, and loadArticles plays its first
        // item.
        if (pageIndex >= articles.size() - 1 && position > 0) {
            loadArticles(false, showToast);
        } else {
            // Here pageIndex is before the last loaded item, so the next item exists.
            Article data = articles.get(++pageIndex);
            playContent(data.getClientContentId(), data.getDivcol(), data.getTitle(), data.getUrl(), data.getUrlType());
        }
    }

    public void resetPlayer() {
        // Only pausePlayback is called; this view's fields and shown flag are left unchanged.
        this.playerView.pausePlayback();
    }
}
