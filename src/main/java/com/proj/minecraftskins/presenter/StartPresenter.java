package com.proj.minecraftskins.presenter;

import android.content.Context;

import com.proj.minecraftskins.Application;
import com.proj.minecraftskins.callbacks.MenuCallback;
import com.proj.minecraftskins.contract.StartPresenterContract;
import com.proj.minecraftskins.helpers.MenuLoadTask;
import com.proj.minecraftskins.model.MenuData;
import com.proj.minecraftskins.prefs.PreferenceHelper;
import com.proj.minecraftskins.util.TaskRunner;
import com.proj.minecraftskins.view.StartView;

import java.io.File;

/**
 * Loads the menu, from the downloaded file named by data_plist_path when it exists, else from the
 * bundled resource, keeps it in the Application and opens the main screen.
 */
public class StartPresenter extends BasePresenter implements StartPresenterContract, MenuCallback {

    private StartView view;
    /**
     * Which source the current load uses; decides whether a failed parse retries.
     */
    private boolean fromRawResource;

    public StartPresenter(Context context, StartView view) {
        super(context);
        this.view = view;
    }

    @Override
    public void loadData() {
        // A missing preference reads as "", which means no downloaded menu.
        String path = PreferenceHelper.getInstance(context).getString("data_plist_path");
        // A path whose file is gone also falls back to the bundled menu.
        fromRawResource = path.equals("") || !new File(path).exists();
        TaskRunner.execute(new MenuLoadTask(context, this, fromRawResource), path);
    }

    @Override
    public void onMenuLoaded(MenuData menu) {
        // A downloaded menu that does not parse falls back to the bundled one.
        if (menu == null && !fromRawResource) {
            fromRawResource = true;
            // Retries once only: fromRawResource is now true, so a null bundled menu is not
            // retried.
            TaskRunner.execute(new MenuLoadTask(context, this, true));
            return;
        }
        ((Application) context.getApplicationContext()).setMenuData(menu != null ? menu : new MenuData());
        view.openMainScreen();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }
}
