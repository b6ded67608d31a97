/*
 * Backs the screen for one skin section. It shows the first image and first text, hides the
 * favorite icon when the title is already stored, and toggles the favorite. The section's first
 * file can be downloaded two ways, told apart by the request code given to DownloadTask and
 * returned in onDownloadComplete: code 0 saves a named PNG for the user, and code 1 writes
 * custom.png into the game's folder. DialogHelper reports button choices back through
 * onDialogChoice, where code 0 opens the game's store page and other codes launch the game.
 */
package com.proj.minecraftskins.presenter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.proj.minecraftendermanskins.R;
import com.proj.minecraftskins.callbacks.DownloadCallback;
import com.proj.minecraftskins.callbacks.SelectionCallback;
import com.proj.minecraftskins.storage.FavoritesDatabase;
import com.proj.minecraftskins.model.MenuSection;
import com.proj.minecraftskins.mvp.ImagePresenter;
import com.proj.minecraftskins.helpers.DownloadTask;
import com.proj.minecraftskins.ui.ImageContract;
import com.proj.minecraftskins.util.AppUtils;
import com.proj.minecraftskins.util.DialogHelper;

import java.io.File;

public class ImagePresenterImpl extends BasePresenter
        implements ImagePresenter, SelectionCallback, DownloadCallback  {

    /**
     * Created with this presenter as its selection callback, so dialog button taps come back to
     * onDialogChoice.
     */
    private DialogHelper dialogs;
    private ImageContract view;
    private MenuSection section;
    private FavoritesDatabase favorites;

    public ImagePresenterImpl(Context context, ImageContract view, MenuSection section) {
        super(context);
        this.view = view;
        this.section = section;
        dialogs = new DialogHelper(context, this);
        favorites = new FavoritesDatabase(context);
    }

    /**
     * Returns false without starting anything when the package manager gives no launch intent for
     * the package.
     */
    private boolean launchPackage(Context context, String packageName) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        boolean result = false;
        if (launchIntent != null) {
            result = true;
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            context.startActivity(launchIntent);
        }
        return result;
    }

    /**
     * Scans every installed application, with no flags. The loop keeps going after a match, but
     * the result is the same.
     */
    private boolean isPackageInstalled(String packageName) {
        boolean result = false;
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            if (info.packageName.equals(packageName)) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public void loadData() {
        if (view != null) {
            // Null and empty lists are both skipped, which leaves the preview as it was.
            if (section.getImages() != null && section.getImages().size() > 0) {
                view.loadPreview(section.getImages().get(0));
            }
            if (section.getTexts() != null && section.getTexts().size() > 0) {
                view.setPreviewText(section.getTexts().get(0));
            }
            // Membership is checked by the section title, while toggleFavorite passes the whole
            // section.
            if (favorites.contains(section.getTitle())) {
                view.hideFavoritesIcon();
            }
        }
    }

    @Override
    public void onDialogChoice(int requestCode) {
        // Code 0 comes from the "game not installed" dialog in onAddToGameClick. When no app
        // handles market links, a long toast is shown instead of the store page.
        if (requestCode == 0) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(
                    "market://details?id=" + context.getString(R.string.game_package_id)));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, context.getString(R.string.no_market), Toast.LENGTH_LONG).show();
            }
        } else {
            // Any other code, here 1 from the download-complete dialog, launches the game. The
            // boolean result is not used.
            launchPackage(context, context.getString(R.string.game_package_id));
        }
    }

    @Override
    public void downloadImage(String title) {
        // Saved as "<toFileName(title)>.png" in a folder named by map_title at the root of external
        // storage. The last task argument, 0, routes completion to a plain alert.
        String path = Environment.getExternalStorageDirectory() + File.separator +
                context.getString(R.string.map_title);
        String name = AppUtils.toFileName(title) + ".png";
        DownloadTask task = new DownloadTask(context, this, name, path, true, false, 0);
        // With no files the task is built but never executed, so onDownloadComplete does not run
        // and the view is not notified.
        if (section.getFiles() != null && section.getFiles().size() > 0) {
            task.execute(section.getFiles().get(0));
        }
    }

    @Override
    public void onDownloadComplete(boolean result, int requestCode) {
        // Code 0 ends with a plain success or error alert. For code 1, success instead offers a
        // choice dialog whose code 1 later reaches launchPackage.
        if (requestCode == 0) {
            if (result) {
                dialogs.showAlert(getString(R.string.desc_success), "", context);
            } else {
                dialogs.showAlert(getString(R.string.error_download), "", context);
            }
        } else {
            if (result) {
                dialogs.showChoiceDialog(1, context.getString(R.string.desc_complete_yes),
                        context.getString(R.string.desc_complete_no),
                        context.getString(R.string.desc_complete_title),
                        context.getString(R.string.desc_complete_msg));
            } else {
                dialogs.showAlert(getString(R.string.error_download), "", context);
            }
        }
        // Runs for every outcome and request code, after the dialog has been requested.
        if (view != null) {
            view.notifyCallback();
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void toggleFavorite() {
        favorites.toggle(section);
    }

    @Override
    public void onAddToGameClick() {
        // When the game is installed, the file goes to games/com.mojang/minecraftpe under external
        // storage as custom.png, with request code 1.
        if (isPackageInstalled(context.getString(R.string.game_package_id))) {
            String path = Environment.getExternalStorageDirectory() + File.separator +
                    "games/com.mojang/minecraftpe";
            DownloadTask task = new DownloadTask(context, this,
                    "custom.png", path, true, false, 1);
            if (section.getFiles() != null && section.getFiles().size() > 0) {
                task.execute(section.getFiles().get(0));
            }
        } else {
            // Request code 0 makes onDialogChoice open the game's store page if the user accepts.
            dialogs.showChoiceDialog(0, context.getString(R.string.ch_game_yes),
                    context.getString(R.string.ch_game_no),
                    context.getString(R.string.ch_game_title),
                    context.getString(R.string.ch_game_msg));
        }
    }
}
