/*
 * Supplies Room's open helper and DAO accessors for MainDataBase by hand. createOpenHelper wraps a
 * RoomOpenHelper whose delegate creates and drops the `tab` and `page` tables at schema version 1.
 * On open, the delegate stores the database and starts invalidation tracking over both tables.
 * DAOs are created lazily, once per database instance, behind double-checked locking.
 */
package net.pelrovia.app.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.page.dao.PageDao;
import app.page.dao.PageDaoImpl;
import app.tab.TabDao;
import app.tab.TabDaoImpl;

/**
 * What Room's compiler would generate for MainDataBase: the schema of `tab` and `page` and the
 * DAO instances.
 */
public final class MainDataBase_Impl extends MainDataBase {
    /**
     * volatile makes a DAO fully built in one thread visible to others that skip the synchronized
     * block.
     */
    private volatile TabDao tabDao;
    private volatile PageDao pageDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Schema version 1. Because MainDataBase builds with fallbackToDestructiveMigration, a
        // version change drops and recreates these tables instead of migrating them.
        RoomOpenHelper callback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // The column names and order match BottomTab's fields, with id as the primary key.
                // Adding a field to BottomTab needs a matching column here.
                db.execSQL("CREATE TABLE IF NOT EXISTS `tab` (`id` INTEGER, `iconUnselect` TEXT, `iconSelect` TEXT, "
                        + "`iconSelectRed` TEXT, `label` TEXT, `labelColor` TEXT, `labelSelectColor` TEXT, `tabType` INTEGER, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `page` (`id` INTEGER, `title` TEXT, `intro` TEXT, `type` INTEGER, `config` TEXT, "
                        + "`commended` INTEGER, `position` INTEGER, `navType` INTEGER, `navImageNor` TEXT, `navImageSel` TEXT, "
                        + "`navImageWidth` REAL, `navImageHeight` REAL, `navBackImg` TEXT, `navBackHeight` REAL, `navBackWidth` REAL, "
                        + "`navLogoStyle` INTEGER, `closeShare` INTEGER, PRIMARY KEY(`id`))");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Used when Room recreates the database, for example on a destructive migration.
                db.execSQL("DROP TABLE IF EXISTS `tab`");
                db.execSQL("DROP TABLE IF EXISTS `page`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Keeping the opened database and initializing the tracker here lets invalidation
                // tracking follow writes from the first open.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // The stored schema is reported valid without comparing columns against the
                // entities.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "main-db-1", "main-db-1");
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(callback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Observers of either table are notified when that table is written.
        return new InvalidationTracker(this, "tab", "page");
    }

    @Override
    public void clearAllTables() {
        // Removes every row but keeps both tables and their schema.
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        db.execSQL("DELETE FROM `tab`");
        db.execSQL("DELETE FROM `page`");
    }

    @Override
    public TabDao getTabDao() {
        // The null check outside the lock avoids synchronizing on every call once the DAO exists.
        if (tabDao == null) {
            synchronized (this) {
                if (tabDao == null) tabDao = new TabDaoImpl(this);
            }
        }
        return tabDao;
    }

    @Override
    public PageDao getPageDao() {
        if (pageDao == null) {
            synchronized (this) {
                if (pageDao == null) pageDao = new PageDaoImpl(this);
            }
        }
        return pageDao;
    }
}
