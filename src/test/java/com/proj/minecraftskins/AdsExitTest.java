/*
 * Robolectric tests of MainActivity's tap-counted ads and its exit dialog. Each test launches a
 * fresh MainActivity through Device.launch and checks the Application's tapCount and adEnabled. A
 * tap is a down and up pair at one point, and a confirmed tap also idles the main looper past the
 * double-tap timeout; ads are counted as the framework AlertDialogs shown so far.
 */
package com.proj.minecraftskins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.proj.minecraftendermanskins.R;
import com.proj.minecraftskins.activ.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdsExitTest {
    private MainActivity main;
    private Application app;

    @Before
    public void setUp() {
        main = Device.launch(false);
        app = (Application) main.getApplication();
    }

    private void touch(int action, long downTime) {
        // Both events carry the tap's down time, so they form one gesture, at point (5, 5) with no
        // meta state.
        main.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 5, 5, 0));
    }

    private void tap(boolean confirm) {
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, down);
        touch(MotionEvent.ACTION_UP, down);
        if (confirm) {
            // Moving the looper clock 50 ms past ViewConfiguration's double-tap timeout lets the
            // tap settle as a single tap rather than wait for a second one.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 50));
        }
    }

    private int ads() {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only framework AlertDialogs count as ads; the exit prompt is a support-library
            // AlertDialog, which is a different class.
            count += dialog instanceof AlertDialog ? 1 : 0;
        }
        return count;
    }

    @Test
    public void adsComeAtFirstThenEverySecondThreshold() {
        // Indexed by tap number from 1 to 13; index 0 stays unused.
        int[] adsAfterTap = new int[14];
        for (int tap = 1; tap <= 13; tap++) {
            tap(true);
            adsAfterTap[tap] = ads();
        }
        // Expected: no ad after 2 taps, the first at tap 3, still one at tap 7, the second at tap
        // 8, and three in all by tap 13.
        assertEquals(0, adsAfterTap[2]);
        assertEquals(1, adsAfterTap[3]);
        assertEquals(1, adsAfterTap[7]);
        assertEquals(2, adsAfterTap[8]);
        assertEquals(3, adsAfterTap[13]);
    }

    @Test
    public void doubleTapIsNotCounted() {
        tap(false);
        // 100 ms is within the default double-tap timeout, so the second tap pairs with the first
        // and neither is counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        tap(true);
        assertEquals(0, app.tapCount);
    }

    @Test
    public void leavingTheAppResetsTheCount() {
        tap(true);
        tap(true);
        // Cleared here so the last assertion can show that the reset sets it back to true.
        app.adEnabled = false;
        // still in the foreground: the count stays
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(main);
        assertEquals(2, app.tapCount);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                main.getPackageName(), 1, null);
        // With the only listed process of this package at IMPORTANCE_CACHED, no foreground process
        // of the app is found, so the next stop is expected to reset the count and re-enable ads.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(process));
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(main);
        assertEquals(0, app.tapCount);
        assertTrue(app.adEnabled);
    }

    @Test
    public void backAsksToExitAndNoStays() {
        main.onBackPressed();
        // The exit prompt is cast to the support-library AlertDialog, the class it is shown as.
        android.support.v7.app.AlertDialog exit = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.exit_msg),
                ((TextView) exit.findViewById(android.R.id.message)).getText().toString());
        assertEquals(main.getString(R.string.yes), exit.getButton(Dialog.BUTTON_POSITIVE).getText().toString());
        exit.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        Device.settle(() -> true);
        assertFalse(exit.isShowing());
        // Answering no closes the prompt without finishing the activity.
        assertFalse(main.isFinishing());
    }
}
