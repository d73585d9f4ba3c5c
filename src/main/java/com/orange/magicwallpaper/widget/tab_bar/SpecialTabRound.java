/*
 * SpecialTab inflated from its own layout; the icon, title and checked-state handling are
 * inherited unchanged.
 */
package com.orange.magicwallpaper.widget.tab_bar;

import android.content.Context;

import com.orange.magicwallpaper.R;

/**
 * SpecialTab with a larger icon.
 */
public class SpecialTabRound extends SpecialTab {

    public SpecialTabRound(Context context) {
        super(context, R.layout.special_tab_round);
    }
}
