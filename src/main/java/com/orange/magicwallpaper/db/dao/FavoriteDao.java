/*
 * Room data-access interface for the fav_images table, with the same shape as the download one.
 * Reads emit lists through Single, and writes complete through Completable once subscribed.
 */
package com.orange.magicwallpaper.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.orange.magicwallpaper.model.local.FavoritePictureBean;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

@Dao
public interface FavoriteDao {
    /**
     * On a conflicting insert the stored row is replaced, so favoriting an existing picture
     * refreshes it without an error.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insertPicture(FavoritePictureBean favoritePictureBean);

    @Query("SELECT * FROM fav_images")
    Single<List<FavoritePictureBean>> getPictures();

    @Query("SELECT * FROM fav_images WHERE imageType = :imageType")
    Single<List<FavoritePictureBean>> getPictures(final int imageType);

    /**
     * The lookup yields a list, and an empty list means the picture is not in favorites.
     */
    @Query("SELECT * FROM fav_images WHERE imageId = :imageId")
    Single<List<FavoritePictureBean>> getPictureById(final String imageId);

    @Update
    Completable updatePicture(final FavoritePictureBean favoritePictureBean);

    @Delete
    Completable deletePicture(final FavoritePictureBean favoritePictureBean);

    /**
     * Deletes one imageType only, and the overload below empties the table.
     */
    @Query("DELETE FROM fav_images WHERE imageType = :imageType")
    Completable deleteAll(final int imageType);

    @Query("DELETE FROM fav_images")
    Completable deleteAll();
}
