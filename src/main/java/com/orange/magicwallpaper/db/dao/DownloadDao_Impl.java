/*
 * Stores and reads DownloadPictureBean rows in the SQLite table `download` through Room, exposing
 * each operation as an RxJava Completable or Single. The constructor builds five reusable
 * statement holders over one shared RoomDatabase: an insert-or-replace adapter, a delete and an
 * update adapter keyed on object_id, and two DELETE statements for the whole table or one
 * item_type. Write methods do nothing until subscribed; then each runs its single statement inside
 * a transaction that commits only if the statement returns without throwing. Read methods bind
 * their arguments when the Single is built, run the SELECT on every subscription, copy each cursor
 * row into a new bean column by column, and return their pooled query when the callable is
 * finalized.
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

import com.orange.magicwallpaper.model.local.DownloadPictureBean;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({
    "unchecked",
    "deprecation"
})
public final class DownloadDao_Impl implements DownloadDao {
  // Shared by every adapter and method; all transactions, statements and cursors here are opened
  // against this one database.
  private final RoomDatabase __db;

  // Compiled lazily and reused; insert() acquires the statement, binds the bean, executes and
  // releases it.
  private final EntityInsertionAdapter<DownloadPictureBean> __insertionAdapterOfDownloadPictureBean;

  // Reuses one compiled DELETE statement; handle() binds the bean's key and runs
  // executeUpdateDelete.
  private final EntityDeletionOrUpdateAdapter<DownloadPictureBean> __deletionAdapterOfDownloadPictureBean;

  // Same adapter type as the delete one, but its query and binder rewrite every column of the
  // matched row.
  private final EntityDeletionOrUpdateAdapter<DownloadPictureBean> __updateAdapterOfDownloadPictureBean;

  // SharedSQLiteStatement hands out one compiled statement while no other caller holds it, so
  // acquire and release must always be paired.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Backs the deleteAll(int) overload; the _1 suffix only separates it from the no-argument
  // version's statement.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll_1;

  // Builds only the statement holders; no SQL is compiled or run until a method uses them.
  public DownloadDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Insertion adapter whose binder fills all 34 placeholders from the bean in column-list order.
    this.__insertionAdapterOfDownloadPictureBean = new EntityInsertionAdapter<DownloadPictureBean>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a bean whose object_id already exists removes the old row and inserts
        // the new one; inserting "a" with download_at 100 and then again with 200 leaves one row
        // with 200, so it moves to the front of the newest-first lists.
        return "INSERT OR REPLACE INTO `download` (`object_id`,`title`,`desc`,`author_id`,`authorName`,`author_avatar`,`thumb_url`,`url`,`url2`,`url3`,`item_type`,`view_counts`,`fav_counts`,`download_counts`,`tg_image_url`,`tg_image_url2`,`tg_image_url3`,`tg_thumb_url`,`sg_image_url`,`sg_thumb_url`,`sg_image_url2`,`sg_image_url3`,`category_id`,`category_title`,`category_name`,`copyright`,`size`,`is4k`,`limit`,`is_vip`,`verify`,`created_at`,`updated_at`,`download_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Positions here must match the column order in createQuery; binding title at 3 and desc at
      // 2 would compile and run but swap the stored values.
      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadPictureBean value) {
        // String fields are checked for null because bindString rejects null; a null field is
        // stored as SQL NULL and reads back as null through Cursor.getString.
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
        // Primitive int fields cannot be null, so they are bound straight with bindLong, widening
        // each int to a long.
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
        // Positions 26 to 31 are ints written with bindLong; the readers take them back with
        // getInt.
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
        // The only long column; it is read back with getLong and is the sort key for both
        // getPictures queries.
        stmt.bindLong(34, value.downloadAt);
      }
    };
    // Deletes by object_id alone, so every other field of the passed bean is ignored.
    this.__deletionAdapterOfDownloadPictureBean = new EntityDeletionOrUpdateAdapter<DownloadPictureBean>(__db) {
      @Override
      public String createQuery() {
        // Only the key column appears in the WHERE clause, which shows object_id is the row key
        // the adapters match on.
        return "DELETE FROM `download` WHERE `object_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadPictureBean value) {
        // A null objectId binds NULL, and `object_id = NULL` is never true in SQL, so such a
        // delete removes nothing and raises no error.
        if (value.objectId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.objectId);
        }
      }
    };
    // Update adapter whose query rewrites all 34 columns of the row whose object_id equals the
    // bean's.
    this.__updateAdapterOfDownloadPictureBean = new EntityDeletionOrUpdateAdapter<DownloadPictureBean>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT stops just this statement on a constraint violation; when no row has the given
        // object_id the UPDATE changes zero rows without failing, so an update never creates a
        // row.
        return "UPDATE OR ABORT `download` SET `object_id` = ?,`title` = ?,`desc` = ?,`author_id` = ?,`authorName` = ?,`author_avatar` = ?,`thumb_url` = ?,`url` = ?,`url2` = ?,`url3` = ?,`item_type` = ?,`view_counts` = ?,`fav_counts` = ?,`download_counts` = ?,`tg_image_url` = ?,`tg_image_url2` = ?,`tg_image_url3` = ?,`tg_thumb_url` = ?,`sg_image_url` = ?,`sg_thumb_url` = ?,`sg_image_url2` = ?,`sg_image_url3` = ?,`category_id` = ?,`category_title` = ?,`category_name` = ?,`copyright` = ?,`size` = ?,`is4k` = ?,`limit` = ?,`is_vip` = ?,`verify` = ?,`created_at` = ?,`updated_at` = ?,`download_at` = ? WHERE `object_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadPictureBean value) {
        // Positions 1 to 34 feed the SET list in the same order the insert binder uses.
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
        stmt.bindLong(34, value.downloadAt);
        // The 35th placeholder is the WHERE key; objectId is bound twice, so the SET keeps the key
        // unchanged and only the other columns take new values.
        if (value.objectId == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.objectId);
        }
      }
    };
    // Clears every row regardless of item_type.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM download";
        return _query;
      }
    };
    // Same DELETE limited to rows with one item_type; its single placeholder is bound per call in
    // deleteAll(int).
    this.__preparedStmtOfDeleteAll_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Unquoted names work here because item_type is not a keyword; the insert and update
        // queries quote `desc` and `limit`, which are.
        final String _query = "DELETE FROM download where item_type =?";
        return _query;
      }
    };
  }

  // Deferred: nothing is written until the Completable is subscribed, and each subscription
  // inserts the bean again, replacing the row from the previous run.
  @Override
  public Completable insertDownloadPicture(final DownloadPictureBean downloadPictureBean) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The transaction wraps one statement so that a thrown exception skips
        // setTransactionSuccessful and endTransaction rolls the change back.
        __db.beginTransaction();
        try {
          // Any SQLite exception from here propagates out of call() and reaches the subscriber as
          // onError.
          __insertionAdapterOfDownloadPictureBean.insert(downloadPictureBean);
          // Must come before endTransaction; without it the finally block would roll back even a
          // successful insert.
          __db.setTransactionSuccessful();
          return null;
        } finally {
          // Runs on both paths, so a failed insert never leaves the transaction open on the shared
          // database.
          __db.endTransaction();
        }
      }
    });
  }

  // Deferred like the insert; a bean whose object_id matches no row completes normally with
  // nothing deleted.
  @Override
  public Completable deleteDownloadPicture(final DownloadPictureBean downloadPictureBean) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // handle() returns the number of rows removed, which is dropped here, so callers cannot
          // tell a missing row from a deleted one.
          __deletionAdapterOfDownloadPictureBean.handle(downloadPictureBean);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Completes normally even when no row has the bean's object_id, because a zero-row UPDATE is not
  // an error.
  @Override
  public Completable updateDownloadPicture(final DownloadPictureBean downloadPictureBean) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // The row count from handle() is discarded, as in the delete method.
          __updateAdapterOfDownloadPictureBean.handle(downloadPictureBean);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Deferred; each subscription empties the whole table, and an already empty table completes
  // without error.
  @Override
  public Completable deleteAll() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Acquired before the transaction so the finally block can release it whatever happens
        // inside.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          // Returns the deleted-row count, which is ignored.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          // Released after endTransaction and on every path; skipping it would make later acquire
          // calls compile a fresh statement instead of reusing this one.
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    });
  }

  // Deletes only rows whose item_type equals the argument; with rows of types 1, 1 and 2,
  // deleteAll(1) leaves just the type 2 row.
  @Override
  public Completable deleteAll(final int itemType) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll_1.acquire();
        int _argIndex = 1;
        // Binding happens inside call(), so each subscription rebinds the captured itemType before
        // executing.
        _stmt.bindLong(_argIndex, itemType);
        // Begun after binding, mirroring deleteAll(), so the transaction covers only the DELETE
        // itself.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          // Closes the transaction before handing the statement back, on success and failure
          // alike.
          __db.endTransaction();
          __preparedStmtOfDeleteAll_1.release(_stmt);
        }
      }
    });
  }

  // Lists one item_type's rows, newest download_at first, as a fresh list on each subscription.
  @Override
  public Single<List<DownloadPictureBean>> getPictures(final int itemType) {
    // DESC puts larger download_at first: rows with 100, 300 and 200 come back as 300, 200, 100;
    // rows with equal values have no guaranteed order.
    final String _sql = "SELECT * FROM download where item_type =? ORDER BY download_at DESC";
    // Takes a pooled query sized for one argument; it stays bound for the life of the Single so
    // repeated subscriptions can reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, itemType);
    // createSingle runs the callable per subscription; a null result would become an error, but
    // this callable always returns a list, so no matches yield an empty list rather than an error.
    return RxRoom.createSingle(new Callable<List<DownloadPictureBean>>() {
      @Override
      public List<DownloadPictureBean> call() throws Exception {
        // The false flag asks for the cursor as-is rather than a copied one, and null means no
        // cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each index is looked up once per query instead of once per row; a missing column
          // throws IllegalArgumentException before any row is read.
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
          final int _cursorIndexOfDownloadAt = CursorUtil.getColumnIndexOrThrow(_cursor, "download_at");
          // Presized to the row count so filling it never grows the backing array.
          final List<DownloadPictureBean> _result = new ArrayList<DownloadPictureBean>(_cursor.getCount());
          // moveToNext starts before the first row and returns false at the end, so an empty
          // result skips the loop and returns an empty list.
          while (_cursor.moveToNext()) {
            final DownloadPictureBean _item;
            _item = new DownloadPictureBean();
            final String _tmpObjectId;
            // Each value is copied out immediately because the cursor is closed before the list is
            // returned.
            _tmpObjectId = _cursor.getString(_cursorIndexOfObjectId);
            _item.objectId = _tmpObjectId;
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.title = _tmpTitle;
            final String _tmpDesc;
            _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
            _item.desc = _tmpDesc;
            final String _tmpAuthorId;
            _tmpAuthorId = _cursor.getString(_cursorIndexOfAuthorId);
            _item.authorId = _tmpAuthorId;
            final String _tmpAuthorName;
            _tmpAuthorName = _cursor.getString(_cursorIndexOfAuthorName);
            _item.authorName = _tmpAuthorName;
            final String _tmpAuthorAvatar;
            _tmpAuthorAvatar = _cursor.getString(_cursorIndexOfAuthorAvatar);
            _item.authorAvatar = _tmpAuthorAvatar;
            final String _tmpThumbUrl;
            _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
            _item.thumbUrl = _tmpThumbUrl;
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _item.url = _tmpUrl;
            final String _tmpUrl2;
            _tmpUrl2 = _cursor.getString(_cursorIndexOfUrl2);
            _item.url2 = _tmpUrl2;
            final String _tmpUrl3;
            _tmpUrl3 = _cursor.getString(_cursorIndexOfUrl3);
            _item.url3 = _tmpUrl3;
            final int _tmpItemType;
            // Integer columns use getInt, matching the int fields they were written from.
            _tmpItemType = _cursor.getInt(_cursorIndexOfItemType);
            _item.itemType = _tmpItemType;
            final int _tmpViewCounts;
            _tmpViewCounts = _cursor.getInt(_cursorIndexOfViewCounts);
            _item.viewCounts = _tmpViewCounts;
            final int _tmpFavCounts;
            _tmpFavCounts = _cursor.getInt(_cursorIndexOfFavCounts);
            _item.favCounts = _tmpFavCounts;
            final int _tmpDownloadCounts;
            _tmpDownloadCounts = _cursor.getInt(_cursorIndexOfDownloadCounts);
            _item.downloadCounts = _tmpDownloadCounts;
            final String _tmpTgImageUrl;
            _tmpTgImageUrl = _cursor.getString(_cursorIndexOfTgImageUrl);
            _item.tgImageUrl = _tmpTgImageUrl;
            final String _tmpTgImageUrl2;
            _tmpTgImageUrl2 = _cursor.getString(_cursorIndexOfTgImageUrl2);
            _item.tgImageUrl2 = _tmpTgImageUrl2;
            final String _tmpTgImageUrl3;
            _tmpTgImageUrl3 = _cursor.getString(_cursorIndexOfTgImageUrl3);
            _item.tgImageUrl3 = _tmpTgImageUrl3;
            final String _tmpTgThumbUrl;
            _tmpTgThumbUrl = _cursor.getString(_cursorIndexOfTgThumbUrl);
            _item.tgThumbUrl = _tmpTgThumbUrl;
            final String _tmpSgImageUrl;
            _tmpSgImageUrl = _cursor.getString(_cursorIndexOfSgImageUrl);
            _item.sgImageUrl = _tmpSgImageUrl;
            final String _tmpSgThumbUrl;
            _tmpSgThumbUrl = _cursor.getString(_cursorIndexOfSgThumbUrl);
            _item.sgThumbUrl = _tmpSgThumbUrl;
            final String _tmpSgImageUrl2;
            _tmpSgImageUrl2 = _cursor.getString(_cursorIndexOfSgImageUrl2);
            _item.sgImageUrl2 = _tmpSgImageUrl2;
            final String _tmpSgImageUrl3;
            _tmpSgImageUrl3 = _cursor.getString(_cursorIndexOfSgImageUrl3);
            _item.sgImageUrl3 = _tmpSgImageUrl3;
            final String _tmpCategoryId;
            _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
            _item.categoryId = _tmpCategoryId;
            final String _tmpCategoryTitle;
            _tmpCategoryTitle = _cursor.getString(_cursorIndexOfCategoryTitle);
            _item.categoryTitle = _tmpCategoryTitle;
            final String _tmpCategoryName;
            _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
            _item.categoryName = _tmpCategoryName;
            final int _tmpCopyright;
            _tmpCopyright = _cursor.getInt(_cursorIndexOfCopyright);
            _item.copyright = _tmpCopyright;
            final int _tmpSize;
            _tmpSize = _cursor.getInt(_cursorIndexOfSize);
            _item.size = _tmpSize;
            final int _tmpIs4k;
            _tmpIs4k = _cursor.getInt(_cursorIndexOfIs4k);
            _item.is4k = _tmpIs4k;
            final int _tmpLimit;
            _tmpLimit = _cursor.getInt(_cursorIndexOfLimit);
            _item.limit = _tmpLimit;
            final int _tmpIsVip;
            _tmpIsVip = _cursor.getInt(_cursorIndexOfIsVip);
            _item.isVip = _tmpIsVip;
            final int _tmpVerify;
            _tmpVerify = _cursor.getInt(_cursorIndexOfVerify);
            _item.verify = _tmpVerify;
            final String _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
            _item.createdAt = _tmpCreatedAt;
            final String _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
            _item.updatedAt = _tmpUpdatedAt;
            final long _tmpDownloadAt;
            // getLong keeps the full 64-bit value that was written with bindLong.
            _tmpDownloadAt = _cursor.getLong(_cursorIndexOfDownloadAt);
            _item.downloadAt = _tmpDownloadAt;
            _result.add(_item);
          }
          // Returned from inside the try, so the finally still closes the cursor before the list
          // reaches the subscriber.
          return _result;
        } finally {
          // Closing in finally also covers a throw from getColumnIndexOrThrow or any getter.
          _cursor.close();
        }
      }

      // The pooled query is returned only when this callable is collected, since any new
      // subscription could still need it; releasing it after the first run would hand a bound
      // query back to the pool while this Single still reads it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Same reader as getPictures(int) without the item_type filter, so it lists every row.
  @Override
  public Single<List<DownloadPictureBean>> getPictures() {
    // Newest download_at first across all item types, with the same undefined order for ties.
    final String _sql = "SELECT * FROM download ORDER BY download_at DESC";
    // Zero arguments, so nothing is bound before the Single is built.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Re-queries on each subscription, so the list reflects the table at that moment.
    return RxRoom.createSingle(new Callable<List<DownloadPictureBean>>() {
      @Override
      public List<DownloadPictureBean> call() throws Exception {
        // Same query call as the filtered version: no copied cursor and no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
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
          final int _cursorIndexOfDownloadAt = CursorUtil.getColumnIndexOrThrow(_cursor, "download_at");
          // Presized from getCount, so an empty table gives an empty, not null, list.
          final List<DownloadPictureBean> _result = new ArrayList<DownloadPictureBean>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DownloadPictureBean _item;
            _item = new DownloadPictureBean();
            final String _tmpObjectId;
            // The mapping below repeats the filtered reader field for field; a column change must
            // be applied to all three readers.
            _tmpObjectId = _cursor.getString(_cursorIndexOfObjectId);
            _item.objectId = _tmpObjectId;
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.title = _tmpTitle;
            final String _tmpDesc;
            _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
            _item.desc = _tmpDesc;
            final String _tmpAuthorId;
            _tmpAuthorId = _cursor.getString(_cursorIndexOfAuthorId);
            _item.authorId = _tmpAuthorId;
            final String _tmpAuthorName;
            _tmpAuthorName = _cursor.getString(_cursorIndexOfAuthorName);
            _item.authorName = _tmpAuthorName;
            final String _tmpAuthorAvatar;
            _tmpAuthorAvatar = _cursor.getString(_cursorIndexOfAuthorAvatar);
            _item.authorAvatar = _tmpAuthorAvatar;
            final String _tmpThumbUrl;
            _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
            _item.thumbUrl = _tmpThumbUrl;
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _item.url = _tmpUrl;
            final String _tmpUrl2;
            _tmpUrl2 = _cursor.getString(_cursorIndexOfUrl2);
            _item.url2 = _tmpUrl2;
            final String _tmpUrl3;
            _tmpUrl3 = _cursor.getString(_cursorIndexOfUrl3);
            _item.url3 = _tmpUrl3;
            final int _tmpItemType;
            _tmpItemType = _cursor.getInt(_cursorIndexOfItemType);
            _item.itemType = _tmpItemType;
            final int _tmpViewCounts;
            _tmpViewCounts = _cursor.getInt(_cursorIndexOfViewCounts);
            _item.viewCounts = _tmpViewCounts;
            final int _tmpFavCounts;
            _tmpFavCounts = _cursor.getInt(_cursorIndexOfFavCounts);
            _item.favCounts = _tmpFavCounts;
            final int _tmpDownloadCounts;
            _tmpDownloadCounts = _cursor.getInt(_cursorIndexOfDownloadCounts);
            _item.downloadCounts = _tmpDownloadCounts;
            final String _tmpTgImageUrl;
            _tmpTgImageUrl = _cursor.getString(_cursorIndexOfTgImageUrl);
            _item.tgImageUrl = _tmpTgImageUrl;
            final String _tmpTgImageUrl2;
            _tmpTgImageUrl2 = _cursor.getString(_cursorIndexOfTgImageUrl2);
            _item.tgImageUrl2 = _tmpTgImageUrl2;
            final String _tmpTgImageUrl3;
            _tmpTgImageUrl3 = _cursor.getString(_cursorIndexOfTgImageUrl3);
            _item.tgImageUrl3 = _tmpTgImageUrl3;
            final String _tmpTgThumbUrl;
            _tmpTgThumbUrl = _cursor.getString(_cursorIndexOfTgThumbUrl);
            _item.tgThumbUrl = _tmpTgThumbUrl;
            final String _tmpSgImageUrl;
            _tmpSgImageUrl = _cursor.getString(_cursorIndexOfSgImageUrl);
            _item.sgImageUrl = _tmpSgImageUrl;
            final String _tmpSgThumbUrl;
            _tmpSgThumbUrl = _cursor.getString(_cursorIndexOfSgThumbUrl);
            _item.sgThumbUrl = _tmpSgThumbUrl;
            final String _tmpSgImageUrl2;
            _tmpSgImageUrl2 = _cursor.getString(_cursorIndexOfSgImageUrl2);
            _item.sgImageUrl2 = _tmpSgImageUrl2;
            final String _tmpSgImageUrl3;
            _tmpSgImageUrl3 = _cursor.getString(_cursorIndexOfSgImageUrl3);
            _item.sgImageUrl3 = _tmpSgImageUrl3;
            final String _tmpCategoryId;
            _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
            _item.categoryId = _tmpCategoryId;
            final String _tmpCategoryTitle;
            _tmpCategoryTitle = _cursor.getString(_cursorIndexOfCategoryTitle);
            _item.categoryTitle = _tmpCategoryTitle;
            final String _tmpCategoryName;
            _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
            _item.categoryName = _tmpCategoryName;
            final int _tmpCopyright;
            _tmpCopyright = _cursor.getInt(_cursorIndexOfCopyright);
            _item.copyright = _tmpCopyright;
            final int _tmpSize;
            _tmpSize = _cursor.getInt(_cursorIndexOfSize);
            _item.size = _tmpSize;
            final int _tmpIs4k;
            _tmpIs4k = _cursor.getInt(_cursorIndexOfIs4k);
            _item.is4k = _tmpIs4k;
            final int _tmpLimit;
            _tmpLimit = _cursor.getInt(_cursorIndexOfLimit);
            _item.limit = _tmpLimit;
            final int _tmpIsVip;
            _tmpIsVip = _cursor.getInt(_cursorIndexOfIsVip);
            _item.isVip = _tmpIsVip;
            final int _tmpVerify;
            _tmpVerify = _cursor.getInt(_cursorIndexOfVerify);
            _item.verify = _tmpVerify;
            final String _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
            _item.createdAt = _tmpCreatedAt;
            final String _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
            _item.updatedAt = _tmpUpdatedAt;
            final long _tmpDownloadAt;
            _tmpDownloadAt = _cursor.getLong(_cursorIndexOfDownloadAt);
            _item.downloadAt = _tmpDownloadAt;
            _result.add(_item);
          }
          // Always non-null, so createSingle emits success even for an empty table.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the zero-argument pooled query once the callable is collected, as in the filtered
      // version.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns a list rather than one bean, so a missing id gives an empty list instead of an error.
  @Override
  public Single<List<DownloadPictureBean>> getDownloadPictureById(final String objectId) {
    // object_id is the key the delete and update adapters match on, so a non-null id matches at
    // most one row.
    final String _sql = "SELECT * FROM download where object_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and `object_id=NULL` matches nothing, so the Single emits an empty
    // list.
    if (objectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, objectId);
    }
    // The id is bound once above, so every subscription looks up the same id.
    return RxRoom.createSingle(new Callable<List<DownloadPictureBean>>() {
      @Override
      public List<DownloadPictureBean> call() throws Exception {
        // Runs the lookup on the subscribing thread with an uncopied cursor.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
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
          final int _cursorIndexOfDownloadAt = CursorUtil.getColumnIndexOrThrow(_cursor, "download_at");
          // Usually sized 0 or 1 here, given the key lookup above.
          final List<DownloadPictureBean> _result = new ArrayList<DownloadPictureBean>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DownloadPictureBean _item;
            _item = new DownloadPictureBean();
            final String _tmpObjectId;
            _tmpObjectId = _cursor.getString(_cursorIndexOfObjectId);
            _item.objectId = _tmpObjectId;
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.title = _tmpTitle;
            final String _tmpDesc;
            _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
            _item.desc = _tmpDesc;
            final String _tmpAuthorId;
            _tmpAuthorId = _cursor.getString(_cursorIndexOfAuthorId);
            _item.authorId = _tmpAuthorId;
            final String _tmpAuthorName;
            _tmpAuthorName = _cursor.getString(_cursorIndexOfAuthorName);
            _item.authorName = _tmpAuthorName;
            final String _tmpAuthorAvatar;
            _tmpAuthorAvatar = _cursor.getString(_cursorIndexOfAuthorAvatar);
            _item.authorAvatar = _tmpAuthorAvatar;
            final String _tmpThumbUrl;
            _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
            _item.thumbUrl = _tmpThumbUrl;
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _item.url = _tmpUrl;
            final String _tmpUrl2;
            _tmpUrl2 = _cursor.getString(_cursorIndexOfUrl2);
            _item.url2 = _tmpUrl2;
            final String _tmpUrl3;
            _tmpUrl3 = _cursor.getString(_cursorIndexOfUrl3);
            _item.url3 = _tmpUrl3;
            final int _tmpItemType;
            _tmpItemType = _cursor.getInt(_cursorIndexOfItemType);
            _item.itemType = _tmpItemType;
            final int _tmpViewCounts;
            _tmpViewCounts = _cursor.getInt(_cursorIndexOfViewCounts);
            _item.viewCounts = _tmpViewCounts;
            final int _tmpFavCounts;
            _tmpFavCounts = _cursor.getInt(_cursorIndexOfFavCounts);
            _item.favCounts = _tmpFavCounts;
            final int _tmpDownloadCounts;
            _tmpDownloadCounts = _cursor.getInt(_cursorIndexOfDownloadCounts);
            _item.downloadCounts = _tmpDownloadCounts;
            final String _tmpTgImageUrl;
            _tmpTgImageUrl = _cursor.getString(_cursorIndexOfTgImageUrl);
            _item.tgImageUrl = _tmpTgImageUrl;
            final String _tmpTgImageUrl2;
            _tmpTgImageUrl2 = _cursor.getString(_cursorIndexOfTgImageUrl2);
            _item.tgImageUrl2 = _tmpTgImageUrl2;
            final String _tmpTgImageUrl3;
            _tmpTgImageUrl3 = _cursor.getString(_cursorIndexOfTgImageUrl3);
            _item.tgImageUrl3 = _tmpTgImageUrl3;
            final String _tmpTgThumbUrl;
            _tmpTgThumbUrl = _cursor.getString(_cursorIndexOfTgThumbUrl);
            _item.tgThumbUrl = _tmpTgThumbUrl;
            final String _tmpSgImageUrl;
            _tmpSgImageUrl = _cursor.getString(_cursorIndexOfSgImageUrl);
            _item.sgImageUrl = _tmpSgImageUrl;
            final String _tmpSgThumbUrl;
            _tmpSgThumbUrl = _cursor.getString(_cursorIndexOfSgThumbUrl);
            _item.sgThumbUrl = _tmpSgThumbUrl;
            final String _tmpSgImageUrl2;
            _tmpSgImageUrl2 = _cursor.getString(_cursorIndexOfSgImageUrl2);
            _item.sgImageUrl2 = _tmpSgImageUrl2;
            final String _tmpSgImageUrl3;
            _tmpSgImageUrl3 = _cursor.getString(_cursorIndexOfSgImageUrl3);
            _item.sgImageUrl3 = _tmpSgImageUrl3;
            final String _tmpCategoryId;
            _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
            _item.categoryId = _tmpCategoryId;
            final String _tmpCategoryTitle;
            _tmpCategoryTitle = _cursor.getString(_cursorIndexOfCategoryTitle);
            _item.categoryTitle = _tmpCategoryTitle;
            final String _tmpCategoryName;
            _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
            _item.categoryName = _tmpCategoryName;
            final int _tmpCopyright;
            _tmpCopyright = _cursor.getInt(_cursorIndexOfCopyright);
            _item.copyright = _tmpCopyright;
            final int _tmpSize;
            _tmpSize = _cursor.getInt(_cursorIndexOfSize);
            _item.size = _tmpSize;
            final int _tmpIs4k;
            _tmpIs4k = _cursor.getInt(_cursorIndexOfIs4k);
            _item.is4k = _tmpIs4k;
            final int _tmpLimit;
            _tmpLimit = _cursor.getInt(_cursorIndexOfLimit);
            _item.limit = _tmpLimit;
            final int _tmpIsVip;
            _tmpIsVip = _cursor.getInt(_cursorIndexOfIsVip);
            _item.isVip = _tmpIsVip;
            final int _tmpVerify;
            _tmpVerify = _cursor.getInt(_cursorIndexOfVerify);
            _item.verify = _tmpVerify;
            final String _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
            _item.createdAt = _tmpCreatedAt;
            final String _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
            _item.updatedAt = _tmpUpdatedAt;
            final long _tmpDownloadAt;
            _tmpDownloadAt = _cursor.getLong(_cursorIndexOfDownloadAt);
            _item.downloadAt = _tmpDownloadAt;
            _result.add(_item);
          }
          // An empty list signals that no row has this id; callers should check isEmpty rather
          // than expect an error.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Keeps the bound id query alive until this callable is collected, then returns it to the
      // pool.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
