/*
 * Checks the favourite and download DAOs from OrangeDatabase against the same four inserts: ids a,
 * b, c and a second a, each with an itemType and a timestamp. The asserted results show three
 * things. Re-inserting an existing id leaves one row. getPictures returns rows latest timestamp
 * first. getPictures(n) and deleteAll(n) touch only rows of that itemType. Every DAO call returns
 * an RxJava Completable or Single, which the run and get helpers block on.
 */
package com.orange.magicwallpaper.db;

import static org.junit.Assert.assertEquals;

import com.orange.magicwallpaper.db.dao.DownloadDao;
import com.orange.magicwallpaper.db.dao.FavoriteDao;
import com.orange.magicwallpaper.model.bmob.Category;
import com.orange.magicwallpaper.model.bmob.Picture;
import com.orange.magicwallpaper.model.bmob.User;
import com.orange.magicwallpaper.model.local.DownloadPictureBean;
import com.orange.magicwallpaper.model.local.FavoritePictureBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/** The favourite and download tables through OrangeDatabase, off the main thread as the app runs them. */
@RunWith(RobolectricTestRunner.class)
public class OrangeDatabaseTest {

    /**
     * The value is above Integer.MAX_VALUE (2147483647), so reading it back unchanged shows the
     * size survives storage as a long.
     */
    private static final long BIG_SIZE = 5_000_000_000L;

    @Test
    public void favourites() {
        FavoriteDao dao = OrangeDatabase.getInstance(RuntimeEnvironment.getApplication()).getFavoriteDao();
        // Each string is "id itemType timestamp". The repeated "a 1 1" checks that a second insert
        // with the same id does not add a row.
        for (String idTypeAt : new String[]{"a 1 1", "b 1 3", "c 2 2", "a 1 1"}) {
            String[] f = idTypeAt.split(" ");
            FavoritePictureBean bean = FavoritePictureBean.convertFromBmobPicture(picture(f[0], Integer.parseInt(f[1])));
            // The timestamp is set after conversion, so the order below depends only on these
            // parsed values.
            bean.favoriteAt = Long.parseLong(f[2]);
            run(dao.insertPicture(bean));
        }
        // There are three rows, not four, because a is stored once. The order is b (3), then c
        // (2), then a (1).
        assertEquals("[b, c, a]", ids(get(dao.getPictures())));
        // Only itemType 1 rows are returned, in the same order, so c (itemType 2) is left out.
        assertEquals("[b, a]", ids(get(dao.getPictures(1))));
        // Even a lookup by id returns a list; index 0 is its one match.
        List<FavoritePictureBean> found = get(dao.getPictureById("c"));
        assertEquals(2, found.get(0).itemType);
        assertEquals(BIG_SIZE, found.get(0).size);

        // Only the itemType 1 rows, b and a, are removed, leaving c.
        run(dao.deleteAll(1));
        assertEquals("[c]", ids(get(dao.getPictures())));
        // Deleting the bean read back removes c and empties the table.
        run(dao.deletePicture(found.get(0)));
        assertEquals("[]", ids(get(dao.getPictures())));
        // A new row is added first so that deleteAll() with no type is seen clearing a table that
        // is not empty.
        run(dao.insertPicture(FavoritePictureBean.convertFromBmobPicture(picture("d", 1))));
        run(dao.deleteAll());
        assertEquals("[]", ids(get(dao.getPictures())));
    }

    @Test
    public void downloads() {
        DownloadDao dao = OrangeDatabase.getInstance(RuntimeEnvironment.getApplication()).getDownloadDao();
        for (String idTypeAt : new String[]{"a 1 1", "b 1 3", "c 2 2", "a 1 1"}) {
            String[] f = idTypeAt.split(" ");
            DownloadPictureBean bean = DownloadPictureBean.convertFromBmobPicture(picture(f[0], Integer.parseInt(f[1])));
            bean.downloadAt = Long.parseLong(f[2]);
            run(dao.insertDownloadPicture(bean));
        }
        assertEquals("[b, c, a]", ids(get(dao.getPictures())));
        assertEquals("[b, a]", ids(get(dao.getPictures(1))));
        List<DownloadPictureBean> found = get(dao.getDownloadPictureById("c"));
        assertEquals(2, found.get(0).itemType);
        assertEquals(BIG_SIZE, found.get(0).size);

        run(dao.deleteAll(1));
        assertEquals("[c]", ids(get(dao.getPictures())));
        run(dao.deleteAll());
        assertEquals("[]", ids(get(dao.getPictures())));
    }

    /**
     * Builds a Picture with author and category set to empty objects rather than left null. Its
     * size is the large value checked after reading back.
     */
    private static Picture picture(String id, int itemType) {
        Picture picture = new Picture();
        picture.id = id;
        picture.itemType = itemType;
        picture.size = BIG_SIZE;
        picture.author = new User();
        picture.category = new Category();
        return picture;
    }

    /**
     * Maps each bean to its objectId and formats the list, e.g. "[b, c, a]". Anything that is not
     * a FavoritePictureBean is cast to DownloadPictureBean.
     */
    private static String ids(List<?> beans) {
        List<String> ids = new ArrayList<>();
        for (Object bean : beans) {
            ids.add(bean instanceof FavoritePictureBean ? ((FavoritePictureBean) bean).objectId : ((DownloadPictureBean) bean).objectId);
        }
        return ids.toString();
    }

    private static void run(Completable completable) {
        // Subscribes on an io thread and blocks the test thread until the work completes. An error
        // is rethrown here, so it fails the test.
        completable.subscribeOn(Schedulers.io()).blockingAwait();
    }

    private static <T> T get(Single<T> single) {
        // Same as run, but returns the single emitted value after blocking for it.
        return single.subscribeOn(Schedulers.io()).blockingGet();
    }
}
