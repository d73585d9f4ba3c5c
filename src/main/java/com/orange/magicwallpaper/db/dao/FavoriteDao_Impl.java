/*
 * Stores and loads FavoritePictureBean rows in the favorite table, and each operation is an RxJava
 * Completable or Single that touches the database only when subscribed. The constructor builds
 * four reusable statement holders over one shared RoomDatabase: an insert-or-replace adapter, a
 * delete-by-object_id adapter, an update-by-object_id adapter and a delete-all statement. Every
 * write method runs its single statement inside its own transaction, so a failure rolls that write
 * back and reaches the subscriber as an error. The three read methods bind any argument when
 * called, then on subscription walk a cursor and copy all 34 columns into new beans, newest
 * favorite_at first for the list queries.
 */
package com.orange.magicwallpaper.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.orange.magicwallpaper.model.local.FavoritePictureBean;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FavoriteDao_Impl implements FavoriteDao {
  // The one database that every holder below compiles against, that every write opens its
  // transaction on, and that every read passes to DBUtil.query.
  private final RoomDatabase __db;

  // Created once in the constructor and shared by all insertPicture calls, so its SQL is compiled
  // on first use rather than on every insert.
  private final EntityInsertionAdapter<FavoritePictureBean> __insertionAdapterOfFavoritePictureBean;

  // Used only by deletePicture; it keys the delete on object_id alone, so the bean's other fields
  // play no part.
  private final EntityDeletionOrUpdateAdapter<FavoritePictureBean> __deletionAdapterOfFavoritePictureBean;

  // Used only by updatePicture; it binds 35 values, 34 for the SET list and one more for the WHERE
  // key.
  private final EntityDeletionOrUpdateAdapter<FavoritePictureBean> __updateAdapterOfFavoritePictureBean;

  // Used only by deleteAll, which must release it after every acquire so that later calls can
  // reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // No SQL runs here; each holder compiles its statement only when a write first acquires it.
  public FavoriteDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFavoritePictureBean = new EntityInsertionAdapter<FavoritePictureBean>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a write that breaks a uniqueness constraint remove the old row and
        // store this one, so saving the same favorite twice overwrites it instead of failing.
        // `desc` and `limit` are SQL keywords, which is why every column name is quoted with
        // backticks. The 34 placeholders pair by position with the column list.
        return "INSERT OR REPLACE INTO `favorite` (`object_id`,`title`,`desc`,`author_id`,`authorName`,`author_avatar`,`thumb_url`,`url`,`url2`,`url3`,`item_type`,`view_counts`,`fav_counts`,`download_counts`,`tg_image_url`,`tg_image_url2`,`tg_image_url3`,`tg_thumb_url`,`sg_image_url`,`sg_thumb_url`,`sg_image_url2`,`sg_image_url3`,`category_id`,`category_title`,`category_name`,`copyright`,`size`,`is4k`,`limit`,`is_vip`,`verify`,`created_at`,`updated_at`,`favorite_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavoritePictureBean value) {
        // Every String field is checked first, so a null Java value is stored as SQL NULL rather
        // than being passed to bindString.
        if (value.objectId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.objectId);
        }
        if (value.title == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.title);
        }
        if (value.desc == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.desc);
        }
        if (value.authorId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.authorId);
        }
        if (value.authorName == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.authorName);
        }
        if (value.authorAvatar == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.authorAvatar);
        }
        if (value.thumbUrl == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.thumbUrl);
        }
        if (value.url == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.url);
        }
        if (value.url2 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.url2);
        }
        if (value.url3 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.url3);
        }
        // The counters and type are bound with no null check because bindLong takes a primitive;
        // rows written here never hold NULL in these columns.
        stmt.bindLong(11, value.itemType);
        stmt.bindLong(12, value.viewCounts);
        stmt.bindLong(13, value.favCounts);
        stmt.bindLong(14, value.downloadCounts);
        if (value.tgImageUrl == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.tgImageUrl);
        }
        if (value.tgImageUrl2 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.tgImageUrl2);
        }
        if (value.tgImageUrl3 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.tgImageUrl3);
        }
        if (value.tgThumbUrl == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.tgThumbUrl);
        }
        if (value.sgImageUrl == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.sgImageUrl);
        }
        if (value.sgThumbUrl == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.sgThumbUrl);
        }
        if (value.sgImageUrl2 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.sgImageUrl2);
        }
        if (value.sgImageUrl3 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.sgImageUrl3);
        }
        if (value.categoryId == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.categoryId);
        }
        if (value.categoryTitle == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.categoryTitle);
        }
        if (value.categoryName == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.categoryName);
        }
        // Indexes 26 to 31 are int flags and sizes, bound the same way as indexes 11 to 14, so
        // they are never NULL from this path.
        stmt.bindLong(26, value.copyright);
        stmt.bindLong(27, value.size);
        stmt.bindLong(28, value.is4k);
        stmt.bindLong(29, value.limit);
        stmt.bindLong(30, value.isVip);
        stmt.bindLong(31, value.verify);
        if (value.createdAt == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.createdAt);
        }
        if (value.updatedAt == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.updatedAt);
        }
        // favoriteAt is the key that both list queries sort on in descending order; it is written
        // with bindLong and read back with getLong, so its full long range is kept.
        stmt.bindLong(34, value.favoriteAt);
      }
    };
    this.__deletionAdapterOfFavoritePictureBean = new EntityDeletionOrUpdateAdapter<FavoritePictureBean>(__db) {
      @Override
      public String createQuery() {
        // Only object_id decides which row goes. A bean whose objectId is null binds NULL, and
        // `object_id = NULL` is never true in SQL, so no row is deleted.
        return "DELETE FROM `favorite` WHERE `object_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavoritePictureBean value) {
        // Index 1 is the only placeholder in the delete, so the null check and bind here are the
        // whole binding.
        if (value.objectId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.objectId);
        }
      }
    };
    this.__updateAdapterOfFavoritePictureBean = new EntityDeletionOrUpdateAdapter<FavoritePictureBean>(__db) {
      @Override
      public String createQuery() {
        // Every column is overwritten, object_id included, and the 35th placeholder picks the row.
        // OR ABORT stops the statement on a constraint violation and throws, which makes
        // updatePicture's transaction roll back instead of committing.
        return "UPDATE OR ABORT `favorite` SET `object_id` = ?,`title` = ?,`desc` = ?,`author_id` = ?,`authorName` = ?,`author_avatar` = ?,`thumb_url` = ?,`url` = ?,`url2` = ?,`url3` = ?,`item_type` = ?,`view_counts` = ?,`fav_counts` = ?,`download_counts` = ?,`tg_image_url` = ?,`tg_image_url2` = ?,`tg_image_url3` = ?,`tg_thumb_url` = ?,`sg_image_url` = ?,`sg_thumb_url` = ?,`sg_image_url2` = ?,`sg_image_url3` = ?,`category_id` = ?,`category_title` = ?,`category_name` = ?,`copyright` = ?,`size` = ?,`is4k` = ?,`limit` = ?,`is_vip` = ?,`verify` = ?,`created_at` = ?,`updated_at` = ?,`favorite_at` = ? WHERE `object_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavoritePictureBean value) {
        // Indexes 1 to 34 repeat the insert binding exactly; the two blocks must stay in step with
        // their own SQL strings.
        if (value.objectId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.objectId);
        }
        if (value.title == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.title);
        }
        if (value.desc == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.desc);
        }
        if (value.authorId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.authorId);
        }
        if (value.authorName == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.authorName);
        }
        if (value.authorAvatar == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.authorAvatar);
        }
        if (value.thumbUrl == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.thumbUrl);
        }
        if (value.url == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.url);
        }
        if (value.url2 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.url2);
        }
        if (value.url3 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.url3);
        }
        stmt.bindLong(11, value.itemType);
        stmt.bindLong(12, value.viewCounts);
        stmt.bindLong(13, value.favCounts);
        stmt.bindLong(14, value.downloadCounts);
        if (value.tgImageUrl == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.tgImageUrl);
        }
        if (value.tgImageUrl2 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.tgImageUrl2);
        }
        if (value.tgImageUrl3 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.tgImageUrl3);
        }
        if (value.tgThumbUrl == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.tgThumbUrl);
        }
        if (value.sgImageUrl == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.sgImageUrl);
        }
        if (value.sgThumbUrl == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.sgThumbUrl);
        }
        if (value.sgImageUrl2 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.sgImageUrl2);
        }
        if (value.sgImageUrl3 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.sgImageUrl3);
        }
        if (value.categoryId == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.categoryId);
        }
        if (value.categoryTitle == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.categoryTitle);
        }
        if (value.categoryName == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.categoryName);
        }
        stmt.bindLong(26, value.copyright);
        stmt.bindLong(27, value.size);
        stmt.bindLong(28, value.is4k);
        stmt.bindLong(29, value.limit);
        stmt.bindLong(30, value.isVip);
        stmt.bindLong(31, value.verify);
        if (value.createdAt == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.createdAt);
        }
        if (value.updatedAt == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.updatedAt);
        }
        stmt.bindLong(34, value.favoriteAt);
        // Index 35 fills the WHERE clause with the same objectId that index 1 writes. For a bean
        // with objectId "a" this gives SET object_id = 'a' … WHERE object_id = 'a', so the row
        // keeps its key and a null objectId matches nothing.
        if (value.objectId == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.objectId);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every favorite of every item_type is removed at once.
        final String _query = "DELETE FROM favorite";
        return _query;
      }
    };
  }

  // The bean is captured by reference and bound only when the Completable is subscribed. Any
  // change made to it between this call and subscription is therefore what gets stored. Nothing
  // happens if nobody subscribes.
  @Override
  public Completable insertPicture(final FavoritePictureBean favoritePictureBean) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The steps run in a set order: begin, write, mark as successful, then end in finally. If
        // insert throws, the mark is skipped and endTransaction rolls back; the exception then
        // becomes the Completable's error.
        __db.beginTransaction();
        try {
          __insertionAdapterOfFavoritePictureBean.insert(favoritePictureBean);
          __db.setTransactionSuccessful();
          // The Callable is typed Void, so null is the only value it can return;
          // Completable.fromCallable discards it.
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // The affected-row count from handle is discarded, so the Completable also completes normally
  // when no row had that object_id.
  @Override
  public Completable deletePicture(final FavoritePictureBean favoritePictureBean) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds the bean through the delete adapter and runs its statement inside the
          // transaction opened just above.
          __deletionAdapterOfFavoritePictureBean.handle(favoritePictureBean);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // The row is matched by objectId; if no row matches, nothing changes and the Completable still
  // completes, because this path never inserts.
  @Override
  public Completable updatePicture(final FavoritePictureBean favoritePictureBean) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // A constraint failure raised by OR ABORT throws from here before
          // setTransactionSuccessful, so endTransaction rolls the update back.
          __updateAdapterOfFavoritePictureBean.handle(favoritePictureBean);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable deleteAll() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The statement is acquired before the transaction opens and released in finally after it
        // ends. That way it goes back to the shared holder even when executeUpdateDelete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          // The number of deleted rows is returned by this call and ignored; an already empty
          // table still completes normally.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          // Releasing after endTransaction keeps the statement in use for the whole transaction;
          // the next deleteAll can then reuse it.
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    });
  }

  // Returns the favorites whose item_type equals type, with the largest favorite_at first. Rows
  // with favorite_at 100, 300 and 200 come out as 300, 200, 100. The argument is bound now, but
  // the query itself waits for subscription.
  @Override
  public Single<List<FavoritePictureBean>> getPictures(final int type) {
    final String _sql = "SELECT * FROM favorite where item_type =? ORDER BY favorite_at DESC";
    // This pooled query is sized for exactly one argument, which matches the single placeholder in
    // _sql; a second placeholder would need the count raised to 2.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Index 1 is the only placeholder, so _argIndex never advances past 1.
    _statement.bindLong(_argIndex, type);
    // createSingle calls the Callable on each subscription, so every subscriber re-runs the query
    // and sees current rows, all using the argument bound above.
    return RxRoom.createSingle(new Callable<List<FavoritePictureBean>>() {
      @Override
      public List<FavoritePictureBean> call() throws Exception {
        // false asks for the live cursor rather than a copied one, and null means the query cannot
        // be cancelled midway.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once per query, outside the row loop. Each lookup
          // throws if the column is missing, so the table must contain all 34 names exactly as
          // spelled, including authorName.
          final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "object_id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
          final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "author_id");
          final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(_cursor, "authorName");
          final int _cursorIndexOfAuthorAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "author_avatar");
          final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb_url");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfUrl2 = CursorUtil.getColumnIndexOrThrow(_cursor, "url2");
          final int _cursorIndexOfUrl3 = CursorUtil.getColumnIndexOrThrow(_cursor, "url3");
          final int _cursorIndexOfItemType = CursorUtil.getColumnIndexOrThrow(_cursor, "item_type");
          final int _cursorIndexOfViewCounts = CursorUtil.getColumnIndexOrThrow(_cursor, "view_counts");
          final int _cursorIndexOfFavCounts = CursorUtil.getColumnIndexOrThrow(_cursor, "fav_counts");
          final int _cursorIndexOfDownloadCounts = CursorUtil.getColumnIndexOrThrow(_cursor, "download_counts");
          final int _cursorIndexOfTgImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "tg_image_url");
          final int _cursorIndexOfTgImageUrl2 = CursorUtil.getColumnIndexOrThrow(_cursor, "tg_image_url2");
          final int _cursorIndexOfTgImageUrl3 = CursorUtil.getColumnIndexOrThrow(_cursor, "tg_image_url3");
          final int _cursorIndexOfTgThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "tg_thumb_url");
          final int _cursorIndexOfSgImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sg_image_url");
          final int _cursorIndexOfSgThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sg_thumb_url");
          final int _cursorIndexOfSgImageUrl2 = CursorUtil.getColumnIndexOrThrow(_cursor, "sg_image_url2");
          final int _cursorIndexOfSgImageUrl3 = CursorUtil.getColumnIndexOrThrow(_cursor, "sg_image_url3");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
          final int _cursorIndexOfCategoryTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "category_title");
          final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_name");
          final int _cursorIndexOfCopyright = CursorUtil.getColumnIndexOrThrow(_cursor, "copyright");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfIs4k = CursorUtil.getColumnIndexOrThrow(_cursor, "is4k");
          final int _cursorIndexOfLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "limit");
          final int _cursorIndexOfIsVip = CursorUtil.getColumnIndexOrThrow(_cursor, "is_vip");
          final int _cursorIndexOfVerify = CursorUtil.getColumnIndexOrThrow(_cursor, "verify");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfFavoriteAt = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_at");
          // The list is presized to the row count. A query with no matches returns an empty list,
          // never null, so the Single succeeds rather than erroring.
          final List<FavoritePictureBean> _result = new ArrayList<FavoritePictureBean>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext both advances and stops the loop
          // after the last row.
          while(_cursor.moveToNext()) {
            final FavoritePictureBean _item;
            _item = new FavoritePictureBean();
            // getString returns null for a NULL column, which mirrors the bindNull writes in the
            // adapters.
            _item.objectId = _cursor.getString(_cursorIndexOfObjectId);
            _item.title = _cursor.getString(_cursorIndexOfTitle);
            _item.desc = _cursor.getString(_cursorIndexOfDesc);
            _item.authorId = _cursor.getString(_cursorIndexOfAuthorId);
            _item.authorName = _cursor.getString(_cursorIndexOfAuthorName);
            _item.authorAvatar = _cursor.getString(_cursorIndexOfAuthorAvatar);
            _item.thumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
            _item.url = _cursor.getString(_cursorIndexOfUrl);
            _item.url2 = _cursor.getString(_cursorIndexOfUrl2);
            _item.url3 = _cursor.getString(_cursorIndexOfUrl3);
            // Int fields are read with getInt, matching the bindLong calls that stored them from
            // int fields.
            _item.itemType = _cursor.getInt(_cursorIndexOfItemType);
            _item.viewCounts = _cursor.getInt(_cursorIndexOfViewCounts);
            _item.favCounts = _cursor.getInt(_cursorIndexOfFavCounts);
            _item.downloadCounts = _cursor.getInt(_cursorIndexOfDownloadCounts);
            _item.tgImageUrl = _cursor.getString(_cursorIndexOfTgImageUrl);
            _item.tgImageUrl2 = _cursor.getString(_cursorIndexOfTgImageUrl2);
            _item.tgImageUrl3 = _cursor.getString(_cursorIndexOfTgImageUrl3);
            _item.tgThumbUrl = _cursor.getString(_cursorIndexOfTgThumbUrl);
            _item.sgImageUrl = _cursor.getString(_cursorIndexOfSgImageUrl);
            _item.sgThumbUrl = _cursor.getString(_cursorIndexOfSgThumbUrl);
            _item.sgImageUrl2 = _cursor.getString(_cursorIndexOfSgImageUrl2);
            _item.sgImageUrl3 = _cursor.getString(_cursorIndexOfSgImageUrl3);
            _item.categoryId = _cursor.getString(_cursorIndexOfCategoryId);
            _item.categoryTitle = _cursor.getString(_cursorIndexOfCategoryTitle);
            _item.categoryName = _cursor.getString(_cursorIndexOfCategoryName);
            _item.copyright = _cursor.getInt(_cursorIndexOfCopyright);
            _item.size = _cursor.getInt(_cursorIndexOfSize);
            _item.is4k = _cursor.getInt(_cursorIndexOfIs4k);
            _item.limit = _cursor.getInt(_cursorIndexOfLimit);
            _item.isVip = _cursor.getInt(_cursorIndexOfIsVip);
            _item.verify = _cursor.getInt(_cursorIndexOfVerify);
            _item.createdAt = _cursor.getString(_cursorIndexOfCreatedAt);
            _item.updatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
            // favoriteAt alone is read as a long, keeping the full value that the sort key was
            // written with.
            _item.favoriteAt = _cursor.getLong(_cursorIndexOfFavoriteAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when a column lookup throws partway through
          // the mapping.
          _cursor.close();
        }
      }

      // The pooled statement is handed back only when this Callable is garbage collected, not
      // after each run, so repeated subscriptions can keep using the same bound argument.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Same mapping and newest-first order as the filtered overload, but every item_type is included.
  @Override
  public Single<List<FavoritePictureBean>> getPictures() {
    final String _sql = "SELECT * FROM favorite  ORDER BY favorite_at DESC";
    // Zero arguments, so nothing is bound before the Single is built.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<FavoritePictureBean>>() {
      @Override
      public List<FavoritePictureBean> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The same 34 lookups as the filtered query; a column change must be made in all three
          // read methods alike.
          final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "object_id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
          final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "author_id");
          final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(_cursor, "authorName");
          final int _cursorIndexOfAuthorAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "author_avatar");
          final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb_url");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfUrl2 = CursorUtil.getColumnIndexOrThrow(_cursor, "url2");
          final int _cursorIndexOfUrl3 = CursorUtil.getColumnIndexOrThrow(_cursor, "url3");
          final int _cursorIndexOfItemType = CursorUtil.getColumnIndexOrThrow(_cursor, "item_type");
          final int _cursorIndexOfViewCounts = CursorUtil.getColumnIndexOrThrow(_cursor, "view_counts");
          final int _cursorIndexOfFavCounts = CursorUtil.getColumnIndexOrThrow(_cursor, "fav_counts");
          final int _cursorIndexOfDownloadCounts = CursorUtil.getColumnIndexOrThrow(_cursor, "download_counts");
          final int _cursorIndexOfTgImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "tg_image_url");
          final int _cursorIndexOfTgImageUrl2 = CursorUtil.getColumnIndexOrThrow(_cursor, "tg_image_url2");
          final int _cursorIndexOfTgImageUrl3 = CursorUtil.getColumnIndexOrThrow(_cursor, "tg_image_url3");
          final int _cursorIndexOfTgThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "tg_thumb_url");
          final int _cursorIndexOfSgImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sg_image_url");
          final int _cursorIndexOfSgThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sg_thumb_url");
          final int _cursorIndexOfSgImageUrl2 = CursorUtil.getColumnIndexOrThrow(_cursor, "sg_image_url2");
          final int _cursorIndexOfSgImageUrl3 = CursorUtil.getColumnIndexOrThrow(_cursor, "sg_image_url3");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
          final int _cursorIndexOfCategoryTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "category_title");
          final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_name");
          final int _cursorIndexOfCopyright = CursorUtil.getColumnIndexOrThrow(_cursor, "copyright");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfIs4k = CursorUtil.getColumnIndexOrThrow(_cursor, "is4k");
          final int _cursorIndexOfLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "limit");
          final int _cursorIndexOfIsVip = CursorUtil.getColumnIndexOrThrow(_cursor, "is_vip");
          final int _cursorIndexOfVerify = CursorUtil.getColumnIndexOrThrow(_cursor, "verify");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfFavoriteAt = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_at");
          final List<FavoritePictureBean> _result = new ArrayList<FavoritePictureBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FavoritePictureBean _item;
            _item = new FavoritePictureBean();
            // The field-by-field copy is identical to the other two read methods, so all three
            // must be edited together.
            _item.objectId = _cursor.getString(_cursorIndexOfObjectId);
            _item.title = _cursor.getString(_cursorIndexOfTitle);
            _item.desc = _cursor.getString(_cursorIndexOfDesc);
            _item.authorId = _cursor.getString(_cursorIndexOfAuthorId);
            _item.authorName = _cursor.getString(_cursorIndexOfAuthorName);
            _item.authorAvatar = _cursor.getString(_cursorIndexOfAuthorAvatar);
            _item.thumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
            _item.url = _cursor.getString(_cursorIndexOfUrl);
            _item.url2 = _cursor.getString(_cursorIndexOfUrl2);
            _item.url3 = _cursor.getString(_cursorIndexOfUrl3);
            _item.itemType = _cursor.getInt(_cursorIndexOfItemType);
            _item.viewCounts = _cursor.getInt(_cursorIndexOfViewCounts);
            _item.favCounts = _cursor.getInt(_cursorIndexOfFavCounts);
            _item.downloadCounts = _cursor.getInt(_cursorIndexOfDownloadCounts);
            _item.tgImageUrl = _cursor.getString(_cursorIndexOfTgImageUrl);
            _item.tgImageUrl2 = _cursor.getString(_cursorIndexOfTgImageUrl2);
            _item.tgImageUrl3 = _cursor.getString(_cursorIndexOfTgImageUrl3);
            _item.tgThumbUrl = _cursor.getString(_cursorIndexOfTgThumbUrl);
            _item.sgImageUrl = _cursor.getString(_cursorIndexOfSgImageUrl);
            _item.sgThumbUrl = _cursor.getString(_cursorIndexOfSgThumbUrl);
            _item.sgImageUrl2 = _cursor.getString(_cursorIndexOfSgImageUrl2);
            _item.sgImageUrl3 = _cursor.getString(_cursorIndexOfSgImageUrl3);
            _item.categoryId = _cursor.getString(_cursorIndexOfCategoryId);
            _item.categoryTitle = _cursor.getString(_cursorIndexOfCategoryTitle);
            _item.categoryName = _cursor.getString(_cursorIndexOfCategoryName);
            _item.copyright = _cursor.getInt(_cursorIndexOfCopyright);
            _item.size = _cursor.getInt(_cursorIndexOfSize);
            _item.is4k = _cursor.getInt(_cursorIndexOfIs4k);
            _item.limit = _cursor.getInt(_cursorIndexOfLimit);
            _item.isVip = _cursor.getInt(_cursorIndexOfIsVip);
            _item.verify = _cursor.getInt(_cursorIndexOfVerify);
            _item.createdAt = _cursor.getString(_cursorIndexOfCreatedAt);
            _item.updatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
            _item.favoriteAt = _cursor.getLong(_cursorIndexOfFavoriteAt);
            _result.add(_item);
          }
          // An empty table yields an empty list here, just as in the filtered overload.
          return _result;
        } finally {
          // The cursor is closed even if mapping fails, so it cannot stay open across
          // subscriptions.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is released at garbage collection, as in the filtered overload, which
        // allows the Single to be subscribed again.
        _statement.release();
      }
    });
  }

  // The result is a list rather than a single bean, so a missing id gives an empty list instead of
  // an error. Callers test its size to tell whether the picture is a favorite.
  @Override
  public Single<List<FavoritePictureBean>> getPictureById(final String picId) {
    final String _sql = "SELECT * FROM favorite where object_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null picId binds SQL NULL, and `object_id = NULL` is never true, so the result is always
    // an empty list.
    if (picId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, picId);
    }
    return RxRoom.createSingle(new Callable<List<FavoritePictureBean>>() {
      @Override
      public List<FavoritePictureBean> call() throws Exception {
        // The cursor is built from the statement bound at call time; later changes to the caller's
        // variable cannot alter it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The lookups repeat those of the list queries, and any column the table lacks throws
          // here.
          final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "object_id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
          final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "author_id");
          final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(_cursor, "authorName");
          final int _cursorIndexOfAuthorAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "author_avatar");
          final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb_url");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfUrl2 = CursorUtil.getColumnIndexOrThrow(_cursor, "url2");
          final int _cursorIndexOfUrl3 = CursorUtil.getColumnIndexOrThrow(_cursor, "url3");
          final int _cursorIndexOfItemType = CursorUtil.getColumnIndexOrThrow(_cursor, "item_type");
          final int _cursorIndexOfViewCounts = CursorUtil.getColumnIndexOrThrow(_cursor, "view_counts");
          final int _cursorIndexOfFavCounts = CursorUtil.getColumnIndexOrThrow(_cursor, "fav_counts");
          final int _cursorIndexOfDownloadCounts = CursorUtil.getColumnIndexOrThrow(_cursor, "download_counts");
          final int _cursorIndexOfTgImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "tg_image_url");
          final int _cursorIndexOfTgImageUrl2 = CursorUtil.getColumnIndexOrThrow(_cursor, "tg_image_url2");
          final int _cursorIndexOfTgImageUrl3 = CursorUtil.getColumnIndexOrThrow(_cursor, "tg_image_url3");
          final int _cursorIndexOfTgThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "tg_thumb_url");
          final int _cursorIndexOfSgImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sg_image_url");
          final int _cursorIndexOfSgThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sg_thumb_url");
          final int _cursorIndexOfSgImageUrl2 = CursorUtil.getColumnIndexOrThrow(_cursor, "sg_image_url2");
          final int _cursorIndexOfSgImageUrl3 = CursorUtil.getColumnIndexOrThrow(_cursor, "sg_image_url3");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
          final int _cursorIndexOfCategoryTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "category_title");
          final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_name");
          final int _cursorIndexOfCopyright = CursorUtil.getColumnIndexOrThrow(_cursor, "copyright");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfIs4k = CursorUtil.getColumnIndexOrThrow(_cursor, "is4k");
          final int _cursorIndexOfLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "limit");
          final int _cursorIndexOfIsVip = CursorUtil.getColumnIndexOrThrow(_cursor, "is_vip");
          final int _cursorIndexOfVerify = CursorUtil.getColumnIndexOrThrow(_cursor, "verify");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfFavoriteAt = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_at");
          // With no match the list stays empty; several rows with the same object_id would all be
          // returned.
          final List<FavoritePictureBean> _result = new ArrayList<FavoritePictureBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FavoritePictureBean _item;
            _item = new FavoritePictureBean();
            // String fields come back null where the stored column is NULL.
            _item.objectId = _cursor.getString(_cursorIndexOfObjectId);
            _item.title = _cursor.getString(_cursorIndexOfTitle);
            _item.desc = _cursor.getString(_cursorIndexOfDesc);
            _item.authorId = _cursor.getString(_cursorIndexOfAuthorId);
            _item.authorName = _cursor.getString(_cursorIndexOfAuthorName);
            _item.authorAvatar = _cursor.getString(_cursorIndexOfAuthorAvatar);
            _item.thumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
            _item.url = _cursor.getString(_cursorIndexOfUrl);
            _item.url2 = _cursor.getString(_cursorIndexOfUrl2);
            _item.url3 = _cursor.getString(_cursorIndexOfUrl3);
            _item.itemType = _cursor.getInt(_cursorIndexOfItemType);
            _item.viewCounts = _cursor.getInt(_cursorIndexOfViewCounts);
            _item.favCounts = _cursor.getInt(_cursorIndexOfFavCounts);
            _item.downloadCounts = _cursor.getInt(_cursorIndexOfDownloadCounts);
            _item.tgImageUrl = _cursor.getString(_cursorIndexOfTgImageUrl);
            _item.tgImageUrl2 = _cursor.getString(_cursorIndexOfTgImageUrl2);
            _item.tgImageUrl3 = _cursor.getString(_cursorIndexOfTgImageUrl3);
            _item.tgThumbUrl = _cursor.getString(_cursorIndexOfTgThumbUrl);
            _item.sgImageUrl = _cursor.getString(_cursorIndexOfSgImageUrl);
            _item.sgThumbUrl = _cursor.getString(_cursorIndexOfSgThumbUrl);
            _item.sgImageUrl2 = _cursor.getString(_cursorIndexOfSgImageUrl2);
            _item.sgImageUrl3 = _cursor.getString(_cursorIndexOfSgImageUrl3);
            _item.categoryId = _cursor.getString(_cursorIndexOfCategoryId);
            _item.categoryTitle = _cursor.getString(_cursorIndexOfCategoryTitle);
            _item.categoryName = _cursor.getString(_cursorIndexOfCategoryName);
            _item.copyright = _cursor.getInt(_cursorIndexOfCopyright);
            _item.size = _cursor.getInt(_cursorIndexOfSize);
            _item.is4k = _cursor.getInt(_cursorIndexOfIs4k);
            _item.limit = _cursor.getInt(_cursorIndexOfLimit);
            _item.isVip = _cursor.getInt(_cursorIndexOfIsVip);
            _item.verify = _cursor.getInt(_cursorIndexOfVerify);
            _item.createdAt = _cursor.getString(_cursorIndexOfCreatedAt);
            _item.updatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
            _item.favoriteAt = _cursor.getLong(_cursorIndexOfFavoriteAt);
            _result.add(_item);
          }
          // The list is returned in the order the cursor gives, since this query has no ORDER BY.
          return _result;
        } finally {
          // The cursor is closed whether mapping finished or threw.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query and its bound picId stay held until this Callable is collected, so the
        // Single can be subscribed more than once.
        _statement.release();
      }
    });
  }
}
