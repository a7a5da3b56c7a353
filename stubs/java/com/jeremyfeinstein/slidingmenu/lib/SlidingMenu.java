// Stand-in for the SlidingMenu library (no registry serves it): the side menu's touch mode, which
// decides where a swipe may open the menu (the margin, the whole screen, or nowhere).
package com.jeremyfeinstein.slidingmenu.lib;

public class SlidingMenu {

    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    private int touchModeAbove = TOUCHMODE_MARGIN;

    public void setTouchModeAbove(int mode) {
        if (mode != TOUCHMODE_MARGIN && mode != TOUCHMODE_FULLSCREEN && mode != TOUCHMODE_NONE) {
            throw new IllegalStateException("TouchMode must be set to either TOUCHMODE_FULLSCREEN or TOUCHMODE_MARGIN or TOUCHMODE_NONE.");
        }
        touchModeAbove = mode;
    }

    public int getTouchModeAbove() {
        return touchModeAbove;
    }
}
