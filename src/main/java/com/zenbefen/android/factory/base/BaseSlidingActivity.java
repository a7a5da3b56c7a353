package com.zenbefen.android.factory.base;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * A screen with a side menu; its pages set where a swipe may open the menu.
 */
public abstract class BaseSlidingActivity extends BaseActivity {

    /**
     * Made once with the screen and never replaced; every page gets this same menu.
     */
    private final SlidingMenu slidingMenu = new SlidingMenu();

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }
}
