/*
 * Presenter for a row list: row clicks pass the SectionRow, search passes the query text and focus
 * changes.
 */
package com.proj.minecraftskins.mvp;

import com.proj.minecraftskins.model.SectionRow;
import com.proj.minecraftskins.presenter.Presenter;

public interface ListPresenter extends Presenter {
    void onRowClick(SectionRow sectionRow);

    void onSearch(CharSequence query);

    void onSearchFocusChanged(boolean focused);
}
