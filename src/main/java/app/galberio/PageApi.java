package app.galberio;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdelements.entity.Page;
import com.selveno.bdelements.entity.PageWithInit;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The tab pages of a page code: as a list (TaskListLoader), or with the index of the tab shown
 * first (RankingLoader).
 */
public interface PageApi {
    /**
     * Both calls take the same page code; this one answers only the bare list of pages.
     */
    @GET("facade/app/tab/pages")
    Observable<Result<List<Page>>> getTabPages(@Query("code") int code);

    /**
     * This one also answers which tab is shown first.
     */
    @GET("facade/app/tab/pageWithInit")
    Observable<Result<PageWithInit>> getTabPageWithInit(@Query("code") int code);
}
