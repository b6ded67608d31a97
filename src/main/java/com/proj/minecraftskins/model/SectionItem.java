/*
 * Common base of MenuSection and TableSection, the two kinds of item a SectionRow can hold. Title
 * and image start as empty strings, not null, and id stays 0 unless a subclass sets it;
 * TableSection neither sets nor parcels it.
 */
package com.proj.minecraftskins.model;

import android.os.Parcelable;

/**
 * What a row shows, whichever section it holds.
 */
public abstract class SectionItem implements Parcelable {
    protected int id;
    protected String title = "";
    protected String image = "";

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    public abstract String getIconUrl();

    public abstract boolean isUnlocked();

    @Override
    public int describeContents() {
        return 0;
    }
}
