package com.orange.magicwallpaper.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import com.orange.magicwallpaper.AppLauncher;
import com.orange.magicwallpaper.PreviewActivity;
import com.orange.magicwallpaper.Screens;
import com.orange.magicwallpaper.model.OrangePictureBean;
import com.orange.magicwallpaper.model.bmob.Picture;
import com.orange.magicwallpaper.standin.ApiServerStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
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
        controller.newIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("magicwallpaper://jump?type=1&id=p1-01&itemType=1&tgThumbUrl=t.png")));
        Intent preview = Screens.next(controller.get());
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        OrangePictureBean bean = (OrangePictureBean) preview.getSerializableExtra(PreviewActivity.PICTURE_MODEL);
        assertEquals("p1-01", ((Picture) bean.item).id);
        assertEquals(1, bean.itemType);
        assertEquals("t.png", bean.thumbUrl);
    }
}
