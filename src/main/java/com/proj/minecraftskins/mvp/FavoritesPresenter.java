/*
 * Presenter for a favorites list that addresses items by list position.
 */
package com.proj.minecraftskins.mvp;

import com.proj.minecraftskins.presenter.Presenter;

public interface FavoritesPresenter extends Presenter {
    void deleteItem(int position);

    void onItemClick(int position);
}
