/*
 * Base presenter that keeps the Context it was built with; its helpers read strings, colors and
 * dimension sizes from that context, using ContextCompat for colors.
 */
package com.proj.minecraftskins.presenter;

import android.content.Context;
import android.support.v4.content.ContextCompat;

public abstract class BasePresenter implements Presenter {
    protected Context context;

    public BasePresenter(Context context) {
        this.context = context;
    }

    protected String getString(int id) {
        return context.getString(id);
    }

    protected int getColor(int id) {
        return ContextCompat.getColor(context, id);
    }

    /**
     * getDimensionPixelSize rounds to whole pixels and never turns a nonzero size into 0.
     */
    protected int getDimen(int id) {
        return context.getResources().getDimensionPixelSize(id);
    }
}
