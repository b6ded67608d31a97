/*
 * A SectionItem for one skin that carries three string lists beside the inherited id, title and
 * image. It travels between screens as a Parcelable: writeToParcel writes id, title and image,
 * then images, texts and files, and the private Parcel constructor reads them back in exactly that
 * order, so the two must change together. FavoritesDatabase also builds these from its stored
 * rows.
 */
package com.proj.minecraftskins.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One skin: its images, texts and the downloadable skin file ("saven image").
 */
public class MenuSection extends SectionItem {
    private ArrayList<String> images = new ArrayList<>();
    private ArrayList<String> texts = new ArrayList<>();
    private ArrayList<String> files = new ArrayList<>();

    public MenuSection() {
    }

    private MenuSection(Parcel in) {
        id = in.readInt();
        title = in.readString();
        image = in.readString();
        // createStringArrayList builds a new list, or gives null when a null list was written.
        images = in.createStringArrayList();
        texts = in.createStringArrayList();
        files = in.createStringArrayList();
    }

    public void setId(int id) {
        this.id = id;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public ArrayList<String> getTexts() {
        return texts;
    }

    public void setTexts(ArrayList<String> texts) {
        this.texts = texts;
    }

    public ArrayList<String> getFiles() {
        return files;
    }

    public void setFiles(ArrayList<String> files) {
        this.files = files;
    }

    /**
     * A skin has no row icon; TableSection returns its icon here instead.
     */
    @Override
    public String getIconUrl() {
        return null;
    }

    /**
     * Skins are behind the premium gate.
     */
    @Override
    public boolean isUnlocked() {
        return false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(image);
        dest.writeStringList(images);
        dest.writeStringList(texts);
        dest.writeStringList(files);
    }

    /**
     * Parcel looks up this CREATOR field to rebuild a MenuSection, for example inside SectionRow's
     * readParcelable.
     */
    public static final Parcelable.Creator<MenuSection> CREATOR = new Parcelable.Creator<MenuSection>() {
        @Override
        public MenuSection createFromParcel(Parcel in) {
            return new MenuSection(in);
        }

        @Override
        public MenuSection[] newArray(int size) {
            return new MenuSection[size];
        }
    };
}
