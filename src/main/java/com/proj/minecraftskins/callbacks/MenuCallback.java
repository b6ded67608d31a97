/*
 * Receives the parsed menu; StartPresenter implements it and treats a null menu as a failed load.
 */
package com.proj.minecraftskins.callbacks;

import com.proj.minecraftskins.model.MenuData;

public interface MenuCallback {
    void onMenuLoaded(MenuData menu);
}
