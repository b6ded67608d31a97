/*
 * SQLite store of favorite skins, schema version 1, with one row per title because of the UNIQUE
 * constraint. toggle adds or removes a MenuSection and flattens its three string lists into JSON
 * array text; getAll rebuilds MenuSections from those columns in id order and wraps each in an
 * image_gallery SectionRow; delete removes a row by id. Each call opens the database through the
 * helper, which creates the table on first use.
 */
package com.proj.minecraftskins.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.proj.minecraftskins.model.MenuSection;
import com.proj.minecraftskins.model.SectionRow;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * The user's favorite skins, kept by title.
 */
public class FavoritesDatabase extends SQLiteOpenHelper {

    public FavoritesDatabase(Context context) {
        super(context, "favorites.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps the ids of deleted rows from being reused, so an id read from getAll
        // names only one favorite.
        db.execSQL("CREATE TABLE favorites (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT UNIQUE, "
                + "image TEXT, images TEXT, texts TEXT, files TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean contains(String title) {
        // try-with-resources closes the cursor; moveToFirst is true only when some row has exactly
        // this title.
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT id FROM favorites WHERE title = ?", new String[]{title})) {
            return cursor.moveToFirst();
        }
    }

    /**
     * Adds a section that is not a favorite yet and removes one that is.
     */
    public void toggle(MenuSection section) {
        // Titles compare exactly with SQLite's default collation, so a title that differs only in
        // case or spacing counts as a different favorite.
        if (contains(section.getTitle())) {
            getWritableDatabase().delete("favorites", "title = ?", new String[]{section.getTitle()});
        } else {
            ContentValues values = new ContentValues();
            values.put("title", section.getTitle());
            values.put("image", section.getImage());
            // A list holding a.png and b.png is stored as the text ["a.png","b.png"], which toList
            // parses back into the same two strings.
            values.put("images", new JSONArray(section.getImages()).toString());
            values.put("texts", new JSONArray(section.getTexts()).toString());
            values.put("files", new JSONArray(section.getFiles()).toString());
            getWritableDatabase().insert("favorites", null, values);
        }
    }

    public ArrayList<SectionRow> getAll() {
        ArrayList<SectionRow> rows = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT id, title, image, images, texts, files FROM favorites ORDER BY id", null)) {
            // The cursor starts before the first row, so an empty table gives an empty list.
            while (cursor.moveToNext()) {
                MenuSection section = new MenuSection();
                section.setId(cursor.getInt(0));
                section.setTitle(cursor.getString(1));
                section.setImage(cursor.getString(2));
                section.setImages(toList(cursor.getString(3)));
                section.setTexts(toList(cursor.getString(4)));
                section.setFiles(toList(cursor.getString(5)));
                SectionRow row = new SectionRow("image_gallery");
                row.setSection(section);
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * Returns the number of rows deleted.
     */
    public int delete(int id) {
        // An id that is not stored gives 0 and changes nothing.
        return getWritableDatabase().delete("favorites", "id = ?", new String[]{String.valueOf(id)});
    }

    private ArrayList<String> toList(String json) {
        ArrayList<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            // a broken value gives an empty list
        }
        return list;
    }
}
