/*
 * Page for a gallery pager that shows the title of one Gallery item and opens that item's link
 * when tapped. newInstance puts the whole list and a position into the arguments. onCreateView
 * reads them back, checks the position against the list size, and shows either a long-title or a
 * short-title text view depending on the title's length.
 */
package com.selveno.bdelements.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.hooks.RouteDispatcher;

import com.selveno.bdelements.R;
import com.selveno.bdelements.entity.Gallery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SimpleFragment extends Fragment {
    public List<Gallery> galleryItems;

    /**
     * The list is cast to Serializable to store it in the Bundle, so the list passed in must be
     * serializable, such as an ArrayList, or the cast throws.
     */
    public static SimpleFragment newInstance(List<Gallery> items, int position) {
        SimpleFragment fragment = new SimpleFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("argList", (Serializable) items);
        bundle.putInt("argPosition", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_gallery_text, container, false);
        TextView longTitleView = view.findViewById(R.id.gallery_content);
        TextView shortTitleView = view.findViewById(R.id.gallery_content1);
        if (getArguments() != null) {
            // Read back as an ArrayList, which matches what newInstance stored when it was given
            // an ArrayList.
            galleryItems = (ArrayList<Gallery>)getArguments().getSerializable("argList");
            int position = getArguments().getInt("argPosition");
            // An out-of-range position or missing list leaves both text views in their layout
            // state and sets no click handler.
            if (galleryItems != null && position >= 0 && position < galleryItems.size()) {
                // Titles over 10 characters use the long-title view. For example, an 11-character
                // title shows in the long view, while a 10-character one stays in the short view.
                if (galleryItems.get(position).getTitle().length() > 10) {
                    longTitleView.setVisibility(View.VISIBLE);
                    shortTitleView.setVisibility(View.GONE);
                    longTitleView.setText(galleryItems.get(position).getTitle());
                } else {
                    shortTitleView.setVisibility(View.VISIBLE);
                    longTitleView.setVisibility(View.GONE);
                    shortTitleView.setText(galleryItems.get(position).getTitle());
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the item's link with RouteDispatcher, using the position captured
                        // when the view was created.
                        RouteDispatcher.openLink(galleryItems.get(position).getLink(), getContext());
                    }
                });
            }
        }
        return view;
    }
}
