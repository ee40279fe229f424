/*
 * Starts MainActivity through Robolectric while ServerTest's server runs, and lets the main looper
 * run for a second. It then draws the whole window into a PNG under target, prints the text and
 * resource names of the views on screen, and checks that the home search input and the engine and
 * scan buttons are shown and that the tab count reads 1. The qualifiers fix the window at 360 by
 * 640 dp at xhdpi, and native graphics mode lets drawing produce real pixels.
 */
package com.caltelix.get.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltelix.get.R;
import com.caltelix.get.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start: the stand-in server, then the application and MainActivity as Robolectric creates
 * them. Writes target/screen-home.png and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest extends ServerTest {

    @Test
    public void appStartsOnTheHomeTab() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The home content fades in 360 ms after it is built.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View root = activity.getWindow().getDecorView();
        // The bitmap is the size of the laid-out decor view; at xhdpi one dp is two pixels, so a
        // 360 dp wide window gives a 720 px wide image.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screen-home.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        StringBuilder shown = new StringBuilder();
        // The listing starts from the decor view, so it covers everything in the window, bars
        // included.
        describe(root, shown, "");
        System.out.println("Screen written to " + out.getAbsolutePath() + "; it shows:\n" + shown);
        View searchInput = root.findViewById(R.id.tabmain_search_input);
        assertTrue(searchInput.isShown());
        assertTrue(root.findViewById(R.id.browser_top_bar_engine).isShown());
        assertTrue(root.findViewById(R.id.browser_top_bar_scan).isShown());
        assertEquals("1", ((TextView) root.findViewById(R.id.tabmain_tabs_num)).getText().toString());
    }

    private static void describe(View view, StringBuilder out, String indent) {
        // isShown is false when the view or any of its ancestors is not visible, so a hidden
        // branch is skipped whole.
        if (!view.isShown()) {
            return;
        }
        String id = view.getId() > 0 ? activityName(view) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Only views that have a resource name or some text get a line. Each depth adds two spaces
        // of indent, and plain containers add indentation without a line of their own.
        if (!id.isEmpty() || !text.isEmpty()) {
            out.append(indent).append(view.getClass().getSimpleName()).append(id).append(text).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out, indent + "  ");
            }
        }
    }

    private static String activityName(View view) {
        try {
            // For an id that is not in the resource table, such as a generated one,
            // getResourceEntryName throws, and the view is then listed by its class and text
            // alone.
            return " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
