/*
 * Lazily builds one process-wide Room database for RecyclerImage rows and hands out its DAO. The
 * database lives at the path RecycleBinManager reports as the recycle location, and queries are
 * allowed on the main thread.
 */
package com.branetor.core.antivirus.work.database.image;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.model.RecyclerImage;
import app.model.RecyclerImageDao;

import app.manager.RecycleBinManager;

import logging.Logger;

@Database(entities = {RecyclerImage.class}, version = 1)
public abstract class AppDatabase extends RoomDatabase {
    // Volatile so the double-checked locking in getInstance never publishes a partly built
    // instance to another thread.
    private static volatile AppDatabase sInstance;
    
    public static AppDatabase getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AppDatabase.class) {
                if (sInstance == null) {
                    // The path is read only once, so later changes to the recycle path do not move
                    // an already built database.
                    String dbPath = RecycleBinManager.getInstance().getRecyclePath();
                    Logger.debug("TAG_RecycleImageMgr", "getDatabase: dbPath = " + dbPath);
                    sInstance = Room.databaseBuilder(context.getApplicationContext(),
                            AppDatabase.class, dbPath)
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return sInstance;
    }
    
    public abstract RecyclerImageDao getImageDao();
    
}
