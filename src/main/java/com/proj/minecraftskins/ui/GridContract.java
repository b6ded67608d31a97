/*
 * A ListContract that can also open a detail fragment for ItemContent.
 */
package com.proj.minecraftskins.ui;

import com.proj.minecraftskins.model.ItemContent;

public interface GridContract extends ListContract {
    void openDetailFragment(ItemContent usage);
}
