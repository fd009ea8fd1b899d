/*
 * Checks that LiveNewsView turns the articles its loader gets for channel 2 into a two-column
 * grid, with the first cell showing the first article's title. The view is built in code and made
 * the whole content of a plain AppCompatActivity, so drawing that activity's decor view is what
 * lays out and binds its rows.
 */
package com.selveno.bdarticles.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.entity.ElemArtParam;

import net.pelrovia.app.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The articles' live news block: its loader's answer for a channel fills a two-column grid.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveNewsViewTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.useStandIn();
    }

    @Test
    public void loadedChannelArticlesFillTheGrid() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LiveNewsView news = new LiveNewsView(host);
        host.setContentView(news);
        ElemArtParam param = new ElemArtParam();
        param.setChannelId(2);
        param.setSize(4);
        // The wait below expects the adapter to hold exactly the requested size of 4, so the
        // channel's data must have at least that many articles.
        news.loader.loadElemArticles(param);
        assertTrue(AppTestSupport.idleUntil(() -> news.listView.getAdapter() != null
                && news.listView.getAdapter().getItemCount() == 4));
        // Until a layout pass runs, the RecyclerView has no child views; drawing the decor view
        // lays out the grid, so getChildAt(0) returns a bound first cell.
        AppTestSupport.draw(host.getWindow().getDecorView());
        assertEquals("视频：城市夜景航拍", ((TextView) news.listView.getChildAt(0)
                .findViewById(R.id.live_new_article_title)).getText().toString());
        assertEquals(2, ((GridLayoutManager) news.listView.getLayoutManager()).getSpanCount());
    }
}
