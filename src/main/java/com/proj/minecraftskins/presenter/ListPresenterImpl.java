/*
 * Drives a list of section rows passed in at construction. loadData shows all of them, and
 * onSearch replaces the shown items with those whose title contains the query ignoring case. A tap
 * on a row opens a list, grid or image screen chosen by the row's type string. The unfiltered rows
 * are kept, so each search filters the full set again. When the search field loses focus, the
 * action bar returns to a height read from resources once in the constructor.
 */
package com.proj.minecraftskins.presenter;

import android.content.Context;

import com.proj.minecraftendermanskins.R;
import com.proj.minecraftskins.model.MenuSection;
import com.proj.minecraftskins.model.SectionRow;
import com.proj.minecraftskins.model.TableSection;
import com.proj.minecraftskins.mvp.ListPresenter;
import com.proj.minecraftskins.ui.ListContract;

import java.util.ArrayList;

public class ListPresenterImpl extends BasePresenter implements ListPresenter {

    private ListContract view;
    private ArrayList<SectionRow> rows;
    private int actionBarHeight;

    public ListPresenterImpl(Context context, ListContract view, ArrayList<SectionRow> rows) {
        super(context);
        this.view = view;
        this.rows = rows;
        actionBarHeight = getDimen(R.dimen.action_bar_height);
    }

    /**
     * Builds a fresh list on each call. Example: the query "SKIN" matches the title "Blue Skin"
     * since both are lower-cased. An empty query matches all rows.
     */
    private ArrayList<SectionRow> filterRows(CharSequence query) {
        ArrayList<SectionRow> matched = new ArrayList<>();
        for (SectionRow row : rows) {
            if (row.getItem().getTitle().toLowerCase().contains(query.toString().toLowerCase())) {
                matched.add(row);
            }
        }
        return matched;
    }

    @Override
    public void loadData() {
        if (view != null) {
            view.showItems(rows);
        }
    }

    @Override
    public void onRowClick(SectionRow sectionRow) {
        if (view != null) {
            // "table" and "collection" rows hold a TableSection whose rows, title and search flag
            // go to the next screen, and "image_gallery" holds a MenuSection. Other type strings
            // are ignored.
            switch (sectionRow.getType()) {
                case "table":
                    TableSection tabSection = (TableSection) sectionRow.getItem();
                    view.openListFragment(tabSection.getRows(), tabSection.getTitle(), tabSection.isSearch());
                    break;
                case "collection":
                    TableSection collSection = (TableSection) sectionRow.getItem();
                    view.openGridFragment(collSection.getRows(), collSection.getTitle(), collSection.isSearch());
                    break;
                case "image_gallery":
                    MenuSection section = (MenuSection) sectionRow.getItem();
                    view.openImageFragment(section, section.getTitle());
                    break;
            }
        }
    }

    @Override
    public void onSearch(CharSequence query) {
        if (view != null) {
            view.showItems(filterRows(query));
        }
    }

    @Override
    public void onSearchFocusChanged(boolean focused) {
        // Only a focus loss restores the stored height.
        if (!focused && view != null) {
            view.setActionBarHeight(actionBarHeight);
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }
}
