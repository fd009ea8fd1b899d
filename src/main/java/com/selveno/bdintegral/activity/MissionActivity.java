/*
 * Runs the points and daily sign-in screen. After login it fetches notice ads, banners, sign-in
 * state, the points totals and the task configs, each through a Retrofit call that is observed on
 * the main thread and disposed with the activity lifecycle. The sign-in and exchange flows update
 * the shared fields integralCount, redPackView and signDays, and later handlers read those values
 * back. A timer posts a message every second to a handler that holds the activity weakly, and the
 * handler reloads configs, sign-in data and totals whenever the formatted day string changes. Task
 * configs come first from a local data source, then the server list replaces them and is saved
 * back.
 */
package com.selveno.bdintegral.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.net.BaseObserver;
import app.net.RetrofitProvider;

import com.selveno.bdbase.activity.NeedLoginActivity;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdintegral.R;
import com.selveno.bdintegral.adapter.MissionListAdapter;
import com.selveno.bdintegral.data.IntegralDataSource;
import com.selveno.bdintegral.entity.AdData;
import com.selveno.bdintegral.entity.Banner;
import com.selveno.bdintegral.entity.ExchangeRule;
import com.selveno.bdintegral.entity.IntegralConfig;
import com.selveno.bdintegral.entity.IntegralCount;
import com.selveno.bdintegral.entity.IntegralNoticeCarousel;
import com.selveno.bdintegral.entity.SignItem;
import com.selveno.bdintegral.entity.SignMission;
import com.selveno.bdintegral.view.BannerUtil;
import com.selveno.bdintegral.view.RedPackView;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.list.NoScrollListview;

import app.callback.ObjectCallback;
import app.hooks.RouteDispatcher;
import app.options.TextOptionAdapter;
import app.popup2.BottomSelectPopup;
import app.util.DisplayUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import autodispose2.AutoDispose;
import autodispose2.MaybeSubscribeProxy;
import autodispose2.ObservableSubscribeProxy;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.MaybeObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import toast.ToastUtil;
import statusbar.StatusBarUtil;
import date.DateHelper;
import integral.ApiService;
import integral.ExchangeHelper;
import integral.IntegralCountLoader;
import popup.RulePopup;
import popup.ExchangeRulePopup;

public class MissionActivity extends NeedLoginActivity {

    /**
     * Built by showRuleDialog when more than one exchange rule comes back, and rebuilt on each
     * call.
     */
    public BottomSelectPopup rulePicker;
    /**
     * Stored as a field so that initExchange's success callback can dismiss it after an exchange
     * completes.
     */
    public ExchangeRulePopup exchangeRulePopup;
    /**
     * Created in initExchange, which initViews runs before setupListeners wires the exchange click
     * handler that calls requestRules on it.
     */
    public ExchangeHelper exchangeHelper;
    /**
     * Holds the last totals from IntegralCountLoader and stays null until the first load returns.
     * showExchangeRule does nothing while it is null. signIn only reads it to show totals plus
     * today's pack and never changes it.
     */
    public IntegralCount integralCount;
    public RulePopup rulePopup;
    /**
     * Created only by showBannerView. The fold callbacks resize it only once it exists.
     */
    public BannerUtil bannerView;
    /**
     * Created on the first loadIntegral call and reused, so every later refresh calls load on the
     * same loader and callback.
     */
    public IntegralCountLoader integralLoader;
    /**
     * Local store for task configs. setupListeners reads it and loadConfigs clears and refills it.
     */
    public IntegralDataSource integralDataSource;

    // views
    public BaseImageView backButton;
    public TextView scoreRecordView;
    public TextView currScoresView;
    public TextView allScoresView;
    public ViewFlipper flipper;
    public TextView signDayNumView;
    /**
     * Day count taken from the server's getLastDay. signIn adds one after a successful sign, so
     * the label updates without a refetch.
     */
    public int signDays = 0;
    public TextView signBtn;
    public TextView todayScoreView;
    public LinearLayout toShopView;

    /**
     * Holds one RedPackView per sign item. loadSignMission clears it before rebuilding, so reloads
     * do not stack duplicate packs.
     */
    public LinearLayout packContainer;

    public LinearLayout bannerContainer;
    public LinearLayout flipperContainer;
    public NoScrollListview missionList;
    public MissionListAdapter missionAdapter;
    public RelativeLayout scoreContainer;
    public TextView scoreExchangeView;
    public RelativeLayout pageContainer;

    /**
     * The pack whose item is marked as today, assigned while the packs are built. signIn marks it
     * signed and adds its integral value to the shown totals.
     */
    public RedPackView redPackView;

    /**
     * Started in onLoginSuccess and cancelled in onDestroy, together with refreshTask.
     */
    public Timer refreshTimer;
    public TimerTask refreshTask;
    /**
     * Day string of the last check. It is null until the first timer tick, and that tick only
     * records the date without reloading anything.
     */
    public String lastDate;
    /**
     * Has no time part, so every tick within the same calendar day yields an equal string and only
     * a day change triggers a reload.
     */
    public final String dateFormat = "yyyy-MM-dd";

    @SuppressLint("HandlerLeak")
    public static class MissionHandler extends Handler {
        public final WeakReference contextRef;

        public MissionHandler(MissionActivity context) {
            contextRef = new WeakReference(context);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // Only code 22, the code the refresh TimerTask posts, runs the day check. Any other
            // code is ignored.
            switch (msg.what) {
                case 22:
                    MissionActivity context = (MissionActivity) contextRef.get();
                    super.handleMessage(msg);
                    if (context != null) {
                        context.checkDayChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Activity fields are initialized on the main thread, so this no-argument Handler binds to the
     * main looper. checkDayChanged therefore runs on the UI thread even though the Timer fires on
     * its own thread.
     */
    public final MissionHandler refreshHandler = new MissionHandler(this);

    /**
     * Launches the screen with no extras, because the activity loads everything it needs after
     * login.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, MissionActivity.class));
    }

    /**
     * Builds a new BannerUtil on every call and inserts it at index 0 of the container, ahead of
     * any existing children. The height is 200dp when hasDisplayFeature is set and 100dp
     * otherwise, the same two sizes that onFolded and onUnfolded apply later.
     */
    private void showBannerView(List<Banner> banners) {
        bannerView = new BannerUtil(this);
        bannerView.setTitleShow(false);
        bannerView.layoutPointsAtBottom();
        bannerView.setCorner(8);
        LinearLayout.LayoutParams layoutParams;
        if (hasDisplayFeature) {
            layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(this, 200.0F));
        } else {
            layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(this, 100.0F));
        }
        bannerView.setLayoutParams(layoutParams);
        bannerView.setBanners(banners);
        bannerView.startAutoScroll();
        bannerContainer.addView(bannerView, 0);
    }

    /**
     * Requests ad data with argument 0 and turns each entry into a tappable 13sp TextView inside
     * the flipper. The container is hidden on a non-200 code, when the data is not open, or when
     * the list is null or empty.
     */
    public final void loadNoticeAds() {
        ApiService apiService = RetrofitProvider.getInstance(this).createRetrofitWithOptions(false, false).create(ApiService.class);
        ((ObservableSubscribeProxy) apiService.getAdData(0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this))))
                .subscribe(new BaseObserver(this) {
                    @Override
                    public void onFinish() {

                    }
                    @Override
                    public void onData(Object t) {
                        handleResult((Result) t);
                    }

                    public void handleResult(Result t) {
                        if (t.getCode() != 200) {
                            flipperContainer.setVisibility(View.GONE);
                            return;
                        }
                        AdData adData = (AdData) t.getData();
                        if (!adData.getOpen()) {
                            flipperContainer.setVisibility(View.GONE);
                            return;
                        }
                        List<IntegralNoticeCarousel> noticeList = adData.getList();
                        // Resolved once before the loop and shared by every notice view.
                        int defaultTextColor = ResourcesCompat.getColor(
                                getResources(), com.selveno.bdviews.R.color.goColor, getTheme()
                        );

                        if (adData.getOpen() && noticeList != null && noticeList.size() > 0) {
                            for (IntegralNoticeCarousel noticeCarousel: noticeList) {
                                TextView textView = new TextView(MissionActivity.this);
                                textView.setText(noticeCarousel.getTitle());
                                textView.setTextColor(defaultTextColor);
                                textView.setTextSize(13);
                                textView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // An entry without a URL shows its content in a
                                        // full-screen RulePopup and dims the window to 0.6 alpha.
                                        // An entry with a URL goes to RouteDispatcher instead.
                                        if (TextUtils.isEmpty(noticeCarousel.getUrl())) {
                                            WindowManager.LayoutParams m = getWindow().getAttributes();
                                            m.alpha = 0.6f;
                                            getWindow().setAttributes(m);
                                            rulePopup = new RulePopup(MissionActivity.this, noticeCarousel,
                                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                            // Restores full alpha when the popup is dismissed, so
                                            // the dimming lasts only while the popup is shown.
                                            rulePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                                @Override
                                                public void onDismiss() {
                                                    WindowManager.LayoutParams m2 = getWindow().getAttributes();
                                                    m2.alpha = 1f;
                                                    getWindow().setAttributes(m2);
                                                }
                                            });
                                            rulePopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                                            return;
                                        }
                                        RouteDispatcher.openLink(noticeCarousel.getUrl(), MissionActivity.this);
                                    }
                                });
                                // Views are appended to the flipper without clearing it first, so
                                // each call adds to the views it already holds.
                                flipper.addView(textView);
                            }
                        } else {
                            flipperContainer.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Fetches sign-in state and shows the day count. It then sets the sign button either to a
     * selected, non-clickable signed state or to a clickable state that calls signIn, and rebuilds
     * the red packs. A non-200 code changes nothing.
     */
    public final void loadSignMission() {
        ApiService apiService = RetrofitProvider.getInstance(this).createRetrofitWithOptions(false, false).create(ApiService.class);
        ((ObservableSubscribeProxy) apiService.getSignMission()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .to(
                    AutoDispose.autoDisposable(
                            AndroidLifecycleScopeProvider.from(this)
                    )
            )).subscribe(new BaseObserver(this) {
                @Override
                public void onFinish() {

                }

                @Override
                public void onData(Object t) {
                    handleResult((Result) t);
                }

                public void handleResult(Result t) {
                    if (t.getCode() == 200) {
                        SignMission missionData = (SignMission) t.getData();
                        signDays = missionData.getLastDay();
                        signDayNumView.setText(signDays + "");

                        // Clearing the listener once signed means a tap cannot send a second sign
                        // request.
                        if (missionData.getTodaySigned()) {
                            signBtn.setSelected(true);
                            signBtn.setText("已签到");
                            signBtn.setOnClickListener(null);
                        } else {
                            signBtn.setSelected(false);
                            signBtn.setText("签到");
                            signBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    signIn();
                                }
                            });
                        }
                        List<SignItem> lists = missionData.getList();
                        packContainer.removeAllViews();
                        // bind receives the item's position in the server list; for example, the
                        // third item gets index 2.
                        for (int i = 0; i < lists.size(); i++) {
                            RedPackView redPackView = new RedPackView(MissionActivity.this);
                            redPackView.bind(lists.get(i), i);
                            // Only today's pack gets a click callback that signs in, and only
                            // today's pack is remembered in the field. If several items report
                            // today, the last one wins.
                            if (lists.get(i).getToday()) {
                                // 本日信息
                                MissionActivity.this.redPackView = redPackView;
                                redPackView.setCallback(new RedPackView.RedPackCallback() {
                                    @Override
                                    public void onClick() {
                                        signIn();
                                    }
                                });
                            }
                            packContainer.addView(redPackView);
                        }
                    }
                }
            });
    }

    /**
     * Order matters: the data source must exist before setupListeners reads cached configs from
     * it, and the exchange helper is created before its button handler is attached.
     */
    @Override
    public void initViews() {
        integralDataSource = new IntegralDataSource(this);
        initExchange();
        setupListeners();
    }

    /**
     * Opens the exchange popup for one rule with the current usable points, and returns silently
     * until integralCount has loaded. The popup takes focus and allows the soft keyboard with
     * adjust-resize. Its exchange listener hands the values to exchangeHelper, whose success
     * callback reloads totals and dismisses this popup.
     */
    public final void showExchangeRule(ExchangeRule rule) {
        if (integralCount == null) {
            return;
        }
        WindowManager.LayoutParams m = getWindow().getAttributes();
        m.alpha = 0.6f;
        getWindow().setAttributes(m);

        exchangeRulePopup = new ExchangeRulePopup(
                this,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                rule,
                integralCount.getUsable()
        );

        exchangeRulePopup.setOutsideTouchable(true);
        exchangeRulePopup.setFocusable(true);
        exchangeRulePopup.setInputMethodMode(
                PopupWindow.INPUT_METHOD_NEEDED
        );
        exchangeRulePopup.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        );
        // The listener delivers rate then score, while exchange takes score then rate, so the
        // arguments are swapped on purpose.
        exchangeRulePopup.setOnExchangeListener((exchangeRate, score) -> {
            // 执行兑换
            exchangeHelper.exchange(score, exchangeRate);
        });
        exchangeRulePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // Attached after showAtLocation, it still runs when the popup closes and restores the
        // window alpha to 1.
        exchangeRulePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams m2 = getWindow().getAttributes();
                m2.alpha = 1f;
                getWindow().setAttributes(m2);
            }
        });
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_mission);
        // The status bar is made transparent so the page draws beneath it. onTopInset then pushes
        // pageContainer down by the reported inset.
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);

        // find view
        backButton = findViewById(R.id.back_btn);
        scoreRecordView = findViewById(R.id.score_record);
        currScoresView = findViewById(R.id.curr_scores);
        allScoresView = findViewById(R.id.all_scores);
        flipper = findViewById(R.id.flipper);
        signDayNumView = findViewById(R.id.sign_day_num);
        signBtn = findViewById(R.id.sign_btn);
        todayScoreView = findViewById(R.id.today_score);
        toShopView = findViewById(R.id.to_shop);
        packContainer = findViewById(R.id.pack_container);
        bannerContainer = findViewById(R.id.banner_container);
        flipperContainer = findViewById(R.id.flipper_container);
        missionList = findViewById(R.id.mission_list);
        scoreContainer = findViewById(R.id.score_container);
        scoreExchangeView = findViewById(R.id.score_ex);
        pageContainer = findViewById(R.id.page_container);
    }

    /**
     * Lists rule names in server order, so the picked position maps straight back to
     * rules.get(position), which opens that rule's exchange popup. The window is dimmed while the
     * picker is up and restored on dismiss.
     */
    public final void showRuleDialog(List<ExchangeRule> rules) {
        List<String> ruleNames = new ArrayList<>();
        for (ExchangeRule rule : rules) {
            ruleNames.add(rule.getName());
        }
        WindowManager.LayoutParams m = getWindow().getAttributes();
        m.alpha = 0.6f;
        getWindow().setAttributes(m);
        rulePicker = new BottomSelectPopup(
                this,
                ruleNames,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        rulePicker.setOutsideTouchable(true);
        rulePicker.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        rulePicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams m2 = getWindow().getAttributes();
                m2.alpha = 1f;
                getWindow().setAttributes(m2);
            }
        });
        rulePicker.setOnItemSelectListener(new TextOptionAdapter.ItemClickListener() {
            @Override
            public void onClick(int position) {
                showExchangeRule(rules.get(position));
            }
        });
    }

    /**
     * Sends the sign request. On a non-200 code nothing on screen changes, so the button and
     * today's pack remain clickable for another try.
     */
    public final void signIn() {
        ApiService apiService = RetrofitProvider.getInstance(this).createRetrofitWithOptions(false, false).create(ApiService.class);
        ((ObservableSubscribeProxy) apiService.sign()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(
                    AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(this)
                    )
                )).subscribe(new BaseObserver(this) {
                    @Override
                    public void onFinish() {

                    }
                    @Override
                    public void onData(Object t) {
                        handleResult((Result) t);
                    }

                    public void handleResult(Result t) {
                        if (t.getCode() != 200) return;
                        // signed
                        signBtn.setSelected(true);
                        signBtn.setText("已签到");
                        signBtn.setOnClickListener(null);
                        // redPackView is today's pack set by loadSignMission. If no item in the
                        // list had getToday() true, this field is still null here.
                        if (redPackView != null) {
                            redPackView.setSigned();
                        }
                        // Updates the totals locally by adding today's pack value instead of
                        // refetching, for example all 120 + pack 5 shows 125. If integralCount or
                        // today's pack is missing, the totals are refetched instead.
                        if (integralCount != null && redPackView != null) {
                            allScoresView.setText((integralCount.getAll() + redPackView.getIntegral()) + "");
                            currScoresView.setText((integralCount.getUsable() + redPackView.getIntegral()) + "");
                            todayScoreView.setText((integralCount.getToday() + redPackView.getIntegral()) + "");
                        } else {
                            loadIntegral();
                        }

                        // 签到一天
                        signDays += 1;
                        signDayNumView.setText(signDays + "");
                    }
                });
    }

    /**
     * The first call only records the current day. Each later call compares the current day with
     * the stored one and, when they differ, stores the new day and reloads configs, sign-in data
     * and totals. Notices and banners are not reloaded. Because the timer calls this every second,
     * a day change is picked up within about a second while the activity lives.
     */
    public void checkDayChanged() {
        DateHelper dateHelper = new DateHelper();
        if (lastDate != null) {
            String currDate = dateHelper.format(dateFormat);
            if (!currDate.equals(lastDate)) {
                lastDate = currDate;
                // 进行数据加载
                loadConfigs(); // 重新拉积分任务配置
                loadSignMission(); // 重新拉签到任务数据
                loadIntegral(); // 拉积分数据
            }
        } else {
            lastDate = dateHelper.format(dateFormat);
        }
    }

    @Override
    public void onUnfolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (bannerView != null) {
            // 设置为100dp
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(this, 100.0F));
            bannerView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onFolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        if (bannerView != null) {
            // 设置为200dp
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(this, 200.0F));
            bannerView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onLoginSuccess() {
        loadNoticeAds();
        loadSignMission();
        loadIntegral();
        loadBanners();
        loadConfigs();
        // 每秒检查一次日期是否变化
        refreshTask = new TimerTask() {
            @Override
            public void run() {
                refreshHandler.sendMessage(refreshHandler.obtainMessage(22));
            }
        };
        refreshTimer = new Timer(true);
        // This is Timer.schedule, which uses fixed delay, so ticks that run late are not replayed
        // in a burst.
        refreshTimer.schedule(refreshTask, 0, 1000);
    }

    @Override
    public void onDestroy() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        if (refreshTask != null) {
            refreshTask.cancel();
        }
        super.onDestroy();
    }

    /**
     * Wires the back, exchange and record buttons, sets up an empty task list, and then fills that
     * list from configs cached in the local data source.
     */
    public final void setupListeners() {
        // 返回
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 积分兑换相关
        scoreExchangeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exchangeHelper != null) {
                    exchangeHelper.requestRules();
                }
            }
        });

        scoreRecordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MissionActivity.this, IntegralRecordActivity.class);
                startActivity(intent);
            }
        });

        missionList.setLayoutManager(new LinearLayoutManager(this));
        missionAdapter = new MissionListAdapter(new ArrayList<>(), this);
        missionList.setAdapter(missionAdapter);
        ((MaybeSubscribeProxy) integralDataSource.getConfigs()
                .subscribeOn(Schedulers.io())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this))))
                .subscribe(new MaybeObserver<List<IntegralConfig>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<IntegralConfig> value) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                missionAdapter.replaceItems(value);
                            }
                        });
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onTopInset(int top) {
        // 设置pageContainer
        RelativeLayout.LayoutParams containerParam = (RelativeLayout.LayoutParams) pageContainer.getLayoutParams();
        containerParam.topMargin = top;
    }

    /**
     * Results of requestRules arrive in onRules, which shows a message when there are no rules,
     * opens the popup directly for exactly one rule, and shows a picker when there are more.
     * onError only shows the message.
     */
    public final void initExchange() {
        exchangeHelper = new ExchangeHelper(this, new ExchangeHelper.ExchangeCallback() {
            @Override
            public void onSuccess() {
                // After an exchange the totals are reloaded from the server rather than adjusted
                // locally.
                ToastUtil.show("兑换成功");
                // 成功后重新拉取积分
                loadIntegral();
                if (exchangeRulePopup != null) {
                    exchangeRulePopup.dismiss();
                }
            }
            @Override
            public void onRules(List rules) {
                if (rules == null || rules.size() == 0) {
                    ToastUtil.show("没有可兑换的系统");
                    return;
                }
                // A one-element list whose element is null is treated the same as having no rule.
                if (rules.size() == 1) {
                    ExchangeRule rule = (ExchangeRule) rules.get(0);
                    if (rule == null) {
                        ToastUtil.show("没有可兑换的系统");
                        return;
                    }
                    showExchangeRule((ExchangeRule) rules.get(0));
                    return;
                }
                // 多于一个则弹出选择列表
                showRuleDialog(rules);
            }

            @Override
            public void onError(String msg) {
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * Makes the same ad call as the notices but with argument 1, and turns each entry's photo and
     * URL into a Banner. The container is hidden on a non-200 code, when the data is closed, or
     * when the list is empty.
     */
    public final void loadBanners() {
        ApiService apiService = RetrofitProvider.getInstance(this).createRetrofitWithOptions(false, false).create(ApiService.class);
        ((ObservableSubscribeProxy) apiService.getAdData(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this))))
                .subscribe(new BaseObserver(this) {
                    @Override
                    public void onFinish() {

                    }
                    @Override
                    public void onData(Object t) {
                        handleResult((Result) t);
                    }

                    public void handleResult(Result t) {
                        if (t.getCode() != 200) {
                            bannerContainer.setVisibility(View.GONE);
                            return;
                        }
                        AdData adData = (AdData) t.getData();
                        if (!adData.getOpen()) {
                            bannerContainer.setVisibility(View.GONE);
                            return;
                        }
                        List<IntegralNoticeCarousel> noticeList = adData.getList();
                        if (adData.getOpen() && noticeList != null && noticeList.size() > 0) {
                            List<Banner> banners = new ArrayList<>();
                            for (IntegralNoticeCarousel noticeCarousel: noticeList) {
                                Banner banner = new Banner();
                                banner.setPic(noticeCarousel.getPhoto());
                                banner.setLink(noticeCarousel.getUrl());
                                banners.add(banner);
                            }
                            showBannerView(banners);
                        } else {
                            bannerContainer.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Each result overwrites integralCount and the three score views. The shop entry is hidden
     * when there is no shop URL; otherwise it opens that URL through RouteDispatcher.
     */
    public final void loadIntegral() {
        if (integralLoader == null) {
            integralLoader = new IntegralCountLoader(this, new ObjectCallback() {
                public void loadResult(IntegralCount object) {
                    integralCount = object;
                    allScoresView.setText(integralCount.getAll() + "");
                    currScoresView.setText(integralCount.getUsable() + "");
                    todayScoreView.setText(integralCount.getToday() + "");
                    if (TextUtils.isEmpty(integralCount.getShopUrl())) {
                        toShopView.setVisibility(View.GONE);
                    } else {
                        toShopView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Reads the field when the click happens, so the URL from the
                                // latest reload is used.
                                RouteDispatcher.openLink(integralCount.getShopUrl(), MissionActivity.this);
                            }
                        });
                    }
                }

                @Override
                public void onResult(Object object) {
                    loadResult((IntegralCount) object);
                }

                @Override
                public void error(int code, String msg) {
                    // Errors only show a toast, so the earlier totals stay on screen and
                    // integralCount keeps its last value.
                    ToastUtil.show(msg);
                }

                @Override
                public void finish() {

                }
            });
        }
        integralLoader.load();
    }

    /**
     * Fetches task configs, shows them, and then replaces the local cache by clearing the saved
     * configs and saving this list, so the next cached read in setupListeners returns it. A
     * non-200 code or null data leaves both the list and the cache unchanged.
     */
    public final void loadConfigs() {
        ApiService apiService = RetrofitProvider.getInstance(this).createRetrofitWithOptions(false, false).create(ApiService.class);
        ((ObservableSubscribeProxy) apiService.getIntegralConfigs()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this))))
                .subscribe(new BaseObserver(this) {
                    @Override
                    public void onFinish() {

                    }
                    @Override
                    public void onData(Object t) {
                        handleResult((Result) t);
                    }

                    public void handleResult(Result t) {
                        if (t.getCode() != 200 || t.getData() == null) {
                            return;
                        }
                        List<IntegralConfig> configs = (List<IntegralConfig>) t.getData();
                        missionAdapter.replaceItems(configs);
                        integralDataSource.clearConfigs();
                        // The array is sized to the list so that toArray fills it in place instead
                        // of allocating a new one.
                        IntegralConfig[] integralConfigs = new IntegralConfig[((List<IntegralConfig>) t.getData()).size()];
                        ((List<IntegralConfig>) t.getData()).toArray(integralConfigs);
                        integralDataSource.saveConfigs(integralConfigs);
                    }
                });
    }
}
