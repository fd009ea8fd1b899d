/*
 * Shows a tabbed pager of channels whose list comes from a page's configuration. initViews wires
 * the home button and asks PagePresenter to load page -3. Its callback parses the page's JSON
 * config into Channel objects and builds one fragment and one custom tab for each channel.
 * Channels of type 4 get an order fragment and all others a settings fragment; both come from the
 * FragmentRegistry factory and receive the channel id. Load errors only show a toast, and an empty
 * result leaves the screen without tabs.
 */
package com.selveno.bdelements.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdelements.ElementConfig;
import com.selveno.bdelements.R;
import com.selveno.bdelements.entity.Channel;
import com.selveno.bdelements.entity.Page;
import com.selveno.bdelements.view.FictionAnchorView;
import com.selveno.bdviews.adapter.QuickFragmentPageAdapter;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.viewpager.CustomViewPager;
import com.google.android.material.tabs.TabLayout;

import ui.builder.FragmentRegistry;

import java.util.ArrayList;
import java.util.List;

import app.galberio.PagePresenter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import toast.ToastUtil;

import statusbar.StatusBarUtil;

public class FictionAnchorActivity extends BaseActivity implements View.OnClickListener{

    public ImageView homeButton;
    public TabLayout tabLayout;
    public CustomViewPager viewPager;
    public FictionAnchorView anchorView;
    public BaseImageView backButton;
    public LinearLayout pageContainer;

    /**
     * Raw list of Channel objects, replaced on each successful config parse; buildTabs and
     * createTabView cast its entries back to Channel.
     */
    public List channels;
    public List fragments;
    public QuickFragmentPageAdapter pagerAdapter;

    /**
     * Created on the first loadChannelConfig call and reused on later calls.
     */
    public PagePresenter configLoader;

    /**
     * start Activity
     * @param context context
     */
    public static void start(Context context) {
        // No FLAG_ACTIVITY_NEW_TASK is added, so context is expected to be an Activity.
        Intent starter = new Intent(context, FictionAnchorActivity.class);

        context.startActivity(starter);
    }

    @Override
    public void loadData() {}

    @Override
    public void initViews() {
        homeButton.setOnClickListener(this);

        // Loading starts here, so tabs appear only after the presenter's callback has run.
        loadChannelConfig();
    }

    @Override
    public void setContentLayout() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);

        setContentView(R.layout.activity_fiction_anchor);

        backButton = findViewById(R.id.fa_top_back);

        homeButton = findViewById(R.id.fa_home);
        tabLayout = findViewById(R.id.fa_tab);
        viewPager = findViewById(R.id.fa_pager);
        anchorView = findViewById(R.id.fiction_anchor);
        pageContainer = findViewById(R.id.page_container);

        // Clicks on the anchor view are turned off on this screen.
        anchorView.disableClick();
        // The back image uses the shared page bitmap held by ElementConfig.
        backButton.setImageBitmap(ElementConfig.getInstance().getPageBitmap());
    }

    @Override
    public void onUnfolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onFolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    /**
     * setup tab & view pager
     */
    private void buildTabs() {
        int count = channels.size();
        // With no channels nothing is built, and the pager is left without an adapter.
        if(count > 0) {
            fragments = new ArrayList<>();
            String[] titles = new String[count];

            for (int i = 0; i < count; i++) {
                Channel channel = (Channel) channels.get(i);
                titles[i] = channel.getColumnName();
                // The factory is fetched for each channel. When the registry returns null, no
                // fragment is added for that channel, but its title is still kept.
                FragmentRegistry.PageFragments pageFragments = FragmentRegistry.getInstance().getPageFragments();
                if (pageFragments != null) {
                    // Type 4 selects the order fragment. Every other type, including the default 1
                    // set during parsing, gets the settings fragment; each receives channelid in
                    // its Bundle.
                    if (channel.getType() == 4) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("channelid", channel.getColumnId());
                        fragments.add(pageFragments.buildOrderFragment(bundle));
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("channelid", channel.getColumnId());
                        fragments.add(pageFragments.buildSettingsFragment(bundle));
                    }
                }
            }

            pagerAdapter = new QuickFragmentPageAdapter(getSupportFragmentManager(), fragments, titles);
            viewPager.setAdapter(pagerAdapter);
            // setupWithViewPager rebuilds the tabs from the adapter's titles, so the custom views
            // must be attached afterwards, as the loop below does.
            tabLayout.setupWithViewPager(viewPager);

            for (int i = 0; i < count; i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null) {
                    tab.setCustomView(createTabView(i));
                }
            }
        }
    }

    private View createTabView(int i) {
        View view = View.inflate(this, R.layout.fa_tab, null);
        ((TextView) view.findViewById(R.id.fa_tab_name))
                .setText(((Channel) channels.get(i)).getColumnName());
        // The divider line is hidden on the first tab only, so lines appear only between tabs.
        view.findViewById(R.id.fa_tab_line)
                .setVisibility(i == 0? View.GONE:View.VISIBLE);
        return view;
    }

    public final void loadChannelConfig() {
        if(configLoader == null) {
            configLoader = new PagePresenter(this, this, new PagePresenter.PageCallback() {
                @Override
                public void onPage(Page page) {
                    // A null config skips parsing and leaves any earlier tabs as they were.
                    String config = page.getConfig();
                    if(config != null) {
                        try {
                            // Example:
                            // [{"channelid":5,"show_name":"A"},{"show_name":"B"},{"channelid":7,"show_name":"C","channel_type":4}]
                            // yields two channels, 5 with type 1 and 7 with type 4. The entry
                            // without channelid is skipped.
                            JSONArray ar = new JSONArray(config);
                            int count = ar.length();
                            channels = new ArrayList();
                            for (int i = 0; i < count; i++) {
                                Channel info = new Channel();
                                JSONObject obj = ar.getJSONObject(i);
                                if (obj.has("channelid")) {
                                    info.setColumnId(obj.getInt("channelid"));
                                    // Once channelid is present, show_name is required. If it is
                                    // missing, getString throws, the whole parse stops, and
                                    // buildTabs is not called.
                                    info.setColumnName(obj.getString("show_name"));
                                    if (obj.has("channel_type")) {
                                        info.setType(obj.getInt("channel_type"));
                                    } else {
                                        info.setType(1);
                                    }
                                    channels.add(info);
                                }
                            }
                            buildTabs();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onEmpty() {

                }

                @Override
                public void error(int code, String msg) {
                    ToastUtil.show(msg);
                }
            });
        }

        // Each call reloads page -3 through the same presenter, so the callback can run again and
        // replace channels.
        configLoader.loadPage(-3);
    }

    @Override
    public void onClick(View v) {
        // Only homeButton registers this listener.
        if(v == homeButton){
            finish();
        }
    }

    @Override
    public void onTopInset(int topInset) {
        // The cast requires pageContainer's parent to be a RelativeLayout; the margin is written
        // into the existing params object.
        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams)pageContainer.getLayoutParams();
        relativeParams.topMargin = topInset;
    }
}
