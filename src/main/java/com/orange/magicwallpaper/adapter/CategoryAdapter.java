/*
 * Binds a list of Category records into RecyclerView rows that show a cover image faded in by
 * Glide, a title, a type badge and a count. A tapped row opens a ContainerActivity hosting
 * OrangeFragment. onCreateViewHolder inflates the row layout and onBindViewHolder fills it from
 * getItem. The click listener passes the bound category to openCategory, which packs it into the
 * launch intent.
 */
package com.orange.magicwallpaper.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.orange.magicwallpaper.R;
import com.orange.magicwallpaper.base.ContainerActivity;
import com.orange.magicwallpaper.model.bmob.Category;
import com.orange.magicwallpaper.ui.fragment.OrangeFragment;

import java.util.List;

import com.orange.magicwallpaper.viewhoder.CategoryViewHolder;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryViewHolder> {

    private List<Category> categories;

    private Context context;

    public CategoryAdapter(Context context, List<Category> data) {
        this.categories = data;
        this.context = context;
    }

    /**
     * Puts the fragment's canonical class name under "fragment" and a nested Bundle under "bundle"
     * that holds show_banner=false and the category as a Serializable. Category must therefore
     * stay serializable. The view argument is not used.
     */
    private void openCategory (Category category, View view) {
        Intent intent = new Intent(context, ContainerActivity.class);
        intent.putExtra("fragment", OrangeFragment.class.getCanonicalName());
        Bundle data = new Bundle();
        data.putBoolean("show_banner", false);
        data.putSerializable("item_category", category);
        intent.putExtra("bundle", data);
        context.startActivity(intent);
    }

    /**
     * A null list reads as empty, because getItemCount then returns 0 and no position is ever
     * bound. A position outside the list throws from List.get.
     */
    public Category getItem (int position) {

        return categories != null ? categories.get(position) : null;
    }

    @Override
    public int getItemCount() {

        return categories != null ? categories.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int i) {
        Category category = getItem(i);

        Glide.with(context)
                .load(category.coverUrl)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.resizePicture);

        holder.tvTitle.setText(category.title);

        // itemType 0, 1 and 2 each pick a badge icon, and any other value hides the badge with
        // GONE so it takes no space. Every branch sets visibility because recycled holders would
        // otherwise keep the previous row's badge.
        if (category.itemType == 0) {
            holder.ivType.setVisibility(View.VISIBLE);
            holder.ivType.setImageResource(R.mipmap.icon_type_3d);
        } else if (category.itemType == 1) {
            holder.ivType.setVisibility(View.VISIBLE);
            holder.ivType.setImageResource(R.mipmap.icon_type_4d);
        } else if (category.itemType == 2) {
            holder.ivType.setVisibility(View.VISIBLE);
            holder.ivType.setImageResource(R.mipmap.icon_browser);
        } else {
            holder.ivType.setVisibility(View.GONE);
        }

        holder.btnCounts.setText(String.valueOf(category.maxCount));

        // The listener is replaced on every bind, so a recycled row opens the category it now
        // shows.
        holder.itemView.setOnClickListener(view -> {
            openCategory(category, view);
        });
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        View view = layoutInflater.inflate(R.layout.list_item_category, viewGroup, false);
        return new CategoryViewHolder(view);
    }
}
