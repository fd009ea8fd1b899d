/*
 * Implements TabDao over SQLite through Room for the `tab` table. The constructor prepares
 * reusable statements: an insert-or-replace adapter, delete-by-id and update adapters, and a
 * shared DELETE statement. deleteAll and insertAll run inside a database transaction that commits
 * only when no exception escapes. findById binds the id into a pooled query, maps the first cursor
 * row into a BottomTab and returns null when nothing matches. Each bind method fills placeholders
 * by position, so the column order in every SQL string must match the order of its bind calls.
 */
package app.tab;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

import net.pelrovia.app.entity.BottomTab;

public final class TabDaoImpl implements TabDao {
    public final RoomDatabase database;

    public final EntityInsertionAdapter insertionAdapter;

    public final EntityDeletionOrUpdateAdapter deletionAdapter;

    public final EntityDeletionOrUpdateAdapter updateAdapter;

    public final SharedSQLiteStatement deleteAllStatement;

    public TabDaoImpl(RoomDatabase database) {
        this.database = database;
        // INSERT OR REPLACE overwrites an existing row with the same id instead of failing, so
        // saving the same tab list twice keeps one row per id.
        this.insertionAdapter = new EntityInsertionAdapter<BottomTab>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `tab` (`id`,`iconUnselect`,`iconSelect`,`iconSelectRed`,`label`,`labelColor`,`labelSelectColor`,`tabType`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BottomTab value) {
                // Each nullable field is checked first and bound with bindNull when absent;
                // placeholders 1 to 8 follow the column list of createQuery.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
                if (value.getIconUnselect() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getIconUnselect());
                }
                if (value.getIconSelect() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getIconSelect());
                }
                if (value.getIconSelectRed() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getIconSelectRed());
                }
                if (value.getLabel() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getLabel());
                }
                if (value.getLabelColor() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getLabelColor());
                }
                if (value.getLabelSelectColor() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getLabelSelectColor());
                }
                if (value.getTabType() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, value.getTabType());
                }
            }
        };
        // Deletes the single row whose id equals the entity's id; only placeholder 1 is bound.
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<BottomTab>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `tab` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BottomTab value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
            }
        };
        // UPDATE OR ABORT rewrites every column of the row matching the id; a constraint conflict
        // aborts the statement rather than replacing another row.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<BottomTab>(database) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `tab` SET `id` = ?,`iconUnselect` = ?,`iconSelect` = ?,`iconSelectRed` = ?,`label` = ?,`labelColor` = ?,`labelSelectColor` = ?,`tabType` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BottomTab value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
                if (value.getIconUnselect() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getIconUnselect());
                }
                if (value.getIconSelect() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getIconSelect());
                }
                if (value.getIconSelectRed() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getIconSelectRed());
                }
                if (value.getLabel() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getLabel());
                }
                if (value.getLabelColor() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getLabelColor());
                }
                if (value.getLabelSelectColor() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getLabelSelectColor());
                }
                if (value.getTabType() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, value.getTabType());
                }
                // Parameter 9 is the id used in the WHERE clause
                if (value.getId() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, value.getId());
                }
            }
        };
        // A SharedSQLiteStatement compiles its SQL once and hands it out through acquire and
        // release, so repeated deleteAll calls reuse it.
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM tab";
                return query;
            }
        };
    }

    @Override
    public void deleteAll() {
        // Fails fast when the current thread is inside a suspending transaction, which this
        // blocking call must not join.
        this.database.assertNotSuspendingTransaction();
        // The statement is released in the finally block after endTransaction, so it goes back to
        // the shared slot even if the delete throws.
        final SupportSQLiteStatement stmt = this.deleteAllStatement.acquire();
        this.database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            // Success is marked only after the delete returns; if executeUpdateDelete throws, this
            // is skipped and endTransaction rolls the delete back.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteAllStatement.release(stmt);
        }
    }

    @Override
    public BottomTab findById(final int tabId) {
        final String sql = "SELECT * FROM tab where id = ?";
        // Acquires a pooled query with one argument slot; statement.release in the finally block
        // returns it to the pool.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        int _argIndex = 1;
        statement.bindLong(_argIndex, tabId);
        this.database.assertNotSuspendingTransaction();
        // false tells DBUtil not to copy the cursor into memory, and null passes no cancellation
        // signal.
        final Cursor _cursor = DBUtil.query(database, statement, false, null);
        try {
            // Columns are located by name rather than by SELECT * position; a missing column
            // throws IllegalArgumentException instead of yielding -1.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfIconUnselect = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUnselect");
            final int _cursorIndexOfIconSelect = CursorUtil.getColumnIndexOrThrow(_cursor, "iconSelect");
            final int _cursorIndexOfIconSelectRed = CursorUtil.getColumnIndexOrThrow(_cursor, "iconSelectRed");
            final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
            final int _cursorIndexOfLabelColor = CursorUtil.getColumnIndexOrThrow(_cursor, "labelColor");
            final int _cursorIndexOfLabelSelectColor = CursorUtil.getColumnIndexOrThrow(_cursor, "labelSelectColor");
            final int _cursorIndexOfTabType = CursorUtil.getColumnIndexOrThrow(_cursor, "tabType");
            final BottomTab _result;
            // Only the first row is mapped and any further rows are ignored; an empty cursor makes
            // the result null.
            if (_cursor.moveToFirst()) {
                _result = new BottomTab();
                final Integer _tmpId;
                // isNull is tested before getInt because getInt cannot express NULL; this keeps a
                // NULL id as a null Integer.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                }
                _result.setId(_tmpId);
                final String _tmpIconUnselect;
                if (_cursor.isNull(_cursorIndexOfIconUnselect)) {
                    _tmpIconUnselect = null;
                } else {
                    _tmpIconUnselect = _cursor.getString(_cursorIndexOfIconUnselect);
                }
                _result.setIconUnselect(_tmpIconUnselect);
                final String _tmpIconSelect;
                if (_cursor.isNull(_cursorIndexOfIconSelect)) {
                    _tmpIconSelect = null;
                } else {
                    _tmpIconSelect = _cursor.getString(_cursorIndexOfIconSelect);
                }
                _result.setIconSelect(_tmpIconSelect);
                final String _tmpIconSelectRed;
                if (_cursor.isNull(_cursorIndexOfIconSelectRed)) {
                    _tmpIconSelectRed = null;
                } else {
                    _tmpIconSelectRed = _cursor.getString(_cursorIndexOfIconSelectRed);
                }
                _result.setIconSelectRed(_tmpIconSelectRed);
                final String _tmpLabel;
                if (_cursor.isNull(_cursorIndexOfLabel)) {
                    _tmpLabel = null;
                } else {
                    _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                }
                _result.setLabel(_tmpLabel);
                final String _tmpLabelColor;
                if (_cursor.isNull(_cursorIndexOfLabelColor)) {
                    _tmpLabelColor = null;
                } else {
                    _tmpLabelColor = _cursor.getString(_cursorIndexOfLabelColor);
                }
                _result.setLabelColor(_tmpLabelColor);
                final String _tmpLabelSelectColor;
                if (_cursor.isNull(_cursorIndexOfLabelSelectColor)) {
                    _tmpLabelSelectColor = null;
                } else {
                    _tmpLabelSelectColor = _cursor.getString(_cursorIndexOfLabelSelectColor);
                }
                _result.setLabelSelectColor(_tmpLabelSelectColor);
                final Integer _tmpTabType;
                if (_cursor.isNull(_cursorIndexOfTabType)) {
                    _tmpTabType = null;
                } else {
                    _tmpTabType = _cursor.getInt(_cursorIndexOfTabType);
                }
                _result.setTabType(_tmpTabType);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the query released even when mapping throws.
            _cursor.close();
            statement.release();
        }
    }

    @Override
    public void insertAll(BottomTab... tabs) {
        this.database.assertNotSuspendingTransaction();
        // The whole batch runs in one transaction, so a failure part-way rolls back every row of
        // the call; an empty array commits an empty transaction.
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(tabs);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Returns the shared immutable empty list from Collections; adding to it throws
     * UnsupportedOperationException.
     */
    public static List emptyTabList() {
        return Collections.emptyList();
    }
}
