/*
 * Passes the request code of a dialog choice to its implementer.
 */
package com.proj.minecraftskins.callbacks;

public interface SelectionCallback {
    void onDialogChoice(int requestCode);
}
