package com.proj.minecraftskins.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One skin: its images, texts and the downloadable skin file ("saven image").
 */
public class MenuSection extends SectionItem {
    private ArrayList<String> content = new ArrayList<>();
    private ArrayList<String> texts = new ArrayList<>();
    private ArrayList<String> savenImages = new ArrayList<>();

    public MenuSection() {
    }

    private MenuSection(Parcel in) {
        id = in.readInt();
        title = in.readString();
        image = in.readString();
        content = in.createStringArrayList();
        texts = in.createStringArrayList();
        savenImages = in.createStringArrayList();
    }

    public void setId(int id) {
        this.id = id;
    }

    public ArrayList<String> getImages() {
        return content;
    }

    public void setContent(ArrayList<String> content) {
        this.content = content;
    }

    public ArrayList<String> getTexts() {
        return texts;
    }

    public void setTexts(ArrayList<String> texts) {
        this.texts = texts;
    }

    public ArrayList<String> getFiles() {
        return savenImages;
    }

    public void setSavenImages(ArrayList<String> savenImages) {
        this.savenImages = savenImages;
    }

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
        dest.writeStringList(content);
        dest.writeStringList(texts);
        dest.writeStringList(savenImages);
    }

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
