package com.proj.minecraftskins;

import com.proj.minecraftskins.model.MenuData;

/**
 * Holds what the screens share: the loaded menu and the tap count for ads.
 */
public class Application extends android.app.Application {
    /**
     * Taps counted as single taps; kept here so the count carries across screens.
     */
    public int tapCount = 0;
    // true while the first ad is still pending
    public boolean adEnabled = true;
    private MenuData menuData;

    public MenuData getMenuData() {
        return menuData;
    }

    public void setMenuData(MenuData menuData) {
        this.menuData = menuData;
    }
}
