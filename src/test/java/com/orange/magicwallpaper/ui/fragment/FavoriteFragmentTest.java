/*
 * Tests the favourite and download lists that the Me tab opens, using one FavoriteFragment per
 * list, filtered by picture type. Rows are written straight into the Room tables through the DAOs,
 * blocking on the io scheduler. The test then polls the fragment's list until it shows them. The
 * tests cover ordering, clear-all scoped to one table and one type, pull-to-refresh, live updates
 * from EventBus events, and the row's preview and unfavourite buttons. tearDown empties both
 * tables after each test, and one test also calls it mid-way.
 */
package com.orange.magicwallpaper.ui.fragment;

import static com.orange.magicwallpaper.AppLauncher.list;
import static com.orange.magicwallpaper.AppLauncher.pictures;
import static com.orange.magicwallpaper.Screens.dialog;
import static com.orange.magicwallpaper.Screens.next;
import static com.orange.magicwallpaper.Screens.tap;
import static com.orange.magicwallpaper.AppLauncher.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.orange.magicwallpaper.PreviewActivity;
import com.orange.magicwallpaper.R;
import com.orange.magicwallpaper.db.OrangeDatabase;
import com.orange.magicwallpaper.model.OrangePictureBean;
import com.orange.magicwallpaper.model.bmob.Picture;
import com.orange.magicwallpaper.model.eventbus.FavoritePictureDeleteAllEvent;
import com.orange.magicwallpaper.model.eventbus.FavoritePictureEvent;
import com.orange.magicwallpaper.model.local.DownloadPictureBean;
import com.orange.magicwallpaper.model.local.FavoritePictureBean;
import com.orange.magicwallpaper.viewhoder.OrangeNormalViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class FavoriteFragmentTest {

    /**
     * Returns the app's database singleton, so the helpers and the fragment under test read and
     * write the same tables.
     */
    private static OrangeDatabase db() {
        return OrangeDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Each wipe blocks until it is done, so no rows are left over for the next test.
        // pullToRefreshShowsWhatTheTablesNowHold also calls this to empty the tables under lists
        // that are already open.
        db().getFavoriteDao().deleteAll().subscribeOn(Schedulers.io()).blockingAwait();
        db().getDownloadDao().deleteAll().subscribeOn(Schedulers.io()).blockingAwait();
    }

    /**
     * favoriteAt sets the sort order. A higher value is newer and is listed first, as the
     * b-before-a checks below rely on.
     */
    private static void favorite(String id, int itemType, long at) {
        FavoritePictureBean bean = new FavoritePictureBean();
        bean.objectId = id;
        bean.itemType = itemType;
        bean.favoriteAt = at;
        db().getFavoriteDao().insertPicture(bean).subscribeOn(Schedulers.io()).blockingAwait();
    }

    private static void download(String id, int itemType, long at) {
        DownloadPictureBean bean = new DownloadPictureBean();
        bean.objectId = id;
        bean.itemType = itemType;
        bean.downloadAt = at;
        db().getDownloadDao().insertDownloadPicture(bean).subscribeOn(Schedulers.io()).blockingAwait();
    }

    /** The list as MeFragment opens it. */
    private static FavoriteFragment open(boolean isFavorite, int type) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("show_banner", false);
        bundle.putBoolean("show_title", true);
        bundle.putBoolean("is_favorite", isFavorite);
        bundle.putInt("picture_type", type);
        return com.orange.magicwallpaper.Screens.open(FavoriteFragment.class, bundle);
    }

    /**
     * Collects picture ids in adapter order, so comparing the result with a list also checks the
     * sort.
     */
    private static List<String> ids(FavoriteFragment fragment) {
        List<String> ids = new ArrayList<>();
        for (Picture picture : pictures(list(fragment))) {
            ids.add(picture.id);
        }
        return ids;
    }

    @Test
    public void listsByTypeNewestFirstAndDeleteAllEmptiesTableAndList() {
        // The data covers favourites a and b of type 0 and c of type 1, plus downloads d1 and d2
        // of type 2 and d3 of type 0. Each list should pick out only its own table and type.
        favorite("a", 0, 1);
        favorite("b", 0, 2);
        favorite("c", 1, 3);
        download("d1", 2, 1);
        download("d2", 2, 2);
        download("d3", 0, 3);
        FavoriteFragment favorites = open(true, 0);
        waitFor("favourites", () -> ids(favorites).equals(Arrays.asList("b", "a")));
        FavoriteFragment downloads = open(false, 2);
        waitFor("downloads", () -> ids(downloads).equals(Arrays.asList("d2", "d1")));

        // Clearing the type-0 favourites list removes a and b only. c stays in the table (hence
        // size 1), and the download list still shows d2 and d1.
        favorites.getView().findViewById(R.id.clear_download).performClick();
        tap(dialog(), "确定");
        waitFor("favourites wiped", () -> ids(favorites).isEmpty());
        assertEquals(1, db().getFavoriteDao().getPictures().subscribeOn(Schedulers.io()).blockingGet().size());
        assertEquals(Arrays.asList("d2", "d1"), ids(downloads));
        // Clearing the type-2 downloads removes d1 and d2 and leaves the type-0 download d3 as the
        // only row.
        downloads.getView().findViewById(R.id.clear_download).performClick();
        tap(dialog(), "确定");
        waitFor("downloads wiped", () -> ids(downloads).isEmpty());
        assertEquals("d3", db().getDownloadDao().getPictures().subscribeOn(Schedulers.io()).blockingGet().get(0).objectId);

        // With type -1 the favourites list shows the one row left, c. Clearing it then empties the
        // whole favourites table.
        FavoriteFragment all = open(true, -1);
        waitFor("every favourite", () -> ids(all).equals(Arrays.asList("c")));
        all.getView().findViewById(R.id.clear_download).performClick();
        tap(dialog(), "确定");
        waitFor("all wiped", () -> ids(all).isEmpty());
        assertTrue(db().getFavoriteDao().getPictures().subscribeOn(Schedulers.io()).blockingGet().isEmpty());
    }

    @Test
    public void pullToRefreshShowsWhatTheTablesNowHold() {
        favorite("a", 0, 1);
        download("d", 0, 1);
        // One favourite list and one download list each start with a single row. Both tables are
        // then emptied behind them, and each list only drops to zero rows after its own refresh
        // queries the tables again.
        List<FavoriteFragment> lists = Arrays.asList(open(true, 0), open(false, 0));
        for (FavoriteFragment list : lists) {
            waitFor("a row", () -> list(list).getChildCount() == 1);
        }
        tearDown();
        for (FavoriteFragment list : lists) {
            ((SmartRefreshLayout) list.getView().findViewById(R.id.smartRefreshLayout)).autoRefresh();
            waitFor("no rows", () -> list(list).getChildCount() == 0);
        }
    }

    @Test
    public void eventsKeepAnOpenListInStep() {
        favorite("a", 1, 1);
        FavoriteFragment favorites = open(true, 1);
        FavoriteFragment downloads = open(false, 1);
        waitFor("favourites", () -> ids(favorites).equals(Arrays.asList("a")));
        Picture picture = new Picture();
        picture.id = "x";
        // Each check follows its post with no waiting, so the fragment updates its list on the
        // thread that posts the event. The added picture goes to the top, ahead of a.
        EventBus.getDefault().post(new FavoritePictureEvent(true, picture));
        assertEquals(Arrays.asList("x", "a"), ids(favorites));
        EventBus.getDefault().post(new FavoritePictureEvent(false, picture));
        assertEquals(Arrays.asList("a"), ids(favorites));
        // A delete-all event with false leaves the favourites list as it was. With true it empties
        // it, and the download list for the same type stays empty throughout.
        EventBus.getDefault().post(new FavoritePictureDeleteAllEvent(false));
        assertEquals(Arrays.asList("a"), ids(favorites));
        EventBus.getDefault().post(new FavoritePictureDeleteAllEvent(true));
        assertTrue(ids(favorites).isEmpty());
        assertTrue(ids(downloads).isEmpty());
    }

    @Test
    public void rowOpensThePreviewAndItsButtonRemovesTheFavourite() {
        favorite("a", 0, 1);
        favorite("b", 0, 2);
        FavoriteFragment favorites = open(true, 0);
        // Waiting for position 1 to be bound means both rows are laid out. Position 0 is then b,
        // the newer favourite.
        waitFor("favourites", () -> list(favorites).findViewHolderForAdapterPosition(1) != null);
        OrangeNormalViewHolder row = (OrangeNormalViewHolder) list(favorites).findViewHolderForAdapterPosition(0);
        row.resizePicture.performClick();
        Intent preview = next(favorites.getActivity());
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview receives the row's picture as a serialized OrangePictureBean under
        // picture_model, and its id matches the tapped row.
        assertEquals("b", ((OrangePictureBean) preview.getSerializableExtra("picture_model")).id);

        // The favourite icon on a row removes that picture from both the list and the table, so
        // only a is left in each.
        row.ivFavorite.performClick();
        waitFor("removed", () -> ids(favorites).equals(Arrays.asList("a")));
        assertEquals("a", db().getFavoriteDao().getPictures().subscribeOn(Schedulers.io()).blockingGet().get(0).objectId);
    }
}
