/*
 * View calls for a row list: show rows, push a nested list or grid with a title and search flag,
 * open one skin by title, and set the action bar height.
 */
package com.proj.minecraftskins.ui;

import com.proj.minecraftskins.model.MenuSection;
import com.proj.minecraftskins.model.SectionRow;

import java.util.ArrayList;

public interface ListContract {
    void showItems(ArrayList<SectionRow> items);

    void openListFragment(ArrayList<SectionRow> items, String name, boolean isSearch);

    void openGridFragment(ArrayList<SectionRow> items, String name, boolean isSearch);

    void openImageFragment(MenuSection sectionContent, String title);

    void setActionBarHeight(int height);
}
