/*
 * Reports a finished download with its success flag and the id of the request it answers.
 */
package com.proj.minecraftskins.callbacks;

public interface DownloadCallback {
    void onDownloadComplete(boolean isOk, int requestId);
}
