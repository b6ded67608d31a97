/*
 * Keeps the app's plist data in step with a published version. VersionLoadTask parses a version
 * plist and calls back into checkVersion, which starts a DownloadTask only when the stored
 * "database_version" differs. The download calls back into onDownloadComplete, which copies temp
 * files to their final names and records paths and version details in preferences. The versionInfo
 * field is the state shared by the two callbacks, set just before a download starts. Files live
 * under external storage in Android/data/ plus the package name.
 */
package com.proj.minecraftskins.helpers;

import android.content.Context;
import android.os.Environment;

import com.proj.minecraftskins.model.VersionInfo;
import com.proj.minecraftskins.prefs.PreferenceHelper;
import com.proj.minecraftskins.util.DialogHelper;
import com.proj.minecraftskins.util.TaskRunner;
import com.proj.minecraftskins.util.AppUtils;
import com.proj.minecraftskins.callbacks.DownloadCallback;
import com.proj.minecraftskins.callbacks.VersionCallback;

import java.io.File;
import java.security.GeneralSecurityException;

public class DataManager implements VersionCallback, DownloadCallback {
    private Context context;
    private DialogHelper dialogs;
    private PreferenceHelper settings;
    /**
     * basePath is completed in the constructor by appending the package name.
     */
    private String basePath = Environment.getExternalStorageDirectory() + File.separator + "Android/data/", encryptedKey =
            "bkof/A45EGF1J6O9421C5p2tV8SzN3k08wlEoeeIaFuv3bhVqgt8qYH77gYHJgVeW26vlH1DytZ7UQd1WeF4K7dNb9mCLvzT2fF3Hs8BebA=";
    private VersionInfo versionInfo;

    public DataManager(Context context) {
        this.context = context;
        settings = PreferenceHelper.getInstance(context);
        basePath += context.getApplicationContext().getPackageName();
        dialogs = new DialogHelper(context);
    }

    @Override
    public void checkVersion(VersionInfo versionInfo, boolean isStartLoad) {
        String version = settings.getString("database_version");
        // An equal version string starts nothing and leaves preferences untouched.
        if (!version.equals(versionInfo.getVersion())) {
            this.versionInfo = versionInfo;
            // With appendExtension false and requestId 0, the file is saved under exactly this
            // name in basePath and no progress dialog is shown.
            DownloadTask downloader = new DownloadTask(context, this, "first_view_temp.plist",
                    basePath, false, false, 0);
            try {
                // the download address is kept encrypted
                TaskRunner.execute(downloader, new String[]{com.d.a.a.a(dialogs.readSecret(), encryptedKey)});
            } catch (GeneralSecurityException e) {
                // On this error no download runs and the stored version stays old, so the next
                // check tries again.
                e.printStackTrace();
            }
        }
    }

    public void startDataDownload(String baseUrl) {
        // With useRawResource false, VersionLoadTask opens the given string as a local file path,
        // and its result comes back through checkVersion.
        VersionLoadTask updater = new VersionLoadTask(context, this, false);
        TaskRunner.execute(updater, new String[]{baseUrl});
    }

    @Override
    public void onDownloadComplete(boolean isOk, int requestId) {
        // A failed download changes nothing; on success the files are copied into place before
        // their paths and the new version are written to preferences.
        if (isOk) {
            String dataBasePath = basePath + File.separator + "database.plist";
            String firstViewPath = basePath + File.separator + "first_view.plist";
            AppUtils.copyFile(basePath + File.separator + "first_view_temp.plist", firstViewPath);
            AppUtils.copyFile(basePath + File.separator + "database_temp.plist", dataBasePath);
            settings.putString("database_plist_path", dataBasePath);
            settings.putString("database_version", versionInfo.getVersion());
            settings.putString("data_plist_path", firstViewPath);
            settings.putString("update_message", versionInfo.getUpdateMessage());
            settings.putString("db_title", versionInfo.getUpdateTitle());
            settings.putString("go_package", versionInfo.getMarketAppId());
            settings.putBoolean("need_alert", true);
        }
    }
}
