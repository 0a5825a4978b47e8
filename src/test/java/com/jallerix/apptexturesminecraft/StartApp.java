/*
 * Drives the app's launch under Robolectric against the test servers that Device.setUp starts, and
 * prints what a user would see. It prints the activity the loading screen starts, the visible
 * texts and content descriptions of the main screen and of each open dialog, and every activity
 * the main screen started. It also writes a PNG screenshot. MainActivity is built here from the
 * intent the loading screen fired, because Robolectric records started activities but does not
 * launch them.
 */
package com.jallerix.apptexturesminecraft;

import static com.jallerix.apptexturesminecraft.Device.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallerix.apptexturesminecraft.activity.MainActivity;
import com.jallerix.apptexturesminecraft.activity.loading.MainLoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** The README's start command: launches the app and prints what the screen shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Device.setUp();
        MainLoadingActivity loading = Robolectric.buildActivity(MainLoadingActivity.class).setup().get();
        // peek leaves the intent queued; the next line takes it off.
        waitFor("the loading screen to hand over", () -> shadowOf(loading).peekNextStartedActivity() != null);
        Intent next = shadowOf(loading).getNextStartedActivity();
        System.out.println("== MainLoadingActivity started " + next.getComponent().getShortClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        View root = main.getWindow().getDecorView();
        waitFor("the online catalogue", () -> {
            RecyclerView list = (RecyclerView) root.findViewById(R.id.rv_fragment02);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        // getShownDialogs lists every dialog shown so far, closed ones included, so this waits
        // until a second dialog has appeared.
        waitFor("the text ad", () -> ShadowDialog.getShownDialogs().size() >= 2);
        Thread.sleep(500); // the icons' downloads
        // Runs the main-thread work that the downloads posted during the sleep.
        shadowOf(Looper.getMainLooper()).idle();
        // Fixed 480 x 800 layout so the views have sizes for printing and match the bitmap drawn
        // below.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);

        System.out.println("== Screen (" + main.getClass().getSimpleName() + ")");
        print(root);
        // Only dialogs still open are printed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("== Open dialog");
                print(dialog.getWindow().getDecorView());
            }
        }
        // Each pass takes one intent off the queue, so the loop ends once it is empty.
        for (Intent intent; (intent = shadowOf(main).getNextStartedActivity()) != null; ) {
            System.out.println("== Started intent: " + intent);
        }
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // The NATIVE graphics mode on the class is what makes this draw real pixels into the
        // bitmap.
        root.draw(new Canvas(bitmap));
        // Relative to the working directory the tests run in.
        File out = new File("target/screenshots/main.png");
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("== Screenshot: " + out.getAbsolutePath());
    }

    /**
     * Depth-first in child order. A view that is not VISIBLE is skipped along with its whole
     * subtree. A TextView with text prints its text; otherwise a content description is printed in
     * brackets. Groups print nothing of their own unless they carry a description.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view.getContentDescription() != null) {
            System.out.println("  [" + view.getContentDescription() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
