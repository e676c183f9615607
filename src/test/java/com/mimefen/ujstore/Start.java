/*
 * Walks the app's launch route for up to five screens, starting from the manifest's launch intent.
 * Each step builds the activity the current intent names, lets it run, saves a PNG of its window
 * and prints its visible texts. It then follows whatever intent that screen started. A screen that
 * started nothing but has a viewPager is paged to its last page, and its button is clicked to
 * continue. The loop stops when no intent follows or after step 5.
 */
package com.mimefen.ujstore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (README): opens the manifest's launcher activity against the backend stand-in and follows
 * the app's route as a first run does (welcome, guide, login), writing a PNG of each screen under
 * target/screens and printing the texts it shows.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTest {

    @Test
    public void start() throws Exception {
        Intent next = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The cap of 5 ends the walk even if the route were to return to an earlier screen.
        for (int step = 1; next != null && step <= 5; step++) {
            Activity screen = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // One second lets layout and server replies settle before the picture is taken. The
            // later 3 seconds of looper time let delayed starts, such as the welcome timer, fire.
            idle(1000);
            show(step + "-" + screen.getClass().getSimpleName(), screen);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            next = started(screen);
            ViewPager pages = screen.findViewById(R.id.viewPager);
            if (next == null && pages != null) {
                // the guide: page to its end and press its button
                pages.setCurrentItem(pages.getAdapter().getCount() - 1);
                idle(200);
                show(step + "-" + screen.getClass().getSimpleName() + "-last-page", screen);
                screen.findViewById(R.id.btn_into).performClick();
                next = started(screen);
            }
        }
    }

    private static void show(String name, Activity screen) throws Exception {
        View root = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. A width or height of 0 would make
        // createBitmap throw. The class's native graphics mode is what lets draw produce real
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screens/" + name + ".png");
        // mkdirs creates target/screens relative to the working directory if it is missing.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        texts(root, texts);
        System.out.println(png + ":" + texts);
    }

    /**
     * Visits views depth first, appending each visible TextView with text as " [text]". An
     * invisible view is skipped together with its whole subtree, and an empty TextView adds
     * nothing.
     */
    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
