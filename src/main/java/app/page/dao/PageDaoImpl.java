/*
 * Stores and loads Page objects in the SQLite table `page` through Room. The constructor prepares
 * an insert adapter, an update adapter, a delete adapter and a clear-all statement, all tied to
 * one RoomDatabase, and the write methods pass their varargs arrays straight to those adapters.
 * Each read method builds one SQL query with its own filter and ordering and captures it in an
 * anonymous Callable. That Callable turns every result row into a new Page using the same
 * column-by-column mapping. The column order in the write SQL and the bind indexes must stay in
 * step, and reads look columns up by name, so a schema change touches all of them.
 */
package app.page.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selveno.bdelements.entity.Page;

import io.reactivex.rxjava3.core.Maybe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room data access for the `page` table. Writes run synchronously inside one transaction per call.
 * Reads are wrapped by Maybe.fromCallable around a Callable, so the query runs only when that Callable is
 * invoked.
 */
public final class PageDaoImpl implements PageDao {
    /**
     * Every adapter, statement and query in this class runs against this one database, so the
     * transactions opened by the write methods enclose the adapter statements.
     */
    public final RoomDatabase database;
    /**
     * Deletes by primary key only; every other field of each page is ignored.
     */
    public final EntityDeletionOrUpdateAdapter deleteAdapter;
    /**
     * Statement with no parameters that removes every row of `page`.
     */
    public final SharedSQLiteStatement deleteAllStatement;
    /**
     * Insert-or-replace writer: a page whose id already exists overwrites that row instead of
     * failing.
     */
    public final EntityInsertionAdapter insertAdapter;
    /**
     * Full-row update keyed on id, driven by updatePages.
     */
    public final EntityDeletionOrUpdateAdapter updateAdapter;

    /**
     * Only SQL text and binding logic are set up here; no statement is executed until a write
     * method runs.
     */
    public PageDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<Page>(database) {
            @Override
            public String createQuery() {
                // The seventeen placeholders follow the column list, so bind() must use index 1
                // for id through index 17 for closeShare. With OR REPLACE, inserting a page whose
                // id matches a stored row removes the old row and writes the new one. The stored
                // values then become exactly this page's values, including its nulls.
                return "INSERT OR REPLACE INTO `page` (`id`,`title`,`intro`,`type`,`config`,`commended`,`position`,`navType`,`navImageNor`,`navImageSel`,`navImageWidth`,`navImageHeight`,`navBackImg`,`navBackHeight`,`navBackWidth`,`navLogoStyle`,`closeShare`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Page value) {
                // Each nullable wrapper is checked first because SupportSQLiteStatement has no
                // boxed overloads. Unboxing a null Long would throw, so a null field is written as
                // SQL NULL instead.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId().longValue());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTitle());
                }
                if (value.getIntro() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getIntro());
                }
                if (value.getType() == null) {
                    stmt.bindNull(4);
                } else {
                    // Integer fields are widened to long for bindLong; a type of 3 is stored as 3
                    // and reads back as 3 through getInt.
                    stmt.bindLong(4, value.getType().intValue());
                }
                if (value.getConfig() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getConfig());
                }
                if (value.getCommended() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindLong(6, value.getCommended().intValue());
                }
                if (value.getPosition() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, value.getPosition().intValue());
                }
                if (value.getNavType() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, value.getNavType().intValue());
                }
                if (value.getNavImageNor() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getNavImageNor());
                }
                if (value.getNavImageSel() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getNavImageSel());
                }
                if (value.getNavImageWidth() == null) {
                    stmt.bindNull(11);
                } else {
                    // Double fields use bindDouble, so fractional sizes such as 1.5 reach SQLite
                    // as 1.5.
                    stmt.bindDouble(11, value.getNavImageWidth().doubleValue());
                }
                if (value.getNavImageHeight() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindDouble(12, value.getNavImageHeight().doubleValue());
                }
                if (value.getNavBackImg() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getNavBackImg());
                }
                if (value.getNavBackHeight() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindDouble(14, value.getNavBackHeight().doubleValue());
                }
                if (value.getNavBackWidth() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindDouble(15, value.getNavBackWidth().doubleValue());
                }
                if (value.getNavLogoStyle() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindLong(16, value.getNavLogoStyle().intValue());
                }
                if (value.getCloseShare() == null) {
                    stmt.bindNull(17);
                } else {
                    // This is the last parameter, and index 17 must equal the number of
                    // placeholders in createQuery.
                    stmt.bindLong(17, value.getCloseShare().intValue());
                }
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<Page>(database) {
            @Override
            public String createQuery() {
                // A page with a null id binds NULL here, and `id = NULL` is never true in SQL, so
                // no row is deleted.
                return "DELETE FROM `page` WHERE `id` = ?";
            }

            // Only the key is bound, so a Page with just its id set is enough to delete its row.
            @Override
            public void bind(SupportSQLiteStatement stmt, Page value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId().longValue());
                }
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<Page>(database) {
            @Override
            public String createQuery() {
                // Parameters 1 to 17 set the columns and parameter 18 selects the row, so one Page
                // supplies both. OR ABORT makes a constraint violation fail this statement and
                // throw, which rolls back the whole updatePages call. A page whose id matches no
                // row changes nothing and raises no error.
                return "UPDATE OR ABORT `page` SET `id` = ?,`title` = ?,`intro` = ?,`type` = ?,`config` = ?,`commended` = ?,`position` = ?,`navType` = ?,`navImageNor` = ?,`navImageSel` = ?,`navImageWidth` = ?,`navImageHeight` = ?,`navBackImg` = ?,`navBackHeight` = ?,`navBackWidth` = ?,`navLogoStyle` = ?,`closeShare` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Page value) {
                // Indexes 1 to 17 mirror the insert binding exactly, so a new column must be added
                // to both in the same position.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId().longValue());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTitle());
                }
                if (value.getIntro() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getIntro());
                }
                if (value.getType() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.getType().intValue());
                }
                if (value.getConfig() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getConfig());
                }
                if (value.getCommended() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindLong(6, value.getCommended().intValue());
                }
                if (value.getPosition() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, value.getPosition().intValue());
                }
                if (value.getNavType() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, value.getNavType().intValue());
                }
                if (value.getNavImageNor() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getNavImageNor());
                }
                if (value.getNavImageSel() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getNavImageSel());
                }
                if (value.getNavImageWidth() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindDouble(11, value.getNavImageWidth().doubleValue());
                }
                if (value.getNavImageHeight() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindDouble(12, value.getNavImageHeight().doubleValue());
                }
                if (value.getNavBackImg() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getNavBackImg());
                }
                if (value.getNavBackHeight() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindDouble(14, value.getNavBackHeight().doubleValue());
                }
                if (value.getNavBackWidth() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindDouble(15, value.getNavBackWidth().doubleValue());
                }
                if (value.getNavLogoStyle() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindLong(16, value.getNavLogoStyle().intValue());
                }
                if (value.getCloseShare() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindLong(17, value.getCloseShare().intValue());
                }
                // The WHERE parameter takes the same id as parameter 1, so the update writes each
                // row's id back unchanged and never moves a row to another key. For example, a
                // page with id 7 binds 7 twice and touches only row 7.
                if (value.getId() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindLong(18, value.getId().longValue());
                }
            }
        };
        // Room compiles a shared statement once and reuses it for each caller that acquires it.
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM page";
            }
        };
    }

    /**
     * Returns the JDK's immutable empty list as a raw List, so adding to it throws
     * UnsupportedOperationException.
     */
    public static List getEmptyList() {
        return Collections.EMPTY_LIST;
    }

    @Override
    public Maybe getAllPages() {
        // The SQL has no placeholders, so zero arguments are passed. Rows (commended 2, position
        // 5), (1, 0) and (2, 1) come back as (2,1), (2,5), (1,0). SQLite sorts NULL below every
        // value, so rows with a null commended come last, and inside a group rows with a null
        // position come first.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM page order by commended desc, position asc", 0);
        // Every subscription invokes call again, re-running the same acquired query and building a
        // fresh list.
        return Maybe.fromCallable(new Callable<List<Page>>() {
            @Override
            public List<Page> call() throws Exception {
                // The query executes here, on the thread that subscribes, not on the thread that
                // called getAllPages.
                Cursor _cursor = DBUtil.query(PageDaoImpl.this.database, _statement, false, null);
                try {
                    // Columns are located by name once per query, not once per row. If any of
                    // these seventeen names is missing, this throws before any row is read and the
                    // whole read fails.
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    int _cursorIndexOfIntro = CursorUtil.getColumnIndexOrThrow(_cursor, "intro");
                    int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    int _cursorIndexOfConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "config");
                    int _cursorIndexOfCommended = CursorUtil.getColumnIndexOrThrow(_cursor, "commended");
                    int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
                    int _cursorIndexOfNavType = CursorUtil.getColumnIndexOrThrow(_cursor, "navType");
                    int _cursorIndexOfNavImageNor = CursorUtil.getColumnIndexOrThrow(_cursor, "navImageNor");
                    int _cursorIndexOfNavImageSel = CursorUtil.getColumnIndexOrThrow(_cursor, "navImageSel");
                    int _cursorIndexOfNavImageWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "navImageWidth");
                    int _cursorIndexOfNavImageHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "navImageHeight");
                    int _cursorIndexOfNavBackImg = CursorUtil.getColumnIndexOrThrow(_cursor, "navBackImg");
                    int _cursorIndexOfNavBackHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "navBackHeight");
                    int _cursorIndexOfNavBackWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "navBackWidth");
                    int _cursorIndexOfNavLogoStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "navLogoStyle");
                    int _cursorIndexOfCloseShare = CursorUtil.getColumnIndexOrThrow(_cursor, "closeShare");
                    // The list is presized to the row count, so it does not grow as rows are
                    // added.
                    List<Page> _result = new ArrayList<>(_cursor.getCount());
                    // An empty table skips the loop and returns an empty list. The Maybe therefore
                    // succeeds with no pages instead of completing empty, because fromCallable
                    // completes empty only when call returns null.
                    while (_cursor.moveToNext()) {
                        Page _item = new Page();
                        Integer closeShare = null;
                        // Each column is tested with isNull before it is read, because cursor
                        // getters return 0 or 0.0 for SQL NULL. Without the test, a null position
                        // would come back as 0 instead of null.
                        _item.setId(_cursor.isNull(_cursorIndexOfId) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfId)));
                        _item.setTitle(_cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle));
                        _item.setIntro(_cursor.isNull(_cursorIndexOfIntro) ? null : _cursor.getString(_cursorIndexOfIntro));
                        _item.setType(_cursor.isNull(_cursorIndexOfType) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfType)));
                        _item.setConfig(_cursor.isNull(_cursorIndexOfConfig) ? null : _cursor.getString(_cursorIndexOfConfig));
                        _item.setCommended(_cursor.isNull(_cursorIndexOfCommended) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfCommended)));
                        _item.setPosition(_cursor.isNull(_cursorIndexOfPosition) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfPosition)));
                        _item.setNavType(_cursor.isNull(_cursorIndexOfNavType) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfNavType)));
                        _item.setNavImageNor(_cursor.isNull(_cursorIndexOfNavImageNor) ? null : _cursor.getString(_cursorIndexOfNavImageNor));
                        _item.setNavImageSel(_cursor.isNull(_cursorIndexOfNavImageSel) ? null : _cursor.getString(_cursorIndexOfNavImageSel));
                        _item.setNavImageWidth(_cursor.isNull(_cursorIndexOfNavImageWidth) ? null : Double.valueOf(_cursor.getDouble(_cursorIndexOfNavImageWidth)));
                        _item.setNavImageHeight(_cursor.isNull(_cursorIndexOfNavImageHeight) ? null : Double.valueOf(_cursor.getDouble(_cursorIndexOfNavImageHeight)));
                        _item.setNavBackImg(_cursor.isNull(_cursorIndexOfNavBackImg) ? null : _cursor.getString(_cursorIndexOfNavBackImg));
                        _item.setNavBackHeight(_cursor.isNull(_cursorIndexOfNavBackHeight) ? null : Double.valueOf(_cursor.getDouble(_cursorIndexOfNavBackHeight)));
                        _item.setNavBackWidth(_cursor.isNull(_cursorIndexOfNavBackWidth) ? null : Double.valueOf(_cursor.getDouble(_cursorIndexOfNavBackWidth)));
                        _item.setNavLogoStyle(_cursor.isNull(_cursorIndexOfNavLogoStyle) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfNavLogoStyle)));
                        // closeShare follows the same null rule as the other columns, going
                        // through a local that stays null when the column is NULL.
                        if (!_cursor.isNull(_cursorIndexOfCloseShare)) {
                            closeShare = Integer.valueOf(_cursor.getInt(_cursorIndexOfCloseShare));
                        }
                        _item.setCloseShare(closeShare);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed in finally, so it is released even when a getter or
                    // setter throws partway through the rows.
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // The acquired query goes back to Room's pool only here, when the Callable is
                // finalized, not at the end of call. This keeps the same query usable for every
                // later run of call.
                _statement.release();
            }
        });
    }

    @Override
    public Maybe getPagesByCommended(int commended) {
        // There is one argument slot, for the commended value.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM page where commended = ? order by position asc", 1);
        // The value is bound now, at method call time, so it stays fixed for this Maybe and every
        // subscription reuses it. getPagesByCommended(2) returns only rows whose commended is 2,
        // ordered by position ascending. Rows with a NULL commended never match.
        _statement.bindLong(1, commended);
        return Maybe.fromCallable(new Callable<List<Page>>() {
            @Override
            public List<Page> call() throws Exception {
                // Execution is deferred and the column mapping matches getAllPages; only the
                // filter and the ordering differ.
                Cursor _cursor = DBUtil.query(PageDaoImpl.this.database, _statement, false, null);
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    int _cursorIndexOfIntro = CursorUtil.getColumnIndexOrThrow(_cursor, "intro");
                    int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    int _cursorIndexOfConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "config");
                    int _cursorIndexOfCommended = CursorUtil.getColumnIndexOrThrow(_cursor, "commended");
                    int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
                    int _cursorIndexOfNavType = CursorUtil.getColumnIndexOrThrow(_cursor, "navType");
                    int _cursorIndexOfNavImageNor = CursorUtil.getColumnIndexOrThrow(_cursor, "navImageNor");
                    int _cursorIndexOfNavImageSel = CursorUtil.getColumnIndexOrThrow(_cursor, "navImageSel");
                    int _cursorIndexOfNavImageWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "navImageWidth");
                    int _cursorIndexOfNavImageHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "navImageHeight");
                    int _cursorIndexOfNavBackImg = CursorUtil.getColumnIndexOrThrow(_cursor, "navBackImg");
                    int _cursorIndexOfNavBackHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "navBackHeight");
                    int _cursorIndexOfNavBackWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "navBackWidth");
                    int _cursorIndexOfNavLogoStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "navLogoStyle");
                    int _cursorIndexOfCloseShare = CursorUtil.getColumnIndexOrThrow(_cursor, "closeShare");
                    // No matching rows gives an empty list here, not an empty Maybe.
                    List<Page> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        Page _item = new Page();
                        Integer closeShare = null;
                        _item.setId(_cursor.isNull(_cursorIndexOfId) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfId)));
                        _item.setTitle(_cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle));
                        _item.setIntro(_cursor.isNull(_cursorIndexOfIntro) ? null : _cursor.getString(_cursorIndexOfIntro));
                        _item.setType(_cursor.isNull(_cursorIndexOfType) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfType)));
                        _item.setConfig(_cursor.isNull(_cursorIndexOfConfig) ? null : _cursor.getString(_cursorIndexOfConfig));
                        _item.setCommended(_cursor.isNull(_cursorIndexOfCommended) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfCommended)));
                        _item.setPosition(_cursor.isNull(_cursorIndexOfPosition) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfPosition)));
                        _item.setNavType(_cursor.isNull(_cursorIndexOfNavType) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfNavType)));
                        _item.setNavImageNor(_cursor.isNull(_cursorIndexOfNavImageNor) ? null : _cursor.getString(_cursorIndexOfNavImageNor));
                        _item.setNavImageSel(_cursor.isNull(_cursorIndexOfNavImageSel) ? null : _cursor.getString(_cursorIndexOfNavImageSel));
                        _item.setNavImageWidth(_cursor.isNull(_cursorIndexOfNavImageWidth) ? null : Double.valueOf(_cursor.getDouble(_cursorIndexOfNavImageWidth)));
                        _item.setNavImageHeight(_cursor.isNull(_cursorIndexOfNavImageHeight) ? null : Double.valueOf(_cursor.getDouble(_cursorIndexOfNavImageHeight)));
                        _item.setNavBackImg(_cursor.isNull(_cursorIndexOfNavBackImg) ? null : _cursor.getString(_cursorIndexOfNavBackImg));
                        _item.setNavBackHeight(_cursor.isNull(_cursorIndexOfNavBackHeight) ? null : Double.valueOf(_cursor.getDouble(_cursorIndexOfNavBackHeight)));
                        _item.setNavBackWidth(_cursor.isNull(_cursorIndexOfNavBackWidth) ? null : Double.valueOf(_cursor.getDouble(_cursorIndexOfNavBackWidth)));
                        _item.setNavLogoStyle(_cursor.isNull(_cursorIndexOfNavLogoStyle) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfNavLogoStyle)));
                        if (!_cursor.isNull(_cursorIndexOfCloseShare)) {
                            closeShare = Integer.valueOf(_cursor.getInt(_cursorIndexOfCloseShare));
                        }
                        _item.setCloseShare(closeShare);
                        _result.add(_item);
                    }
                    // Each run returns a new ArrayList, so later table changes are not reflected
                    // in a list already emitted.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public void deletePages(Page... pages) {
        // Room's precondition check throws if this blocking write is issued from inside a
        // suspending transaction context.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The delete runs once per page and the summed row count is discarded. Pages whose id
            // matches no row are skipped without error. Passing zero pages opens and commits an
            // empty transaction.
            this.deleteAdapter.handleMultiple(pages);
            // The transaction is marked successful only after every page has been handled. If any
            // delete throws, this line is skipped and endTransaction rolls all of them back.
            this.database.setTransactionSuccessful();
        } finally {
            // Always reached; it commits when the transaction was marked successful and rolls back
            // otherwise.
            this.database.endTransaction();
        }
    }

    @Override
    public void updatePages(Page... pages) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Each page is updated by its own id. If pages 1, 2 and 3 are passed and page 2
            // violates a constraint, OR ABORT throws and pages 1 and 3 keep their old values.
            this.updateAdapter.handleMultiple(pages);
            // This is reached only if no update threw, so partial batches are never committed.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void insertPages(Page... pages) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Pages are inserted in array order. With OR REPLACE, two pages in one call that share
            // an id leave only the later one stored.
            this.insertAdapter.insert(pages);
            // A failure on any page skips this line, and endTransaction discards all inserts from
            // the call.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public Maybe getRecommendedPages() {
        // The literal filter keeps only rows with commended 1 or 2; rows with 0, 3 or NULL are
        // excluded. Values 2 (position 4), 1 (position 0) and 2 (position 1) return in the order
        // (2,1), (2,4), (1,0).
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM page where commended = 1 or commended = 2 order by commended desc, position asc", 0);
        return Maybe.fromCallable(new Callable<List<Page>>() {
            @Override
            public List<Page> call() throws Exception {
                // The query runs on subscription with the same column mapping as the other reads,
                // so a new column must be added to all three loops.
                Cursor _cursor = DBUtil.query(PageDaoImpl.this.database, _statement, false, null);
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    int _cursorIndexOfIntro = CursorUtil.getColumnIndexOrThrow(_cursor, "intro");
                    int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    int _cursorIndexOfConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "config");
                    int _cursorIndexOfCommended = CursorUtil.getColumnIndexOrThrow(_cursor, "commended");
                    int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
                    int _cursorIndexOfNavType = CursorUtil.getColumnIndexOrThrow(_cursor, "navType");
                    int _cursorIndexOfNavImageNor = CursorUtil.getColumnIndexOrThrow(_cursor, "navImageNor");
                    int _cursorIndexOfNavImageSel = CursorUtil.getColumnIndexOrThrow(_cursor, "navImageSel");
                    int _cursorIndexOfNavImageWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "navImageWidth");
                    int _cursorIndexOfNavImageHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "navImageHeight");
                    int _cursorIndexOfNavBackImg = CursorUtil.getColumnIndexOrThrow(_cursor, "navBackImg");
                    int _cursorIndexOfNavBackHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "navBackHeight");
                    int _cursorIndexOfNavBackWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "navBackWidth");
                    int _cursorIndexOfNavLogoStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "navLogoStyle");
                    int _cursorIndexOfCloseShare = CursorUtil.getColumnIndexOrThrow(_cursor, "closeShare");
                    List<Page> _result = new ArrayList<>(_cursor.getCount());
                    // Each row becomes a new Page; no object is shared between rows or between
                    // runs.
                    while (_cursor.moveToNext()) {
                        Page _item = new Page();
                        Integer closeShare = null;
                        _item.setId(_cursor.isNull(_cursorIndexOfId) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfId)));
                        _item.setTitle(_cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle));
                        _item.setIntro(_cursor.isNull(_cursorIndexOfIntro) ? null : _cursor.getString(_cursorIndexOfIntro));
                        _item.setType(_cursor.isNull(_cursorIndexOfType) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfType)));
                        _item.setConfig(_cursor.isNull(_cursorIndexOfConfig) ? null : _cursor.getString(_cursorIndexOfConfig));
                        _item.setCommended(_cursor.isNull(_cursorIndexOfCommended) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfCommended)));
                        _item.setPosition(_cursor.isNull(_cursorIndexOfPosition) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfPosition)));
                        _item.setNavType(_cursor.isNull(_cursorIndexOfNavType) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfNavType)));
                        _item.setNavImageNor(_cursor.isNull(_cursorIndexOfNavImageNor) ? null : _cursor.getString(_cursorIndexOfNavImageNor));
                        _item.setNavImageSel(_cursor.isNull(_cursorIndexOfNavImageSel) ? null : _cursor.getString(_cursorIndexOfNavImageSel));
                        _item.setNavImageWidth(_cursor.isNull(_cursorIndexOfNavImageWidth) ? null : Double.valueOf(_cursor.getDouble(_cursorIndexOfNavImageWidth)));
                        _item.setNavImageHeight(_cursor.isNull(_cursorIndexOfNavImageHeight) ? null : Double.valueOf(_cursor.getDouble(_cursorIndexOfNavImageHeight)));
                        _item.setNavBackImg(_cursor.isNull(_cursorIndexOfNavBackImg) ? null : _cursor.getString(_cursorIndexOfNavBackImg));
                        _item.setNavBackHeight(_cursor.isNull(_cursorIndexOfNavBackHeight) ? null : Double.valueOf(_cursor.getDouble(_cursorIndexOfNavBackHeight)));
                        _item.setNavBackWidth(_cursor.isNull(_cursorIndexOfNavBackWidth) ? null : Double.valueOf(_cursor.getDouble(_cursorIndexOfNavBackWidth)));
                        _item.setNavLogoStyle(_cursor.isNull(_cursorIndexOfNavLogoStyle) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfNavLogoStyle)));
                        if (!_cursor.isNull(_cursorIndexOfCloseShare)) {
                            closeShare = Integer.valueOf(_cursor.getInt(_cursorIndexOfCloseShare));
                        }
                        _item.setCloseShare(closeShare);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed even if mapping fails, so a thrown exception does not
                    // leak it.
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // The query is released only when this Callable is finalized, so repeated
                // subscriptions keep using it.
                _statement.release();
            }
        });
    }
}
