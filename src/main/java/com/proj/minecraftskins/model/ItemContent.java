/*
 * Serializable holder of two string lists, images and texts, both starting empty; the setters keep
 * the given list itself, so a caller that changes its list afterwards changes this content too.
 */
package com.proj.minecraftskins.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The images and captions of an item's usage pager.
 */
public class ItemContent implements Serializable {
    private ArrayList<String> images = new ArrayList<>();
    private ArrayList<String> texts = new ArrayList<>();

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public void setTexts(ArrayList<String> texts) {
        this.texts = texts;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public ArrayList<String> getTexts() {
        return texts;
    }
}
