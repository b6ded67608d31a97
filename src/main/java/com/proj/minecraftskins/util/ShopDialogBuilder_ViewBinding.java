/*
 * Connects the views of the shop dialog layout to a ShopDialogBuilder: it looks up four required
 * views by id, stores the GIF view in the target's ivGif field, and sends clicks on all four
 * through debouncing listeners to target.onClick. Each view is also kept in a field so that unbind
 * can later remove its listener and clear ivGif.
 */
package com.proj.minecraftskins.util;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ShopDialogBuilder_ViewBinding implements Unbinder {
    private ShopDialogBuilder target;

    private View gifView;
    private View cancelView;
    private View getNowView;
    private View premiumView;

    public ShopDialogBuilder_ViewBinding(final ShopDialogBuilder target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is absent from source, using the description string
        // in its error, so the inflated layout must contain all four ids.
        view = Utils.findRequiredView(source, com.proj.minecraftendermanskins.R.id.imageViewGif, "field 'ivGif' and method 'onClick'");
        target.ivGif = Utils.castView(view, com.proj.minecraftendermanskins.R.id.imageViewGif, "field 'ivGif'", ImageView.class);
        gifView = view;
        // The debouncing listener ignores further clicks until it re-enables itself, so a quick
        // double tap does not call onClick and dismiss twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // The cancel, get-now and premium views only get a listener, with no field on the target,
        // so their description names just the method.
        view = Utils.findRequiredView(source, com.proj.minecraftendermanskins.R.id.textViewCancel, "method 'onClick'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, com.proj.minecraftendermanskins.R.id.textViewGetNow, "method 'onClick'");
        getNowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, com.proj.minecraftendermanskins.R.id.textViewPremium, "method 'onClick'");
        premiumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Removes all four listeners and nulls ivGif, so the views stop calling into the target after
     * this.
     */
    @Override
    public void unbind() {
        gifView.setOnClickListener(null);
        cancelView.setOnClickListener(null);
        getNowView.setOnClickListener(null);
        premiumView.setOnClickListener(null);
        target.ivGif = null;
    }
}
