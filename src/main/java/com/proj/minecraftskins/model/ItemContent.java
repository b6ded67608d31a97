package com.proj.minecraftskins.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The images and captions of an item's usage pager.
 */
public class ItemContent implements Serializable {
    private ArrayList<String> content = new ArrayList<>();
    private ArrayList<String> textArray = new ArrayList<>();

    public void setContent(ArrayList<String> content) {
        this.content = content;
    }

    public void setTextArray(ArrayList<String> textArray) {
        this.textArray = textArray;
    }

    public ArrayList<String> getImages() {
        return content;
    }

    public ArrayList<String> getTexts() {
        return textArray;
    }
}
