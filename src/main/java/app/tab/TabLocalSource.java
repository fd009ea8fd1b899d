/*
 * A thin wrapper: it takes the tab DAO from the MainDataBase instance once, at construction, and
 * forwards clear, insert and lookup calls to it unchanged.
 */
package app.tab;

import android.content.Context;

import net.pelrovia.app.data.MainDataBase;
import net.pelrovia.app.entity.BottomTab;

public class TabLocalSource {
    public final TabDao dao;

    public TabLocalSource(Context context) {
        this.dao = MainDataBase.getInstance(context).getTabDao();
    }

    public void clearAll() {
        dao.deleteAll();
    }

    public void insertAll(BottomTab ...tabs) {
        dao.insertAll(tabs);
    }

    public BottomTab findById(int tabId) {
        return dao.findById(tabId);
    }
}
