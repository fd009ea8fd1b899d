package net.pelrovia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.selveno.bdarticles.entity.Article;
import com.selveno.bdarticles.entity.Comment;
import com.selveno.bdarticles.entity.CommListParam;
import com.selveno.bdarticles.entity.CommentUserParam;
import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.article.ArticleListPresenter2;
import app.article.CommentPresenter;
import app.net.RetrofitProvider;
import data.remote.ArticleApi;

/** The API stand-in answers the app's own Api interfaces and presenters. */
@RunWith(RobolectricTestRunner.class)
public class ApiStandInTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Runs before every test because Robolectric makes a new Application each time; without
        // it, the cached Retrofit providers, the session flag and the player registries would
        // carry over from the previous test.
        AppTestSupport.useStandIn();
    }

    @Test
    public void channelPageThenPostedCommentReadBack() {
        List<Article> page = new ArrayList<>();
        AtomicBoolean done = new AtomicBoolean();
        ArticleListPresenter2 presenter = new ArticleListPresenter2(context, new ArticleListPresenter2.ArticleListView() {
            @Override
            public void showArticles(List<Article> articles, boolean firstPage) {
                page.addAll(articles);
            }

            @Override
            public void error(int code, String msg) {
            }

            @Override
            public void finish() {
                done.set(true);
            }
        });
        presenter.loadArticleList(1, 2, 1);
        // idleUntil gives up after twenty seconds, so a load that never reaches finish fails here
        // instead of hanging.
        assertTrue(AppTestSupport.idleUntil(done::get));
        assertEquals(2, page.size());
        for (Article article : page) assertEquals(Integer.valueOf(1), article.getChannelid());

        AppTestSupport.signIn(context);
        Article first = page.get(0);
        AtomicBoolean posted = new AtomicBoolean();
        CommentUserParam comment = new CommentUserParam();
        comment.setArtid(first.getId());
        comment.setDivcol(first.getDivcol());
        comment.setContent("写得好");
        // The owner stays resumed, so a presenter bound to its lifecycle keeps delivering results.
        new CommentPresenter(context, AppTestSupport.owner(), new CommentPresenter.CommentView2() {
            @Override
            public void onSuccess() {
                posted.set(true);
            }

            @Override
            public void error(int code, String msg) {
            }
        }).submitComment(comment);
        assertTrue(AppTestSupport.idleUntil(posted::get));

        CommListParam list = new CommListParam();
        list.setArid(first.getId());
        list.setPage(1);
        list.setSize(20);
        Result<PageItem<Comment>> comments = RetrofitProvider.getInstance(context).createRetrofit()
                .create(ArticleApi.class).getArticleComments(list).blockingFirst();
        boolean found = false;
        for (Comment c : comments.getData().getRecords()) found |= "写得好".equals(c.getContent());
        assertTrue(found);
        assertFalse(comments.getData().getRecords().isEmpty());
    }
}
