/*
 * Screen that previews a picked photo and sets it as the static wallpaper. initData reads the URI
 * from the intent and shows it with Glide, and the button streams the same URI into
 * WallpaperManager.
 */
package com.orange.magicwallpaper;

import android.app.WallpaperManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.orange.magicwallpaper.base.BaseActivity;
import com.orange.magicwallpaper.utils.ToastUtils;

import java.io.InputStream;

/**
 * DIY picture: shows the photo picked in the toolbox (extra "picture_uri") and makes it the
 * wallpaper.
 */
public class MakerActivity extends BaseActivity {
    private Uri pictureUri;

    @Override
    public int initContentLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_maker;
    }

    @Override
    public void initView() {
        findViewById(R.id.btnSetWallpaper).setOnClickListener(v -> setWallpaper());
    }

    @Override
    public void initData() {
        pictureUri = getIntent().getParcelableExtra("picture_uri");
        // Without a URI there is nothing to show or set, so the screen closes before the button
        // can be used.
        if (pictureUri == null) {
            finish();
            return;
        }
        Glide.with(mActivity).load(pictureUri).into((ImageView) findViewById(R.id.ivPicture));
    }

    private void setWallpaper() {
        try (InputStream in = getContentResolver().openInputStream(pictureUri)) {
            WallpaperManager.getInstance(mActivity).setStream(in);
            ToastUtils.showShort("设置成功,快去手机桌面看看吧~");
            // Only success closes the screen; on failure it stays open so the user can press the
            // button again.
            finish();
        } catch (Exception e) {
            ToastUtils.showLong("设置壁纸失败，请重试~");
        }
    }
}
