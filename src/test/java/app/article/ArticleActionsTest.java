/*
 * Runs the article presenters under Robolectric after AppTestSupport.useStandIn and checks both
 * their view callbacks and the server state read back through ArticleApi and HistoryApi. Each
 * callback appends a line such as "COLLECT 1002 3" or "error 404" to seen. waitFor polls through
 * AppTestSupport.idleUntil until seen holds n entries, so the assertions can index seen in the
 * order the actions ran.
 */
package app.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.selveno.bdarticles.entity.Article;
import com.selveno.bdarticles.entity.ArtListParam;
import com.selveno.bdarticles.entity.Channel;
import com.selveno.bdarticles.entity.Comment;
import com.selveno.bdarticles.entity.CommentUserParam;

import net.pelrovia.app.AppTestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.net.RetrofitProvider;
import data.remote.ArticleApi;
import data.remote.HistoryApi;

/**
 * The article page's actions as its screens run them: collect / approve (cms-kafka/app/acitve/*),
 * posting a comment, subscribing a channel, and a channel's paged list, all on the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleActionsTest {
    private Application app;
    /**
     * JUnit creates a new test instance for each test method, so every test starts with an empty
     * list.
     */
    private final List<String> seen = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.useStandIn();
    }

    private Article info(String id) {
        // Reads the article from the server on each call, so assertions see the state after an
        // action and not an earlier copy.
        return RetrofitProvider.getInstance(app).createRetrofit().create(ArticleApi.class)
                .getArticleInfo(id, "art2026").blockingFirst().getData();
    }

    private HistoryApi history() {
        return RetrofitProvider.getInstance(app).createRetrofit().create(HistoryApi.class);
    }

    private boolean subscribed(int channel) {
        // Only the first page of ten subscriptions is searched; a channel beyond it would read as
        // not subscribed.
        for (Channel c : history().getSubscribeHistory(1, 10).blockingFirst().getData().getRecords()) {
            if (c.getId() == channel) return true;
        }
        return false;
    }

    private ArticleActionPresenter actions() {
        return new ArticleActionPresenter(app, AppTestSupport.owner(), new ArticleActionPresenter.ActionView() {
            @Override
            public void onAction(ArticleActionPresenter.ActionType type, String pid, int position) {
                seen.add(type + " " + pid + " " + position);
            }

            @Override
            public void error(int code, String msg) {
                seen.add("error " + code);
            }
        });
    }

    private void waitFor(int n) {
        // On failure the message lists what did arrive, e.g. [COLLECT 1002 3] when the second
        // event never came.
        assertTrue(seen.toString(), AppTestSupport.idleUntil(() -> seen.size() >= n));
    }

    @Test
    public void collectAndApproveFlipOnTheServer() {
        AppTestSupport.signIn(app);
        ArticleActionPresenter p = actions();
        // State 0 (not collected) makes the toggle collect; position 3 is only echoed back, giving
        // "COLLECT 1002 3".
        p.toggleCollect("1002", "art2026", 0, 3);
        waitFor(1);
        assertEquals("COLLECT 1002 3", seen.get(0));
        assertTrue(info("1002").isCollected());
        // Record 0 of the collect history is expected to be the article just collected.
        assertEquals("1002", history().getCollectHistory(1, 10).blockingFirst().getData().getRecords().get(0).getClientContentId());


        // State 1 makes the same call uncollect, giving "UNCOLLECT 1002 3".
        p.toggleCollect("1002", "art2026", 1, 3);
        waitFor(2);
        assertEquals("UNCOLLECT 1002 3", seen.get(1));
        assertFalse(info("1002").isCollected());

        // The count is read first, so the check holds whatever count the article started with.
        long approvals = info("1002").getApproveNum();
        p.approve("1002", "art2026", 0, 0);
        waitFor(3);
        assertEquals("APPROVE 1002 0", seen.get(2));
        assertEquals(approvals + 1, (long) info("1002").getApproveNum());
    }

    @Test
    public void collectGuardsAndUnknownIds() {
        AppTestSupport.signIn(app);
        ArticleActionPresenter p = actions();
        // a second tap while the first request runs is dropped
        p.collect("1003", "art2026", 0);
        // Sent straight away, while p.collecting is still set from the first call.
        p.collect("1003", "art2026", 0);
        waitFor(1);
        // Idles a further second so that a late second callback would still be counted before the
        // size check.
        long end = System.currentTimeMillis() + 1000;
        AppTestSupport.idleUntil(() -> System.currentTimeMillis() > end);
        assertEquals(1, seen.size());
        // The guard flag is cleared after the response, so later taps go through again.
        assertFalse(p.collecting);

        // An unknown article id comes back through the error callback as code 404.
        p.collect("9999", "art2026", 0);
        waitFor(2);
        assertEquals("error 404", seen.get(1));
    }

    @Test
    public void commentIsPostedAndEmptyOnesRefused() {
        AppTestSupport.signIn(app);
        CommentPresenter p = new CommentPresenter(app, AppTestSupport.owner(), new CommentPresenter.CommentView2() {
            @Override
            public void onSuccess() {
                seen.add("ok");
            }

            @Override
            public void error(int code, String msg) {
                seen.add("error " + code);
            }
        });
        CommentUserParam param = new CommentUserParam();
        param.setArtid("1002");
        param.setDivcol("art2026");
        param.setContent("写得好");
        p.submitComment(param);
        waitFor(1);
        assertEquals("ok", seen.get(0));
        List<Comment> mine = history().getCommentHistory(1, 10).blockingFirst().getData().getRecords();
        assertEquals("写得好", mine.get(0).getContent());

        // Whitespace-only content is refused with code 400.
        param.setContent(" ");
        p.submitComment(param);
        waitFor(2);
        assertEquals("error 400", seen.get(1));
    }

    @Test
    public void channelSubscribeTogglesOnTheServer() {
        AppTestSupport.signIn(app);
        ChannelOrderPresenter p = new ChannelOrderPresenter(app, AppTestSupport.owner(), new ChannelOrderPresenter.ChannelOrderView() {
            @Override
            public void onChannelChanged(int position, boolean b) {
                seen.add("changed " + position + " " + b);
            }

            @Override
            public void error(int code, String msg) {
                seen.add("error " + code);
            }

            @Override
            public void finish() {
            }
        });
        // false means channel 2 is not subscribed yet, so the call subscribes and reports "changed
        // 2 true".
        p.updateChannelOrder(2, false);
        waitFor(1);
        assertEquals("changed 2 true", seen.get(0));
        assertTrue(subscribed(2));

        // The second toggle waits until updating has cleared after the first response.
        assertTrue(AppTestSupport.idleUntil(() -> !p.updating));
        p.updateChannelOrder(2, true);
        waitFor(2);
        assertEquals("changed 2 false", seen.get(1));
        assertFalse(subscribed(2));
    }

    @Test
    public void channelListPagesToItsEnd() {
        List<Integer> sizes = new ArrayList<>();
        List<Boolean> firsts = new ArrayList<>();
        ArticleListPresenter2 p = new ArticleListPresenter2(app, new ArticleListPresenter2.ArticleListView() {
            @Override
            public void showArticles(List<Article> list, boolean firstPage) {
                sizes.add(list.size());
                firsts.add(firstPage);
            }

            @Override
            public void error(int code, String msg) {
                sizes.add(-code);
            }

            @Override
            public void finish() {
            }
        });
        // channel 1 holds six articles (1001-1005 and the link 1099): pages of 4 are 4, 2, 0
        for (int page = 1; page <= 3; page++) {
            ArtListParam param = new ArtListParam();
            param.setChannelid(1);
            param.setPage(page);
            param.setSize(4);
            // loadFirstPage is used for every page; the page number comes from param, and firsts
            // shows that firstPage is true only for page 1.
            p.loadFirstPage(param);
            // The lambda needs an effectively final copy of page.
            int want = page;
            // Waiting for loading to clear as well keeps the next page's request from starting
            // while this one is in flight.
            assertTrue(AppTestSupport.idleUntil(() -> sizes.size() >= want && !p.loading));
        }
        // An empty page is still delivered through showArticles rather than error, which is why
        // the list ends in 0.
        assertEquals(List.of(4, 2, 0), sizes);
        assertEquals(List.of(true, false, false), firsts);
    }
}
