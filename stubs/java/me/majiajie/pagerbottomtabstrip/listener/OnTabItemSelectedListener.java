// Stand-in for PagerBottomTabStrip's OnTabItemSelectedListener (me.majiajie:pager-bottom-tab-strip),
// which no registry here serves.
package me.majiajie.pagerbottomtabstrip.listener;

public interface OnTabItemSelectedListener {

    /**
     * A tab other than the selected one was tapped.
     */
    void onSelected(int index, int old);

    /**
     * The selected tab was tapped again.
     */
    void onRepeat(int index);
}
