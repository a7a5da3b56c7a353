package com.zenbefen.android.factory.interfaces;

import android.os.Bundle;

/**
 * What a module's fragment asks of the screen that holds it.
 */
public interface HomeEvent {
    /**
     * Goes to the holder's first page; a holder of one module just goes back.
     */
    void toHome();

    /** Shows the module named by the bundle's "sign". */
    void gotoChild(Bundle bundle);

    void rightClick();

    void left2Right();

    void right2Left();

    boolean isMenuOpen();
}
