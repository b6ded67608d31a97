/*
 * Reads a version plist, either the bundled raw resource or a file named by params[0], into a
 * VersionInfo on a background thread. It then passes that VersionInfo to
 * VersionCallback.checkVersion on the UI thread, with useRawResource as isStartLoad. Missing keys
 * become empty strings, and a parse failure delivers null.
 */
package com.proj.minecraftskins.helpers;

import android.content.Context;
import android.os.AsyncTask;

import com.dd.plist.NSDictionary;
import com.dd.plist.NSString;
import com.dd.plist.PropertyListFormatException;
import com.dd.plist.PropertyListParser;
import com.proj.minecraftendermanskins.R;
import com.proj.minecraftskins.model.VersionInfo;
import com.proj.minecraftskins.callbacks.VersionCallback;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class VersionLoadTask extends AsyncTask<String, Void, VersionInfo> {
    private VersionCallback callback;
    private Context context;
    private boolean useRawResource;

    public VersionLoadTask(Context context, VersionCallback callback, boolean useRawResource) {
        this.context = context;
        this.callback = callback;
        this.useRawResource = useRawResource;
    }

    /**
     * Four keys are read, each defaulting to an empty string when absent.
     */
    private VersionInfo parseVersion(NSDictionary dict) {
        VersionInfo versionInfo = new VersionInfo();
        versionInfo.setVersion(getString(dict, "version"));
        versionInfo.setUpdateMessage(getString(dict, "update_message"));
        versionInfo.setUpdateTitle(getString(dict, "update_title"));
        versionInfo.setMarketAppId(getString(dict, "market_app_id"));
        return versionInfo;
    }

    /**
     * Works the same way as in MenuLoadTask: an absent key gives an empty string, and a non-string
     * value fails the cast.
     */
    private String getString(NSDictionary dict, String key) {
        NSString pString = (NSString) dict.objectForKey(key);
        return pString != null ? pString.toString() : "";
    }

    @Override
    protected VersionInfo doInBackground(String... params) {
        return loadVersion(params);
    }

    protected VersionInfo loadVersion(String[] params) {
        NSDictionary dict;
        VersionInfo version;
        try {
            // The bundled resource is used when useRawResource is set, and params is then ignored.
            if (useRawResource)
                dict = (NSDictionary) PropertyListParser.parse(context.getResources().openRawResource(R.raw.data_base_version));
            else
                dict = (NSDictionary) PropertyListParser.parse(new File(params[0]));

            version = parseVersion(dict);
        } catch (IOException | PropertyListFormatException | ParseException | ParserConfigurationException | SAXException e) {
            e.printStackTrace();
            // checkVersion receives this null together with the flag.
            version = null;
        }
        return version;
    }

    @Override
    protected void onPostExecute(VersionInfo versionInfo) {
        deliverVersion(versionInfo);
    }

    protected void deliverVersion(VersionInfo versionInfo) {
        super.onPostExecute(versionInfo);
        // Passing useRawResource tells the callback whether the bundled plist or a file was read.
        callback.checkVersion(versionInfo, useRawResource);
    }
}
