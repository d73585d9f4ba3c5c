/*
 * Room database with a favorites table and a downloads table, reached through one process-wide
 * instance and two DAO accessors.
 */
package com.orange.magicwallpaper.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.orange.magicwallpaper.db.dao.DownloadDao;
import com.orange.magicwallpaper.db.dao.FavoriteDao;
import com.orange.magicwallpaper.model.local.DownloadPictureBean;
import com.orange.magicwallpaper.model.local.FavoritePictureBean;

/**
 * @classname: OrangeDatabase
 * @description: 本地数据库：收藏表和下载表
 */
@Database(entities = {FavoritePictureBean.class, DownloadPictureBean.class}, version = 1, exportSchema = false)
public abstract class OrangeDatabase extends RoomDatabase {

    private static volatile OrangeDatabase instance;

    // Double-checked locking on the volatile field builds the database once even when threads
    // race, and the application context keeps the singleton from holding an activity alive.
    public static OrangeDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (OrangeDatabase.class) {
                if (instance == null) {
                    // build() does not open the file; orange.db is created or opened on first use.
                    instance = Room.databaseBuilder(context.getApplicationContext(), OrangeDatabase.class, "orange.db").build();
                }
            }
        }
        return instance;
    }

    public abstract FavoriteDao getFavoriteDao();

    public abstract DownloadDao getDownloadDao();
}
