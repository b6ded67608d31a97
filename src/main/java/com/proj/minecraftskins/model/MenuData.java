/*
 * Root of the loaded menu: a type, a title and the tab items. Title has a setter but no getter,
 * and items stays null until set, as in the bare MenuData that StartPresenter stores when no menu
 * loads.
 */
package com.proj.minecraftskins.model;

import java.util.ArrayList;

public class MenuData {
    private String type;
    private String title;
    private ArrayList<MenuItem> items;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<MenuItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<MenuItem> items) {
        this.items = items;
    }
}
