/*
 * Start presenter contract that adds nothing to Presenter's loadData, onStart and onStop.
 */
package com.proj.minecraftskins.contract;

import com.proj.minecraftskins.presenter.Presenter;

public interface StartPresenterContract extends Presenter {
}
