/*
 * View calls of the main screen: progress and error states, tabs added or restyled by id with an
 * icon path and color, list and detail fragments with a title and search flag, and favorites.
 */
package com.proj.minecraftskins.ui;

import com.proj.minecraftskins.model.ItemContent;
import com.proj.minecraftskins.model.SectionRow;

import java.util.ArrayList;

public interface ShopView {
    void showProgress();

    void hideProgress();

    void showError();

    void addTab(String url, int id);

    void updateTab(String url, int id, int color);

    void openListFragment(ArrayList<SectionRow> content, String title, boolean isSearch);

    void openDetailFragment(ArrayList<SectionRow> items, String title, boolean isSearch, ItemContent content);

    void showFavorites();
}
