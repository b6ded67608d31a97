/*
 * Shows section rows in a grid with a search field and a usage card, configured by the arguments
 * packed in newInstance. createPresenter hands the rows and usage item to GridPresenterImpl, which
 * reports back through GridContract. showItems fills the grid, setActionBarHeight resizes the bar,
 * and the open methods replace the fragment container with a nested grid, list, image or preview
 * screen on the back stack. Each text change toggles the clear icon and goes to the presenter's
 * onSearch, and touching the grid hides the keyboard. A row tap passes its SectionRow to
 * onRowClick, and a usage card tap calls loadContent.
 */
package com.proj.minecraftskins.preview;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.proj.minecraftendermanskins.R;
import com.proj.minecraftskins.activ.MainActivity;
import com.proj.minecraftskins.adapter.GridAdapter;
import com.proj.minecraftskins.ui.GridContract;
import com.proj.minecraftskins.presenter.GridPresenterImpl;
import com.proj.minecraftskins.model.ItemContent;
import com.proj.minecraftskins.model.MenuSection;
import com.proj.minecraftskins.model.SectionRow;
import com.proj.minecraftskins.mvp.GridPresenter;
import com.proj.minecraftskins.presenter.Presenter;

import java.util.ArrayList;

public class GridFragment extends BaseFragment implements TextWatcher, View.OnTouchListener, AdapterView.OnItemClickListener, GridContract {
    GridView gridView;
    EditText searchField;
    ImageView clearButton;
    LinearLayout actionBar;
    CardView usageCard;

    GridAdapter adapter;
    GridPresenter presenter;

    /**
     * The keys stored here are read back by createPresenter, getTitle, isBackVisible and
     * setupList.
     */
    public static GridFragment newInstance(ArrayList<SectionRow> tab, boolean isShowBack, String name, boolean isSearch, ItemContent item) {
        GridFragment gridFragment = new GridFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowBack", isShowBack);
        bundle.putString("name", name);
        bundle.putParcelableArrayList("tab", tab);
        bundle.putBoolean("isSearch", isSearch);
        bundle.putSerializable("usage", item);
        gridFragment.setArguments(bundle);
        return gridFragment;
    }

    @Override
    public void setActionBarHeight(int height) {
        // The action bar's parent must be a LinearLayout, or this cast fails.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) actionBar.getLayoutParams();
        params.height = height;
        actionBar.setLayoutParams(params);
    }

    @Override
    public void setupViews(View view) {
        gridView = (GridView) view.findViewById(R.id.gridViewItems);
        searchField = (EditText) view.findViewById(R.id.etSearch);
        clearButton = (ImageView) view.findViewById(R.id.ivIconClear);
        actionBar = (LinearLayout) view.findViewById(R.id.llActionBar);
        usageCard = (CardView) view.findViewById(R.id.cardViewUsage);
    }

    @Override
    public void openImageFragment(MenuSection sectionContent, String title) {
        // Non-premium users get the shop dialog instead of the image screen.
        if (getActivity() != null) {
            if (((MainActivity) getActivity()).isPremium()) {
                getActivity().getFragmentManager().beginTransaction()
                        .setCustomAnimations(R.animator.enter, R.animator.exit, R.animator.pop_enter, R.animator.pop_exit)
                        .replace(R.id.fragmentContainer, ImageFragment.newInstance(sectionContent, title), "Image")
                        .addToBackStack(null).commit();
            } else
                ((MainActivity) getActivity()).showShopDialog();
        }
    }

    @Override
    public void openDetailFragment(ItemContent usage) {
        // Opens the preview pager titled with the app name, without a premium check.
        getActivity().getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.enter, R.animator.exit, R.animator.pop_enter, R.animator.pop_exit)
                .replace(R.id.fragmentContainer, PreviewPagerFragment.newInstance(usage, getString(R.string.app_name)))
                .addToBackStack(null).commit();
    }

    @Override
    public void showItems(ArrayList<SectionRow> items) {
        adapter = new GridAdapter(items, getActivity());
        gridView.setAdapter(adapter);
        // The item click listener is set here, not in setListeners, so taps are only handled once
        // an adapter exists for onItemClick to read from.
        gridView.setOnItemClickListener(this);
    }


    @Override
    public void openListFragment(ArrayList<SectionRow> items, String name, boolean isSearch) {
        // Nested screens always show the back button, so the back key pops them.
        getActivity().getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.enter, R.animator.exit, R.animator.pop_enter, R.animator.pop_exit)
                .replace(R.id.fragmentContainer, ItemListFragment.newInstance(items, true, name, isSearch), "List")
                .addToBackStack(null).commit();
    }

    /**
     * Unused; only onTextChanged reacts to typing.
     */
    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_grid;
    }

    @Override
    public void openGridFragment(ArrayList<SectionRow> items, String name, boolean isSearch) {
        // The nested grid gets an empty ItemContent as its usage item.
        getActivity().getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.enter, R.animator.exit, R.animator.pop_enter, R.animator.pop_exit)
                .replace(R.id.fragmentContainer, GridFragment.newInstance(items, true, name, isSearch, new ItemContent()), "Grid")
                .addToBackStack(null).commit();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void createPresenter() {
        // Runs in onCreate, so the rows and usage item are set before onViewCreated calls
        // loadData.
        presenter = new GridPresenterImpl(getActivity(), this, getArguments().getParcelableArrayList("tab"));
        presenter.setContent((ItemContent) getArguments().getSerializable("usage"));
    }

    @Override
    public String getTitle() {
        return getArguments().getString("name");
    }

    @Override
    public boolean isBackVisible() {
        return getArguments().getBoolean("isShowBack");
    }

    @Override
    public boolean isFavoriteEnabled() {
        return false;
    }

    @Override
    public void setupList() {
        // setupList runs before setListeners, so search mode is set before the text watcher can
        // call onSearch.
        presenter.onSearchFocusChanged(getArguments().getBoolean("isSearch"));
    }

    @Override
    public void setListeners() {
        searchField.addTextChangedListener(this);
        clearButton.setOnClickListener(this);
        gridView.setOnTouchListener(this);
        usageCard.setOnClickListener(this);
    }

    @Override
    public Presenter getPresenter() {
        return presenter;
    }

    @Override
    public void onClick(View v) {
        // The base handles share and back; back pops first, then the keyboard is hidden below.
        super.onClick(v);
        if (v.getId() == R.id.ivIconClear) {
            // Clearing fires onTextChanged with empty text, which hides this icon and searches
            // with an empty query.
            searchField.setText("");

        } else if (v.getId() == R.id.ivBack) {
            hideKeyboard(searchField);

        } else if (v.getId() == R.id.cardViewUsage) {
            presenter.loadContent();
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position indexes the adapter that showItems installed.
        presenter.onRowClick((SectionRow) adapter.getItem(position));
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // INVISIBLE keeps the icon's space, so the field doesn't shift when it toggles.
        clearButton.setVisibility(s.length() > 0 ? ImageView.VISIBLE : ImageView.INVISIBLE);
        presenter.onSearch(s);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        hideKeyboard(searchField);
        // Returning false keeps the grid's own scrolling and clicks working.
        return false;
    }
}
