/*
 * Builds and shows Android dialogs for one context: a two-button choice dialog that reports the
 * positive choice to a SelectionCallback, a one-button alert, and a non-cancelable horizontal
 * progress dialog kept in a field for later updates. showProgress must run before setProgress or
 * dismissProgress, since only it assigns progressDialog. It also assembles a string from two
 * stored preferences and inherited fields.
 */
package com.proj.minecraftskins.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.proj.minecraftendermanskins.R;
import com.proj.minecraftskins.callbacks.SelectionCallback;
import com.proj.minecraftskins.prefs.PreferenceHelper;

public class DialogHelper extends BaseDialog {

    /**
     * Leaves context, callback and preferences null, so methods reading those fields need another
     * constructor.
     */
    public DialogHelper() {
    }

    private Context context;
    private SelectionCallback callback;
    private PreferenceHelper preferences;

    private ProgressDialog progressDialog;

    public DialogHelper(Context context) {
        this.context = context;
        preferences = PreferenceHelper.getInstance(context);
    }

    /**
     * Only this constructor sets callback, which the positive button of showChoiceDialog calls.
     */
    public DialogHelper(Context context, SelectionCallback callback) {
        this.context = context;
        this.callback = callback;
        preferences = PreferenceHelper.getInstance(context);
    }

    public void dismissProgress() {
        progressDialog.dismiss();
    }

    public void setProgress(int progress) {
        this.progressDialog.setProgress(progress);
    }

    /**
     * The negative button just closes the dialog; the positive button closes it and hands the
     * caller's choice back through callback.onDialogChoice.
     */
    public void showChoiceDialog(final int choice,
                                 String positiveText,
                                 String negativeText,
                                 String title,
                                 String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title).setMessage(message)
                .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        callback.onDialogChoice(choice);
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    /**
     * Replaces any earlier progress dialog; with max 200, setProgress(50) fills a quarter of the
     * bar.
     */
    public void showProgress(String message, int max) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(max);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void showAlert(String alertMsg, String title, Context context) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        // title must be non-null, and an empty title is skipped.
        if (!title.equals("")) {
            dialog.setTitle(title);
        }
        dialog.setMessage(alertMsg);
        dialog.setNegativeButton(context.getString(R.string.ok), null);
        dialog.create().show();
    }

    /**
     * Needs at least three characters stored under the primary key; those three plus the reversed
     * inherited secretTail go through transform and TextUtil.decode, then placeholder is replaced
     * by the secondary-key value.
     */
    public String readSecret() {
        String finalPart = transform(preferences.getValue(preferences.primaryKey()).substring(0, 3) + new StringBuilder(secretTail).reverse().toString());

        return TextUtil.decode(finalPart).replace(placeholder, preferences.getValue(preferences.secondaryKey()));
    }
}
