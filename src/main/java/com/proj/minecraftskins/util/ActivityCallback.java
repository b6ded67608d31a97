/*
 * Declares one hook, onNotify, with no arguments and no result.
 */
package com.proj.minecraftskins.util;

public interface ActivityCallback {
    void onNotify();
}
