/*
 * Parses a menu plist, either a bundled raw resource or a file named by params[0], into a MenuData
 * model on a background thread and hands it to MenuCallback on the UI thread, or null when parsing
 * failed. The root gives type and title, and only the "tab" type has its content array turned into
 * MenuItems. In each item's content array the first dictionary gives the item's own images and
 * texts, and the following entries become SectionRows holding either a gallery section or a table
 * section. Table sections call parseRows again, so rows nest as deep as the plist does. Missing
 * string keys become empty strings.
 */
package com.proj.minecraftskins.helpers;

import android.content.Context;
import android.os.AsyncTask;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSNumber;
import com.dd.plist.NSString;
import com.dd.plist.PropertyListFormatException;
import com.dd.plist.PropertyListParser;
import com.proj.minecraftendermanskins.R;
import com.proj.minecraftskins.model.ItemContent;
import com.proj.minecraftskins.model.MenuData;
import com.proj.minecraftskins.model.MenuItem;
import com.proj.minecraftskins.model.MenuSection;
import com.proj.minecraftskins.model.SectionRow;
import com.proj.minecraftskins.model.TableSection;
import com.proj.minecraftskins.callbacks.MenuCallback;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class MenuLoadTask extends AsyncTask<String, Void, MenuData> {
    private MenuCallback callback;
    private Context context;
    private boolean useRawResource;

    public MenuLoadTask(Context context, MenuCallback callback, boolean useRawResource) {
        this.context = context;
        this.callback = callback;
        this.useRawResource = useRawResource;
    }

    /**
     * The single "text" and "saven image" values are wrapped in one-element lists, so a missing
     * key gives a list holding one empty string, not an empty list.
     */
    private MenuSection parseSection(NSDictionary dict) {
        MenuSection section = new MenuSection();
        section.setImage(getString(dict, "image"));
        section.setTitle(getString(dict, "title"));
        section.setImages(parseStrings((NSArray) dict.objectForKey("content")));
        ArrayList<String> texts = new ArrayList<>();
        texts.add(getString(dict, "text"));
        section.setTexts(texts);
        ArrayList<String> savenImages = new ArrayList<>();
        savenImages.add(getString(dict, "saven image"));
        section.setFiles(savenImages);
        return section;
    }

    /**
     * Callers never get null; a value of another plist type at the key fails the cast.
     */
    private String getString(NSDictionary dict, String key) {
        NSString pString = (NSString) dict.objectForKey(key);
        return pString != null ? pString.toString() : "";
    }

    private ArrayList<MenuItem> parseItems(NSArray rows) {
        ArrayList<MenuItem> items = new ArrayList<>();
        // Every entry of rows must be a dictionary, or the cast fails.
        for (int i = 0; i < rows.count(); i++) {
            NSDictionary subDict = (NSDictionary) rows.objectAtIndex(i);
            MenuItem item = new MenuItem();
            item.setType(getString(subDict, "type"));
            item.setTitle(getString(subDict, "title"));
            item.setIcon(getString(subDict, "image"));
            item.setActiveIcon(getString(subDict, "image_pressed"));

            // Only the value 1 counts as true; an absent key keeps the MenuItem's default.
            NSNumber isSearchBool = (NSNumber) subDict.objectForKey("is_search");
            if (isSearchBool != null)
                item.setSearch(isSearchBool.intValue() == 1);


            NSArray content = (NSArray) subDict.objectForKey("content");
            ItemContent itemContent = new ItemContent();
            // Only the first content entry supplies images ("content") and texts ("text_array");
            // no content leaves ItemContent empty.
            if (content != null && content.count() > 0) {
                NSDictionary dict = (NSDictionary) content.objectAtIndex(0);
                itemContent.setImages(parseStrings((NSArray) dict.objectForKey("content")));
                itemContent.setTexts(parseStrings((NSArray) dict.objectForKey("text_array")));
            }

            item.setContent(itemContent);

            // The same array is passed on, and parseRows starts at index 1, so the first entry is
            // not repeated as a row.
            item.setRows(parseRows(content));
            items.add(item);
        }
        return items;
    }

    private TableSection parseGroup(NSDictionary groupSection) {
        TableSection section = new TableSection();
        section.setTitle(getString(groupSection, "title"));
        section.setImage(getString(groupSection, "image"));
        // The flag is inverted: 0 shows the title, any other number hides it, and absence keeps
        // the default.
        NSNumber hideBool = (NSNumber) groupSection.objectForKey("hide_title");
        if (hideBool != null)
            section.setShowTitle(hideBool.intValue() == 0);

        NSNumber isHeaderBool = (NSNumber) groupSection.objectForKey("is_header");
        if (isHeaderBool != null)
            section.setHeader(isHeaderBool.intValue() == 1);

        NSNumber isSearchBool = (NSNumber) groupSection.objectForKey("is_search");
        if (isSearchBool != null)
            section.setSearch(isSearchBool.intValue() == 1);

        section.setType(getString(groupSection, "type"));
        // Nested rows are parsed through parseRows, which can call parseGroup again.
        section.setRows(parseRows((NSArray) groupSection.objectForKey("content")));
        section.setIcon(getString(groupSection, "icon"));
        return section;
    }

    private ArrayList<SectionRow> parseRows(NSArray rows) {
        ArrayList<SectionRow> sections = new ArrayList<>();
        // the first entry is the owner's own content, rows start at index 1; no content gives no rows
        for (int i = 1; rows != null && i < rows.count(); i++) {
            NSDictionary subDict = (NSDictionary) rows.objectAtIndex(i);
            SectionRow row = new SectionRow(getString(subDict, "type"));
            // getString never returns null, so switching on the type cannot throw. "table" and
            // "collection" are both parsed as a TableSection, and unknown types are still added as
            // rows carrying only their type.
            switch (row.getType()) {
                case "image_gallery":
                    row.setSection(parseSection(subDict));
                    break;
                case "table":
                    row.setTableSection(parseGroup(subDict));
                    break;
                case "collection":
                    row.setTableSection(parseGroup(subDict));
                    break;
                default:
                    break;
            }
            sections.add(row);
        }
        return sections;
    }

    /**
     * A null list gives an empty list. Every element is cast to NSString before conversion.
     */
    private ArrayList<String> parseStrings(NSArray subSection) {
        ArrayList<String> sectionContent = new ArrayList<>();
        if (subSection != null) {
            for (int i = 0; i < subSection.count(); i++) {
                sectionContent.add(((NSString) subSection.objectAtIndex(i)).toString());
            }
        }
        return sectionContent;
    }

    @Override
    protected MenuData doInBackground(String... params) {
        return loadMenu(params);
    }

    protected MenuData loadMenu(String[] params) {
        MenuData menu;
        try {
            NSDictionary dict;

            if (useRawResource) {
                // The raw resource path ignores params.
                dict = (NSDictionary) PropertyListParser.parse(context.getResources().openRawResource(R.raw.app_plist));
            } else {
                dict = (NSDictionary) PropertyListParser.parse(new File(params[0]));
            }

            menu = new MenuData();
            menu.setType(getString(dict, "type"));
            menu.setTitle(getString(dict, "title"));
            // Any other root type leaves the items unset.
            if (menu.getType().equals("tab"))
                menu.setItems(parseItems((NSArray) dict.objectForKey("content")));

            // The parsed tree is cleared only after every value has been read into the model.
            dict.clear();
        } catch (IOException | ParseException | SAXException | PropertyListFormatException | ParserConfigurationException e) {
            e.printStackTrace();
            // The callback receives this null, so onMenuLoaded has to accept it.
            menu = null;
        }
        return menu;
    }

    @Override
    protected void onPostExecute(MenuData menu) {
        deliverResult(menu);
    }

    protected void deliverResult(MenuData menu) {
        super.onPostExecute(menu);
        // This runs on the UI thread after doInBackground returns.
        callback.onMenuLoaded(menu);
    }
}
