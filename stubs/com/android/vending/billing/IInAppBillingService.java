/*
 * Stand-in for the Play store's billing service, which is not rebuilt here. Stub answers as for a
 * user who bought nothing: RESPONSE_CODE 0, no owned item and no buy intent. Only a test's own call
 * to addOwned makes an item owned.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;

public interface IInAppBillingService extends IInterface {

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
            throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
            throws RemoteException;

    class Stub extends Binder implements IInAppBillingService {
        private final ArrayList<String> owned = new ArrayList<>();

        /**
         * Gives null for any binder other than this stub; the real Stub wraps a remote binder in a
         * proxy.
         */
        public static IInAppBillingService asInterface(IBinder binder) {
            return binder instanceof IInAppBillingService ? (IInAppBillingService) binder : null;
        }

        public void addOwned(String sku) {
            owned.add(sku);
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", 0);
            bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>(owned));
            return bundle;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", 0);
            return bundle;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
