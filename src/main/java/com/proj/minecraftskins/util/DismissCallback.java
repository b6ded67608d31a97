package com.proj.minecraftskins.util;

public interface DismissCallback {
    /**
     * Called after a dismissal.
     */
    void onDismiss();
}
