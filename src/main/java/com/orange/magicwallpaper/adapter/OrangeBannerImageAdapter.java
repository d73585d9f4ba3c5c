/*
 * A banner adapter whose items are image URL strings: each page inflates list_item_banner_4d and
 * has Glide load its URL into the rounded image view.
 */
package com.orange.magicwallpaper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.orange.magicwallpaper.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class OrangeBannerImageAdapter extends BannerAdapter<String, OrangeBannerImageAdapter.BannerViewHolder> {
    private Context context;

    public OrangeBannerImageAdapter(Context context, List<String> datas) {
        super(datas);
        this.context = context;
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_banner_4d, parent, false);
        return new BannerViewHolder(view);
    }

    @Override
    public void onBindView(BannerViewHolder holder, String data, int position, int size) {
        // Loads with the adapter's context, not the holder's; there is no placeholder or
        // cross-fade here.
        Glide.with(context).load(data).into(holder.imageView);
    }

    /**
     * Caches the bannerImage view so binding skips findViewById.
     */
    static class BannerViewHolder extends RecyclerView.ViewHolder {
        QMUIRadiusImageView2 imageView;

        public BannerViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.bannerImage);
        }
    }
}
