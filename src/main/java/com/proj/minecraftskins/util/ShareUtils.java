/*
 * Shares a snapshot of a FrameLayout as a PNG: it draws the layout into a bitmap, saves it as
 * share.png in the cache directory, then offers it through a content URI from a FileProvider, with
 * read permission granted to the receiving app.
 */
package com.proj.minecraftskins.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareUtils {

    /**
     * Sends a picture of the layout, as drawn now, with ACTION_SEND through a chooser.
     */
    public static void shareView(Activity activity, FrameLayout layout) {
        // A layout that has not been laid out yet has a width or height of 0, which createBitmap
        // rejects, so each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(layout.getWidth(), 1), Math.max(layout.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(bitmap));
        // The fixed name means each share overwrites the previous image.
        File file = new File(activity.getCacheDir(), "share.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // When the file cannot be written, nothing is shared and the caller is not told.
            return;
        }
        // The authority, the package name plus .share, must match a FileProvider declared for the
        // app, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".share", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
