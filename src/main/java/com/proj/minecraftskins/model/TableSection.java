/*
 * A SectionItem that holds its own list of SectionRow objects, so rows can nest: a row may hold a
 * TableSection whose rows hold further sections. It parcels title, image, the three flags as ints,
 * type, icon and then the rows, and the private constructor reads them back in the same order; id
 * is never written, so it comes back as 0. Nested rows go through writeTypedList and
 * SectionRow.CREATOR, which in turn writes each row's item with its class name.
 */
package com.proj.minecraftskins.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A nested list ("table") or grid ("collection") of rows.
 */
public class TableSection extends SectionItem {
    /**
     * showTitle starts true, while header and search start false.
     */
    private boolean showTitle = true;
    private boolean header;
    private boolean search;
    private String type = "";
    private String icon = "";
    private ArrayList<SectionRow> rows = new ArrayList<>();

    public TableSection() {
    }

    private TableSection(Parcel in) {
        title = in.readString();
        image = in.readString();
        // Only 1 reads as true, matching writeToParcel, which writes 1 for true and 0 for false.
        showTitle = in.readInt() == 1;
        header = in.readInt() == 1;
        search = in.readInt() == 1;
        type = in.readString();
        icon = in.readString();
        // Each entry is rebuilt with SectionRow.CREATOR into a new list.
        rows = in.createTypedArrayList(SectionRow.CREATOR);
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public boolean isSearch() {
        return search;
    }

    public void setSearch(boolean search) {
        this.search = search;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Override
    public String getIconUrl() {
        return icon;
    }

    @Override
    public boolean isUnlocked() {
        return true;
    }

    public ArrayList<SectionRow> getRows() {
        return rows;
    }

    public void setRows(ArrayList<SectionRow> rows) {
        this.rows = rows;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(image);
        dest.writeInt(showTitle ? 1 : 0);
        dest.writeInt(header ? 1 : 0);
        dest.writeInt(search ? 1 : 0);
        dest.writeString(type);
        dest.writeString(icon);
        dest.writeTypedList(rows);
    }

    public static final Parcelable.Creator<TableSection> CREATOR = new Parcelable.Creator<TableSection>() {
        @Override
        public TableSection createFromParcel(Parcel in) {
            return new TableSection(in);
        }

        @Override
        public TableSection[] newArray(int size) {
            return new TableSection[size];
        }
    };
}
