/*
 * A ListPresenter that also takes ItemContent and loads it on request.
 */
package com.proj.minecraftskins.mvp;

import com.proj.minecraftskins.model.ItemContent;

public interface GridPresenter extends ListPresenter {
    void setContent(ItemContent content);

    void loadContent();
}
