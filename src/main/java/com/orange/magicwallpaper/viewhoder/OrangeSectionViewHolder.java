/*
 * Caches the single title text view of a section header row, found once at construction.
 */
package com.orange.magicwallpaper.viewhoder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.orange.magicwallpaper.R;

public class OrangeSectionViewHolder extends RecyclerView.ViewHolder {
    public TextView sectionTitle;

    /**
     * sectionTitle is null if the layout has no view with that id.
     */
    public OrangeSectionViewHolder(View view) {
        super(view);
        sectionTitle = view.findViewById(R.id.sectionTitle);
    }
}
