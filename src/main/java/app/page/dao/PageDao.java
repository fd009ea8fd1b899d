package app.page.dao;

import com.selveno.bdelements.entity.Page;

import io.reactivex.rxjava3.core.Maybe;

/**
 * Room access to the `page` table (the channel tabs kept on the device): commended 2 fixed,
 * 1 mine, 0 more.
 */
public interface PageDao {
    Maybe getAllPages();

    Maybe getPagesByCommended(int commended);

    Maybe getRecommendedPages();

    void insertPages(Page... pages);

    void updatePages(Page... pages);

    void deletePages(Page... pages);
}
