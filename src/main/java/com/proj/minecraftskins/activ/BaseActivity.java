package com.proj.minecraftskins.activ;

import android.app.Activity;
import android.os.Bundle;

import com.proj.minecraftskins.presenter.Presenter;

/**
 * Sets the layout, binds and initialises the views, then lets the presenter load its data. The
 * lifecycle goes on to the presenter.
 */
public abstract class BaseActivity extends Activity {

    public abstract int getLayoutId();

    public abstract void bindViews();

    public abstract void initViews();

    public abstract Presenter getPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews, or the views it looks up do not exist yet.
        setContentView(getLayoutId());
        bindViews();
        initViews();
        // Runs last, so the presenter may update the views as soon as its data arrives.
        getPresenter().loadData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        getPresenter().onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getPresenter().onStop();
    }
}
