package net.pelrovia.app.data;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.page.dao.PageDao;
import app.tab.TabDao;

/**
 * The app's Room database "main.db": the bottom tabs (`tab`) and the channel pages (`page`).
 * The tab cache is written from the callers' threads, main included. Room builds MainDataBase_Impl (written by hand here, as annotation processing is not run).
 */
public abstract class MainDataBase extends RoomDatabase {
    /**
     * volatile so the double-checked lock below never hands out a half-built instance.
     */
    private static volatile MainDataBase instance;

    public static MainDataBase getInstance(Context context) {
        if (instance == null) {
            synchronized (MainDataBase.class) {
                if (instance == null) {
                    // The application context keeps the singleton from holding an Activity.
                    instance = Room.databaseBuilder(context.getApplicationContext(), MainDataBase.class, "main.db")
                            .fallbackToDestructiveMigration()
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance;
    }

    public abstract TabDao getTabDao();

    public abstract PageDao getPageDao();
}
