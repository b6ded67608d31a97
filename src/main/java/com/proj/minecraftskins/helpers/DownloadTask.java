/*
 * Downloads one URL into a file in a given folder on a background thread, optionally showing a
 * progress dialog, and reports the outcome with a request id through DownloadCallback on the UI
 * thread. onPreExecute creates the folder and shows the dialog, doInBackground streams the bytes
 * while publishing a percentage, onProgressUpdate moves the dialog, and onPostExecute dismisses it
 * and calls back. Success means the byte count equals the length the server reported.
 */
package com.proj.minecraftskins.helpers;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.proj.minecraftendermanskins.R;
import com.proj.minecraftskins.util.DialogHelper;
import com.proj.minecraftskins.callbacks.DownloadCallback;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadTask extends AsyncTask<String, Integer, Boolean> {
    /**
     * appendExtension adds an extension taken from the Content-Disposition header to fileName.
     */
    private boolean showProgress, appendExtension;
    private int requestId;
    private String folder, fileName;
    private DialogHelper progressDialog;
    private Context context;
    private DownloadCallback callback;

    public DownloadTask(Context context, DownloadCallback callback, String fileName, String folder,
                        boolean showProgress, boolean appendExtension, int requestId) {
        this.context = context;
        this.fileName = fileName;
        this.callback = callback;
        this.folder = folder;
        this.showProgress = showProgress;
        // The dialog exists only when showProgress is true, and every use of it checks the same
        // flag.
        if (showProgress)
            progressDialog = new DialogHelper(context);
        this.appendExtension = appendExtension;
        this.requestId = requestId;
    }

    private void createDirectory() {
        File directory = new File(folder);
        if (!directory.exists())
            directory.mkdirs();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The folder is made before the background work starts, so the output stream can open the
        // file.
        createDirectory();
        if (showProgress)
            progressDialog.showProgress(context.getString(R.string.pb_download_msg), 100);
    }

    private void scanFile(String fullName) {
        // The empty listener means the scan only registers the file with the media store.
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{fullName}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
    }

    /**
     * Takes the text after the first "=" and keeps its last four characters: "attachment;
     * filename=skin.png" gives ".png". No header, or one without "=", gives ".jpg".
     */
    private String extractExtension(String header) {
        String extension = ".jpg";
        if (header != null && header.indexOf("=") != -1) {
            String temp = header.split("=")[1];
            extension = temp.substring(temp.length() - 4);
        }
        return extension;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return download(params);
    }

    protected Boolean download(String[] params) {
        boolean isOk = false;
        try {
            // Only the first parameter is used.
            URL url = new URL(params[0]);
            URLConnection connection = url.openConnection();
            connection.connect();
            String fullName;
            if (appendExtension)
                fullName = folder + File.separator + fileName + extractExtension(connection.getHeaderField("Content-Disposition"));
            else
                fullName = folder + File.separator + fileName;
            // URLConnection reports -1 when the length is unknown; such a total never matches, so
            // the download reports failure.
            int fileLength = connection.getContentLength();
            // openStream opens a second connection. The header and length above come from the
            // first connection.
            // Both streams are closed on a read or write error too.
            try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                 OutputStream output = new FileOutputStream(fullName)) {
                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    output.write(data, 0, count);
                    // Example: 2048 of 4096 bytes gives 2048*100/4096 = 50; multiplying in long
                    // before dividing keeps the percentage whole.
                    publishProgress((int) ((total * 100) / fileLength));
                }
                // A short transfer leaves the partial file on disk but returns false and skips the
                // media scan.
                if (total == fileLength) {
                    isOk = true;
                    scanFile(fullName);
                }
                output.flush();
            }
        } catch (Exception e) {
            // Any exception, including a malformed URL, ends with false, and the callback still
            // runs.
            Log.e("Error: ", e.getMessage());
        }
        return isOk;
    }

    @Override
    protected void onPostExecute(Boolean isOk) {
        onDownloadFinished(isOk);
    }

    protected void onDownloadFinished(Boolean isOk) {
        super.onPostExecute(isOk);
        if (showProgress)
            progressDialog.dismissProgress();

        // The requestId lets one callback tell several downloads apart.
        callback.onDownloadComplete(isOk, requestId);
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        updateProgress(progress);
    }

    protected void updateProgress(Integer[] progress) {
        super.onProgressUpdate(progress);
        // progress[0] is a percentage, matching the dialog maximum of 100 set in onPreExecute.
        if (showProgress)
            progressDialog.setProgress(progress[0]);
    }
}
