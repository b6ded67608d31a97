package com.proj.minecraftskins.model;

import java.util.ArrayList;

/**
 * One tab of the main screen.
 */
public class MenuItem {
    private String type;
    private String title;
    private String image;
    private String imagePressed;
    private boolean search;
    private ItemContent content;
    private ArrayList<SectionRow> sections;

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
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getActiveIcon() {
        return imagePressed;
    }

    public void setImagePressed(String imagePressed) {
        this.imagePressed = imagePressed;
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
        return sections;
    }

    public void setSections(ArrayList<SectionRow> sections) {
        this.sections = sections;
    }
}
