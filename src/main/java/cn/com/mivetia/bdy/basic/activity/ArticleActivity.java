/*
 * Shows one article in a web view and lets the user comment on, collect, approve, share and copy
 * it. onCreate takes the Article and list position from the launching Intent, asks ArticleService
 * for the full article, and only on a 200 reply does init() load the page and wire the bottom bar.
 * Collect, approve and read calls go through ActiveInfoService on an IO thread, and their replies
 * come back on the main thread. Those replies update the shared collected and approved flags and
 * the button icons. onActivityResult routes login, comment and file-chooser results, and finish()
 * hands the position back with result code 200 and reports how long the screen was open.
 */
package cn.com.mivetia.bdy.basic.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.adapter.ShareAdapter;
import cn.com.mivetia.bdy.basic.common.SharedPreferencesUtil;
import cn.com.mivetia.bdy.basic.common.tools.StatusBarUtils;
import cn.com.mivetia.bdy.basic.common.tools.TextUtil;
import toast.ToastUtil;
import cn.com.mivetia.bdy.basic.common.tools.TokenUtil;
import cn.com.mivetia.bdy.basic.common.umeng.BizId;
import cn.com.mivetia.bdy.basic.common.umeng.EventUtil;
import cn.com.mivetia.bdy.basic.common.umeng.ItemType;
import cn.com.mivetia.bdy.basic.common.webview.JSMethods;
import cn.com.mivetia.bdy.basic.common.webview.MyWebChromeClient;
import cn.com.mivetia.bdy.basic.common.webview.MyWebView;
import cn.com.mivetia.bdy.basic.common.webview.MyWebViewClient;
import cn.com.mivetia.bdy.basic.common.wx.WXShare;
import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.art.Article;
import cn.com.mivetia.bdy.basic.entity.item.ShareItem;
import cn.com.mivetia.bdy.basic.entity.user.User;
import cn.com.mivetia.bdy.basic.event.DoCommentEvent;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitFactory;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitObserver;
import cn.com.mivetia.bdy.basic.retrofit.art.ActiveInfoService;
import cn.com.mivetia.bdy.basic.retrofit.art.ArticleService;
import cn.com.mivetia.bdy.basic.view.SharePopupWindow;

import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ArticleActivity extends BaseActivity {

    /**
     * Kept as a field because onRequestPermissionsResult asks it for the phone number to dial
     * after the call permission is granted.
     */
    private MyWebViewClient myWebViewClient;

    MyWebView webView;

    EditText editText;

    ImageView approveBtn;

    ImageView shareBtn;

    ImageView commentBtn;

    ImageView backBtn;

    ImageView shareBtnTop;

    RelativeLayout bottom;

    RelativeLayout mLoading;


    /**
     * Created fresh on each share() call; the item click handler dismisses it, which runs the
     * dismiss listener that restores the window alpha.
     */
    private SharePopupWindow pop;
    /**
     * Starts as the Intent's "data" extra and is replaced by the server copy in requestArticle;
     * init, remark, finish and every ActiveInfoService call read its id and divcol.
     */
    private Article article;
    private User user;
    /**
     * -1 when the Intent has no "position" extra; finish() returns it unchanged so the caller can
     * find the list row.
     */
    private int position;

    /**
     * These four share fields stay null until requestArticle gets a 200 reply, so a share before
     * then passes nulls to WXShare and TextUtil.copy.
     */
    private String shareurl;     // 分享链接
    private String shareTitle;  // 分享标题
    private String sharePhoto;  // 分享封面图
    private String shareDescribe;   // 分享描述

    /**
     * Stored in seconds; finish() subtracts it from the current seconds, so opening at 1000 and
     * leaving at 1065 reports a 65-second stay.
     */
    private long openTime;  // 打开时间

    /**
     * Changed only by 200 replies to requestCollect, cancelCollect and requestArticle; approveBtn
     * and the share item of type 3 read it to choose between collecting and cancelling.
     */
    private boolean collected = false;
    /**
     * Icon for the "收藏" entry in the share popup; it switches between the nor and sel mipmaps
     * together with collected.
     */
    private int collectDrawable = R.mipmap.share_icon_collect_nor;
    /**
     * Text scale percentage picked in onCreate from the stored textStyle preference; it stays 100
     * when the preference is missing or unknown.
     */
    private int zoom = 100;
    /**
     * Flipped by approve() before the server replies; sendApprove's 200 handler reads the flipped
     * value to pick the icon.
     */
    private boolean approved = false;

    private WXShare wxShare;

    /**
     * Pending file-chooser callbacks stored by MyWebChromeClient: one for a single Uri and one for
     * a Uri array. The result for request 275 consumes one of them and clears it.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_article);
        // When setBlackStatusBarColorOnly returns true, the status bar takes the theme's
        // textBgColor; otherwise the default status bar colour is applied.
        if (StatusBarUtils.setBlackStatusBarColorOnly(this)) {
            StatusBarUtils.setWindowStatusBarThemeColor(this, R.styleable.themeAttr_textBgColor);
        } else {
            StatusBarUtils.setWindowStatusBarColor(this);
        }
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        webView = findViewById(R.id.web);
        editText = findViewById(R.id.remark_text);
        approveBtn = findViewById(R.id.approve_btn);
        shareBtn = findViewById(R.id.share_btn);
        commentBtn = findViewById(R.id.comment_btn);
        backBtn = findViewById(R.id.back_btn);
        shareBtnTop = findViewById(R.id.share_btn_top);
        bottom = findViewById(R.id.bottom);
        mLoading = findViewById(R.id.loading);
        Intent intent = getIntent();
        // The extra may be missing; the article is then not requested, so init() never runs and no
        // page is loaded.
        article = (Article) intent.getSerializableExtra("data");
        position = intent.getIntExtra("position", -1);

        if (article != null) {
            requestArticle(article.getId(), article.getDivcol(), this);
        }

        user = TokenUtil.getUser(this);
        sendRead();

        wxShare = new WXShare(this);

        // Maps the stored size name to a percentage: "big" 114, "small" 85, "super" 128, anything
        // else 100; a null value skips the switch and keeps 100.
        String textSize = SharedPreferencesUtil.getProperties(this, "textStyle", "type");
        if (textSize != null) {
            switch (textSize) {
                case "big":
                    zoom = 114;
                    break;
                case "small":
                    zoom = 85;
                    break;
                case "super":
                    zoom = 128;
                    break;
                default:
                    zoom = 100;
                    break;
            }
        }

        openTime = System.currentTimeMillis() / 1000;

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });

        // Runs before the network reply, so both clients are attached before init() loads any URL.
        initWebView();
    }

    /**
     * The web client's loading callback hides the overlay, and the chrome client's callbacks hand
     * file-chooser requests to this activity for onActivityResult.
     */
    void initWebView() {
        myWebViewClient = new MyWebViewClient(this, null, null, true);
        myWebViewClient.setCallbacks(new MyWebViewClient.Callbacks() {
            @Override
            public void loadingCallback() {
                // Fades the overlay out over 500 ms, then sets it to GONE so it no longer covers
                // the page or takes touches.
                mLoading.animate().alpha(0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mLoading.setVisibility(View.GONE);
                    }
                });
            }
        });
        webView.setWebViewClient(myWebViewClient);
        MyWebChromeClient myWebChromeClient = new MyWebChromeClient(this);
        myWebChromeClient.setCallbacks(new MyWebChromeClient.Callbacks() {

            @Override
            public void filePathCallback(ValueCallback<Uri[]> filePathCallback) {
                uploadMessageAboveL = filePathCallback;
            }

            @Override
            public void valueCallback(ValueCallback<Uri> valueCallback) {
                uploadMessage = valueCallback;
            }
        });
        webView.setWebChromeClient(myWebChromeClient);
    }

    /**
     * Called only from requestArticle's 200 branch, when article holds the server copy and its
     * html has already been given a default page if it was empty.
     */
    void init() {
        String url;
        // Type 3 articles open their own URL with the comment bar hidden; every other type opens
        // the html page with the bar shown.
        if (article.getType() == 3) {
            url = article.getUrl();
            bottom.setVisibility(View.GONE);
        } else {
            url = article.getHtml();
            bottom.setVisibility(View.VISIBLE);
        }

        // 获取白名单
        List<String> whiteList = SharedPreferencesUtil.getDataList(getApplicationContext(), "white", "list");
        String domain = TextUtil.getDomain(url);

        // 如果该链接域名在白名单内，则将token注入
        if (domain != null && whiteList != null && whiteList.contains(domain)) {
            webView.addJavascriptInterface(new JSMethods(this, webView, null), "JSMethods");
            String tk = TokenUtil.getToken(this);
            Map<String, String> additionalHeaders = new HashMap<>();
            if (!"".equals(tk)) {
                additionalHeaders.put("token", tk);
                webView.loadUrl(url, additionalHeaders);
            } else {
                webView.loadUrl(url, additionalHeaders);
            }
        } else {
            webView.loadUrl(url);
        }

        // Here approveBtn shows the collect state, replacing the appreciate icon that
        // requestArticle set on the same button; its click handler below also toggles collecting.
        if (collected) {
            approveBtn.setImageDrawable(getResources().getDrawable(R.mipmap.content_btn_collect_sel));
        } else {
            approveBtn.setImageDrawable(getResources().getDrawable(R.mipmap.content_btn_collect_nor));
        }
        

        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                remark();
            }
        });

        // Focus changes call remark() whether focus is gained or lost, so the field opens the
        // comment screen instead of taking typed text.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                remark();
            }
        });

        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        });

        shareBtnTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        });

        commentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls the page's linktopinglun() function; on KITKAT and later through
                // evaluateJavascript with its result ignored, on older versions through a
                // javascript: URL.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript("linktopinglun()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                        }
                    });
                } else {
                    webView.loadUrl("javascript:linktopinglun()");
                }
            }
        });

        approveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (collected) {
                    cancelCollect();
                } else {
                    requestCollect();
                }
            }
        });
    }

    /**
     * An empty refresh token means no login, so LoginActivity opens with request 258. Otherwise
     * RemarkActivity opens with request 272 and gets the article id, divcol and title, and a 200
     * result reloads the page.
     */
    void remark() {
        if ("".equals(TokenUtil.getRefreshToken(this))) {
            ToastUtil.show("请先登录");
            startActivityForResult(new Intent(this, LoginActivity.class), 258);
        } else {
            Intent intent = new Intent(this, RemarkActivity.class);
            intent.putExtra("artid", article.getId());
            intent.putExtra("divcol", article.getDivcol());
            intent.putExtra("title", article.getTitle());
            startActivityForResult(intent, 272);
        }
    }

    /**
     * Sends cancel=1 when the article is already approved and 0 when it is not, then flips the
     * flag at once. For example approved=false sends 0, approved becomes true, and a 200 reply
     * shows the selected icon.
     */
    void approve() {
        if ("".equals(TokenUtil.getRefreshToken(this))) {
            ToastUtil.show("请先登录");
            startActivityForResult(new Intent(this, LoginActivity.class), 258);
        } else {
            if (approved) {
                sendApprove(1);
            } else {
                sendApprove(0);
            }
            approved = !approved;
        }
    }

    /**
     * The popup's item click handler returns type codes 1 to 5, which the switch below maps to
     * WeChat share with scene 0 or 1, collect toggle, reload and link copy.
     */
    void share() {
        List<ShareItem> shareItems = new ArrayList<>();
        shareItems.add(new ShareItem(R.mipmap.share_icon_pengyouquan, "朋友圈", 2));
        shareItems.add(new ShareItem(R.mipmap.share_icon_wechat, "微信", 1));
        shareItems.add(new ShareItem(collectDrawable, "收藏", 3));
        shareItems.add(new ShareItem(R.mipmap.share_icon_refresh, "刷新", 4));
        shareItems.add(new ShareItem(R.mipmap.share_icon_copy, "复制", 5));

        //设置灰色背景
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the whole window to 0.6 alpha while the popup is open; the dismiss listener puts it
        // back to 1.0.
        lp.alpha = 0.6f;
        getWindow().setAttributes(lp);

        //实例化泡泡
        pop = new SharePopupWindow(this, shareItems);
        pop.setOutsideTouchable(true);
        //设置位置
        pop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        //关闭时恢复背景
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });

        //设置点击监听器
        pop.setItemClickListener(new ShareAdapter.ItemClickListener() {
            @Override
            public void onClick(int type) {
                switch (type) {
                    case 1:
                        wxShare.shareUrl(ArticleActivity.this, 0, shareTitle, shareurl, shareDescribe, sharePhoto);
                        break;
                    case 2:
                        wxShare.shareUrl(ArticleActivity.this, 1, shareTitle, shareurl, shareDescribe, sharePhoto);
                        break;
                    case 3:
                        if (collected) {
                            cancelCollect();
                        } else {
                            requestCollect();
                        }
                        break;
                    case 4:
                        webView.reload();
                        break;
                    case 5:
                        // The toast shows only when TextUtil.copy returns true.
                        if (TextUtil.copy(shareurl, ArticleActivity.this)) {
                            ToastUtil.show("复制成功");
                        }
                        break;
                }
                // Dismisses after any item, which also restores the window alpha through the
                // dismiss listener.
                pop.dismiss();
            }
        });
    }

    private void requestCollect() {
        RetrofitFactory.getInstance(this)
                .getRetrofit(false, false)
                .create(ActiveInfoService.class)
                .collect(article.getId(), article.getDivcol())
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程中执行
                .subscribe(new RetrofitObserver<Result>(this) {
                    public void onSuccess(Result result) {
                        // A 401 reply schedules the same request again after 2 seconds. There is
                        // no retry limit, so this keeps repeating while the server answers 401 and
                        // the screen is open.
                        if (result.getCode() == 401) {
                            new Handler()
                                    .postDelayed(new Runnable() {
                                        public void run() {
                                            if (!isFinishing()) requestCollect();
                                        }
                                    }, 2000);
                        } else if (result.getCode() == 200) {
                            collected = true;
                            collectDrawable = R.mipmap.share_icon_collect_sel;
                            approveBtn.setImageDrawable(getResources().getDrawable(R.mipmap.content_btn_collect_sel));
                        }
                    }
                    public void onNetError() {}
                    public void onOtherError() {}
                    public void onFinish() {}
                });
    }

    private void cancelCollect() {
        RetrofitFactory.getInstance(this)
                .getRetrofit(false, false)
                .create(ActiveInfoService.class)
                .collectCancel(article.getId(), article.getDivcol())
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程中执行
                .subscribe(new RetrofitObserver<Result>(this) {
                    public void onSuccess(Result result) {
                        // Same 401 retry as requestCollect, every 2 seconds while the screen is
                        // not finishing.
                        if (result.getCode() == 401) {
                            new Handler()
                                    .postDelayed(new Runnable() {
                                        public void run() {
                                            if (!isFinishing()) cancelCollect();
                                        }
                                    }, 2000);
                        } else if (result.getCode() == 200) {
                            collected = false;
                            collectDrawable = R.mipmap.share_icon_collect_nor;
                            approveBtn.setImageDrawable(getResources().getDrawable(R.mipmap.content_btn_collect_nor));
                        }
                    }
                    public void onNetError() {}
                    public void onOtherError() {}
                    public void onFinish() {}
                });
    }


    void back() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press steps back through the web page's history; only when there is no
        // history, or for repeats and other keys, does default handling run.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (event.getRepeatCount() == 0) {
                if (webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A 200 from RemarkActivity reloads the page and posts DoCommentEvent with the article id
        // to EventBus subscribers.
        if (requestCode == 272) {
            if (resultCode == 200) {
                webView.reload();
                EventBus.getDefault().post(new DoCommentEvent(article.getId()));
            }
        } else if (resultCode == 258 || requestCode == 260) {
            // Re-reads the stored user after login and reloads the page on result 200.
            user = TokenUtil.getUser(this);
            if (resultCode == 200) {
                if (webView != null) {
                    webView.reload();
                } else {
                    ToastUtil.show("此功能需要登录");
                }
            }
        } else if (requestCode == 275) {
            // Request 275 is the file chooser; with no pending callback there is nothing to
            // answer. The array callback takes precedence; the single one gets the picked Uri, or
            // null when the result is not RESULT_OK or has no data.
            if (uploadMessage == null && uploadMessageAboveL == null) {
                return;
            }
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != 275
                || uploadMessageAboveL == null)
            return;
        // results stays null unless the result is RESULT_OK with an Intent. ClipData gives one Uri
        // per item, so three picked files give three Uris. A non-null data string then replaces
        // that array with a single parsed Uri.
        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // Cleared after answering so a later result cannot reuse the same callback.
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request 1283 is the call permission; an empty grantResults array counts as denied. A
        // grant starts ACTION_CALL with the number held by myWebViewClient.
        if (requestCode == 1283) {
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastUtil.show("请允许拨号权限后再试");
            } else {
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(myWebViewClient.getPhone())));
            }
        }
    }

    /**
     * Reports the read once per onCreate; the reply and any error are ignored.
     */
    private void sendRead() {
        RetrofitFactory.getInstance(this)
                .getRetrofit(false, false)
                .create(ActiveInfoService.class)
                .read(article.getId(), article.getDivcol())
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程中执行
                .subscribe(new RetrofitObserver<Result>(this) {
                    public void onSuccess(Result result) {

                    }
                    public void onNetError() {}
                    public void onOtherError() {}
                    public void onFinish() {}
                });
    }

    /**
     * cancel is the value approve() chose, and a 401 retry resends that same value after 2
     * seconds. A 200 reply sets the icon from approved, which approve() has already flipped.
     */
    private void sendApprove(Integer cancel) {
        RetrofitFactory.getInstance(this)
                .getRetrofit(false, false)
                .create(ActiveInfoService.class)
                .approve(article.getId(), article.getDivcol(), cancel)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程中执行
                .subscribe(new RetrofitObserver<Result>(this) {
                    public void onSuccess(Result result) {
                        if (result.getCode() == 401) {
                            new Handler()
                                    .postDelayed(new Runnable() {
                                        public void run() {
                                            if (!isFinishing()) sendApprove(cancel);
                                        }
                                    }, 2000);
                        } else if (result.getCode() == 200) {
                            if (approved) {
                                approveBtn.setImageDrawable(getResources().getDrawable(R.mipmap.content_btn_appreciate_sel));
                            } else {
                                approveBtn.setImageDrawable(getResources().getDrawable(R.mipmap.content_btn_appreciate_nor));
                            }
                        }
                    }
                    public void onNetError() {}
                    public void onOtherError() {}
                    public void onFinish() {}
                });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Blanks the page, clears history and drops the reference; onResume and onPause check for
        // null.
        if (webView != null) {
            webView.loadUrl("about:blank");
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            webView = null;
        }
        super.onDestroy();
    }

    private void requestArticle(Long artId, String divcol, final Context context) {
        RetrofitFactory.getInstance(this)
                .getRetrofit(false, false)
                .create(ArticleService.class)
                .art(artId, divcol)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程中执行
                .subscribe(new RetrofitObserver<Result<Article>>(context) {
                    public void onSuccess(Result<Article> result) {

                        if (result.getCode() == 200) {
                            // The server copy replaces the Intent's article, so all later calls
                            // use its fields.
                            article = result.getData();

                            approved = article.isApproved();
                            if (approved) {
                                approveBtn.setImageDrawable(getResources().getDrawable(R.mipmap.content_btn_appreciate_sel));
                            } else {
                                approveBtn.setImageDrawable(getResources().getDrawable(R.mipmap.content_btn_appreciate_nor));
                            }

                            // Only the popup icon is set here; the button shows the collect state
                            // when init() runs below.
                            collected = article.isCollected();
                            if (collected) {
                                collectDrawable = R.mipmap.share_icon_collect_sel;
                            }

                            // An empty or null html gets a default page URL built from the article
                            // id and divcol.
                            if (article.getHtml() == null || "".equals(article.getHtml())) {
                                article.setHtml("https://app.example/NRpaisss/NRpl.html?id=" + article.getId() + "&divcol=" + article.getDivcol());
                            }

                            // Type 3 shares its own URL; other types share a page built from id
                            // and divcol.
                            if (article.getType() == 3) {
                                shareurl = article.getUrl();
                            } else {
                                shareurl = "https://app.example/NRpaisss/NRfx_pl.html?id=" + article.getId() + "&divcol=" + article.getDivcol();
                            }

                            shareDescribe = article.getSummary();
                            shareTitle = article.getTitle();
                            // Summaries over 21 characters keep the first 20 plus an ellipsis, so
                            // a 30-character summary becomes 20 characters plus "…"; a
                            // 21-character summary stays as it is.
                            if (shareDescribe != null && shareDescribe.length() > 21) {
                                shareDescribe = shareDescribe.substring(0, 20) + "…";
                            }

                            // covers is a comma-separated list; only its first entry becomes the
                            // share image.
                            if (article.getCovers() != null) {
                                sharePhoto = article.getCovers().split(",")[0];
                            }

                            // init() runs only after a 200 reply, so the page is loaded and the
                            // bottom-bar buttons get their click listeners only once the article
                            // data and share fields are set. Any other reply or a failed request
                            // closes the screen, which has no page to show.
                            init();
                        } else {
                            ToastUtil.show(result.getMsg());
                            finish();
                        }
                    }
                    public void onNetError() { finish(); }
                    public void onOtherError() { finish(); }
                    public void onFinish() {}
                });
    }

    @Override
    public void onResume() {
        // The page reloads on every resume, including the return from RemarkActivity or
        // LoginActivity. The timers and cookie sync paused in onPause are started again.
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();

            webView.reload();
            CookieSyncManager.getInstance().startSync();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (webView != null) {
            webView.onPause();
            webView.pauseTimers();
            CookieSyncManager.getInstance().stopSync();
        }
        super.onPause();
    }

    /**
     * 返回所传数据
     */
    @Override
    public void finish() {
        // Every exit returns result 200 with the position, then reports the stay in seconds under
        // ItemType.ARTICLE and BizId.DETAIL with the article id as a string.
        Intent intent = new Intent();
        intent.putExtra("position", position);
        setResult(200, intent);
        EventUtil.sendEventStay(this, ItemType.ARTICLE, BizId.DETAIL, System.currentTimeMillis() / 1000 - openTime, article.getId() + "", null, null);
        super.finish();
    }
}
