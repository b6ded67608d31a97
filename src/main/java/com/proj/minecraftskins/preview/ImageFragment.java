/*
 * Previews one MenuSection item and offers saving its image, adding it to favorites and adding it
 * to the game. ImagePresenterImpl, built from the "obj" argument, drives the screen through
 * ImageContract: it sets the text, loads the picture, hides the favorites icon and notifies the
 * host activity. On API 23 and up, saving and adding to the game first request storage permission.
 * saveOnPermission records which action was asked for, and onRequestPermissionsResult runs it once
 * granted.
 */
package com.proj.minecraftskins.preview;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.proj.minecraftendermanskins.R;
import com.proj.minecraftskins.ui.ImageContract;
import com.proj.minecraftskins.presenter.ImagePresenterImpl;
import com.proj.minecraftskins.model.MenuSection;
import com.proj.minecraftskins.mvp.ImagePresenter;
import com.proj.minecraftskins.presenter.Presenter;
import com.proj.minecraftskins.util.ActivityCallback;
import com.proj.minecraftskins.util.AppUtils;

public class ImageFragment extends BaseFragment implements ImageContract {
    ImageView favoritesIcon;
    ImageView addToGameButton;
    ImageView previewImage;
    ImageView descButton;
    TextView previewText;
    ProgressBar progressBar;

    ImagePresenter presenter;

    private ActivityCallback callback;

    /**
     * One permission only, so grantResults[0] is its result.
     */
    String storagePermissions[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Matched in onRequestPermissionsResult; being a final constant lets it serve as a switch
     * case.
     */
    final int permissionRequestCode = 355;
    // true: save the image once permission is granted, false: add it to the game
    boolean saveOnPermission = true;

    /**
     * Title goes under "name" and the item under "obj"; getTitle and createPresenter read them
     * back.
     */
    public static ImageFragment newInstance(MenuSection sectionContent, String title) {
        ImageFragment imageFragment = new ImageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("name", title);
        bundle.putParcelable("obj", sectionContent);
        imageFragment.setArguments(bundle);
        return imageFragment;
    }

    @Override
    public void setupViews(View view) {
        progressBar = (ProgressBar) view.findViewById(R.id.pbPreview);
        previewImage = (ImageView) view.findViewById(R.id.ivPreview);
        previewText = (TextView) view.findViewById(R.id.tvPreview);
        descButton = (ImageView) view.findViewById(R.id.ivDesc);
        favoritesIcon = (ImageView) view.findViewById(R.id.ivFavorites);
        addToGameButton = (ImageView) view.findViewById(R.id.ivAddToGame);
    }

    @Override
    public void setPreviewText(String text) {
        previewText.setText(text);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_image;
    }

    @Override
    public void loadPreview(String url) {
        // The value passed in goes through AppUtils.getImageUrl before Glide loads it.
        Glide.with(getActivity()).load(AppUtils.getImageUrl(url))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false leaves failure handling to Glide's target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The spinner is hidden only when an image arrives.
                        progressBar.setVisibility(ProgressBar.INVISIBLE);
                        // Returning false lets Glide still set the drawable on previewImage.
                        return false;
                    }
                })
                .into(previewImage);
    }

    @Override
    public void createPresenter() {
        presenter = new ImagePresenterImpl(getActivity(), this, getArguments().getParcelable("obj"));
    }


    @Override
    public String getTitle() {
        return getArguments().getString("name");
    }

    @Override
    public boolean isBackVisible() {
        // Always true, so the back button shows and the back key is hooked.
        return true;
    }

    @Override
    public boolean isFavoriteEnabled() {
        return false;
    }

    @Override
    public void setupList() {

    }

    @Override
    public void setListeners() {
        descButton.setOnClickListener(this);
        favoritesIcon.setOnClickListener(this);
        addToGameButton.setOnClickListener(this);
    }

    @Override
    public Presenter getPresenter() {
        return presenter;
    }

    @Override
    public void hideFavoritesIcon() {
        favoritesIcon.setVisibility(ImageView.INVISIBLE);
    }

    @Override
    public void notifyCallback() {
        // Does nothing when no callback is attached.
        if (callback != null)
            callback.onNotify();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ActivityCallback, or this cast throws.
        callback = (ActivityCallback) context;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ivDesc) {
            // Above LOLLIPOP_MR1, that is API 23 and up, storage access needs a runtime grant;
            // older versions act at once.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                saveOnPermission = true;
                requestPermissions(storagePermissions, permissionRequestCode);
            } else
                presenter.downloadImage(titleView.getText().toString());
        } else if (v.getId() == R.id.ivFavorites) {
            presenter.toggleFavorite();
            // The icon hides right after toggling, so it can't be tapped twice on this screen.
            favoritesIcon.setVisibility(ImageView.INVISIBLE);
        } else if (v.getId() == R.id.ivAddToGame) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                saveOnPermission = false;
                requestPermissions(storagePermissions, permissionRequestCode);
            } else
                presenter.onAddToGameClick();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case permissionRequestCode:
                // An interrupted request gives an empty result array; a denial or an empty result
                // does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Example: tapping add to game sets the flag false, so a grant here calls
                    // onAddToGameClick.
                    if (saveOnPermission)
                        presenter.downloadImage(titleView.getText().toString());
                    else
                        presenter.onAddToGameClick();
                }
                break;
        }
    }
}
