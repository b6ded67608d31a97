/*
 * Shows a dialog with an animated GIF from the app assets and four tappable views, and calls
 * DismissCallback.onDismiss when it closes, unless the close came from the cancel view or the back
 * key. The key listener and click handler set the cancelled flag before the dialog closes, and the
 * dismiss listener reads it afterwards.
 */
package com.proj.minecraftskins.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.proj.minecraftendermanskins.R;

public class ShopDialogBuilder {

    private boolean cancelled = false;
    private AlertDialog dialog;
    @BindView(R.id.imageViewGif)
    ImageView ivGif;

    public ShopDialogBuilder(Context context, DismissCallback callback) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.dialog_shop_gif, null);
        // Binding must come before the Glide load because it fills ivGif from the inflated view.
        ButterKnife.bind(this, view);

        Glide.with(context).asGif().load("file:///android_asset/gif/dialog.gif").into(ivGif);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        dialog = builder.create();

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // A back press counts as cancel, so the dismiss callback is skipped
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    cancelled = true;
                }
                // Returning false leaves the back key unconsumed, so the dialog still closes and
                // the dismiss listener then sees cancelled as true.
                return false;
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!cancelled) {
                    callback.onDismiss();
                }
            }
        });
    }

    public void show() {
        dialog.show();
    }

    @OnClick({R.id.imageViewGif, R.id.textViewCancel, R.id.textViewGetNow, R.id.textViewPremium})
    void onClick(View v) {
        // The GIF, get-now and premium views all set cancelled to false, so closing through any of
        // them reaches callback.onDismiss even after an earlier back press.
        if (v.getId() == R.id.textViewCancel) {
            cancelled = true;
            dialog.dismiss();
        } else {
            cancelled = false;
            dialog.dismiss();
        }
    }
}
