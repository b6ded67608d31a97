/*
 * Presenter calls for one image: download by title, favorite toggle, add-to-game click.
 */
package com.proj.minecraftskins.mvp;

import com.proj.minecraftskins.presenter.Presenter;

public interface ImagePresenter extends Presenter {
    void downloadImage(String title);

    void toggleFavorite();

    void onAddToGameClick();
}
