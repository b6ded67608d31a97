package com.proj.minecraftskins;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.android.vending.billing.IInAppBillingService;
import com.proj.minecraftskins.activ.MainActivity;
import com.proj.minecraftskins.activ.StartActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Plays the device's part for the app under Robolectric: the launcher, the billing service binding,
 * the permission answer, and running the loopers and background tasks.
 */
public final class Device {
    /**
     * Binds the billing stand-in for the intent MainActivity binds.
     */
    private static void bindBilling(IInAppBillingService.Stub billing) {
        // The action and the package must match the intent MainActivity binds, or no service is
        // connected.
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication())
                .setComponentNameAndServiceForBindServiceForIntent(intent,
                        new ComponentName("com.android.vending", "BillingService"), billing);
    }

    public static MainActivity launch(boolean grantStorage) {
        return launch(grantStorage, new IInAppBillingService.Stub());
    }

    /**
     * Starts the app from its launcher intent with this billing service, and returns the main
     * screen once its first tab shows.
     */
    public static MainActivity launch(boolean grantStorage, IInAppBillingService.Stub billing) {
        bindBilling(billing);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
        // StartActivity may post its start of MainActivity, so the looper runs until that intent
        // exists.
        settle(() -> shadowOf(start).peekNextStartedActivity() != null);
        Intent next = shadowOf(start).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        if (grantStorage) {
            // 2016 is the request code MainActivity uses for the storage permission.
            answerPermission(main, 2016, PackageManager.PERMISSION_GRANTED);
        }
        settle(() -> main.getFragmentManager().findFragmentById(com.proj.minecraftendermanskins.R.id.fragmentContainer) != null);
        return main;
    }

    /**
     * Answers the activity's last permission request for the storage permission.
     */
    public static void answerPermission(Activity activity, int requestCode, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // If there was no request, or the last one used another code, nothing is answered.
        if (request != null && request.requestCode == requestCode) {
            shadowOf(activity).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            activity.onRequestPermissionsResult(requestCode, request.requestedPermissions, new int[]{result});
        }
    }

    /**
     * Runs the main looper and lets background tasks finish until done holds, for 10 s at most.
     */
    public static void settle(BooleanSupplier done) {
        // Waiting is capped at 10 s, so a condition that never holds fails the test instead of
        // hanging it.
        long end = System.currentTimeMillis() + 10000;
        do {
            // the clock moves as on a device, so delayed messages (image loaders' batches) come
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("the app did not get there in time");
    }

    /**
     * The app's alert that shows this message, or null.
     */
    public static AlertDialog shownAlert(String message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = (TextView) dialog.findViewById(android.R.id.message);
            // Only a showing AlertDialog whose message equals the text exactly counts. A dialog
            // with no message view is skipped.
            if (dialog instanceof AlertDialog && dialog.isShowing() && text != null && text.getText().toString().equals(message)) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    /**
     * Waits for the app's alert with this message and taps its positive button.
     */
    public static void confirm(String message) {
        settle(() -> shownAlert(message) != null);
        shownAlert(message).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // One more looper step lets the click's effects, such as started activities or dismissal,
        // take place.
        settle(() -> true);
    }
}
