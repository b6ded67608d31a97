/*
 * Declares a single hook, showAd, with no arguments and no result.
 */
package com.proj.minecraftskins.callbacks;

public interface AdCallback {
    void showAd();
}
