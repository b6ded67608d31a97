/*
 * Presenter that receives the new page position each time the pager changes.
 */
package com.proj.minecraftskins.mvp;

import com.proj.minecraftskins.presenter.Presenter;

public interface PreviewPresenter extends Presenter {
    void onPageChanged(int position);
}
