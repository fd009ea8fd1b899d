/*
 * Ranked list of up to five fixed slots, each with a picture, a title and a link, filled from a
 * JSON array string. setData parses the array, shows or hides slots by its length and copies each
 * entry's pic, text and link into a slot. onClick opens the stored link of the tapped slot through
 * RouteDispatcher. Short lists skip the middle slot, so entries do not always land in the slot
 * with the same number. Any parse or key error is swallowed, leaving whatever the call had set
 * before the failure.
 */
package com.selveno.bdarticles.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.hooks.RouteDispatcher;

import com.selveno.bdarticles.R;
import com.selveno.bdviews.text.FontTextView;

import org.json.JSONArray;
import org.json.JSONObject;

import image.ImageLoader;

public class DigitalTopListView extends FrameLayout implements View.OnClickListener {
    /**
     * Five parallel sets of fields: slot n uses picture n, title n, link n and itemLayout n.
     */
    public ImageView picture1, picture2, picture3, picture4, picture5;
    public FontTextView title1, title2, title3, title4, title5;
    /**
     * Links start as null and keep their last value, so a slot hidden by a shorter list still
     * holds the link it had before.
     */
    public String link1,link2, link3, link4, link5;
    public LinearLayout itemLayout1,itemLayout2, itemLayout3, itemLayout4, itemLayout5;


    public DigitalTopListView(Context context) {
        super(context);
        initViews();
    }

    public DigitalTopListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DigitalTopListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        // Inflates with attachToRoot set to true, so the layout's views become children of this
        // frame and the findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.digital_top_list, this, true);

        picture1 = findViewById(R.id.pic1);
        picture2 = findViewById(R.id.pic2);
        picture3 = findViewById(R.id.pic3);
        picture4 = findViewById(R.id.pic4);
        picture5 = findViewById(R.id.pic5);

        title1 = findViewById(R.id.title1);
        title2 = findViewById(R.id.title2);
        title3 = findViewById(R.id.title3);
        title4 = findViewById(R.id.title4);
        title5 = findViewById(R.id.title5);

        itemLayout1 = findViewById(R.id.list1);
        itemLayout2 = findViewById(R.id.list2);
        itemLayout3 = findViewById(R.id.list3);
        itemLayout4 = findViewById(R.id.list4);
        itemLayout5 = findViewById(R.id.list5);
        // Taps are handled on each whole item row, not on its picture or title alone.
        itemLayout1.setOnClickListener(this);
        itemLayout2.setOnClickListener(this);
        itemLayout3.setOnClickListener(this);
        itemLayout4.setOnClickListener(this);
        itemLayout5.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each row is matched by identity, and a tap on any other view does nothing.
        if (v == itemLayout1) {
            RouteDispatcher.openLink(link1, getContext());
            return;
        }
        if (v == itemLayout2) {
            RouteDispatcher.openLink(link2, getContext());
            return;
        }
        if (v == itemLayout3) {
            RouteDispatcher.openLink(link3, getContext());
            return;
        }
        if (v == itemLayout4) {
            RouteDispatcher.openLink(link4, getContext());
            return;
        }
        if (v == itemLayout5) {
            RouteDispatcher.openLink(link5, getContext());
            return;
        }
    }

    public void setData(String extend){
        try {
            // Throws for a string that is not a JSON array; the catch below then leaves every slot
            // unchanged.
            JSONArray jsonArray = new JSONArray(extend);

            // Example: three entries fill slots 1, 2 and 4, and slot 5 is hidden; entries past
            // the fourth are not shown in this branch.
            if (jsonArray.length() < 5){
                // With fewer than five entries the middle slot is hidden and items fill slots 1, 2, 4 and 5.
                itemLayout3.setVisibility(GONE);
                // Visibility follows the count: an empty array hides all five slots, and four
                // entries show slots 1, 2, 4 and 5.
                itemLayout1.setVisibility(jsonArray.length() > 0 ? VISIBLE : GONE);
                itemLayout2.setVisibility(jsonArray.length() > 1 ? VISIBLE : GONE);
                itemLayout4.setVisibility(jsonArray.length() > 2 ? VISIBLE : GONE);
                itemLayout5.setVisibility(jsonArray.length() > 3 ? VISIBLE : GONE);
                // i runs from 1 and reads array entry i-1. getString throws if pic, text or link
                // is missing, which ends the loop and keeps the slots already filled.
                for (int i = 1; i < jsonArray.length()+1; i++){

                    JSONObject item = jsonArray.getJSONObject(i - 1);
                    String itemImage = item.getString("pic");
                    String itemName = item.getString("text");
                    String itemLink = item.getString("link");
                    if (i == 1){
                        ImageLoader.load(getContext(), itemImage, picture1);
                        title1.setText(itemName);
                        link1 = itemLink;
                    }else if (i == 2){
                        ImageLoader.load(getContext(), itemImage, picture2);
                        title2.setText(itemName);
                        link2 = itemLink;
                    }else if (i == 3){
                        // The third entry goes to slot 4 because slot 3 is hidden in this branch.
                        ImageLoader.load(getContext(), itemImage, picture4);
                        title4.setText(itemName);
                        link4 = itemLink;
                    }else if (i == 4) {
                        ImageLoader.load(getContext(), itemImage, picture5);
                        title5.setText(itemName);
                        link5 = itemLink;
                    }
                }
            }else{
                // All slots are shown again here because an earlier short list may have hidden them;
                // entries past the fifth are not shown.
                itemLayout1.setVisibility(VISIBLE);
                itemLayout2.setVisibility(VISIBLE);
                itemLayout3.setVisibility(VISIBLE);
                itemLayout4.setVisibility(VISIBLE);
                itemLayout5.setVisibility(VISIBLE);
                // The same 1-based walk as above, but here entries map straight onto slots 1 to 5.
                for (int i = 1; i < jsonArray.length()+1; i++){

                    JSONObject item = jsonArray.getJSONObject(i - 1);
                    String itemImage = item.getString("pic");
                    String itemName = item.getString("text");
                    String itemLink = item.getString("link");
                    if (i == 1){
                        ImageLoader.load(getContext(), itemImage, picture1);
                        title1.setText(itemName);
                        link1 = itemLink;
                    }else if (i == 2){
                        ImageLoader.load(getContext(), itemImage, picture2);
                        title2.setText(itemName);
                        link2 = itemLink;
                    }else if (i == 3){
                        ImageLoader.load(getContext(), itemImage, picture3);
                        title3.setText(itemName);
                        link3 = itemLink;
                    }else if (i == 4){
                        ImageLoader.load(getContext(), itemImage, picture4);
                        title4.setText(itemName);
                        link4 = itemLink;
                    }
                    else if (i == 5) {
                        ImageLoader.load(getContext(), itemImage, picture5);
                        title5.setText(itemName);
                        link5 = itemLink;
                    }

                }

            }

        } catch (Exception ignored) {

        }
    }
}
