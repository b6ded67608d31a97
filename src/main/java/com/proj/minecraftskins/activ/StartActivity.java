/*
 * Splash screen: initViews creates a StartPresenter bound to this view, and the presenter later
 * calls openMainScreen to move on to MainActivity.
 */
package com.proj.minecraftskins.activ;

import android.content.Intent;

import com.proj.minecraftendermanskins.R;
import com.proj.minecraftskins.contract.StartPresenterContract;
import com.proj.minecraftskins.presenter.Presenter;
import com.proj.minecraftskins.view.StartView;
import com.proj.minecraftskins.presenter.StartPresenter;

public class StartActivity extends BaseActivity implements StartView {
    StartPresenterContract presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initViews() {
        presenter = new StartPresenter(this, this);
    }

    @Override
    public void bindViews() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public Presenter getPresenter() {
        return presenter;
    }

    @Override
    public void openMainScreen() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so pressing back in MainActivity does
        // not return here.
        finish();
    }
}
