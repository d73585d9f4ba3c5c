/*
 * Robolectric tests drive SettingsFragment through its list rows and confirmation dialogs. They
 * then check the switch, the stored preference, cache files, database tables, posted events and
 * the activities started. Rows are found by their visible title with Screens.find, then climbed to
 * the enclosing QMUICommonListItemView by row. The test instance doubles as an EventBus subscriber
 * that records each FavoritePictureDeleteAllEvent flag in wiped, so the clear-data test registers
 * it before any tap. tearDown calls Screens.forget after every test and unregisters the instance.
 */
package com.orange.magicwallpaper.ui.fragment;

import static com.orange.magicwallpaper.AppLauncher.waitFor;
import static com.orange.magicwallpaper.Screens.dialog;
import static com.orange.magicwallpaper.Screens.next;
import static com.orange.magicwallpaper.Screens.open;
import static com.orange.magicwallpaper.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import com.orange.magicwallpaper.R;
import com.orange.magicwallpaper.Screens;
import com.orange.magicwallpaper.db.OrangeDatabase;
import com.orange.magicwallpaper.model.bmob.User;
import com.orange.magicwallpaper.model.eventbus.FavoritePictureDeleteAllEvent;
import com.orange.magicwallpaper.model.local.DownloadPictureBean;
import com.orange.magicwallpaper.model.local.FavoritePictureBean;
import com.orange.magicwallpaper.ui.activity.WebViewActivity;
import com.orange.magicwallpaper.utils.SpUtils;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    /**
     * Flags of the delete-all events in arrival order. The clear-data test expects true from the
     * favourites row and then false from the downloads row.
     */
    private final List<Boolean> wiped = new ArrayList<>();

    @Subscribe
    public void on(FavoritePictureDeleteAllEvent event) {
        wiped.add(event.isFavorite);
    }

    @After
    public void tearDown() {
        Screens.forget();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Screens.find may return a text child inside the row, so the loop walks up parents until it
     * reaches the row item. The title must sit inside such a row, or the walk runs past the top of
     * the tree and throws.
     */
    private static View row(View root, String title) {
        View view = com.orange.magicwallpaper.Screens.find(root, title);
        while (!(view instanceof QMUICommonListItemView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * The first tap only opens a dialog. Cancelling leaves both the switch and "power_save_enable"
     * off, and confirming turns both on. A third tap turns the setting off again with no dialog to
     * answer.
     */
    @Test
    public void powerSaveSwitchAsksBeforeTurningOn() {
        View settings = open(SettingsFragment.class, null).getView();
        CompoundButton power = ((QMUICommonListItemView) row(settings, "省电模式")).getSwitch();
        tap(settings, "省电模式");
        tap(dialog(), "取消");
        assertFalse(power.isChecked());
        assertFalse(SpUtils.getInstance().getBoolean("power_save_enable", false));
        tap(settings, "省电模式");
        tap(dialog(), "开启");
        assertTrue(power.isChecked());
        assertTrue(SpUtils.getInstance().getBoolean("power_save_enable", false));
        tap(settings, "省电模式");
        // The default here is true, so the check passes only if false is actually stored, not
        // merely when the key is missing.
        assertFalse(SpUtils.getInstance().getBoolean("power_save_enable", true));
    }

    /**
     * The first fragment only supplies the cache directory. A 3 * 1024 * 1024 byte file is written
     * there before a second fragment is opened to read the size. The detail text is checked by its
     * leading digit. Confirming with the delete button must remove the file and set the text to
     * "0M".
     */
    @Test
    public void clearCacheShowsTheSizeAndEmptiesTheCache() throws Exception {
        SettingsFragment fragment = open(SettingsFragment.class, null);
        File file = new File(fragment.getContext().getCacheDir(), "img");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[3 * 1024 * 1024]);
        }
        // A second instance is opened so that its size row is built after the file exists; the
        // first was built before the write.
        View settings = open(SettingsFragment.class, null).getView();
        QMUICommonListItemView clear = (QMUICommonListItemView) row(settings, "清除缓存");
        // The message argument reports the actual detail text if the check fails.
        assertTrue(clear.getDetailText().toString(), clear.getDetailText().toString().startsWith("3"));
        tap(settings, "清除缓存");
        tap(dialog(), "删除");
        assertFalse(file.exists());
        assertEquals("0M", clear.getDetailText().toString());
    }

    /**
     * Inserts one favourite and one download, then clears each table in turn through its row and
     * dialog. The download row must still be present after favourites are cleared, which shows the
     * two rows empty separate tables.
     */
    @Test
    public void clearFavouritesAndDownloadsEmptyTheirTables() {
        EventBus.getDefault().register(this);
        View settings = open(SettingsFragment.class, null).getView();
        OrangeDatabase db = OrangeDatabase.getInstance(settings.getContext());
        FavoritePictureBean favorite = new FavoritePictureBean();
        favorite.objectId = "f1";
        DownloadPictureBean download = new DownloadPictureBean();
        download.objectId = "d1";
        // blockingAwait holds the test until the insert has finished on the io scheduler, so both
        // rows exist before the first tap.
        db.getFavoriteDao().insertPicture(favorite).subscribeOn(Schedulers.io()).blockingAwait();
        db.getDownloadDao().insertDownloadPicture(download).subscribeOn(Schedulers.io()).blockingAwait();

        tap(settings, "清除收藏");
        tap(dialog(), "确定");
        // waitFor polls until the event is recorded, so the table checks below run only after the
        // clearing has reported back.
        waitFor("favourites wiped", () -> wiped.size() == 1);
        assertTrue(db.getFavoriteDao().getPictures().subscribeOn(Schedulers.io()).blockingGet().isEmpty());
        assertEquals(1, db.getDownloadDao().getPictures().subscribeOn(Schedulers.io()).blockingGet().size());
        tap(settings, "清除下载");
        tap(dialog(), "确定");
        waitFor("downloads wiped", () -> wiped.size() == 2);
        assertTrue(db.getDownloadDao().getPictures().subscribeOn(Schedulers.io()).blockingGet().isEmpty());
        assertEquals(List.of(true, false), wiped);
    }

    /**
     * Logged out, the logout button is GONE and the account-deletion row is absent. Each web row
     * starts WebViewActivity with its own address in "url", and the about row passes
     * AboutFragment's canonical name in "fragment". Logged in, deleting the account asks twice and
     * logging out once. Both end with no current user and a finishing activity.
     */
    @Test
    public void pagesAboutAndAccountRows() {
        SettingsFragment fragment = open(SettingsFragment.class, null);
        View settings = fragment.getView();
        assertEquals(View.GONE, settings.findViewById(R.id.logout).getVisibility());
        assertNull(com.orange.magicwallpaper.Screens.find(settings, "注销账号"));
        String[] rows = {"解决桌面或者壁纸消失", "用户协议", "隐私协议"};
        String[] urls = {"https://jingyan.baidu.com/article/9faa72319f8093473c28cb85.html",
                "https://www.app-vendor.example/about/services", "https://www.app-vendor.example/about/privacy"};
        for (int i = 0; i < rows.length; i++) {
            tap(settings, rows[i]);
            Intent page = next(fragment.getActivity());
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(urls[i], page.getStringExtra("url"));
        }
        tap(settings, "关于");
        assertEquals(AboutFragment.class.getCanonicalName(), next(fragment.getActivity()).getStringExtra("fragment"));

        User user = new User();
        user.id = "u1";
        User.saveUser(user);
        // A new fragment is opened after saving the user, since the first one was built while
        // logged out.
        fragment = open(SettingsFragment.class, null);
        tap(fragment.getView(), "注销账号");
        // Account deletion shows a second confirmation after the first, so two dialogs are
        // answered in turn.
        tap(dialog(), "确定");
        tap(dialog(), "确定");
        assertFalse(User.isLogin());
        assertNull(User.getCurrentUser());
        assertTrue(fragment.getActivity().isFinishing());

        User.saveUser(user);
        fragment = open(SettingsFragment.class, null);
        fragment.getView().findViewById(R.id.logout).performClick();
        tap(dialog(), "确定");
        assertFalse(User.isLogin());
        // tryLogin also returns null, so nothing is left after logout to restore the session from.
        assertNull(User.tryLogin());
        assertTrue(fragment.getActivity().isFinishing());
    }
}
