/*
 * Pairs a row type string with one SectionItem, a MenuSection or a TableSection, and the two
 * setters overwrite the same field. As a Parcelable, writeParcelable records the item's concrete
 * class name ahead of its data, so readParcelable can rebuild the right subclass through that
 * class's CREATOR.
 */
package com.proj.minecraftskins.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of a list or grid: its type and the one section it holds.
 */
public class SectionRow implements Parcelable {
    private String type;
    private SectionItem item;

    public SectionRow(String type) {
        this.type = type;
    }

    private SectionRow(Parcel in) {
        type = in.readString();
        // The class loader of SectionItem also loads both subclasses, which readParcelable needs
        // to find their CREATOR fields.
        item = in.readParcelable(SectionItem.class.getClassLoader());
    }

    public String getType() {
        return type;
    }

    public void setSection(MenuSection section) {
        item = section;
    }

    public void setTableSection(TableSection tableSection) {
        item = tableSection;
    }

    public SectionItem getItem() {
        return item;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeParcelable(item, flags);
    }

    public static final Parcelable.Creator<SectionRow> CREATOR = new Parcelable.Creator<SectionRow>() {
        @Override
        public SectionRow createFromParcel(Parcel in) {
            return new SectionRow(in);
        }

        @Override
        public SectionRow[] newArray(int size) {
            return new SectionRow[size];
        }
    };
}
