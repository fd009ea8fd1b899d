/*
 * Hosts one vertical RecyclerView whose adapter is rebuilt on every setArticles call and chosen by
 * page type. Only the audio branch keeps its adapter in a field. So updatePlaying and updateRead
 * reach the list only while type 1 articles are shown; before any setArticles call, or after a
 * call with another type, they do nothing. Call setArticles before routing playing or read events
 * here.
 */
package com.selveno.bdlive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdlive.R;
import com.selveno.bdlive.adapter.AudioArticleAdapter;
import com.selveno.bdlive.adapter.LeftVideoArticleAdapter;

import java.util.List;

import event.ContentSelectedEvent;
import event.ReadSuccessEvent;

/**
 * The articles under a TV/radio group page: radio pages (type 1) list audio articles that follow
 * the playing content and count reads, the others list video articles.
 */
public class BottomArticleView extends LinearLayout {

    private RecyclerView list;
    private AudioArticleAdapter audioAdapter;

    public BottomArticleView(Context context) {
        super(context);
        init(context);
    }

    public BottomArticleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_bottom_article, this);
        list = findViewById(R.id.bottom_art_list);
        list.setLayoutManager(new LinearLayoutManager(context));
        // Turning off nested scrolling lets the outer page scroll this list as one piece with the
        // rest of the content.
        list.setNestedScrollingEnabled(false);
    }

    public void setArticles(int type, List articles) {
        if (type == 1) {
            audioAdapter = new AudioArticleAdapter(getContext(), true);
            audioAdapter.setArticles(articles);
            list.setAdapter(audioAdapter);
        } else {
            // Clearing the field keeps later playing or read events from reaching an audio adapter
            // that is no longer attached to the list.
            audioAdapter = null;
            LeftVideoArticleAdapter videoAdapter = new LeftVideoArticleAdapter(getContext());
            videoAdapter.setArticles(articles);
            list.setAdapter(videoAdapter);
        }
    }

    public void updatePlaying(ContentSelectedEvent event) {
        if (audioAdapter != null) {
            audioAdapter.updateSelected(event);
        }
    }

    public void updateRead(ReadSuccessEvent event) {
        if (audioAdapter != null) {
            audioAdapter.incrementReadNum(event);
        }
    }
}
