/*
 * Stores downloaded-picture records in the SQLite table download through Room, and returns each
 * operation as a lazy RxJava Completable or Single. The constructor builds five statement holders
 * on the shared RoomDatabase: an insert-or-replace adapter, a delete-by-object_id adapter, an
 * update-by-object_id adapter, and two shared DELETE statements, one for all rows and one for a
 * single item_type. Each write method opens a transaction, runs one holder, marks success and ends
 * the transaction in a finally block, so a thrown error rolls the write back and reaches the
 * subscriber. The three read methods prepare a RoomSQLiteQuery when they are called. On each
 * subscription they walk a cursor and copy all 34 columns into new DownloadPictureBean objects.
 */
package unnamed;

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

import com.orange.magicwallpaper.db.dao.DownloadDao;
import com.orange.magicwallpaper.model.local.DownloadPictureBean;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements DownloadDao and holds no row data of its own, only the database handle and the
 * reusable statement holders, so one instance can serve every caller. Nothing here chooses a
 * thread: the callables run wherever the returned Completable or Single is subscribed.
 */
public final class DownloadPictureDaoImpl implements DownloadDao {
  /**
   * The database that every holder compiles against and every write transaction is opened on.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole bean with INSERT OR REPLACE; only insertDownloadPicture uses it.
   */
  private final EntityInsertionAdapter<DownloadPictureBean> __insertionAdapterOfDownloadPictureBean;

  /**
   * Deletes the row whose object_id equals the bean's objectId; every other field of the bean is
   * ignored.
   */
  private final EntityDeletionOrUpdateAdapter<DownloadPictureBean> __deletionAdapterOfDownloadPictureBean;

  /**
   * Overwrites all 34 columns of the row located by the bean's objectId.
   */
  private final EntityDeletionOrUpdateAdapter<DownloadPictureBean> __updateAdapterOfDownloadPictureBean;

  /**
   * Compiled statement that empties the table. It is acquired for each use and released
   * afterwards.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Compiled statement that deletes the rows of one item_type; its single placeholder is bound
   * again after each acquire.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll_1;

  /**
   * Builds every holder from the given database and keeps them for the DAO's lifetime. Each holder
   * supplies its SQL through createQuery and, where it has parameters, fills them through bind.
   */
  public DownloadPictureDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // The insert adapter's column list and its bind method must stay in the same order, because
    // placeholders are matched by position, not by name.
    this.__insertionAdapterOfDownloadPictureBean = new EntityInsertionAdapter<DownloadPictureBean>(__db) {
      @Override
      public String createQuery() {
        // Placeholder n receives column n of this list: position 1 is object_id, 11 is item_type
        // and 34 is download_at. With OR REPLACE, a new row that clashes with an existing one on a
        // unique or primary key replaces that row instead of failing. The backticks quote every
        // name, which matters for limit because it is an SQL keyword.
        return "INSERT OR REPLACE INTO `download` (`object_id`,`title`,`desc`,`author_id`,`authorName`,`author_avatar`,`thumb_url`,`url`,`url2`,`url3`,`item_type`,`view_counts`,`fav_counts`,`download_counts`,`tg_image_url`,`tg_image_url2`,`tg_image_url3`,`tg_thumb_url`,`sg_image_url`,`sg_thumb_url`,`sg_image_url2`,`sg_image_url3`,`category_id`,`category_title`,`category_name`,`copyright`,`size`,`is4k`,`limit`,`is_vip`,`verify`,`created_at`,`updated_at`,`download_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills all 34 placeholders from the bean's public fields. Each String field is tested for
      // null first so that it is stored as SQL NULL. Primitive fields are bound directly with
      // bindLong.
      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadPictureBean value) {
        // objectId goes into position 1. The delete and update adapters use the same field as
        // their key.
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
        // Positions 11 to 14 are the item type and three counters. They have no null branch, so a
        // bean with itemType 3 always stores the integer 3.
        stmt.bindLong(11, value.itemType);
        stmt.bindLong(12, value.viewCounts);
        stmt.bindLong(13, value.favCounts);
        stmt.bindLong(14, value.downloadCounts);
        // Positions 15 to 22 are the eight optional image and thumbnail URLs, bound in the exact
        // column order of the query string.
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
        // Positions 23 to 25 hold the category id, title and name, each nullable.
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
        // created_at and updated_at are stored as text, exactly as the bean holds them. No date
        // parsing happens in this class.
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
        // download_at is the last of the 34 placeholders and the sort key of both getPictures
        // variants.
        stmt.bindLong(34, value.downloadAt);
      }
    };
    // Only object_id is bound, so two beans with the same objectId delete the same row whatever
    // their other fields hold.
    this.__deletionAdapterOfDownloadPictureBean = new EntityDeletionOrUpdateAdapter<DownloadPictureBean>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `download` WHERE `object_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadPictureBean value) {
        // A null objectId binds NULL, and object_id = NULL matches no row in SQL. The delete then
        // affects zero rows and still succeeds.
        if (value.objectId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.objectId);
        }
      }
    };
    // The update adapter has one more placeholder than the insert, because the key appears in both
    // the SET list and the WHERE clause.
    this.__updateAdapterOfDownloadPictureBean = new EntityDeletionOrUpdateAdapter<DownloadPictureBean>(__db) {
      @Override
      public String createQuery() {
        // The 34 SET placeholders use the insert's column order, and placeholder 35 is the WHERE
        // key. With OR ABORT, a constraint violation fails this statement. The exception then
        // leaves through handle before the transaction is marked successful.
        return "UPDATE OR ABORT `download` SET `object_id` = ?,`title` = ?,`desc` = ?,`author_id` = ?,`authorName` = ?,`author_avatar` = ?,`thumb_url` = ?,`url` = ?,`url2` = ?,`url3` = ?,`item_type` = ?,`view_counts` = ?,`fav_counts` = ?,`download_counts` = ?,`tg_image_url` = ?,`tg_image_url2` = ?,`tg_image_url3` = ?,`tg_thumb_url` = ?,`sg_image_url` = ?,`sg_thumb_url` = ?,`sg_image_url2` = ?,`sg_image_url3` = ?,`category_id` = ?,`category_title` = ?,`category_name` = ?,`copyright` = ?,`size` = ?,`is4k` = ?,`limit` = ?,`is_vip` = ?,`verify` = ?,`created_at` = ?,`updated_at` = ?,`download_at` = ? WHERE `object_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadPictureBean value) {
        // Positions 1 to 34 repeat the insert binding exactly. A column added to the table has to
        // appear in both binders and in all three read loops.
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
        // download_at goes into position 34, the last SET value, just as in the insert.
        stmt.bindLong(34, value.downloadAt);
        // Position 35 binds objectId again for the WHERE clause, so a bean with objectId "a" runs
        // SET object_id = 'a' … WHERE object_id = 'a'. If no stored row has "a", zero rows change
        // and no error is raised.
        if (value.objectId == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.objectId);
        }
      }
    };
    // Clears every row, whatever its item_type.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM download";
        return _query;
      }
    };
    // Second shared statement; the _1 suffix only separates it from the no-argument deleteAll
    // holder.
    this.__preparedStmtOfDeleteAll_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The single ? receives the item_type value bound in deleteAll(int).
        final String _query = "DELETE FROM download where item_type =?";
        return _query;
      }
    };
  }

  /**
   * Nothing is written until the Completable is subscribed, and each subscription inserts again.
   * Because of OR REPLACE, a repeated insert replaces the clashing row rather than failing.
   */
  @Override
  public Completable insertDownloadPicture(final DownloadPictureBean picture) {
    // fromCallable runs call once per subscriber and completes when it returns null. An exception
    // thrown from call becomes the Completable's error.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Opens a transaction so the insert commits only after setTransactionSuccessful has run.
        // An exception skips that call, and endTransaction then rolls back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfDownloadPictureBean.insert(picture);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          // Runs on every path so the transaction never stays open. It commits or rolls back
          // depending on whether success was marked.
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Removes the picture's row. If no row has that objectId, the Completable still completes,
   * because handle's affected-row count is not checked.
   */
  @Override
  public Completable deleteDownloadPicture(final DownloadPictureBean picture) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds the bean's objectId and executes the delete inside the open transaction.
          __deletionAdapterOfDownloadPictureBean.handle(picture);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Rewrites every column of the stored row that matches objectId. It never inserts, so updating a
   * picture that was never stored changes nothing and still completes.
   */
  @Override
  public Completable updateDownloadPicture(final DownloadPictureBean picture) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // A constraint failure under OR ABORT throws here. setTransactionSuccessful is then
          // skipped, endTransaction rolls back, and the Completable signals the error.
          __updateAdapterOfDownloadPictureBean.handle(picture);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Empties the whole download table. The overload that takes an item_type removes only that type.
   */
  @Override
  public Completable deleteAll() {
    // The statement is acquired inside call, so each subscription takes and returns its own use of
    // the shared holder.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Acquired before the transaction and released in the finally block after endTransaction,
        // so the statement is returned even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          // executeUpdateDelete returns the number of rows removed. That count is discarded, so
          // clearing an already empty table completes normally.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          // Pairs with the acquire above on every path, including failure. It runs after
          // endTransaction so the statement is not handed back while its work is still pending.
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    });
  }

  /**
   * Deletes only the rows whose item_type equals the argument. With itemType 2, rows of types 1
   * and 3 stay and every type-2 row goes; a type that matches no row deletes nothing and
   * completes.
   */
  @Override
  public Completable deleteAll(final int itemType) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll_1.acquire();
        int _argIndex = 1;
        // Bound before the transaction begins, on the statement just acquired, so each
        // subscription uses the itemType captured by this call.
        _stmt.bindLong(_argIndex, itemType);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          // Returns the statement under the same finally rule as the no-argument deleteAll.
          __preparedStmtOfDeleteAll_1.release(_stmt);
        }
      }
    });
  }

  /**
   * Returns every stored picture, largest download_at first: rows with 100, 300 and 200 come back
   * as 300, 200, 100. Rows with equal download_at have no defined order between them.
   */
  @Override
  public Single<List<DownloadPictureBean>> getPictures() {
    // SELECT * returns columns by name, and the loop below looks up each one by name rather than
    // by position.
    final String _sql = "SELECT * FROM download ORDER BY download_at DESC";
    // Acquired once, when getPictures is called, with zero argument slots. The same statement
    // object serves every subscription to the returned Single.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // RxRoom.createSingle runs call on each subscription and emits the list it returns.
    return RxRoom.createSingle(new Callable<List<DownloadPictureBean>>() {
      @Override
      public List<DownloadPictureBean> call() throws Exception {
        // Opens a cursor for the prepared query. No cancellation signal is passed, so once started
        // the read runs to the end.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are resolved once per query, not once per row. getColumnIndexOrThrow
          // fails the Single if any of the 34 names is absent from the result.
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
          // Sized from the cursor's row count so the list never grows while rows are added. An
          // empty table yields an empty list, not an error.
          final List<DownloadPictureBean> _result = new ArrayList<DownloadPictureBean>(_cursor.getCount());
          // The cursor starts before the first row, so each pass of the loop reads exactly one row
          // in ORDER BY order.
          while(_cursor.moveToNext()) {
            final DownloadPictureBean _item;
            // A new bean is built for each row, so the objects in the list share no state with
            // each other or with later queries.
            _item = new DownloadPictureBean();
            // Each text column is checked with isNull first, so SQL NULL becomes a null field
            // instead of being read with getString.
            if (_cursor.isNull(_cursorIndexOfObjectId)) {
              _item.objectId = null;
            } else {
              _item.objectId = _cursor.getString(_cursorIndexOfObjectId);
            }
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _item.title = null;
            } else {
              _item.title = _cursor.getString(_cursorIndexOfTitle);
            }
            if (_cursor.isNull(_cursorIndexOfDesc)) {
              _item.desc = null;
            } else {
              _item.desc = _cursor.getString(_cursorIndexOfDesc);
            }
            if (_cursor.isNull(_cursorIndexOfAuthorId)) {
              _item.authorId = null;
            } else {
              _item.authorId = _cursor.getString(_cursorIndexOfAuthorId);
            }
            if (_cursor.isNull(_cursorIndexOfAuthorName)) {
              _item.authorName = null;
            } else {
              _item.authorName = _cursor.getString(_cursorIndexOfAuthorName);
            }
            if (_cursor.isNull(_cursorIndexOfAuthorAvatar)) {
              _item.authorAvatar = null;
            } else {
              _item.authorAvatar = _cursor.getString(_cursorIndexOfAuthorAvatar);
            }
            if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
              _item.thumbUrl = null;
            } else {
              _item.thumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
            }
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _item.url = null;
            } else {
              _item.url = _cursor.getString(_cursorIndexOfUrl);
            }
            if (_cursor.isNull(_cursorIndexOfUrl2)) {
              _item.url2 = null;
            } else {
              _item.url2 = _cursor.getString(_cursorIndexOfUrl2);
            }
            if (_cursor.isNull(_cursorIndexOfUrl3)) {
              _item.url3 = null;
            } else {
              _item.url3 = _cursor.getString(_cursorIndexOfUrl3);
            }
            // Numeric columns have no null check and are copied straight into the bean's primitive
            // fields.
            _item.itemType = _cursor.getInt(_cursorIndexOfItemType);
            _item.viewCounts = _cursor.getInt(_cursorIndexOfViewCounts);
            _item.favCounts = _cursor.getInt(_cursorIndexOfFavCounts);
            _item.downloadCounts = _cursor.getInt(_cursorIndexOfDownloadCounts);
            // The tg and sg URL columns come back in the same order in which the insert bound
            // them, as positions 15 to 22.
            if (_cursor.isNull(_cursorIndexOfTgImageUrl)) {
              _item.tgImageUrl = null;
            } else {
              _item.tgImageUrl = _cursor.getString(_cursorIndexOfTgImageUrl);
            }
            if (_cursor.isNull(_cursorIndexOfTgImageUrl2)) {
              _item.tgImageUrl2 = null;
            } else {
              _item.tgImageUrl2 = _cursor.getString(_cursorIndexOfTgImageUrl2);
            }
            if (_cursor.isNull(_cursorIndexOfTgImageUrl3)) {
              _item.tgImageUrl3 = null;
            } else {
              _item.tgImageUrl3 = _cursor.getString(_cursorIndexOfTgImageUrl3);
            }
            if (_cursor.isNull(_cursorIndexOfTgThumbUrl)) {
              _item.tgThumbUrl = null;
            } else {
              _item.tgThumbUrl = _cursor.getString(_cursorIndexOfTgThumbUrl);
            }
            if (_cursor.isNull(_cursorIndexOfSgImageUrl)) {
              _item.sgImageUrl = null;
            } else {
              _item.sgImageUrl = _cursor.getString(_cursorIndexOfSgImageUrl);
            }
            if (_cursor.isNull(_cursorIndexOfSgThumbUrl)) {
              _item.sgThumbUrl = null;
            } else {
              _item.sgThumbUrl = _cursor.getString(_cursorIndexOfSgThumbUrl);
            }
            if (_cursor.isNull(_cursorIndexOfSgImageUrl2)) {
              _item.sgImageUrl2 = null;
            } else {
              _item.sgImageUrl2 = _cursor.getString(_cursorIndexOfSgImageUrl2);
            }
            if (_cursor.isNull(_cursorIndexOfSgImageUrl3)) {
              _item.sgImageUrl3 = null;
            } else {
              _item.sgImageUrl3 = _cursor.getString(_cursorIndexOfSgImageUrl3);
            }
            if (_cursor.isNull(_cursorIndexOfCategoryId)) {
              _item.categoryId = null;
            } else {
              _item.categoryId = _cursor.getString(_cursorIndexOfCategoryId);
            }
            if (_cursor.isNull(_cursorIndexOfCategoryTitle)) {
              _item.categoryTitle = null;
            } else {
              _item.categoryTitle = _cursor.getString(_cursorIndexOfCategoryTitle);
            }
            if (_cursor.isNull(_cursorIndexOfCategoryName)) {
              _item.categoryName = null;
            } else {
              _item.categoryName = _cursor.getString(_cursorIndexOfCategoryName);
            }
            _item.copyright = _cursor.getInt(_cursorIndexOfCopyright);
            // size and download_at are read with getLong; the other numeric columns are read with
            // getInt.
            _item.size = _cursor.getLong(_cursorIndexOfSize);
            _item.is4k = _cursor.getInt(_cursorIndexOfIs4k);
            _item.limit = _cursor.getInt(_cursorIndexOfLimit);
            _item.isVip = _cursor.getInt(_cursorIndexOfIsVip);
            _item.verify = _cursor.getInt(_cursorIndexOfVerify);
            // The timestamp strings come back untouched. Any parsing is left to whoever reads the
            // bean.
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _item.createdAt = null;
            } else {
              _item.createdAt = _cursor.getString(_cursorIndexOfCreatedAt);
            }
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _item.updatedAt = null;
            } else {
              _item.updatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
            }
            // download_at is the sort key, so each item's value is no greater than the one before
            // it in the list.
            _item.downloadAt = _cursor.getLong(_cursorIndexOfDownloadAt);
            _result.add(_item);
          }
          // The list is in cursor order, which is descending download_at.
          return _result;
        } finally {
          // The cursor is closed even when a lookup or read throws; that exception then reaches
          // the subscriber as the Single's error.
          _cursor.close();
        }
      }

      // The prepared statement goes back to Room's pool only when this callable is finalized, so
      // the statement stays bound and reusable for as long as the Single can still be subscribed.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Same as getPictures, but only for one item_type and still largest download_at first. For
   * itemType 1, the rows (1, 50), (2, 90) and (1, 70) give the two type-1 rows at 70 and then 50.
   */
  @Override
  public Single<List<DownloadPictureBean>> getPictures(final int itemType) {
    // A single ? filters by item_type before the rows are sorted.
    final String _sql = "SELECT * FROM download where item_type =? ORDER BY download_at DESC";
    // Acquired with one argument slot, and itemType is bound right away. The value fixed at call
    // time is used by every later subscription.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, itemType);
    return RxRoom.createSingle(new Callable<List<DownloadPictureBean>>() {
      @Override
      public List<DownloadPictureBean> call() throws Exception {
        // One new cursor per subscription, filtered by the item_type bound above.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // These column names must match the ones the insert and update statements write. A
          // renamed column fails at this lookup, not later.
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
          // A type with no stored rows gives a count of zero and an empty list.
          final List<DownloadPictureBean> _result = new ArrayList<DownloadPictureBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DownloadPictureBean _item;
            // The fields below are copied exactly as in getPictures. A change to one read loop has
            // to be made in all three.
            _item = new DownloadPictureBean();
            // A NULL object_id gives a null objectId on the bean; the key is not required to be
            // non-null here.
            if (_cursor.isNull(_cursorIndexOfObjectId)) {
              _item.objectId = null;
            } else {
              _item.objectId = _cursor.getString(_cursorIndexOfObjectId);
            }
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _item.title = null;
            } else {
              _item.title = _cursor.getString(_cursorIndexOfTitle);
            }
            if (_cursor.isNull(_cursorIndexOfDesc)) {
              _item.desc = null;
            } else {
              _item.desc = _cursor.getString(_cursorIndexOfDesc);
            }
            if (_cursor.isNull(_cursorIndexOfAuthorId)) {
              _item.authorId = null;
            } else {
              _item.authorId = _cursor.getString(_cursorIndexOfAuthorId);
            }
            if (_cursor.isNull(_cursorIndexOfAuthorName)) {
              _item.authorName = null;
            } else {
              _item.authorName = _cursor.getString(_cursorIndexOfAuthorName);
            }
            if (_cursor.isNull(_cursorIndexOfAuthorAvatar)) {
              _item.authorAvatar = null;
            } else {
              _item.authorAvatar = _cursor.getString(_cursorIndexOfAuthorAvatar);
            }
            if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
              _item.thumbUrl = null;
            } else {
              _item.thumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
            }
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _item.url = null;
            } else {
              _item.url = _cursor.getString(_cursorIndexOfUrl);
            }
            if (_cursor.isNull(_cursorIndexOfUrl2)) {
              _item.url2 = null;
            } else {
              _item.url2 = _cursor.getString(_cursorIndexOfUrl2);
            }
            if (_cursor.isNull(_cursorIndexOfUrl3)) {
              _item.url3 = null;
            } else {
              _item.url3 = _cursor.getString(_cursorIndexOfUrl3);
            }
            // The type and counter columns come back as stored by insert positions 11 to 14, so
            // every returned item here has itemType equal to the argument.
            _item.itemType = _cursor.getInt(_cursorIndexOfItemType);
            _item.viewCounts = _cursor.getInt(_cursorIndexOfViewCounts);
            _item.favCounts = _cursor.getInt(_cursorIndexOfFavCounts);
            _item.downloadCounts = _cursor.getInt(_cursorIndexOfDownloadCounts);
            if (_cursor.isNull(_cursorIndexOfTgImageUrl)) {
              _item.tgImageUrl = null;
            } else {
              _item.tgImageUrl = _cursor.getString(_cursorIndexOfTgImageUrl);
            }
            if (_cursor.isNull(_cursorIndexOfTgImageUrl2)) {
              _item.tgImageUrl2 = null;
            } else {
              _item.tgImageUrl2 = _cursor.getString(_cursorIndexOfTgImageUrl2);
            }
            if (_cursor.isNull(_cursorIndexOfTgImageUrl3)) {
              _item.tgImageUrl3 = null;
            } else {
              _item.tgImageUrl3 = _cursor.getString(_cursorIndexOfTgImageUrl3);
            }
            if (_cursor.isNull(_cursorIndexOfTgThumbUrl)) {
              _item.tgThumbUrl = null;
            } else {
              _item.tgThumbUrl = _cursor.getString(_cursorIndexOfTgThumbUrl);
            }
            if (_cursor.isNull(_cursorIndexOfSgImageUrl)) {
              _item.sgImageUrl = null;
            } else {
              _item.sgImageUrl = _cursor.getString(_cursorIndexOfSgImageUrl);
            }
            if (_cursor.isNull(_cursorIndexOfSgThumbUrl)) {
              _item.sgThumbUrl = null;
            } else {
              _item.sgThumbUrl = _cursor.getString(_cursorIndexOfSgThumbUrl);
            }
            if (_cursor.isNull(_cursorIndexOfSgImageUrl2)) {
              _item.sgImageUrl2 = null;
            } else {
              _item.sgImageUrl2 = _cursor.getString(_cursorIndexOfSgImageUrl2);
            }
            if (_cursor.isNull(_cursorIndexOfSgImageUrl3)) {
              _item.sgImageUrl3 = null;
            } else {
              _item.sgImageUrl3 = _cursor.getString(_cursorIndexOfSgImageUrl3);
            }
            if (_cursor.isNull(_cursorIndexOfCategoryId)) {
              _item.categoryId = null;
            } else {
              _item.categoryId = _cursor.getString(_cursorIndexOfCategoryId);
            }
            if (_cursor.isNull(_cursorIndexOfCategoryTitle)) {
              _item.categoryTitle = null;
            } else {
              _item.categoryTitle = _cursor.getString(_cursorIndexOfCategoryTitle);
            }
            if (_cursor.isNull(_cursorIndexOfCategoryName)) {
              _item.categoryName = null;
            } else {
              _item.categoryName = _cursor.getString(_cursorIndexOfCategoryName);
            }
            _item.copyright = _cursor.getInt(_cursorIndexOfCopyright);
            // size is read with getLong, exactly as in the unfiltered query.
            _item.size = _cursor.getLong(_cursorIndexOfSize);
            _item.is4k = _cursor.getInt(_cursorIndexOfIs4k);
            _item.limit = _cursor.getInt(_cursorIndexOfLimit);
            _item.isVip = _cursor.getInt(_cursorIndexOfIsVip);
            _item.verify = _cursor.getInt(_cursorIndexOfVerify);
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _item.createdAt = null;
            } else {
              _item.createdAt = _cursor.getString(_cursorIndexOfCreatedAt);
            }
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _item.updatedAt = null;
            } else {
              _item.updatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
            }
            // download_at is read with getLong; it is the same value the ORDER BY sorted on.
            _item.downloadAt = _cursor.getLong(_cursorIndexOfDownloadAt);
            _result.add(_item);
          }
          // The result holds only the rows of the requested type, already ordered by the query.
          return _result;
        } finally {
          // Closed on every path, including when a column lookup throws.
          _cursor.close();
        }
      }

      // Releases the one-argument statement once this callable has been collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Looks up pictures by object_id and returns a list rather than a single bean, so an unknown id
   * gives an empty list instead of an error.
   */
  @Override
  public Single<List<DownloadPictureBean>> getDownloadPictureById(final String id) {
    // No ORDER BY clause is present, so if several rows share the id, their order is not defined.
    final String _sql = "SELECT * FROM download where object_id=?";
    // Built and bound when the method is called, so the id is fixed for every subscription to the
    // returned Single.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds SQL NULL. Because object_id = NULL is never true in SQL, the result is then
    // always empty, even if a stored row has a NULL object_id.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // The query runs again on each subscription, so subscribing again after an insert sees that
    // insert.
    return RxRoom.createSingle(new Callable<List<DownloadPictureBean>>() {
      @Override
      public List<DownloadPictureBean> call() throws Exception {
        // Each call opens a fresh cursor against the current table contents.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The same 34 name lookups as the other queries; a missing column fails the Single here.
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
          // Every matching row is copied, so if object_id values repeat, all of those rows appear
          // in the list.
          final List<DownloadPictureBean> _result = new ArrayList<DownloadPictureBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DownloadPictureBean _item;
            // Each matching row gets its own bean, filled field by field in the same order as the
            // other two queries.
            _item = new DownloadPictureBean();
            if (_cursor.isNull(_cursorIndexOfObjectId)) {
              _item.objectId = null;
            } else {
              _item.objectId = _cursor.getString(_cursorIndexOfObjectId);
            }
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _item.title = null;
            } else {
              _item.title = _cursor.getString(_cursorIndexOfTitle);
            }
            if (_cursor.isNull(_cursorIndexOfDesc)) {
              _item.desc = null;
            } else {
              _item.desc = _cursor.getString(_cursorIndexOfDesc);
            }
            if (_cursor.isNull(_cursorIndexOfAuthorId)) {
              _item.authorId = null;
            } else {
              _item.authorId = _cursor.getString(_cursorIndexOfAuthorId);
            }
            if (_cursor.isNull(_cursorIndexOfAuthorName)) {
              _item.authorName = null;
            } else {
              _item.authorName = _cursor.getString(_cursorIndexOfAuthorName);
            }
            if (_cursor.isNull(_cursorIndexOfAuthorAvatar)) {
              _item.authorAvatar = null;
            } else {
              _item.authorAvatar = _cursor.getString(_cursorIndexOfAuthorAvatar);
            }
            if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
              _item.thumbUrl = null;
            } else {
              _item.thumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
            }
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _item.url = null;
            } else {
              _item.url = _cursor.getString(_cursorIndexOfUrl);
            }
            if (_cursor.isNull(_cursorIndexOfUrl2)) {
              _item.url2 = null;
            } else {
              _item.url2 = _cursor.getString(_cursorIndexOfUrl2);
            }
            if (_cursor.isNull(_cursorIndexOfUrl3)) {
              _item.url3 = null;
            } else {
              _item.url3 = _cursor.getString(_cursorIndexOfUrl3);
            }
            // Numeric columns are copied without null checks, as in the other read loops.
            _item.itemType = _cursor.getInt(_cursorIndexOfItemType);
            _item.viewCounts = _cursor.getInt(_cursorIndexOfViewCounts);
            _item.favCounts = _cursor.getInt(_cursorIndexOfFavCounts);
            _item.downloadCounts = _cursor.getInt(_cursorIndexOfDownloadCounts);
            if (_cursor.isNull(_cursorIndexOfTgImageUrl)) {
              _item.tgImageUrl = null;
            } else {
              _item.tgImageUrl = _cursor.getString(_cursorIndexOfTgImageUrl);
            }
            if (_cursor.isNull(_cursorIndexOfTgImageUrl2)) {
              _item.tgImageUrl2 = null;
            } else {
              _item.tgImageUrl2 = _cursor.getString(_cursorIndexOfTgImageUrl2);
            }
            if (_cursor.isNull(_cursorIndexOfTgImageUrl3)) {
              _item.tgImageUrl3 = null;
            } else {
              _item.tgImageUrl3 = _cursor.getString(_cursorIndexOfTgImageUrl3);
            }
            if (_cursor.isNull(_cursorIndexOfTgThumbUrl)) {
              _item.tgThumbUrl = null;
            } else {
              _item.tgThumbUrl = _cursor.getString(_cursorIndexOfTgThumbUrl);
            }
            if (_cursor.isNull(_cursorIndexOfSgImageUrl)) {
              _item.sgImageUrl = null;
            } else {
              _item.sgImageUrl = _cursor.getString(_cursorIndexOfSgImageUrl);
            }
            if (_cursor.isNull(_cursorIndexOfSgThumbUrl)) {
              _item.sgThumbUrl = null;
            } else {
              _item.sgThumbUrl = _cursor.getString(_cursorIndexOfSgThumbUrl);
            }
            if (_cursor.isNull(_cursorIndexOfSgImageUrl2)) {
              _item.sgImageUrl2 = null;
            } else {
              _item.sgImageUrl2 = _cursor.getString(_cursorIndexOfSgImageUrl2);
            }
            if (_cursor.isNull(_cursorIndexOfSgImageUrl3)) {
              _item.sgImageUrl3 = null;
            } else {
              _item.sgImageUrl3 = _cursor.getString(_cursorIndexOfSgImageUrl3);
            }
            if (_cursor.isNull(_cursorIndexOfCategoryId)) {
              _item.categoryId = null;
            } else {
              _item.categoryId = _cursor.getString(_cursorIndexOfCategoryId);
            }
            if (_cursor.isNull(_cursorIndexOfCategoryTitle)) {
              _item.categoryTitle = null;
            } else {
              _item.categoryTitle = _cursor.getString(_cursorIndexOfCategoryTitle);
            }
            if (_cursor.isNull(_cursorIndexOfCategoryName)) {
              _item.categoryName = null;
            } else {
              _item.categoryName = _cursor.getString(_cursorIndexOfCategoryName);
            }
            _item.copyright = _cursor.getInt(_cursorIndexOfCopyright);
            // size is read as a long here too.
            _item.size = _cursor.getLong(_cursorIndexOfSize);
            _item.is4k = _cursor.getInt(_cursorIndexOfIs4k);
            _item.limit = _cursor.getInt(_cursorIndexOfLimit);
            _item.isVip = _cursor.getInt(_cursorIndexOfIsVip);
            _item.verify = _cursor.getInt(_cursorIndexOfVerify);
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _item.createdAt = null;
            } else {
              _item.createdAt = _cursor.getString(_cursorIndexOfCreatedAt);
            }
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _item.updatedAt = null;
            } else {
              _item.updatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
            }
            // The stored download_at is returned unchanged; this query does not sort on it.
            _item.downloadAt = _cursor.getLong(_cursorIndexOfDownloadAt);
            _result.add(_item);
          }
          // Holds zero items when the id is unknown; otherwise one item per matching row.
          return _result;
        } finally {
          // Closed in finally, so an error during the read still frees the cursor before it
          // reaches the subscriber.
          _cursor.close();
        }
      }

      // Same deferred release as the other two queries: the bound statement is kept until this
      // callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns no converter classes. Every field in the bindings and reads above maps directly to a
   * text or integer column, so no conversion type is involved.
   */
  public static List<Class<?>> getRequiredConverters() {
    // An empty, unmodifiable list; callers can read it but cannot add to it.
    return Collections.emptyList();
  }
}
