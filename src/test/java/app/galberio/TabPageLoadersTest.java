/*
 * Drives TaskListLoader and RankingLoader against the server that AppTestSupport.useStandIn sets
 * up, and checks what reaches their callbacks. The tasks helper records each TaskListLoader
 * callback as a string in the shared calls list. It runs one load, idles until finish arrives and
 * returns a copy, so one test can compare several loads in turn. The ranking test keeps only the
 * result object and checks the pages and the index of the tab to open.
 */
package app.galberio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.selveno.bdelements.entity.Page;
import com.selveno.bdelements.entity.PageWithInit;

import java.util.ArrayList;
import java.util.List;

import net.pelrovia.app.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.net.ApiConfig;

/**
 * The top-tab pages the home and region screens load by tab code: the pages in the server's order
 * (TaskListLoader), the pages with the tab to open first (RankingLoader); an unknown code is an
 * error with the server's code, and no server at all a network error.
 */
@RunWith(RobolectricTestRunner.class)
public class TabPageLoadersTest {
    private Context context;
    /**
     * Shared by every tasks call and cleared at the start of each, so one load's callbacks never
     * mix with the next one's.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppTestSupport.useStandIn();
    }

    private List<String> tasks(int code) {
        calls.clear();
        new TaskListLoader(context, AppTestSupport.owner(), new TaskListLoader.Callback() {
            @Override
            public void onLoaded(List tasks) {
                StringBuilder ids = new StringBuilder("pages");
                // The raw list is cast to Page one element at a time, and the ids are joined after
                // the word "pages", so code 2 gives "pages 103 101" and the server's order shows
                // in one string.
                for (Object p : tasks) ids.append(' ').append(((Page) p).getId());
                calls.add(ids.toString());
            }

            @Override
            public void onNetError() {
                calls.add("net");
            }

            @Override
            public void onBusy() {
                calls.add("busy");
            }

            @Override
            public void error(int code, String message) {
                calls.add("error " + code);
            }

            @Override
            public void finish() {
                calls.add("finish");
            }
        }).loadTasks(code);
        // The wait is on finish rather than on the data callback because each outcome (pages, net,
        // error) is followed by finish. The returned copy survives the next call's clear.
        assertTrue(AppTestSupport.idleUntil(() -> calls.contains("finish")));
        return new ArrayList<>(calls);
    }

    @Test
    public void tabPagesInServerOrderUnknownCodeAndNoServer() {
        assertEquals(List.of("pages 103 101", "finish"), tasks(2));
        assertEquals(List.of("error 404", "finish"), tasks(99));

        // The host lives on the shared ApiConfig singleton, so it is restored in finally; later
        // tests still reach the server even if the assertion throws.
        String host = ApiConfig.getInstance().host;
        ApiConfig.getInstance().host = "127.0.0.1:1"; // nothing listens there
        try {
            assertEquals(List.of("net", "finish"), tasks(2));
        } finally {
            ApiConfig.getInstance().host = host;
        }
    }

    @Test
    public void rankingGivesThePagesAndTheTabToOpen() {
        // A one-element array lets the anonymous callback hand the result out. The other callbacks
        // are empty, so any failure shows only as idleUntil giving up.
        PageWithInit[] got = new PageWithInit[1];
        new RankingLoader(context, AppTestSupport.owner(), new RankingLoader.Callback() {
            @Override
            public void onNetworkError() {
            }

            @Override
            public void onTooManyRequests() {
            }

            @Override
            public void onResult(Object object) {
                got[0] = (PageWithInit) object;
            }

            @Override
            public void error(int code, String msg) {
            }

            @Override
            public void finish() {
            }
        }).loadRanking(3);
        assertTrue(AppTestSupport.idleUntil(() -> got[0] != null));
        // Code 3 yields init 1 and two tabs, the first with id 101.
        assertEquals(1, got[0].getInit());
        assertEquals(2, got[0].getTabs().size());
        assertEquals(Long.valueOf(101), Long.valueOf(got[0].getTabs().get(0).getId()));
    }
}
