/*
 * Shows a paged article list for one selected area, together with that area's weather, with
 * pull-to-refresh and load-more. The area is set first by the location permission check: a denial,
 * or a request that is not made, applies a default area, and later changes come back as a result
 * from CityActivity. Each area change calls autoRefresh, whose onRefresh clears the adapter and
 * calls loadArticles. The SearchArticlePresenter callbacks then append results, advance page and
 * turn the refresh controls back on in finish. A one-thread scheduler compares the time against
 * lastScrollTime, which the list's scroll listener updates, and tells resultLauncher when
 * scrolling has stopped.
 */
package com.selveno.bdarticles.fragment;

import app.article.SearchArticlePresenter;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.stats.WeatherLoader;
import app.hooks.SpareSubjectHost;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.activity.CityActivity;
import com.selveno.bdarticles.adapter.ArticleAdapter;
import com.selveno.bdbase.entity.weather.Weather;
import com.selveno.bdbase.entity.weather.WeatherDay;
import com.selveno.bdbase.fragment.PageFragment;
import com.selveno.bdviews.adapter.decoration.DividerLine;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.loading.LoadingView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;
import com.selveno.bdviews.text.FontTextView;

import app.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import permission.PermissionUtil;

import toast.ToastUtil;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 首页 之 同城 页面
 * 加载 ARTICLE
 */
public class CityFragment extends PageFragment implements EasyPermissions.PermissionCallbacks, OnRefreshListener, OnLoadMoreListener {
    private final String TAG = CityFragment.class.getName();

    private RecyclerView artList;

    /**
     * Zero-based page index sent with each search. It advances only when a non-empty page arrives,
     * and refresh or an area change resets it to 0.
     */
    private int page = 0;
    private final int pageSize =10;

    private ArticleAdapter adapter;

    private LoadingView loadingView;

    private SearchArticlePresenter articleLoader;
    private WeatherLoader weatherPresenter;

    private AreaListener areaListener;


    private CustomSmartRefreshLayout refreshLayout;

    private FontTextView areaText;;
    private FontTextView tempText;
    private FontTextView weatherText;
    private BaseImageView weatherIcon;
    private LinearLayout changeAreaLayout;

    /**
     * Area name sent to searchArticles and handed to CityActivity. It stays empty until the
     * permission check or the area picker sets it.
     */
    private String area = "";
    /**
     * Milliseconds timestamp written by onScrolled on the main thread and read by the scheduler's
     * thread.
     */
    private long lastScrollTime;
   /**
    * Created in onViewReady, and shut down both before being recreated there and in onDestroy.
    */
   private ScheduledExecutorService scheduler;

    public CityFragment() {
    }

    public static CityFragment newInstance(Bundle arguments) {
        CityFragment fragment = new CityFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_city;
    }

    @Override
    public void initView(View rootView) {
        artList = rootView.findViewById(R.id.artlist);
        loadingView = rootView.findViewById(R.id.loading);
        refreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        changeAreaLayout = rootView.findViewById(R.id.change_area);
        areaText = rootView.findViewById(R.id.area);
        weatherIcon = rootView.findViewById(R.id.weather_icon);
        weatherText = rootView.findViewById(R.id.weather);
        tempText = rootView.findViewById(R.id.temp);
    }

    /**
     * Both gestures are switched off while a request is in flight, so the user cannot start
     * another refresh or load-more until the finish callback turns them back on.
     */
    private void loadArticles() {
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        articleLoader.searchArticles(area,page,pageSize);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();

        ArrayList arts = new ArrayList();
        adapter = new ArticleAdapter(arts, baseActivity,true,false);
        artList.setLayoutManager(new LinearLayoutManager(baseActivity));
        artList.setAdapter(adapter);
        // Divider between list items, with its height taken from the dp12 dimension.
        DividerLine line = new DividerLine(baseActivity, getResources().getDimensionPixelSize(com.selveno.bdviews.R.dimen.dp12));
        artList.addItemDecoration(line);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        lastScrollTime = System.currentTimeMillis();

        // If onViewReady runs again, the earlier scheduler is stopped so that only one polling
        // task remains.
        if (scheduler!=null)
            scheduler.shutdown();
        scheduler = Executors.newScheduledThreadPool(1);
        // Starting one second in and then every second, this reports a stop once more than 2000 ms
        // have passed since the last scroll. For example, a scroll at t=10000 and a tick at
        // t=12500 give 2500 > 2000, so setScrolling(false) is sent, and it is sent again on every
        // later tick while the list stays idle.
        scheduler.scheduleWithFixedDelay(() -> {
            if (System.currentTimeMillis() - lastScrollTime > 2000) {
                if (resultLauncher != null) {
                    resultLauncher.setScrolling(false,this);
                }
            }
        }, 1, 1, TimeUnit.SECONDS);
        artList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastScrollTime = System.currentTimeMillis();
                if (resultLauncher != null) {
                    resultLauncher.setScrolling(true,CityFragment.this);
                }
            }
        });


        // Created before checkLocationPermission at the end of this method, because that call can
        // lead to autoRefresh and onRefresh, which use articleLoader and weatherPresenter.
        articleLoader = new SearchArticlePresenter(new SearchArticlePresenter.SearchCallback() {
            @Override
            public void onSuccess(List articles) {
                // A null or empty result leaves page unchanged, so the next load-more asks for the
                // same page again.
                if (articles!=null && articles.size()>0) {
                    adapter.appendArticles(articles);
                    page++;
                }
                // Both finish calls are made because either a refresh or a load-more may have
                // started the request.
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadMore(true);
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
            }

            @Override
            public void finish() {
                // Fades the loading overlay out over 500 ms and then removes it from layout. It
                // also turns back on the gestures that loadArticles switched off.
                ViewPropertyAnimator animator = loadingView.animate().alpha(0f).setDuration(500);
                animator.setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        loadingView.setVisibility(View.GONE);
                    }
                });
                refreshLayout.setEnableLoadMore(true);
                refreshLayout.setEnableRefresh(true);
            }
        },this,baseActivity);



        changeAreaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAreaActivity();
            }
        });



        // Temperature is shown as "low/high", so a low of "3" and a high of "12" display as
        // "3/12". The icon's resource id comes from iconFor applied to the weather type text.
        weatherPresenter = new WeatherLoader(baseActivity,  new WeatherLoader.WeatherCallback() {
            @Override
            public void onWeather(Weather weather) {
                WeatherDay weatherDay = weather.getWeather();
                if (weatherDay != null) {
                    String low = weatherDay.getLow();
                    String high = weatherDay.getHigh();
                    tempText.setText(low + "/" + high);

                    String wt = weatherDay.getType();
                    weatherText.setText(wt);
                    weatherIcon.setImageDrawable(baseActivity.getResources().getDrawable(weatherPresenter.iconFor(wt)));
                }
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }
        });

        // Starts area selection, which ends either in a permission request or in applyArea with
        // the default area.
        checkLocationPermission();
     }

    public void openPermissionSettings() {
        SpareSubjectHost.getInstance().getListener();

    }
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List perms) {
        openPermissionSettings();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List perms) {
        // On denial the fixed default area name and code are used, the same as when shouldRequest
        // says not to ask.
        area = "沈阳市";
        String areaCode = "210100";
        applyArea(areaCode);
    }

    public void checkLocationPermission(){
        // There are three outcomes. If the permission is held, openPermissionSettings runs. If it
        // is missing and shouldRequest allows asking, EasyPermissions requests it and the answer
        // returns through onRequestPermissionsResult. Otherwise the default area is applied at
        // once.
        if(!EasyPermissions.hasPermissions(baseActivity, PermissionUtil.LOCATION_PERMISSIONS)){
            if (PermissionUtil.shouldRequest("LOCATION_PERMISSION_KEY",baseActivity)) {
                // 没有权限，申请权限。
                EasyPermissions.requestPermissions(this, "需要获取您的定位权限", 69633, PermissionUtil.LOCATION_PERMISSIONS);
            } else {
                area = "沈阳市";
                String areaCode = "210100";
                applyArea(areaCode);
            }
        } else {
            openPermissionSettings();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void startAreaActivity() {
        Intent intent = new Intent(baseActivity, CityActivity.class);
        intent.putExtra("area",area);
        // When data comes back, this takes the new area name and code, reloads the weather,
        // notifies the listener, resets page and clears the list. autoRefresh runs even without
        // data, which reloads the current area.
        launchActivityForResult(intent, new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getData()!=null) {
                    area = result.getData().getStringExtra("area");
                    String adcode = result.getData().getStringExtra("code");
                    areaText.setText(area);
                    weatherPresenter.loadWeather(adcode, 2);
                    if (areaListener!=null)
                        areaListener.onAreaChanged(area);
                    page = 0;
                    adapter.clearArticles();
                }
                refreshLayout.autoRefresh();
            }
        });
    }

    /**
     * The area field, which the caller must set first, is used for the label and the listener, and
     * areaCode is used only for the weather. autoRefresh then leads to onRefresh and a fresh
     * article load.
     */
    public void applyArea(String areaCode) {
        areaText.setText(area);
        weatherPresenter.loadWeather(areaCode, 2);
        if (areaListener!=null)
            areaListener.onAreaChanged(area);
        refreshLayout.autoRefresh();
    }

    @Override
    public void onPageResumed() {
    }

    public void setAreaListener(AreaListener areaListener) {
        this.areaListener =areaListener;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting here makes the first request ask for page 0 and append to an empty list.
        page = 0;
        adapter.clearArticles();
        loadArticles();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Asks for the current page value, which onSuccess advanced after the last non-empty page.
        loadArticles();
    }

    @Override
    public void onFolded() {
        // The null checks cover calls that arrive before onViewReady has built the adapter or
        // while no activity is attached.
        if (adapter!=null && baseActivity!=null)
        adapter.setScreenWidth(DisplayUtils.getFoldedWidth(baseActivity));
    }

    @Override
    public void onUnfolded() {
        if (adapter!=null && baseActivity!=null)
        adapter.setScreenWidth(DisplayUtils.getScreenWidth(baseActivity));
    }

    @Override
    public void onDestroy() {
        // Stops the polling task so its thread does not keep running after the fragment is gone.
        if (scheduler!=null)
            scheduler.shutdown();
        super.onDestroy();
    }

    /**
     * Implemented by the host to learn the new area name each time applyArea or the area picker
     * changes it.
     */
    public interface AreaListener{
        void onAreaChanged(String areaName);
    }
}
