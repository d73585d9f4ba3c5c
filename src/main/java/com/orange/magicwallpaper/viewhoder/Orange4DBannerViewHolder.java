/*
 * Caches the banner, lock-tip button, ad container and nested list of a banner row, each found
 * once in the constructor from the given item view.
 */
package com.orange.magicwallpaper.viewhoder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.orange.advertisement.core.view.AdvertisementFrameLayout;
import com.orange.magicwallpaper.R;
import com.youth.banner.Banner;

public class Orange4DBannerViewHolder extends RecyclerView.ViewHolder {
    public Banner banner;
    public View lockTipButton;
    public AdvertisementFrameLayout adContainer;
    /**
     * A RecyclerView shows nothing until it is given a layout manager and an adapter, and this
     * holder sets neither.
     */
    public RecyclerView toolboxList;

    public Orange4DBannerViewHolder(View itemView) {
        super(itemView);
        banner = itemView.findViewById(R.id.banner);
        lockTipButton = itemView.findViewById(R.id.lockTipButton);
        adContainer = itemView.findViewById(R.id.adContainer);
        toolboxList = itemView.findViewById(R.id.toolboxList);
    }
}
