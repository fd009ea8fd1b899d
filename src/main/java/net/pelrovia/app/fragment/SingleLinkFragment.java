/*
 * Hosts one LinkFragment inside this fragment's child container. onViewReady builds that
 * fragment's "config" JSON with a link on the host from ApiConfig, gives it id 0, this fragment's
 * visibility and its result launcher, and adds it through a child transaction.
 */
package net.pelrovia.app.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.net.ApiConfig;

import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdelements.fragment.LinkFragment;

import net.pelrovia.app.R;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleLinkFragment extends BaseFragment {
    @Override
    public int getLayoutId() {
        return R.layout.fragment_single_link;
    }

    @Override
    public void readArguments(Bundle args) {
    }

    @Override
    public void onPageResumed() {

    }

    @Override
    public void onViewReady() {
        LinkFragment linkFragment = new LinkFragment();
        JSONObject linkConf = new JSONObject();
        try {
            // The link is always HTTPS on the configured host. A JSONException here is only
            // printed.
            linkConf.put("link", "https://" + ApiConfig.getInstance().getHost() + "/NRpaisss/zq-list.html");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Bundle linkBundle = new Bundle();
        linkBundle.putString("config", linkConf.toString());
        linkBundle.putInt("id", 0);

        linkFragment.setArguments(linkBundle);
        linkFragment.setUserVisible(isUserVisible());
        linkFragment.setResultLauncher(resultLauncher);
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The child is added each time onViewReady runs, and the child fragment manager holds it
        // from then on.
        ft.add(R.id.link_fragment_layout, linkFragment);
        ft.show(linkFragment);
        ft.commit();
    }

    @Override
    public void initView(View rootView) {

    }
}
