package com.zenbefen.android.factory;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zenbefen.android.factory.main.MainTabActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app from its launcher under Robolectric, as a phone would, with the API stand-in
 * answering; optionally opens a module by tapping its tab or its More row. Prints the texts on
 * the screen and saves it as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start extends AppTest {

    public static void main(String[] args) {
        // JUnit builds the test itself, so the module label reaches run() through a system
        // property. With no argument it is empty and no module is opened.
        System.setProperty("start.module", args.length > 0 ? args[0] : "");
        Result r = JUnitCore.runClasses(Start.class);
        r.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Activity main = open(MainTabActivity.class, launch());
        String module = System.getProperty("start.module", "");
        if (!module.isEmpty()) {
            // A label not shown on the tab bar is looked for in the More list.
            if (viewWithText(main, module) == null) {
                tap(main, main.getString(com.zenbefen.android.factory.compbase.R.string.more));
                // a row further down the More list: scrolled to, as a finger would
                final android.widget.ListView list = NewsTest.find(main.getWindow().getDecorView(), android.widget.ListView.class);
                // The loop stops at the first row whose label shows, or at the end of the list. A
                // null list, when More shows none, skips it.
                for (int i = 0; list != null && i < list.getCount() && viewWithText(main, module) == null; i++) {
                    list.setSelection(i);
                    settle();
                }
            }
            tap(main, module);
        }
        settle();
        System.out.println("SCREEN: " + texts(main));
        View v = main.getWindow().getDecorView();
        // The decor view is 720 px wide: 360 dp at xhdpi is 2 px per dp.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        // This throws if the target folder does not exist.
        try (FileOutputStream o = new FileOutputStream("target/screen.png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("saved target/screen.png");
    }
}
