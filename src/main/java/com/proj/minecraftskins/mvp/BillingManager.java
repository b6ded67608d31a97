/*
 * Extends Presenter with six calls; isPurchased is the only one that returns a value, the rest are
 * void.
 */
package com.proj.minecraftskins.mvp;

import android.os.Bundle;

import com.proj.minecraftskins.presenter.Presenter;

public interface BillingManager extends Presenter {
    void loadDatabase();

    void onProductOwned(String id);

    void onBackPressed();

    void onTabSelected(int position);

    void onPurchasesUpdated(Bundle result);

    boolean isPurchased();
}
