/*
 * Lifecycle contract: BaseActivity calls loadData from onCreate, then onStart and onStop with its
 * own.
 */
package com.proj.minecraftskins.presenter;

public interface Presenter {
    void loadData();

    void onStart();

    void onStop();
}
