/*
 * Stand-in for an ad network: the project names no ad SDK, so this only shows a plain dialog that
 * says where an ad would be.
 */
package ads;

import android.app.Activity;
import android.app.AlertDialog;

public class AdStandIn {

    public static void show(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Ad")
                .setMessage("An ad would show here (stand-in, no ad network).")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
