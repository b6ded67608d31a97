/*
 * View calls of the image screen: preview address, text, icon hiding, notification.
 */
package com.proj.minecraftskins.ui;

public interface ImageContract {
    void loadPreview(String url);

    void setPreviewText(String text);

    void hideFavoritesIcon();

    void notifyCallback();
}
