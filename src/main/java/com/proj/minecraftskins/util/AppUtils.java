/*
 * Static helpers for the screens: copying a file, turning a stored path into a loadable address,
 * loading a tab icon from assets, screen and status bar sizes, a title-to-file-name rule, and two
 * checks, one for resetting the ad count and one for premium locks. The helpers keep no state
 * between calls.
 */
package com.proj.minecraftskins.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.proj.minecraftskins.activ.MainActivity;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class AppUtils {

    /**
     * Returns false when the source cannot be read or the target cannot be written.
     */
    public static boolean copyFile(String from, String to) {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            // Data moves in 8 KB chunks; read returns -1 only at end of stream and may fill less
            // than the buffer, so only count bytes are written each time.
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // An IOException thrown while closing either stream also reaches the catch and gives
            // false, even after every byte was copied.
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Full addresses stay as they are; other paths name the app's assets, such as img_pe/x.png.
     */
    public static String buildUrl(String path) {
        // A null path throws here, because contains is called on it.
        return path.contains("://") ? path : "file:///android_asset/" + path;
    }

    public static String getImageUrl(String path) {
        return buildUrl(path);
    }

    public static void setTabIcon(Context context, String path, ImageView view) {
        // A missing asset clears the image instead of throwing, and decodeStream gives null for
        // data it cannot decode, which clears it as well.
        try (InputStream in = context.getAssets().open(path)) {
            view.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            view.setImageDrawable(null);
        }
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /**
     * True once no process of this app is in the foreground, so the ad count starts again.
     */
    public static boolean shouldResetAdState(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Only a process named after this package at IMPORTANCE_FOREGROUND keeps the
                // count; a null process list counts as not in the foreground.
                if (process.processName.equals(context.getPackageName())
                        && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return false;
                }
            }
        }
        return true;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static String toFileName(String title) {
        // After trimming, each run of characters other than ASCII letters and digits becomes one
        // underscore: "Red Knight #2" becomes Red_Knight_2, and "Hi!" becomes Hi_.
        return title.trim().replaceAll("[^A-Za-z0-9]+", "_");
    }

    /**
     * Premium users see no locks.
     */
    public static boolean isLockDisabled(Context context) {
        // Any other context, such as the application context, counts as not premium, so locks stay
        // shown.
        return context instanceof MainActivity && ((MainActivity) context).isPremium();
    }

    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no status_bar_height dimen, and the height
        // is then 0.
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
