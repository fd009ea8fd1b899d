/*
 * Hosts a single content fragment for a channel, chosen from the launch extras. The channel id
 * comes in as "data" and the mode as "type", and either can be read back as 0 when missing. Id -1
 * shows a recommendation article list. Type 1 fetches the channel to get its title, and types 2
 * and 3 show a fixed-title article list. Any other type fetches the channel's tab and picks a DIY,
 * article or video fragment from the tab's type. Every path swaps the chosen fragment into
 * fragment_container and sets the page title. Presenter failures only raise a toast. An empty tab
 * result shows a retry view.
 */
package com.selveno.bdarticles.activity;

import app.article.TabPresenter;
import app.article.ChannelPresenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.entity.Channel;
import com.selveno.bdarticles.entity.Tab;
import com.selveno.bdarticles.fragment.ArticleFragment;
import com.selveno.bdarticles.fragment.DigitalArticleFragment;
import com.selveno.bdarticles.fragment.DigitalDIYFragment;
import com.selveno.bdarticles.fragment.DigitalVideoFragment;
import com.selveno.bdarticles.fragment.ShortVideoFragment;
import com.selveno.bdarticles.fragment.VideoFragment;
import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdbase.fragment.AutoRefreshFragment;
import com.selveno.bdviews.function.NetErrView;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.text.FontTextView;

import toast.ToastUtil;

import statusbar.StatusBarUtil;

public class DigitalVideoActivity extends BaseActivity {
    public FontTextView title;
    public RelativeLayout back;
    public BaseImageView back_btn;
    public NetErrView net_err_view;
    /**
     * Filled from the "data" extra in initViews and reused by every loader and fragment argument;
     * -1 selects the recommendation view.
     */
    public int channelId = 0;
    /**
     * Filled from the "type" extra; 0, the value whenever start rather than startWithType was
     * used, leads to the tab-driven path.
     */
    public int type = 0;
    public TabPresenter tabPresenter;
    public ChannelPresenter channelPresenter;

    /**
     * Puts only the channel id, so the launched screen reads type 0 and takes the tab path in
     * initTabs.
     */
    public static void start(Context context, int channelId) {
        Intent start = new Intent(context, DigitalVideoActivity.class);
        if (!(context instanceof Activity)) {
            start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        start.putExtra("data", channelId);
        context.startActivity(start);
    }

    public static void startWithType(Context context, int channelId, int type) {
        Intent start = new Intent(context, DigitalVideoActivity.class);
        if (!(context instanceof Activity)) {
            start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        start.putExtra("data", channelId);
        start.putExtra("type", type);
        context.startActivity(start);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initViews() {
        channelId = getIntent().getIntExtra("data", 0);
        type = getIntent().getIntExtra("type", 0);
        // Id -1 skips all network lookups and always shows the recommendation list with a fixed
        // title.
        if (channelId == -1) {
            title.setText("推荐");
            // createFragment(-1, 1) falls to the default branch, giving an ArticleFragment with
            // channelid -1 and auto-refresh turned off.
            Fragment fragment = createFragment(channelId, 1);
            FragmentTransaction ft3 = getSupportFragmentManager().beginTransaction();
            ft3.replace(R.id.fragment_container, fragment);
            ft3.show(fragment);
            ft3.commit();
        } else {
            initTabs();
        }

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_digital_video);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.tools.R.color.trans_0);

        title = findViewById(R.id.title);
        back_btn = findViewById(R.id.back_btn);
        back = findViewById(R.id.back);
        net_err_view = findViewById(R.id.net_err_view);
        // The error view stays hidden until the tab loader reports an empty result.
        net_err_view.setVisibility(View.GONE);
    }

    private void initTabs() {
        // Type 1 needs the channel's column name for the title, so loadChannel fetches it before
        // any fragment is shown.
        if (type == 1) {
            loadChannel();
        } else if (type == 2) {
            // Types 2 and 3 differ only in the fixed title; both show a DigitalArticleFragment
            // keyed by "channelid" without any network lookup here.
            title.setText("数字快讯");
            FragmentTransaction ft3 = getSupportFragmentManager().beginTransaction();
            Fragment fragment = new DigitalArticleFragment();
            Bundle data = new Bundle();
            data.putInt("channelid", channelId);
            data.putString("title", "数字快讯");
            ft3.replace(R.id.fragment_container, fragment);
            ft3.show(fragment);
            ft3.commit();
            fragment.setArguments(data);
        } else if (type == 3) {
            title.setText("数字方案");
            FragmentTransaction ft3 = getSupportFragmentManager().beginTransaction();
            Fragment fragment = new DigitalArticleFragment();
            Bundle data = new Bundle();
            data.putInt("channelid", channelId);
            data.putString("title", "数字方案");
            ft3.replace(R.id.fragment_container, fragment);
            ft3.show(fragment);
            ft3.commit();
            fragment.setArguments(data);

        } else {
            tabPresenter = new TabPresenter(this, this, new TabPresenter.TabView2() {
                @Override
                public void onTab(Tab tab) {
                    // A null tab leaves the screen unchanged: no fragment and no error view.
                    if (tab == null){
                        return;
                    }
                    // Hides an error view left over from an earlier empty result, since a retry
                    // can end here.
                    net_err_view.setVisibility(View.GONE);
                    title.setText(tab.getTitle());

                    FragmentTransaction ft3 = getSupportFragmentManager().beginTransaction();
                    Fragment fragment = null;
                    // Tab type 0 gives a DIY fragment and type 2 an article list. Any other value,
                    // for example 5, gives a video fragment. The DIY and video fragments get the
                    // id under "id" with the tab's config, while the article fragment gets it
                    // under "channelid" without config.
                    if (tab.getType() == 0) {
                        fragment = new DigitalDIYFragment();
                        Bundle data = new Bundle();
                        data.putInt("id", channelId);
                        data.putString("title", tab.getTitle());
                        data.putString("config", tab.getConfig());
                        fragment.setArguments(data);
                    }else if (tab.getType() == 2) {
                        fragment = new DigitalArticleFragment();
                        Bundle data = new Bundle();
                        data.putInt("channelid", channelId);
                        data.putString("title", tab.getTitle());
                        fragment.setArguments(data);
                    }
                    else {
                        fragment = new DigitalVideoFragment();
                        Bundle data = new Bundle();
                        data.putInt("id", channelId);
                        data.putString("title", tab.getTitle());
                        data.putString("config", tab.getConfig());
                        fragment.setArguments(data);
                    }
                    // replace removes whatever fragment the container held, so a retry that
                    // succeeds swaps content instead of stacking it.
                    ft3.replace(R.id.fragment_container, fragment);
                    ft3.show(fragment);
                    ft3.commit();
                }

                @Override
                public void onEmpty() {
                    net_err_view.setVisibility(View.VISIBLE);
                    // The retry click asks the same presenter again for the same channel; its
                    // answer comes back through this same callback.
                    net_err_view.setClickListener(()-> retryLoad());
                }

                public final void retryLoad() {
                    tabPresenter.loadTab(channelId);
                }

                @Override
                public void error(int code, String message) {
                    // Errors do not show the retry view, so a failed tab load leaves only the
                    // toast.
                    ToastUtil.show(message);
                }
            });

            tabPresenter.loadTab(channelId);
        }
    }
    /**
     * The parameters shadow the fields of the same name. Type 2 gives a VideoFragment, type 3 a
     * ShortVideoFragment, and any other value an ArticleFragment; the default label comes first in
     * the switch, but matching still checks the numbered cases. Every result has auto-refresh off,
     * is marked user-visible, and gets the channel id under "channelid".
     */
    private Fragment createFragment(int channelId, int type) {
        Bundle data = new Bundle();
        data.putInt("channelid", channelId);
        data.putBoolean(AutoRefreshFragment.KEY_AUTO_REFRESH, false);
        AutoRefreshFragment fragment;
        switch(type) {
            default:
                fragment = new ArticleFragment();
                break;
            case 2:
                fragment = new VideoFragment();
                break;
            case 3:
                fragment = new ShortVideoFragment();
                break;
        }
        fragment.setArguments(data);
        fragment.setUserVisible(true);
        return fragment;
    }

    public void closeActivity() {
        finish();
    }

    @Override
    public void onTopInset(int inset) {
        // Pads the title bar down by the status bar inset, since setContentLayout made the status
        // bar transparent.
        back.setPadding(0, inset, 0, 0);
    }

    /**
     * The presenter is created on the first call only; later calls reuse it and just request the
     * channel again. Results go to onChannel, which titles the page with the column name and shows
     * a DigitalArticleFragment for channelId.
     */
    public final void loadChannel() {
        if (channelPresenter == null) {
            channelPresenter = new ChannelPresenter(this, this, new ChannelPresenter.ChannelView() {
                @Override
                public void onChannel(Channel channel) {
                    // A null channel leaves the screen blank, with no error view shown.
                    if (channel == null){
                        return;
                    }

                    title.setText(channel.getColumnName());

                    Fragment fragment = new DigitalArticleFragment();
                    Bundle data = new Bundle();
                    data.putInt("channelid", channelId);
                    data.putString("title", channel.getColumnName());
                    fragment.setArguments(data);

                    FragmentTransaction ft3 = getSupportFragmentManager().beginTransaction();
                    ft3.replace(R.id.fragment_container, fragment);
                    ft3.show(fragment);
                    ft3.commit();
                }
                @Override
                public void error(int code, String message) {
                    ToastUtil.show(message);
                }
            });
        }
        channelPresenter.loadChannel(channelId);
    }
}
