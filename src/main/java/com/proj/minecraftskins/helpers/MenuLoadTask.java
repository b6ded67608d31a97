package com.proj.minecraftskins.helpers;

import android.content.Context;
import android.os.AsyncTask;

import com.c.a.d;
import com.c.a.g;
import com.c.a.h;
import com.c.a.k;
import com.c.a.l;
import com.c.a.m;
import com.proj.minecraftendermanskins.R;
import com.proj.minecraftskins.models.ItemContent;
import com.proj.minecraftskins.models.MenuData;
import com.proj.minecraftskins.models.MenuItem;
import com.proj.minecraftskins.models.MenuSection;
import com.proj.minecraftskins.models.SectionRow;
import com.proj.minecraftskins.models.TableSection;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Loads a MenuData on a background thread, either from the bundled app_plist resource or from the
 * file path in params[0]. The callback gets the result on the UI thread, or null when reading or
 * parsing fails.
 */
public class MenuLoadTask extends AsyncTask<String, Void, MenuData> {
    private com.proj.minecraftskins.callbacks.MenuCallback callback;
    private Context context;
    private boolean useRawResource;

    public MenuLoadTask(Context context, com.proj.minecraftskins.callbacks.MenuCallback callback, boolean useRawResource) {
        this.context = context;
        this.callback = callback;
        this.useRawResource = useRawResource;
    }

    /**
     * Only one "text" and one "saven image" value are read, so each list always holds exactly one
     * entry. That entry is an empty string when the key is absent.
     */
    private MenuSection parseSection(g dict) {
        MenuSection section = new MenuSection();
        section.setImage(getString(dict, "image"));
        section.setTitle(getString(dict, "title"));
        section.setContent(parseStrings((d) dict.a("content")));
        ArrayList<String> texts = new ArrayList<>();
        texts.add(getString(dict, "text"));
        section.setTexts(texts);
        ArrayList<String> savenImages = new ArrayList<>();
        savenImages.add(getString(dict, "saven image"));
        section.setSavenImages(savenImages);
        return section;
    }

    /**
     * Returns "" instead of null for a missing key, so callers can call equals and setters without
     * null checks.
     */
    private String getString(g dict, String key) {
        k pString = (k) dict.a(key);
        return pString != null ? pString.toString() : "";
    }

    private ArrayList<MenuItem> parseItems(d rows) {
        ArrayList<MenuItem> items = new ArrayList<>();
        for (int i = 0; i < rows.b(); i++) {
            g subDict = (g) rows.a(i);
            MenuItem item = new MenuItem();
            item.setType(getString(subDict, "type"));
            item.setTitle(getString(subDict, "title"));
            item.setImage(getString(subDict, "image"));
            item.setImagePressed(getString(subDict, "image_pressed"));

            // An absent key leaves the model's default. Only a value of 1 turns search on.
            h isSearchBool = (h) subDict.a("is_search");
            if (isSearchBool != null)
                item.setSearch(isSearchBool.c() == 1);


            // The first entry of content holds the item's own strings. parseRows skips that entry
            // and builds rows from index 1 onward.
            d content = (d) subDict.a("content");
            ItemContent itemContent = new ItemContent();
            if (content != null && content.b() > 0) {
                g dict = (g) content.a(0);
                itemContent.setContent(parseStrings((d) dict.a("content")));
                itemContent.setTextArray(parseStrings((d) dict.a("text_array")));
            }

            item.setContent(itemContent);

            item.setSections(parseRows(content));
            items.add(item);
        }
        return items;
    }

    private TableSection parseGroup(g groupSection) {
        TableSection section = new TableSection();
        section.setTitle(getString(groupSection, "title"));
        section.setImage(getString(groupSection, "image"));
        // This flag is inverted: 0 shows the title and any other value hides it.
        h hideBool = (h) groupSection.a("hide_title");
        if (hideBool != null)
            section.setShowTitle(hideBool.c() == 0);

        h isHeaderBool = (h) groupSection.a("is_header");
        if (isHeaderBool != null)
            section.setHeader(isHeaderBool.c() == 1);

        h isSearchBool = (h) groupSection.a("is_search");
        if (isSearchBool != null)
            section.setSearch(isSearchBool.c() == 1);

        section.setType(getString(groupSection, "type"));
        section.setRows(parseRows((d) groupSection.a("content")));
        section.setIcon(getString(groupSection, "icon"));
        return section;
    }

    private ArrayList<SectionRow> parseRows(d rows) {
        ArrayList<SectionRow> sections = new ArrayList<>();
        // the first entry is the owner's own content, rows start at index 1
        for (int i = 1; i < rows.b(); i++) {
            g subDict = (g) rows.a(i);
            SectionRow row = new SectionRow(getString(subDict, "type"));
            // "table" and "collection" are parsed the same way. An unknown type still adds a row
            // that carries only its type.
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
     * A null list gives an empty list. Every element is cast to k before conversion.
     */
    private ArrayList<String> parseStrings(d subSection) {
        ArrayList<String> sectionContent = new ArrayList<>();
        if (subSection != null) {
            for (int i = 0; i < subSection.b(); i++) {
                sectionContent.add(((k) subSection.a(i)).toString());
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
            g dict;

            if (useRawResource) {
                // useRawResource decides the source. When it is true, params is ignored.
                dict = (g) m.b(context.getResources().openRawResource(R.raw.app_plist));
            } else {
                dict = (g) m.a(new File(params[0]));
            }

            menu = new MenuData();
            menu.setType(getString(dict, "type"));
            menu.setTitle(getString(dict, "title"));
            // Items are parsed only for type "tab". Other menus keep just type and title.
            if (menu.getType().equals("tab"))
                menu.setItems(parseItems((d) dict.a("content")));

            // By this point every value has been converted to a String in the models, so clearing
            // the parsed root loses nothing the result needs.
            dict.clear();
        } catch (IOException | ParseException | SAXException | l | ParserConfigurationException e) {
            e.printStackTrace();
            // Every read or parse failure ends here, so the callback receives null and must handle
            // it.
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
        callback.onMenuLoaded(menu);
    }
}
