// Stand-in for PagerBottomTabStrip's BaseTabItem (me.majiajie:pager-bottom-tab-strip), which no
// registry here serves. Written from the app's callers: the tab bar's own items extend it.
package me.majiajie.pagerbottomtabstrip.item;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * One tab of a PageNavigationView. The navigation controller checks and unchecks items and sets
 * their titles; how an item shows that is up to the subclass.
 */
public abstract class BaseTabItem extends FrameLayout {

    public BaseTabItem(Context context) {
        super(context);
    }

    /**
     * Shows the item as selected or not.
     */
    public abstract void setChecked(boolean checked);

    public abstract void setTitle(String title);
}
