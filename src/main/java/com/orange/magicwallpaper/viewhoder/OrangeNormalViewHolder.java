/*
 * Caches the ten views of a normal wallpaper item, from image and title to badges, label button
 * and view-count row, found once when the holder is built.
 */
package com.orange.magicwallpaper.viewhoder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.orange.magicwallpaper.R;
import com.orange.magicwallpaper.widget.IconFontTextView;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class OrangeNormalViewHolder extends RecyclerView.ViewHolder {
    public TextView tvTitle;
    /**
     * Reads R.id.imageView as a QMUIRadiusImageView2, while CategoryViewHolder reads the same id
     * as a ResizeImageView, so each holder needs a layout whose imageView has the matching class
     * or construction throws ClassCastException.
     */
    public QMUIRadiusImageView2 resizePicture;
    public ImageView ivNew;
    public ImageView ivVip;
    public ImageView ivFavorite;
    public QMUIRoundButton btnLabel;
    public LinearLayout llViewCounts;
    public IconFontTextView if4k;
    public ImageView ivType;
    public TextView tvViewCounts;

    /**
     * Lookup order has no effect; each call searches the view on its own.
     */
    public OrangeNormalViewHolder(View view) {
        super(view);
        resizePicture = view.findViewById(R.id.imageView);
        tvViewCounts = view.findViewById(R.id.tvViewCounts);
        tvTitle = view.findViewById(R.id.tvTitle);
        ivType = view.findViewById(R.id.ivType);
        ivFavorite = view.findViewById(R.id.ivFavorite);
        llViewCounts = view.findViewById(R.id.llViewCounts);
        if4k = view.findViewById(R.id.if4k);
        btnLabel = view.findViewById(R.id.btnLabel);
        ivNew = view.findViewById(R.id.ivNew);
        ivVip = view.findViewById(R.id.ivVip);
    }
}
