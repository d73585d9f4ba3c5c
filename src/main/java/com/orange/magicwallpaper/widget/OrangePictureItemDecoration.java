/*
 * Adds top spacing above the first items of a picture list. With a banner, only position 0 gets 4
 * dp; without one, positions 0 to 2 each get 2 dp. Other items and all sides get no offset.
 */
package com.orange.magicwallpaper.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.orange.magicwallpaper.utils.DisplayUtils;

public class OrangePictureItemDecoration extends RecyclerView.ItemDecoration {

    private boolean showBanner;

    public OrangePictureItemDecoration(boolean showBanner) {
        this.showBanner = showBanner;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // A view being removed can report NO_POSITION, which is -1; it matches no branch and gets
        // no offset.
        int position = parent.getChildAdapterPosition(view);


        if (showBanner) {
            if (position == 0) {
                outRect.top = DisplayUtils.dp2px(4.0f);
            }
        } else {
            if (position == 0 || position == 1 || position == 2) {
                outRect.top = DisplayUtils.dp2px(2.0f);
            }
        }
    }
}
