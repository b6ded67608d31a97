/*
 * View calls of the preview pager: images, layout params for the frame and pager, padding at the
 * start and between pages, caption, and arrows by position.
 */
package com.proj.minecraftskins.ui;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;

public interface PreviewContract {
    void showImages(ArrayList<String> images);

    void setPagerFrame(LinearLayout.LayoutParams params);

    void setPagerLayout(FrameLayout.LayoutParams params);

    void setPagerPadding(int start, int between);

    void setPreviewText(String text);

    void updateArrows(int position);
}
