/*
 * Shows the recommended-circles page: a RecyclerView of circles filled by ItemListLoader, plus a
 * top banner whose data comes from ElementPresenter under the key "bxgc". The banner's config
 * string is parsed as JSON into a LinePic with a picture, a link and a height-to-width ratio
 * chosen by its style. The fragment registers with EventBus in onViewReady and unregisters in
 * onDestroy; follow events are passed to the list adapter.
 */
package com.selveno.bdregion.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdbase.entity.Element;
import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdregion.R;
import com.selveno.bdregion.adapter.RegionListAdapter;
import com.selveno.bdregion.entity.LinePic;
import com.selveno.bdregion.view.LinePicView;

import event.RegionFollowEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import app.region3.ElementPresenter;
import app.region3.ItemListLoader;

import toast.ToastUtil;

/**
 * 圈子推荐
 */
public class RegionCommendFragment extends BaseFragment {

    private LinePicView topImageView;
    private RecyclerView listView;

    private RegionListAdapter listAdapter;

    private ItemListLoader listLoader;
    private ElementPresenter bannerLoader;

    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static RegionCommendFragment newInstance() {
        Bundle args = new Bundle();
        RegionCommendFragment fragment = new RegionCommendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Delivered on the main thread while the fragment is registered; it passes the follow change
     * to the adapter, which is created in onViewReady.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doRegionFollow(RegionFollowEvent bus){
        listAdapter.updateFollow(bus);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_region_commemd;
    }

    @Override
    public void readArguments(Bundle bundle) {
    }

    @Override
    public void initView(View fragView) {
        listView = (RecyclerView)fragView.findViewById(R.id.region_list);
        topImageView = (LinePicView)fragView.findViewById(R.id.top_image);
    }

    @Override
    public void onPageResumed() {
    }

    @Override
    public void onViewReady() {
        // EventBus throws if the same subscriber is registered twice, so the check allows
        // onViewReady to run more than once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        listAdapter = new RegionListAdapter(getActivity());

        listView.setAdapter(listAdapter);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Loaded items replace the adapter's contents, errors are shown as a toast with their
        // description, and finish does nothing.
        listLoader = new ItemListLoader(getActivity(), this, new ItemListLoader.Callback() {
            @Override
            public void onLoaded(List list) {
                listAdapter.setItems(list);
            }

            @Override
            public void finish() {

            }

            @Override
            public void error(int code, String desp) {
                ToastUtil.show(desp);
            }
        });
        listLoader.loadAll();
        bannerLoader = new ElementPresenter(getActivity(), this, new ElementPresenter.ElementCallback() {
            @Override
            public void onLoaded(Element data) {
                // The config is expected to be a JSON object with pic, link and style, plus
                // pic_width and pic_height when style is 5.
                String parameter = data.getConfig();

                LinePic linePic = new LinePic();
                try {
                    JSONObject json = new JSONObject(parameter);
                    linePic.setPic(json.getString("pic"));
                    linePic.setLink(json.getString("link"));

                    // The style sets the ratio of height to width: style 2 gives 0.5625, a 16:9
                    // banner. Any other unlisted value sets no ratio, so LinePic keeps its
                    // default.
                    int style = json.getInt("style");
                    switch (style) {
                        case 0:
                            linePic.setRatio(1.0d);
                            break;
                        case 1:
                            linePic.setRatio(0.75d);
                            break;
                        case 2:
                            linePic.setRatio(0.5625d);
                            break;
                        case 3:
                            linePic.setRatio(0.25d);
                            break;
                        case 4:
                            linePic.setRatio(0.2d);
                            break;
                        case 5:
                            int width = json.getInt("pic_width");
                            int height = json.getInt("pic_height");
                            // Multiplying by 1.0d forces floating-point division; with pic_width
                            // 750 and pic_height 300 the ratio is 0.4, whereas integer division
                            // would give 0.
                            linePic.setRatio(height * 1.0d / width);
                            break;
                    }
                    // Reached only when every required key parses; a missing or mistyped key
                    // throws JSONException, and the banner is left unchanged.
                    topImageView.setObj(linePic);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(int code, String desp) {
            }
        });
        bannerLoader.loadElement("bxgc");
    }

    @Override
    public void onDestroy() {
        // Mirrors the registration in onViewReady so the bus stops delivering events to a
        // destroyed fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
