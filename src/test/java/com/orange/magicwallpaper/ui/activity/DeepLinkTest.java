/*
 * Sends ACTION_VIEW links to a MainActivity that is already running, through
 * ActivityController.newIntent, and follows each link into PreviewActivity. For each link the test
 * checks the OrangePictureBean in PreviewActivity.PICTURE_MODEL. It then builds that preview and
 * waits until its fmPreview frame holds a WallpaperGLView before checking the texts shown. The two
 * links cover itemType 1 and itemType 0.
 */
package com.orange.magicwallpaper.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.orange.magicwallpaper.AppLauncher;
import com.orange.magicwallpaper.PreviewActivity;
import com.orange.magicwallpaper.R;
import com.orange.magicwallpaper.Screens;
import com.orange.magicwallpaper.model.OrangePictureBean;
import com.orange.magicwallpaper.model.bmob.Picture;
import com.orange.magicwallpaper.standin.ApiServerStandIn;
import com.talmeria.magicwallpaperhd.wallpaper.board.video.render.WallpaperGLView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @After
    public void tearDown() {
        ApiServerStandIn.reset();
        Screens.forget();
    }

    // HomeExtrasTest covers a link to a fragment at start.
    @Test
    public void linkArrivingWhileTheAppRunsOpensThePreviewOfThePictureItNames() {
        ActivityController<MainActivity> controller = AppLauncher.launch();
        AppLauncher.waitFor("start", () -> true);
        // Each row holds an id, an itemType, and the text btn3D must show for it: "4D" for
        // itemType 1, "3D" for itemType 0.
        String[][] pictures = {{"p1-01", "1", "4D"}, {"p0-02", "0", "3D"}};
        for (String[] p : pictures) {
            // a link carries no author or category
            String files = ApiServerStandIn.baseUrl() + "files/" + p[0];
            // The thumbnail, main image and two further layers are passed as tgThumbUrl,
            // tgImageUrl, tgImageUrl2 and tgImageUrl3. All four point under ApiServerStandIn's
            // base URL.
            controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("magicwallpaper://jump?type=1&id=" + p[0]
                    + "&itemType=" + p[1] + "&tgThumbUrl=" + files + "-thumb.png&tgImageUrl=" + files
                    + ".png&tgImageUrl2=" + files + "-layer2.png&tgImageUrl3=" + files + "-layer3.png")));
            // newIntent delivers the link to the same running activity, so this reads what that
            // activity started in response.
            Intent intent = Screens.next(controller.get());
            OrangePictureBean bean = (OrangePictureBean) intent.getSerializableExtra(PreviewActivity.PICTURE_MODEL);
            assertEquals(p[0], ((Picture) bean.item).id);
            assertEquals(files + "-thumb.png", bean.thumbUrl);
            PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
            FrameLayout shown = preview.findViewById(R.id.fmPreview);
            AppLauncher.waitFor(p[0] + " shown", () -> shown.getChildAt(0) instanceof WallpaperGLView);
            assertEquals(p[2], ((TextView) preview.findViewById(R.id.btn3D)).getText().toString());
            // The link has no author or category, so the author line is just the "@" and the
            // category button is empty.
            assertEquals("@", ((TextView) preview.findViewById(R.id.tvAuthor)).getText().toString());
            assertEquals("", ((TextView) preview.findViewById(R.id.btnCategory)).getText().toString());
        }
    }
}
