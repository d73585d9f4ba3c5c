/*
 * Renders the app's first screen to a PNG using Robolectric's native graphics. It launches
 * MainActivity and takes the first page of the fragment tagged "0". It waits until that page's
 * picture rows show images, then draws the window's decor view into a bitmap and writes it to
 * target/start-screen.png. It prints two counts side by side: the number of items the page loaded
 * and the number of picture rows currently attached to the RecyclerView. The second can be smaller
 * when the list is longer than the fixed 360x740dp screen.
 */
package com.orange.magicwallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.orange.magicwallpaper.ui.activity.MainActivity;
import com.orange.magicwallpaper.viewhoder.OrangeNormalViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The README's start command: {@code mvn -B test -Dtest=StartApp}. Starts the API stand-in,
 * launches the app from its launcher intent, waits for the first list, writes a PNG of the screen
 * and prints its path and how many pictures the list shows. pom.xml keeps it out of the normal
 * test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class StartApp {

    /**
     * Only attached rows are checked. Any OrangeNormalViewHolder whose resizePicture still holds a
     * ColorDrawable makes the answer false at once. Rows of other holder types are skipped and do
     * not count towards shown.
     */
    private static boolean thumbnailsShown(RecyclerView list) {
        int shown = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (holder instanceof OrangeNormalViewHolder) {
                if (((OrangeNormalViewHolder) holder).resizePicture.getDrawable() instanceof ColorDrawable) {
                    return false;
                }
                shown++;
            }
        }
        // An empty list, or one with no picture rows yet, gives false, so an empty list never
        // counts as showing thumbnails.
        return shown > 0;
    }

    @Test
    public void screen() throws Exception {
        MainActivity activity = AppLauncher.launch().get();
        Fragment page = AppLauncher.page(activity.getSupportFragmentManager().findFragmentByTag("0"), 0);
        // This is the number of items the page loaded, which can be larger than the rows counted
        // on screen below.
        int pictures = AppLauncher.loaded(page).size();
        RecyclerView list = AppLauncher.list(page);
        AppLauncher.waitFor("thumbnails", () -> thumbnailsShown(list));

        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. At xhdpi (density 2) a window filling
        // the 360x740dp qualifier gives 720x1480 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is made absolute so the printed path can be used as it stands from outside the
        // test's working directory.
        File png = new File("target/start-screen.png").getAbsoluteFile();
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Only picture rows attached to the RecyclerView at this moment are counted, which is what
        // the screenshot shows.
        int onScreen = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildViewHolder(list.getChildAt(i)) instanceof OrangeNormalViewHolder) {
                onScreen++;
            }
        }
        System.out.println("START: screen written to " + png);
        System.out.println("START: the list shows " + pictures + " pictures (" + onScreen + " on screen)");
    }
}
