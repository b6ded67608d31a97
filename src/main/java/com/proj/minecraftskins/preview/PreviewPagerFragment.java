/*
 * Shows one content item's images in a swipeable pager with previous and next arrows and a
 * caption. newInstance stores the title and serializable content in the arguments, and
 * createPresenter reads the content back to build a PreviewPresenterImpl that calls the view
 * setters here. Swipes and arrow taps both reach the presenter through onPageSelected, which
 * updates the caption and dims the arrows at either end. Layout, view lookup, listeners and
 * presenter access are overrides of hooks declared above this class.
 */
package com.proj.minecraftskins.preview;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.proj.minecraftendermanskins.R;
import com.proj.minecraftskins.adapter.PreviewPagerAdapter;
import com.proj.minecraftskins.model.ItemContent;
import com.proj.minecraftskins.presenter.Presenter;
import com.proj.minecraftskins.mvp.PreviewPresenter;
import com.proj.minecraftskins.ui.PreviewContract;
import com.proj.minecraftskins.presenter.PreviewPresenterImpl;

import java.util.ArrayList;

public class PreviewPagerFragment extends BaseFragment implements ViewPager.OnPageChangeListener, PreviewContract {

    TextView previewText;
    ViewPager viewPager;
    FrameLayout pagerLayout;
    ImageView prevButton, nextButton;
    PreviewPagerAdapter adapter;
    PreviewPresenter presenter;

    /**
     * The arguments are kept when the fragment is recreated. "obj" must hold an ItemContent, since
     * createPresenter casts it.
     */
    public static PreviewPagerFragment newInstance(ItemContent content, String name) {
        PreviewPagerFragment fragment = new PreviewPagerFragment();
        Bundle args = new Bundle();
        args.putString("name", name);
        args.putSerializable("obj", content);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Fires both for swipes and for setCurrentItem calls from arrow taps.
        presenter.onPageChanged(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void setPagerPadding(int start, int between) {
        // Without clipToPadding false, the padded side areas would stay empty rather than showing
        // neighbouring pages.
        viewPager.setPadding(start, 0, start, 0);
        viewPager.setClipToPadding(false);
        viewPager.setPageMargin(between);
    }

    @Override
    public void setupViews(View v) {
        previewText = (TextView) v.findViewById(R.id.tvPreviewText);
        viewPager = (ViewPager) v.findViewById(R.id.viewPager);
        pagerLayout = (FrameLayout) v.findViewById(R.id.flPager);
        prevButton = (ImageView) v.findViewById(R.id.ivPreviewPrev);
        nextButton = (ImageView) v.findViewById(R.id.ivPreviewNext);
    }

    @Override
    public void setPagerLayout(FrameLayout.LayoutParams params) {
        viewPager.setLayoutParams(params);
    }

    @Override
    public void setPagerFrame(LinearLayout.LayoutParams params) {
        pagerLayout.setLayoutParams(params);
    }

    @Override
    public void setPreviewText(String text) {
        previewText.setText(text);
    }

    @Override
    public void showImages(ArrayList<String> images) {
        // A new adapter on each call. updateArrows and onClick read the page count from it, so it
        // must exist before they run.
        adapter = new PreviewPagerAdapter(images, getActivity());
        viewPager.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_usage;
    }

    @Override
    public void setupList() {

    }

    @Override
    public void createPresenter() {
        presenter = new PreviewPresenterImpl(getActivity(), (ItemContent) getArguments()
                .getSerializable("obj"), this);
    }

    @Override
    public void updateArrows(int position) {
        // Alpha 0.5 marks an arrow with no page in that direction. With one image both arrows dim,
        // since 0 equals count - 1.
        if (position == 0) {
            prevButton.setAlpha(.5f);
        } else {
            prevButton.setAlpha(1.0f);
        }
        if (position == adapter.getCount() - 1) {
            nextButton.setAlpha(.5f);
        } else {
            nextButton.setAlpha(1.0f);
        }
    }

    @Override
    public String getTitle() {
        return getArguments().getString("name");
    }

    @Override
    public boolean isBackVisible() {
        return true;
    }

    @Override
    public boolean isFavoriteEnabled() {
        return false;
    }

    @Override
    public void setListeners() {
        // favoriteButton comes from the base class. onClick below handles only the arrows after
        // super.onClick.
        viewPager.setOnPageChangeListener(this);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
    }

    @Override
    public Presenter getPresenter() {
        return presenter;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.ivPreviewPrev) {
            // The bounds checks keep setCurrentItem within 0 to count - 1. At either end a tap
            // does nothing.
            if (viewPager.getCurrentItem() > 0) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            }
        } else if (view.getId() == R.id.ivPreviewNext) {
            if (viewPager.getCurrentItem() < adapter.getCount() - 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        }
    }
}
