/*
 * View calls of the start screen: progress on and off, then the main screen.
 */
package com.proj.minecraftskins.view;

public interface StartView {
    void showProgress();

    void hideProgress();

    void openMainScreen();
}
