/*
 * View side of the favorites screen: shows rows, installs a swipe-menu creator, closes the menu,
 * removes a row by position and opens a fragment.
 */
package com.proj.minecraftskins.ui;

import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.proj.minecraftskins.model.SectionRow;
import com.proj.minecraftskins.preview.BaseFragment;

import java.util.ArrayList;

public interface FavoritesContract {
    void showItems(ArrayList<SectionRow> items);

    void applyMenuCreator(SwipeMenuCreator menu);

    void closeMenu();

    void removeItem(int position);

    void openFragment(BaseFragment baseFragment);
}
