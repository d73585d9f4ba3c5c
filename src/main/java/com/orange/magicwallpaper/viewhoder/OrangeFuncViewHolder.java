/*
 * Caches the four rounded frame layouts of a function row, found once at construction.
 */
package com.orange.magicwallpaper.viewhoder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.orange.magicwallpaper.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout;

public class OrangeFuncViewHolder extends RecyclerView.ViewHolder {
    public QMUIRoundFrameLayout cameraLiveWallpaper;
    public QMUIRoundFrameLayout videoLiveWallpaper;
    public QMUIRoundFrameLayout photoWallpaper;
    public QMUIRoundFrameLayout randomWallpaper;

    /**
     * Each field stays null if the item view lacks the matching id, so the layout passed in must
     * contain all four.
     */
    public OrangeFuncViewHolder(View itemView) {
        super(itemView);
        cameraLiveWallpaper = itemView.findViewById(R.id.cameraLiveWallpaper);
        videoLiveWallpaper = itemView.findViewById(R.id.videoLiveWallpaper);
        photoWallpaper = itemView.findViewById(R.id.photoWallpaper);
        randomWallpaper = itemView.findViewById(R.id.randomWallpaper);
    }
}
