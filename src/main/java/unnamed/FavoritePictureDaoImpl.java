/*
 * Stores and reads favorite picture records in the SQLite table favorite through Room, with each
 * operation returned as an RxJava Completable or Single that does no work until it is subscribed.
 * The constructor builds three entity adapters and two shared statements, all tied to one
 * RoomDatabase. The write methods each run one of these inside a database transaction. The three
 * read methods bind a pooled query, copy every cursor row field by field into a new
 * FavoritePictureBean, and emit the finished list. Delete and update match rows by object_id, and
 * both getPictures queries sort by favorite_at, newest first.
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

import com.orange.magicwallpaper.db.dao.FavoriteDao;
import com.orange.magicwallpaper.model.local.FavoritePictureBean;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements FavoriteDao over a single RoomDatabase. The adapters and shared statements are built
 * once in the constructor and reused by every call, so one instance is meant to live as long as
 * its database. No instance state changes after construction; all mutable state is in the database
 * itself.
 */
public final class FavoritePictureDaoImpl implements FavoriteDao {
    /**
     * Database that every adapter, shared statement and query in this class is bound to; it also
     * supplies the transactions around each write.
     */
    private final RoomDatabase db;
    /**
     * Writes a whole bean as one row with INSERT OR REPLACE; used only by insertPicture.
     */
    private final EntityInsertionAdapter<FavoritePictureBean> insertionAdapter;
    /**
     * Deletes the row whose object_id equals the bean's objectId; used only by deletePicture.
     */
    private final EntityDeletionOrUpdateAdapter<FavoritePictureBean> deletionAdapter;
    /**
     * Rewrites every column of the row whose object_id equals the bean's objectId; used only by
     * updatePicture.
     */
    private final EntityDeletionOrUpdateAdapter<FavoritePictureBean> updateAdapter;
    /**
     * Shared statement with no arguments that empties the table; used by the no-argument
     * deleteAll.
     */
    private final SharedSQLiteStatement deleteAllStatement;
    /**
     * Shared statement with one argument, the item type, that deletes the matching rows; used by
     * deleteAll(int).
     */
    private final SharedSQLiteStatement deleteByTypeStatement;
    /**
     * Only stores the database and builds the adapters and statements; no SQL runs here, because
     * each createQuery is called later, when an adapter or statement is first used.
     */
    public FavoritePictureDaoImpl(final RoomDatabase __db) {
        this.db = __db;
        // The insert adapter pairs a 34-placeholder SQL string with a bind method that fills those
        // placeholders from one bean; Room calls both when insert runs.
        this.insertionAdapter = new EntityInsertionAdapter<FavoritePictureBean>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE means that a conflict on a unique or primary key column removes the
                // old row and inserts the new one rather than failing. For example, inserting a
                // bean whose object_id already exists replaces every stored column, favorite_at
                // included, with the new bean's values. The order of the column list must match
                // the placeholder numbers in bind below.
                return "INSERT OR REPLACE INTO `favorite` (`object_id`,`title`,`desc`,`author_id`,`authorName`,`author_avatar`,`thumb_url`,`url`,`url2`,`url3`,`item_type`,`view_counts`,`fav_counts`,`download_counts`,`tg_image_url`,`tg_image_url2`,`tg_image_url3`,`tg_thumb_url`,`sg_image_url`,`sg_thumb_url`,`sg_image_url2`,`sg_image_url3`,`category_id`,`category_title`,`category_name`,`copyright`,`size`,`is4k`,`limit`,`is_vip`,`verify`,`created_at`,`updated_at`,`favorite_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FavoritePictureBean value) {
                // String fields may be null; they are bound as SQL NULL instead of being passed to
                // bindString, which does not accept null.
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
                // The four int fields are bound with bindLong, which widens them to 64 bits;
                // nothing can be null here, so a field left unset is stored as 0.
                stmt.bindLong(11, value.itemType);
                stmt.bindLong(12, value.viewCounts);
                stmt.bindLong(13, value.favCounts);
                stmt.bindLong(14, value.downloadCounts);
                // The tg and sg image and thumb URL strings follow the same null-to-NULL rule as
                // the earlier string fields.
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
                // The category id, title and name strings use the same null check; a missing
                // category is stored as NULL, not as an empty string.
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
                // createdAt and updatedAt are kept as strings exactly as the bean holds them; no
                // date parsing or formatting happens here.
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
                // favoriteAt is the sort key for both getPictures queries, so the value written
                // here decides where the picture appears in those lists.
                stmt.bindLong(34, value.favoriteAt);
            }
        };
        // The delete adapter needs only the row key, so its bind fills a single placeholder with
        // objectId and ignores all other fields of the bean.
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<FavoritePictureBean>(__db) {
            @Override
            public String createQuery() {
                // The match is on object_id alone: two beans with the same objectId but different
                // other fields delete the same row.
                return "DELETE FROM `favorite` WHERE `object_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FavoritePictureBean value) {
                // A null objectId is bound as NULL, and in SQL object_id = NULL is never true, so
                // a bean without an id deletes zero rows and the call still completes without
                // error.
                if (value.objectId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.objectId);
                }
            }
        };
        // The update adapter rewrites all 34 columns and then uses a 35th placeholder to pick the
        // row to change.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<FavoritePictureBean>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation fail this statement, undo its own changes
                // and raise an error, which reaches the Completable as onError. Placeholders 1 to
                // 34 set the columns in the same order as the INSERT; placeholder 35 is the WHERE
                // key.
                return "UPDATE OR ABORT `favorite` SET `object_id` = ?,`title` = ?,`desc` = ?,`author_id` = ?,`authorName` = ?,`author_avatar` = ?,`thumb_url` = ?,`url` = ?,`url2` = ?,`url3` = ?,`item_type` = ?,`view_counts` = ?,`fav_counts` = ?,`download_counts` = ?,`tg_image_url` = ?,`tg_image_url2` = ?,`tg_image_url3` = ?,`tg_thumb_url` = ?,`sg_image_url` = ?,`sg_thumb_url` = ?,`sg_image_url2` = ?,`sg_image_url3` = ?,`category_id` = ?,`category_title` = ?,`category_name` = ?,`copyright` = ?,`size` = ?,`is4k` = ?,`limit` = ?,`is_vip` = ?,`verify` = ?,`created_at` = ?,`updated_at` = ?,`favorite_at` = ? WHERE `object_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FavoritePictureBean value) {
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
                // As in the insert bind, these ints are widened with bindLong, and an unset field
                // is written as 0, overwriting the stored value.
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
                // Every numeric column is overwritten too, so updating with a partly filled bean
                // resets the fields it left unset to 0 rather than keeping the stored values.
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
                // favoriteAt is overwritten like every other column; an update with a new
                // favoriteAt moves the row to a new position in the sorted lists.
                stmt.bindLong(34, value.favoriteAt);
                // Placeholder 35 gets the same objectId that placeholder 1 writes into object_id,
                // so an update never changes a row's key. If no row has that id, zero rows change
                // and the call completes normally; a null id also matches nothing.
                if (value.objectId == null) {
                    stmt.bindNull(35);
                } else {
                    stmt.bindString(35, value.objectId);
                }
            }
        };
        // Shared statements compile their SQL once and hand the compiled statement out through
        // acquire and release, which avoids compiling again on each call.
        this.deleteAllStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Having no WHERE clause, this removes every row, whatever its item_type.
                final String _query = "DELETE FROM favorite";
                return _query;
            }
        };
        this.deleteByTypeStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The single placeholder is filled with the item type in deleteAll(int) before the
                // statement runs.
                final String _query = "DELETE FROM favorite where item_type =?";
                return _query;
            }
        };
    }

    /**
     * fromCallable defers the work: nothing is written until a subscriber arrives, and each new
     * subscription inserts the same bean again. Which thread runs it is set by the caller, for
     * example with subscribeOn, and Room rejects main-thread database access unless the database
     * was built to allow it.
     */
    @Override
    public Completable insertPicture(final FavoritePictureBean picture) {
        return Completable.fromCallable(new Callable<Void>() {
            public Void call() throws Exception {
                // The transaction opens before the insert so the write is committed as one unit;
                // setTransactionSuccessful is reached only if insert returns normally.
                db.beginTransaction();
                try {
                    // The row id that the adapter's insert returns is not used; callers get only
                    // completion or an error.
                    insertionAdapter.insert(picture);
                    db.setTransactionSuccessful();
                    return null;
                } finally {
                    // endTransaction in finally commits when the transaction was marked successful
                    // and rolls back otherwise. If insert throws, the rollback happens, the
                    // exception propagates out of call, and the Completable emits it as onError.
                    db.endTransaction();
                }
            }
        });
    }

    /**
     * Deletes the row whose object_id equals the bean's objectId. The count of deleted rows is
     * discarded, so deleting a picture that is not stored completes just like a real delete.
     */
    @Override
    public Completable deletePicture(final FavoritePictureBean picture) {
        return Completable.fromCallable(new Callable<Void>() {
            public Void call() throws Exception {
                // The same transaction pattern as insertPicture: mark success only after handle
                // returns, and end in finally so a failure rolls back.
                db.beginTransaction();
                try {
                    // handle binds objectId through the deletion adapter and executes the DELETE,
                    // returning how many rows matched.
                    deletionAdapter.handle(picture);
                    db.setTransactionSuccessful();
                    return null;
                } finally {
                    db.endTransaction();
                }
            }
        });
    }

    /**
     * Replaces all stored fields of an existing row with the bean's values. The Completable
     * completes even when no row matched, so it cannot tell a caller whether the picture was
     * stored.
     */
    @Override
    public Completable updatePicture(final FavoritePictureBean picture) {
        return Completable.fromCallable(new Callable<Void>() {
            public Void call() throws Exception {
                db.beginTransaction();
                try {
                    // handle binds all 35 placeholders through the update adapter and executes the
                    // UPDATE; its row count is ignored.
                    updateAdapter.handle(picture);
                    db.setTransactionSuccessful();
                    return null;
                } finally {
                    db.endTransaction();
                }
            }
        });
    }

    /**
     * Empties the whole favorites table when subscribed; each subscription runs the delete again.
     */
    @Override
    public Completable deleteAll() {
        return Completable.fromCallable(new Callable<Void>() {
            public Void call() throws Exception {
                // The statement is acquired before the transaction opens, so the release in
                // finally below always has a statement to hand back, even if beginTransaction
                // throws.
                final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
                db.beginTransaction();
                try {
                    // executeUpdateDelete returns the number of removed rows, which is dropped; an
                    // already empty table gives 0 and still completes.
                    _stmt.executeUpdateDelete();
                    db.setTransactionSuccessful();
                    return null;
                } finally {
                    // The transaction ends before the statement is released, so the statement is
                    // returned only after its work has been committed or rolled back.
                    db.endTransaction();
                    // release returns the compiled statement to the shared holder so later calls
                    // can reuse it; leaving it out would force a new compile on every call after
                    // this one.
                    deleteAllStatement.release(_stmt);
                }
            }
        });
    }

    /**
     * Overload that deletes only the rows whose item_type equals the given value. For example,
     * with rows of types 1, 1 and 2, deleteAll(1) removes two rows and leaves the type 2 row.
     */
    @Override
    public Completable deleteAll(final int itemType) {
        return Completable.fromCallable(new Callable<Void>() {
            public Void call() throws Exception {
                final SupportSQLiteStatement _stmt = deleteByTypeStatement.acquire();
                // itemType is bound inside call, so every subscription binds the value again
                // before it executes; an int is widened to long for bindLong.
                _stmt.bindLong(1, itemType);
                db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    db.setTransactionSuccessful();
                    return null;
                } finally {
                    // Same order as the no-argument deleteAll: end the transaction first, then
                    // hand the statement back.
                    db.endTransaction();
                    deleteByTypeStatement.release(_stmt);
                }
            }
        });
    }

    /**
     * Returns a list even though it looks up a single id: no match gives an empty list, not an
     * error. The id is bound when this method is called, not when the Single is subscribed.
     */
    @Override
    public Single<List<FavoritePictureBean>> getPictureById(final String objectId) {
        // No ORDER BY is given, so if several rows did share this object_id their order would be
        // whatever SQLite returns.
        final String _sql = "SELECT * FROM favorite where object_id=?";
        // Takes a query object from Room's pool with room for one argument; it is held until
        // finalize below releases it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null id is bound as NULL; object_id = NULL is never true in SQL, so a null argument
        // always yields an empty list rather than rows with a null id.
        if (objectId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, objectId);
        }
        // createSingle runs the Callable on subscription and emits its return value. The callable
        // here always returns a list, possibly empty, so no empty-result error arises from it.
        return RxRoom.createSingle(new Callable<List<FavoritePictureBean>>() {
            public List<FavoritePictureBean> call() throws Exception {
                // Runs the bound query directly on the database, with no copied cursor and no
                // cancellation signal; the cursor is owned by this call and closed in the finally
                // below.
                final Cursor _cursor = DBUtil.query(db, _statement, false, null);
                try {
                    // Each column index is looked up by name once before the loop, so the same
                    // index serves every row. getColumnIndexOrThrow fails the Single with an
                    // exception if the table lacks a column, rather than reading the wrong one.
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
                    // Capacity is set to the row count so the list never grows while rows are
                    // added; for zero rows it starts and stays empty.
                    final List<FavoritePictureBean> _result = new ArrayList<FavoritePictureBean>(_cursor.getCount());
                    // The cursor starts before the first row, so moveToNext both advances and
                    // reports whether a row exists; the loop runs once per result row in cursor
                    // order.
                    while(_cursor.moveToNext()) {
                        final FavoritePictureBean _item;
                        _item = new FavoritePictureBean();
                        // Each string column is tested with isNull first, so a stored NULL comes
                        // back as a null field rather than relying on getString for it.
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
                        // The int columns are read with getInt without a null check; on Android's
                        // SQLite cursor a NULL here reads as 0, matching what bind wrote for an
                        // unset field.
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
                        // size and favoriteAt are read with getLong; the other numeric columns in
                        // this block use getInt.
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
                        _item.favoriteAt = _cursor.getLong(_cursorIndexOfFavoriteAt);
                        // A fresh bean is built for each row, so items in the returned list never
                        // share state.
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing in finally frees the cursor even when a column lookup or a read
                    // throws, so a failing query does not leave it open.
                    _cursor.close();
                }
            }

            // The pooled query is released only when this Callable is garbage collected, not after
            // call. That keeps the bound argument alive, so subscribing to the same Single again
            // reruns the query with the same id.
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Lists the favorites of one item type, newest favorite_at first. The type is bound at call
     * time, so later changes to the caller's variable do not affect this Single.
     */
    @Override
    public Single<List<FavoritePictureBean>> getPictures(final int itemType) {
        // Rows with equal favorite_at have no defined order between them; SQLite may return them
        // in any order.
        final String _sql = "SELECT * FROM favorite where item_type =? ORDER BY favorite_at DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The single argument is the item type as an integer; a type with no rows gives an empty
        // list.
        _statement.bindLong(_argIndex, itemType);
        return RxRoom.createSingle(new Callable<List<FavoritePictureBean>>() {
            public List<FavoritePictureBean> call() throws Exception {
                // Same cursor handling as getPictureById: no copy, no cancellation, closed in the
                // finally below.
                final Cursor _cursor = DBUtil.query(db, _statement, false, null);
                try {
                    // Column indexes are resolved once by name and reused for every row; a missing
                    // column fails the Single with an exception.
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
                    // Presized to the row count; the ORDER BY already sorted the rows, so they are
                    // appended in the order they arrive.
                    final List<FavoritePictureBean> _result = new ArrayList<FavoritePictureBean>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final FavoritePictureBean _item;
                        _item = new FavoritePictureBean();
                        // Every string column gets the same isNull guard, so stored NULLs become
                        // null fields.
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
                        // Numeric columns are read without null checks; item_type here always
                        // equals the requested type because of the WHERE clause.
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
                        _item.favoriteAt = _cursor.getLong(_cursorIndexOfFavoriteAt);
                        // Rows are appended in cursor order, which keeps the newest-first order of
                        // the query.
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed whether the mapping succeeds or throws.
                    _cursor.close();
                }
            }

            // As in getPictureById, the pooled query stays bound until this Callable is collected,
            // so resubscribing runs the same filtered query again.
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Lists every favorite of any type, newest favorite_at first; an empty table yields an empty
     * list.
     */
    @Override
    public Single<List<FavoritePictureBean>> getPictures() {
        final String _sql = "SELECT * FROM favorite  ORDER BY favorite_at DESC";
        // Zero argument slots are requested because the SQL has no placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createSingle(new Callable<List<FavoritePictureBean>>() {
            public List<FavoritePictureBean> call() throws Exception {
                // The query runs on each subscription, so every subscriber sees the table as it is
                // at that moment, not as it was when the Single was created.
                final Cursor _cursor = DBUtil.query(db, _statement, false, null);
                try {
                    // The same name-based index lookup as the other two reads; all 34 columns must
                    // be present or an exception fails the Single.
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
                    // Presized to the cursor's row count; the loop below fills it in the query's
                    // newest-first order.
                    final List<FavoritePictureBean> _result = new ArrayList<FavoritePictureBean>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final FavoritePictureBean _item;
                        _item = new FavoritePictureBean();
                        // The row mapping is the same in all three read methods; a change to the
                        // bean's fields or to the table's columns must be made in each of them and
                        // in both bind methods.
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
                        // item_type is read back per row here, since this query mixes all types
                        // and the caller can tell them apart only by this field.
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
                        // size is read as a long, and favoriteAt below is too, so values past the
                        // int range survive the round trip.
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
                        _item.favoriteAt = _cursor.getLong(_cursorIndexOfFavoriteAt);
                        _result.add(_item);
                    }
                    // The list is returned with the cursor still open; the finally closes it
                    // before the value reaches the Single.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Releases the zero-argument pooled query once this Callable is collected, the same
            // lifetime as in the other two reads.
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns an empty list because every column maps directly to a string or a primitive, so this
     * DAO needs no type converter classes.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
