/*
 * Drives a grid of section rows supplied at construction. loadData shows all of them, onSearch
 * shows those whose title contains the query ignoring case, and a row tap opens a nested list,
 * grid or image screen chosen by the row's type string. When search loses focus, the view's action
 * bar is reset to a height read once from resources. setContent and loadContent form a pair: the
 * content stored by the first is what the second passes to openDetailFragment.
 */
package com.proj.minecraftskins.presenter;

import android.content.Context;

import com.proj.minecraftendermanskins.R;
import com.proj.minecraftskins.model.ItemContent;
import com.proj.minecraftskins.model.MenuSection;
import com.proj.minecraftskins.model.SectionRow;
import com.proj.minecraftskins.model.TableSection;
import com.proj.minecraftskins.mvp.GridPresenter;
import com.proj.minecraftskins.ui.GridContract;

import java.util.ArrayList;

public class GridPresenterImpl extends BasePresenter implements GridPresenter {

    private GridContract view;
    private ItemContent content;
    private ArrayList<SectionRow> rows;
    /**
     * Pixel size of the action bar dimension, read once in the constructor and reused by
     * onSearchFocusChanged.
     */
    private int actionBarHeight;

    public GridPresenterImpl(Context context, GridContract view, ArrayList<SectionRow> rows) {
        super(context);
        this.view = view;
        this.rows = rows;
        actionBarHeight = getDimen(R.dimen.action_bar_height);
    }

    /**
     * Returns a new list and leaves rows untouched, so clearing the query shows the full set
     * again. Example: the query "Ender" keeps a row titled "Enderman Blue" because both sides are
     * lower-cased before contains. An empty query matches every row.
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
            // "table" and "collection" both carry a TableSection and differ only in whether a list
            // or a grid opens. Unknown types do nothing.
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
    public void setContent(ItemContent content) {
        // Kept until loadContent. If setContent was not called first, openDetailFragment receives
        // null.
        this.content = content;
    }

    @Override
    public void onSearch(CharSequence query) {
        if (view != null) {
            view.showItems(filterRows(query));
        }
    }

    @Override
    public void onSearchFocusChanged(boolean focused) {
        // Only losing focus restores the height; gaining focus leaves the action bar as the view
        // set it.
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

    @Override
    public void loadContent() {
        if (view != null) {
            view.openDetailFragment(content);
        }
    }
}
