/*
 * Template base for the app's screens, whose lifecycle callbacks call the abstract hooks in a
 * fixed order. onCreate builds the presenter through createPresenter, and onCreateView inflates
 * getLayoutId. onViewCreated binds the shared header (share, title, back, favorite), lets the
 * subclass find its own views and styles the header. It then hooks the back key when the back
 * button shows, runs setupList and setListeners, wires share and back clicks, and finally calls
 * the presenter's loadData. The presenter is started in onResume and stopped in onStop, so
 * getPresenter must return a non-null presenter from onCreate onward.
 */
package com.proj.minecraftskins.preview;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.proj.minecraftendermanskins.R;
import com.proj.minecraftskins.presenter.Presenter;
import com.proj.minecraftskins.util.AppUtils;
import com.proj.minecraftskins.util.ShareUtils;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Filled in initViews from AppUtils; stays 0 until the view has been created.
     */
    public int statusBarHeight;
    public Typeface typeface;
    LayoutInflater inflater;
    ImageView shareButton;
    TextView titleView;
    ImageView backButton;
    ImageView favoriteButton;

    /**
     * The inflated layout must contain ivShare, tvTitle and ivBack, since onViewCreated uses all
     * three without null checks.
     */
    public abstract int getLayoutId();

    public abstract void createPresenter();

    /**
     * Runs after the header views are bound and before initViews, setupList and setListeners, so
     * subclass view fields are set by the time those use them.
     */
    public abstract void setupViews(View view);

    public abstract String getTitle();

    public abstract boolean isBackVisible();

    public abstract boolean isFavoriteEnabled();

    public abstract Presenter getPresenter();

    public abstract void setupList();

    public abstract void setListeners();

    private void bindViews(View view) {
        shareButton = (ImageView) view.findViewById(R.id.ivShare);
        titleView = (TextView) view.findViewById(R.id.tvTitle);
        backButton = (ImageView) view.findViewById(R.id.ivBack);
        favoriteButton = (ImageView) view.findViewById(R.id.ivAddFavorites);
    }

    // Routes the hardware back key to goBack()
    private void enableBackKey(View view) {
        // The view must be focusable and focused, or key events never reach its OnKeyListener.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the down event acts, so one press pops once instead of twice; other keys
                // return false and pass on.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            goBack();
                            return true;
                    }
                }
                return false;
            }
        });
    }

    private void initViews() {
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "pe_fonts/mine_web.ttf");
        inflater = getActivity().getLayoutInflater();
        statusBarHeight = AppUtils.getStatusBarHeight(getActivity());
        titleView.setText(getTitle());
        titleView.setTypeface(typeface);
        backButton.setVisibility(isBackVisible() ? ImageView.VISIBLE : ImageView.INVISIBLE);
        if (!isFavoriteEnabled())
            hideFavoriteButton();
    }

    public void hideFavoriteButton() {
        // Collapses the button to 0×0 instead of changing its visibility.
        favoriteButton.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
    }

    public void hideKeyboard(EditText editText) {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            editText.clearFocus();
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void goBack()
    {
        FragmentManager fm = getFragmentManager();
        // With an empty back stack nothing is popped.
        if (fm.getBackStackEntryCount() > 0)
            fm.popBackStack();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivShare) {
            // Shares the activity's whole fragment container, not only this fragment's view.
            FrameLayout layout = (FrameLayout) getActivity().findViewById(R.id.fragmentContainer);
            ShareUtils.shareView(getActivity(), layout);

        } else if (v.getId() == R.id.ivBack) {
            goBack();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        getPresenter().onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        getPresenter().onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);
        setupViews(view);
        initViews();
        // Screens without a visible back button leave the back key to the activity.
        if (backButton.getVisibility() == View.VISIBLE) {
            enableBackKey(view);
        }
        setupList();

        setListeners();
        shareButton = (ImageView) view.findViewById(R.id.ivShare);

        shareButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // Comes last so presenter callbacks such as showItems find views and listeners already
        // set.
        getPresenter().loadData();
    }
}
