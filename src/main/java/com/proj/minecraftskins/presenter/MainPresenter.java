/*
 * Runs the main tabbed screen and the background database update. loadData builds one tab per menu
 * item from the Application's menu data, plus a final favorites tab, then opens the first item and
 * shows any pending update notice from preferences. onTabSelected swaps tab icons and opens the
 * chosen item, or favorites for the last tab. loadDatabase starts VersionLoadTask, and its
 * checkVersion callback starts a connectivity check. When online, database_temp.plist is
 * downloaded into the app's external data folder and handed to DataManager. Purchase state is read
 * through isPurchased.
 */
package com.proj.minecraftskins.presenter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.proj.minecraftendermanskins.R;
import com.proj.minecraftskins.Application;
import com.proj.minecraftskins.callbacks.DownloadCallback;
import com.proj.minecraftskins.callbacks.SelectionCallback;
import com.proj.minecraftskins.callbacks.VersionCallback;
import com.proj.minecraftskins.prefs.PreferenceHelper;
import com.proj.minecraftskins.model.MenuData;
import com.proj.minecraftskins.model.MenuItem;
import com.proj.minecraftskins.model.VersionInfo;
import com.proj.minecraftskins.mvp.BillingManager;
import com.proj.minecraftskins.helpers.DataManager;
import com.proj.minecraftskins.helpers.DownloadTask;
import com.proj.minecraftskins.helpers.VersionLoadTask;
import com.proj.minecraftskins.ui.ShopView;
import com.proj.minecraftskins.util.DialogHelper;
import com.proj.minecraftskins.util.TaskRunner;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.util.ArrayList;

public class MainPresenter extends BasePresenter
        implements SelectionCallback, VersionCallback, DownloadCallback, BillingManager {

    private ShopView view;
    private DialogHelper dialogs;
    /**
     * Holds this presenter, so the inner task can pass it to DownloadTask as the download
     * callback.
     */
    private DownloadCallback callback;
    private boolean purchased = false;
    /**
     * currentTab is the index of the highlighted tab. It equals the last index while favorites is
     * shown.
     */
    private int currentTab, activeColor, inactiveColor;
    private MenuData menuData;
    private PreferenceHelper preferences;
    /**
     * Completed in the constructor by appending the package name, giving the app's folder under
     * Android/data on external storage.
     */
    private String basePath = Environment.getExternalStorageDirectory() + File.separator + "Android/data/";
    /**
     * Parallel lists with one entry per tab: index i in both belongs to tab i, and the favorites
     * entry is last.
     */
    private ArrayList<String> normalIcons, activeIcons;
    private final String encryptedData =
            "bkof/A45EGF1J6O9421C5p2tV8SzN3k08wlEoeeIaFuv3bhVqgt8qYH77gYHJgVeJjTp7utuQKKsz9ztvENsSV4n0tsNsa9BmVCBN4otzyN8vGQPMMoIAOO0NNlAws6j";

    public MainPresenter(Context context, ShopView view) {
        super(context);
        this.view = view;
        preferences = PreferenceHelper.getInstance(context);
        basePath += context.getApplicationContext().getPackageName();
        callback = this;
        dialogs = new DialogHelper(context, this);
        activeColor = getColor(R.color.active_tab);
        inactiveColor = getColor(R.color.inactive_tab);
    }

    // Checks network access before downloading the new database.
    private class ConnectionCheckTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Counts as online only when the request returns HTTP 200. Any IOException, including a
         * connect timeout of 1500 ms, means offline.
         */
        @Override
        protected Boolean doInBackground(Void... voids) {
            boolean connected;
            try {
                HttpURLConnection urlc = (HttpURLConnection) (new
                        URL("http://www.google.com").openConnection());
                urlc.setRequestProperty("User-Agent", "Test");
                urlc.setRequestProperty("Connection", "close");
                urlc.setConnectTimeout(1500);
                urlc.connect();
                connected = (urlc.getResponseCode() == 200);
                urlc.disconnect();
            } catch (IOException e) {
                connected = false;
            }
            return connected;
        }

        @Override
        protected void onPostExecute(Boolean connected) {
            super.onPostExecute(connected);
            if (connected) {
                // Request code 0 and this file name match the path that onDownloadComplete later
                // passes to DataManager.
                DownloadTask task = new DownloadTask(context, callback,
                        "database_temp.plist", basePath, false, false, 0);
                try {
                    TaskRunner.execute(task, com.d.a.a.a(dialogs.readSecret(),
                            encryptedData));
                } catch (GeneralSecurityException e) {
                    // If building the task argument throws, the error is only logged and no
                    // download starts.
                    Log.e("Error", e.toString());
                }
            }
        }
    }

    /**
     * Exact, case-sensitive match against the same product id that onProductOwned checks. The loop
     * stops at the first hit.
     */
    private boolean hasPurchase(ArrayList<String> data) {
        boolean result = false;
        for (String item : data) {
            if (item.equals("com.endermanskns")) {
                result = true;
                break;
            }
        }
        return result;
    }

    @Override
    public void loadData() {
        if (view != null) {
            // The cast requires the application context to be this project's Application class.
            menuData = ((Application) context.getApplicationContext()).getMenuData();
            activeIcons = new ArrayList<>();
            normalIcons = new ArrayList<>();
            // With null items, only the favorites tab is added.
            if (menuData.getItems() != null) {
                for (int i = 0; i < menuData.getItems().size(); i++) {
                    normalIcons.add("img_pe/" + menuData.getItems().get(i).getIcon());
                    activeIcons.add("img_pe/" + menuData.getItems().get(i).getActiveIcon());
                }
            }
            // The favorites tab uses one icon for both states and is always last, which
            // onTabSelected relies on.
            normalIcons.add("img_pe/ic_favorites.png");
            activeIcons.add("img_pe/ic_favorites.png");
            preferences.putString("is_sounds", "!,/93%+|=0$");
            for (int i = 0; i < normalIcons.size(); i++) {
                view.addTab(normalIcons.get(i), i);
            }
            // Highlights tab 0, which matches currentTab being set to 0 below.
            view.updateTab(activeIcons.get(0), 0, activeColor);
            // Item 0 opens as a list when its type is "table". Any other type opens a detail
            // screen with its content.
            if (menuData.getItems() != null) {
                MenuItem menuItem = menuData.getItems().get(0);
                if (menuItem.getType().equals("table")) {
                    view.openListFragment(menuItem.getRows(), menuItem.getTitle(), menuItem.isSearch());
                } else {
                    view.openDetailFragment(menuItem.getRows(), menuItem.getTitle(), menuItem.isSearch(),
                            menuItem.getContent());
                }
            }
            currentTab = 0;
            // need_alert is cleared after showing, so the notice appears once. With no go_package
            // stored a plain alert is shown. Otherwise a choice dialog with code 1 lets
            // onDialogChoice open that package's store page.
            if (preferences.getBoolean("need_alert")) {
                String packageName = preferences.getString("go_package");
                if (packageName == null || packageName.equals("")) {
                    dialogs.showAlert(preferences.getString("update_message"),
                            preferences.getString("db_title"), context);
                } else {
                    dialogs.showChoiceDialog(1, getString(R.string.get_now),
                            getString(R.string.cancel), preferences.getString("db_title"),
                            preferences.getString("update_message"));
                }
                preferences.putBoolean("need_alert", false);
            }
        }
    }

    @Override
    public void onDialogChoice(int requestCode) {
        // Code 0 comes from the exit dialog in onBackPressed and ends the process. Any other code
        // opens the store page of go_package.
        if (requestCode == 0) {
            System.exit(0);
        } else {
            String packageName = preferences.getString("go_package");
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException e) {
                // Falls back to the web store address when no app handles market links.
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            }
        }
    }

    @Override
    public void onPurchasesUpdated(Bundle result) {
        // A RESPONSE_CODE of 0 is the billing success code. Any other code, or a missing item
        // list, leaves purchased unchanged.
        int responseCode = result.getInt("RESPONSE_CODE");
        if (responseCode == 0) {
            ArrayList<String> ownedSkus = result.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
            if (ownedSkus != null) {
                if (hasPurchase(ownedSkus)) {
                    purchased = true;
                } else {
                    purchased = false;
                }
            }
        }
    }

    @Override
    public void checkVersion(VersionInfo versionInfo, boolean hasCached) {
        // The version is stored only when hasCached is true. The connectivity check, and so the
        // download, starts in both cases.
        if (hasCached) {
            preferences.putString("database_version", versionInfo.getVersion());
        }
        TaskRunner.execute(new ConnectionCheckTask());
    }

    @Override
    public void onProductOwned(String id) {
        if (id.equals("com.endermanskns")) {
            purchased = true;
        }
    }

    @Override
    public void onDownloadComplete(boolean result, int requestCode) {
        // A failed download is ignored. The path is the same one ConnectionCheckTask downloads
        // into.
        if (result) {
            new DataManager(context).startDataDownload(
                    basePath + File.separator + "database_temp.plist");
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void loadDatabase() {
        // With no stored path or a missing file, VersionLoadTask runs with true and no argument.
        // Otherwise it runs with false and the local database.plist path.
        String path = preferences.getString("database_plist_path");
        File file = new File(path);
        if (path.equals("") || !file.exists()) {
            TaskRunner.execute(new VersionLoadTask(context, this, true));
        } else {
            TaskRunner.execute(new VersionLoadTask(context, this, false),
                    basePath + File.separator + "database.plist");
        }
    }

    @Override
    public void onBackPressed() {
        dialogs.showChoiceDialog(0,
                getString(R.string.yes),
                getString(R.string.no),
                getString(R.string.exit),
                getString(R.string.exit_msg));
    }

    @Override
    public void onTabSelected(int position) {
        // Selecting the tab already shown does nothing.
        if (position != currentTab) {
            view.updateTab(normalIcons.get(currentTab), currentTab, inactiveColor);
            view.updateTab(activeIcons.get(position), position, activeColor);
            currentTab = position;
            // Positions below the last index map to the menu item at the same index, and the last
            // position is favorites. Example: with 3 menu items there are 4 tabs, positions 0 to 2
            // open items, and position 3 shows favorites.
            if (position < (normalIcons.size() - 1)) {
                MenuItem menuItem = menuData.getItems().get(position);
                if (menuItem.getType().equals("table")) {
                    view.openListFragment(menuItem.getRows(), menuItem.getTitle(), menuItem.isSearch());
                } else {
                    view.openDetailFragment(menuItem.getRows(), menuItem.getTitle(), menuItem.isSearch(),
                            menuItem.getContent());
                }
            } else {
                view.showFavorites();
            }
        }
    }

    @Override
    public boolean isPurchased() {
        return purchased;
    }
}
