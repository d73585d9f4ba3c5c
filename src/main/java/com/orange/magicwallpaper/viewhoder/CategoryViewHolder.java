/*
 * Caches the views of one category list item, found once at construction so binding can reuse them
 * without searching the view tree again.
 */
package com.orange.magicwallpaper.viewhoder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.orange.magicwallpaper.R;
import com.orange.advertisement.core.view.ResizeImageView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class CategoryViewHolder extends RecyclerView.ViewHolder {
    public ResizeImageView resizePicture;
    public TextView tvTitle;
    public ImageView ivType;
    public ImageView ivFavorite;
    public QMUIRoundButton btnCounts;

    /**
     * A lookup yields null when the layout lacks that id, and throws ClassCastException when the
     * view there is not the field's type.
     */
    public CategoryViewHolder(View view) {
        super(view);
        resizePicture = view.findViewById(R.id.imageView);
        tvTitle = view.findViewById(R.id.tvTitle);
        ivType = view.findViewById(R.id.ivType);
        ivFavorite = view.findViewById(R.id.ivFavorite);
        btnCounts = view.findViewById(R.id.btnCounts);
    }
}
