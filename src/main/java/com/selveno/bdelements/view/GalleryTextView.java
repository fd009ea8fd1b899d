/*
 * setListConfig is the entry point: it parses a JSON config into Gallery items, builds one
 * SimpleFragment page per item and puts them in a fragment pager. It then restarts a task on the
 * main-thread handler that moves the pager forward. items and handler are shared with turnTask,
 * which reschedules itself only while the pager has an adapter and there is more than one item.
 * Detaching from the window cancels the pending turn.
 */
package com.selveno.bdelements.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.selveno.bdelements.R;
import com.selveno.bdelements.entity.Gallery;
import com.selveno.bdelements.fragment.SimpleFragment;
import com.selveno.bdviews.adapter.QuickFragmentPageAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Gallery text element: the config's "list" of {title, link} as text cards (SimpleFragment)
 * in a pager that turns every three seconds.
 */
public class GalleryTextView extends FrameLayout {
    public ViewPager pager;
    public final ArrayList<Gallery> items = new ArrayList<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            if (pager.getAdapter() != null && items.size() > 1) {
                // The modulo wraps the last page to the first: from page 2 of 3, (2+1)%3 is 0.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % items.size());
                handler.postDelayed(this, 3000);
            }
        }
    };

    public GalleryTextView(@NonNull Context context) {
        this(context, null);
    }

    public GalleryTextView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_gallery_text, this);
        pager = findViewById(R.id.view_pager);
        // Each instance needs its own id, since the fragment pager finds its pages by it.
        pager.setId(generateViewId());
    }

    public void setListConfig(String config) {
        // Cleared first so a repeated call never keeps entries from an earlier config.
        items.clear();
        try {
            JSONArray list = new JSONObject(config).getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                Gallery gallery = new Gallery();
                gallery.setTitle(item.getString("title"));
                gallery.setLink(item.getString("link"));
                items.add(gallery);
            }
        } catch (JSONException e) {
            // Bad JSON or a missing key hides the whole view; items parsed before the error stay
            // in the list, but no adapter is set.
            setVisibility(GONE);
            return;
        }
        // The fragment manager comes from the context, so outside a FragmentActivity the items are
        // parsed but no pages are built and no turning starts.
        if (!(getContext() instanceof FragmentActivity)) return;
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            // Each page gets the whole list plus its own index.
            fragments.add(SimpleFragment.newInstance(items, i));
            titles.add(items.get(i).getTitle());
        }
        pager.setAdapter(new QuickFragmentPageAdapter(((FragmentActivity) getContext()).getSupportFragmentManager(), fragments, titles));
        // Removed before posting so repeated calls leave only one pending turn.
        handler.removeCallbacks(turnTask);
        handler.postDelayed(turnTask, 3000);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the pending turn so the handler stops moving the pager after detach.
        handler.removeCallbacks(turnTask);
        super.onDetachedFromWindow();
    }
}
