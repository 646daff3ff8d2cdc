/*
 * Runs the launch path and prints, rather than asserts, what each step shows. start builds the
 * splash and moves the main looper's clock past its delay. It then takes the activity the splash
 * started, builds it from that same intent, and prints the visible texts of that screen and of
 * every dialog still showing. Unlike the HostTest subclasses, it grants no storage permissions and
 * sets no storage folder.
 */
package com.brivatro.pdftotext;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

/**
 * Starts the app in its host here, Robolectric (run: mvn -B test -Dtest=AppStart). It does the
 * device's part only: starts the manifest's provider, starts MainActivity, lets the 3 s splash
 * pass, and prints each screen and dialog it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.brivatro.pdftotext.com.squareup.picasso");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        print(splash.getClass().getName(), splash.getTitle(), splash.getWindow().getDecorView());
        // Moves the looper clock 3 s so the splash's delayed step runs. If the splash started
        // nothing, next is null and the run fails in classOf.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Built from the started intent so the next screen sees the same extras.
        Activity screen = Robolectric.buildActivity(classOf(next), next).setup().get();
        shadowOf(getMainLooper()).idle();
        print(screen.getClass().getName(), screen.getTitle(), screen.getWindow().getDecorView());
        // The shown-dialogs list also keeps dialogs that were dismissed, so only those still
        // showing are printed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                print("dialog", "", dialog.getWindow().getDecorView());
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Prints a line "== name | title: title", then each collected text on its own line, indented
     * by two spaces.
     */
    private static void print(String name, CharSequence title, View root) {
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== " + name + " | title: " + title + "\n" + texts);
    }

    /**
     * Walks depth first, in child order. A view that is not VISIBLE hides its whole subtree, and
     * TextViews with empty text are skipped; buttons are TextView subclasses and are collected
     * too.
     */
    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
