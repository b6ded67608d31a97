/*
 * Hosts the main screen: it builds a row of tab icons, swaps list, grid and favorites fragments
 * into one container when the presenter asks, and runs subscription purchases through the in-app
 * billing service. initViews creates the MainPresenter, binds the billing service, and either
 * loads the database at once or waits for the storage permission result. When the service
 * connects, the owned subscriptions go to the presenter. A purchase started by launchPurchase
 * comes back through onActivityResult under the same request code. Every touch is also passed to a
 * gesture detector built with an AdTapListener.
 */
package com.proj.minecraftskins.activ;

import android.Manifest;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import ads.AdStandIn;
import com.proj.minecraftendermanskins.R;
import com.proj.minecraftskins.Application;
import com.proj.minecraftskins.callbacks.AdCallback;
import com.proj.minecraftskins.helpers.AdTapListener;
import com.proj.minecraftskins.mvp.BillingManager;
import com.proj.minecraftskins.presenter.Presenter;
import com.proj.minecraftskins.ui.ShopView;
import com.proj.minecraftskins.model.ItemContent;
import com.proj.minecraftskins.model.SectionRow;
import com.proj.minecraftskins.preview.FavoritesFragment;
import com.proj.minecraftskins.preview.GridFragment;
import com.proj.minecraftskins.preview.ItemListFragment;
import com.proj.minecraftskins.presenter.MainPresenter;
import com.proj.minecraftskins.util.ActivityCallback;
import com.proj.minecraftskins.util.AppUtils;
import com.proj.minecraftskins.util.DismissCallback;
import com.proj.minecraftskins.util.ShopDialogBuilder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements ServiceConnection, View.OnClickListener, AdCallback,
        ShopView, ActivityCallback {

    ImageView backgroundView;
    LinearLayout tabHost;

    GestureDetector gestureDetector;

    /**
     * Created in initViews; every callback below that uses it relies on initViews having run
     * first.
     */
    BillingManager presenter;

    /**
     * Null until onServiceConnected and again after onServiceDisconnected; launchPurchase and
     * onDestroy both check it before use.
     */
    private IInAppBillingService billingService;

    String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    /**
     * Matched in onRequestPermissionsResult to pick out this activity's storage request.
     */
    final int permissionRequestCode = 2016;

    @Override
    public void addTab(String url, int id) {
        View tabView = getLayoutInflater().inflate(R.layout.item_tab, null);
        ImageView imageView = (ImageView) tabView.findViewById(R.id.imageViewTab);

        // A width of 0 with weight 1 gives each tab an equal share of the host's width, so three
        // tabs take a third each.
        imageView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
        // The tag carries the id back to onClick, which hands it to presenter.onTabSelected.
        imageView.setTag(id);
        imageView.setOnClickListener(this);
        AppUtils.setTabIcon(this, url, imageView);

        tabHost.addView(imageView);
    }

    @Override
    public void updateTab(String url, int id, int color) {
        // The id is used as the child index in tabHost, so it has to equal the position at which
        // addTab added that tab; the first tab added is child 0.
        ImageView tab = (ImageView) tabHost.getChildAt(id).findViewById(R.id.imageViewTab);
        tab.setBackgroundColor(color);
        AppUtils.setTabIcon(this, url, tab);
    }

    @Override
    public void openListFragment(ArrayList<SectionRow> content, String title, boolean isSearch) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // No back stack entry is added, so leaving this screen with back is handled by
        // presenter.onBackPressed, not by popping fragments.
        transaction.replace(R.id.fragmentContainer, ItemListFragment.newInstance(content, false, title, isSearch));
        transaction.commit();
    }

    @Override
    public void openDetailFragment(ArrayList<SectionRow> items, String title, boolean isSearch, ItemContent content) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragmentContainer, GridFragment.newInstance(items, false, title, isSearch, content));
        transaction.commit();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every touch before normal dispatch, so taps count even when a child
        // view consumes them; its result is ignored and the event still goes to super.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initViews() {
        presenter = new MainPresenter(this, this);

        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // BIND_AUTO_CREATE starts the service if needed; the binder arrives later, asynchronously,
        // in onServiceConnected.
        bindService(serviceIntent, this, BIND_AUTO_CREATE);

        // Above LOLLIPOP_MR1 storage access needs a runtime grant, so loading waits for
        // onRequestPermissionsResult; on older levels the database loads here at once.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            requestPermissions(permissions, permissionRequestCode);
        } else presenter.loadDatabase();

        gestureDetector = new GestureDetector(this, new AdTapListener(this, this));
    }

    @Override
    public void bindViews() {
        backgroundView = (ImageView) findViewById(R.id.imageViewBackground);
        tabHost = (LinearLayout) findViewById(R.id.linearLayoutTabHost);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public Presenter getPresenter() {
        return presenter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 777 is the request code used by launchPurchase
        if (requestCode == 777) {
            // Read before resultCode is checked, but used only when the result is RESULT_OK.
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");

            if (resultCode == Activity.RESULT_OK) {
                try {
                    // On RESULT_OK, an empty or missing payload shows purchases_error; otherwise
                    // the productId from the JSON is reported to the presenter as owned.
                    if (!AppUtils.isNullOrEmpty(purchaseData)) {
                        JSONObject jObj = new JSONObject(purchaseData);
                        String purchasedItemId = jObj.getString("productId");
                        presenter.onProductOwned(purchasedItemId);
                    } else {
                        Toast.makeText(this, getString(R.string.purchases_error), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // malformed purchase data is ignored
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the activity is not finished here; what back does is left to the
        // presenter.
        presenter.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Only the tab images made by addTab carry this id, so other clickable views sent here are
        // ignored.
        if (v.getId() == R.id.imageViewTab) {
            presenter.onTabSelected((Integer) v.getTag());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unbinds only while a connection is live; after onServiceDisconnected the field is null
        // and nothing is unbound.
        if (billingService != null) {
            unbindService(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case permissionRequestCode:
                // Only the first result is checked because permissions holds one entry; if it is
                // denied or the result is empty, the database is not loaded.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    presenter.loadDatabase();
                }
                break;
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        billingService = IInAppBillingService.Stub.asInterface(service);

        try {
            // Asks for owned subscriptions of this package with a null continuation token, so only
            // the first page is fetched; the Bundle goes to the presenter unparsed.
            Bundle ownedItems = billingService.getPurchases(3, getPackageName(), "subs", null);
            presenter.onPurchasesUpdated(ownedItems);

        } catch (RemoteException e) {
            // A failed remote call is only logged, so the presenter gets no purchase information.
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        billingService = null;
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The tap count and ad flag live on the shared Application object, so they carry across
        // activities until AppUtils.shouldResetAdState allows a reset here.
        if (AppUtils.shouldResetAdState(this)) {
            ((Application) getApplication()).tapCount = 0;
            ((Application) getApplication()).adEnabled = true;
        }
    }

    @Override
    public void showError() {

    }

    @Override
    public void showFavorites() {
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.fragmentContainer, FavoritesFragment.newInstance());
        transaction.commit();
    }

    @Override
    public void showAd() {
        AdStandIn.show(this);
    }

    @Override
    public void onNotify() {
        showAd();
    }

    public void showShopDialog() {
        // The purchase flow starts from the dialog's dismiss callback, not from any button in this
        // class.
        new ShopDialogBuilder(this, new DismissCallback() {
            @Override
            public void onDismiss() {
                launchPurchase();
            }
        })
                .show();
    }

    public boolean isPremium() {
        return presenter.isPurchased();
    }


    public void launchPurchase() {
        // While billing is not connected, this method does nothing and gives no feedback.
        if (billingService != null) {
            try {
                // Asks for a buy intent for the subscription SKU, with "app_buy" as the developer
                // payload.
                Bundle buyIntentBundle = billingService.getBuyIntent(3, getPackageName(),
                        "com.endermanskns", "subs", "app_buy");
                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                // If the bundle has no BUY_INTENT, nothing is launched.
                if (pendingIntent != null) {
                    // Request code 777 must match the check in onActivityResult, or the purchase
                    // result is dropped.
                    startIntentSenderForResult(pendingIntent.getIntentSender(),
                            777, new Intent(), 0, 0, 0);
                }
            } catch (RemoteException | IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }
}
