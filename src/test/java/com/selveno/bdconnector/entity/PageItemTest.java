/*
 * Pages through the channel-1 article list with ArticleApi, four records per page, for pages 1 to
 * 3. Each answer must carry code 200 and total 6, and no article id may appear twice. With 6
 * records and size 4, the pages hold 4, 2 and 0 records, which the final asserts check.
 */
package com.selveno.bdconnector.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.selveno.bdarticles.entity.Article;
import com.selveno.bdarticles.entity.ArtListParam;

import java.util.ArrayList;
import java.util.List;

import net.pelrovia.app.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.net.RetrofitProvider;
import data.remote.ArticleApi;

/**
 * Paged lists (PageItem: records of one page, total over all): page after page until the records
 * run out, the total the same on every page.
 */
@RunWith(RobolectricTestRunner.class)
public class PageItemTest {

    @Test
    public void pagesRunOutWhileTheTotalStays() {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.useStandIn();
        RetrofitProvider.instanceCache.clear(); // providers keep the context of the test that made them
        ArticleApi api = RetrofitProvider.getInstance(context).createRetrofit().create(ArticleApi.class);
        List<String> seen = new ArrayList<>();
        // sizes[page - 1] keeps the record count of pages 1, 2 and 3.
        int[] sizes = new int[3];
        for (int page = 1; page <= 3; page++) {
            ArtListParam p = new ArtListParam();
            p.setPage(page);
            p.setSize(4);
            p.setChannelid(1);
            Result<PageItem<Article>> r = api.getChannelArticleList(p).blockingFirst();
            assertEquals(Integer.valueOf(200), r.getCode());
            // total counts the records across all pages, so it stays 6 even on the empty third
            // page.
            assertEquals(6, r.getData().getTotal());
            sizes[page - 1] = r.getData().getRecords().size();
            for (Article a : r.getData().getRecords()) {
                // seen spans every page, so an article served on two pages fails here.
                assertTrue("no article twice", !seen.contains(a.getId()));
                seen.add(a.getId());
            }
        }
        assertEquals(4, sizes[0]);
        assertEquals(2, sizes[1]);
        assertEquals(0, sizes[2]);
    }
}
