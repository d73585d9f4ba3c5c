/*
 * Room data-access interface for the download_images table. Queries return a Single that emits the
 * matching rows as a list, and writes return a Completable, so the caller picks the threads and
 * the work starts on subscription.
 */
package com.orange.magicwallpaper.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.orange.magicwallpaper.model.local.DownloadPictureBean;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

@Dao
public interface DownloadDao {
    /**
     * REPLACE overwrites an existing row that conflicts with the new one instead of failing, so
     * saving the same picture twice updates it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insertDownloadPicture(DownloadPictureBean downloadPictureBean);

    @Query("SELECT * FROM download_images")
    Single<List<DownloadPictureBean>> getPictures();

    @Query("SELECT * FROM download_images WHERE imageType = :imageType")
    Single<List<DownloadPictureBean>> getPictures(final int imageType);

    /**
     * The result is a list that is empty when nothing matches, so callers test emptiness rather
     * than null.
     */
    @Query("SELECT * FROM download_images WHERE imageId = :imageId")
    Single<List<DownloadPictureBean>> getDownloadPictureById(final String imageId);

    @Update
    Completable updateDownloadPicture(final DownloadPictureBean downloadPictureBean);

    @Delete
    Completable deleteDownloadPicture(final DownloadPictureBean downloadPictureBean);

    /**
     * This overload removes only rows of one imageType, while the parameterless deleteAll clears
     * the whole table.
     */
    @Query("DELETE FROM download_images WHERE imageType = :imageType")
    Completable deleteAll(final int imageType);

    @Query("DELETE FROM download_images")
    Completable deleteAll();
}
