/*
 * Plain bean for one tab: a type and title, two icon paths for the normal and active states, a
 * search flag, usage content and the rows of its list. Every field is null or false until its
 * setter runs, so readers must handle a null content or rows.
 */
package com.proj.minecraftskins.model;

import java.util.ArrayList;

/**
 * One tab of the main screen.
 */
public class MenuItem {
    private String type;
    private String title;
    private String icon;
    private String activeIcon;
    private boolean search;
    /**
     * The same ItemContent type that GridPresenter.setContent and ShopView.openDetailFragment
     * take.
     */
    private ItemContent content;
    private ArrayList<SectionRow> rows;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getActiveIcon() {
        return activeIcon;
    }

    public void setActiveIcon(String activeIcon) {
        this.activeIcon = activeIcon;
    }

    public boolean isSearch() {
        return search;
    }

    public void setSearch(boolean search) {
        this.search = search;
    }

    public ItemContent getContent() {
        return content;
    }

    public void setContent(ItemContent content) {
        this.content = content;
    }

    public ArrayList<SectionRow> getRows() {
        return rows;
    }

    public void setRows(ArrayList<SectionRow> rows) {
        this.rows = rows;
    }
}
