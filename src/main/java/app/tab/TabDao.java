/*
 * Persistence contract for tab rows: clear all, look up one by id, bulk insert.
 */
package app.tab;

import net.pelrovia.app.entity.BottomTab;

public interface TabDao {
    void deleteAll();

    BottomTab findById(int tabId);

    void insertAll(BottomTab ...tabs);
}
