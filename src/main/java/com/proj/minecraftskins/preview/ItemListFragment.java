/*
 * Shows section rows in a list with a search field, configured by the arguments packed in
 * newInstance. createPresenter hands the rows to ListPresenterImpl, which reports back through
 * ListContract. showItems fills the list, setActionBarHeight resizes the bar, and the open methods
 * replace the fragment container with a nested list, grid or image screen on the back stack. Each
 * text change toggles the clear icon and goes to the presenter's onSearch, touching the list hides
 * the keyboard, and a row tap passes its SectionRow to onRowClick.
 */
package com.proj.minecraftskins.preview;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.proj.minecraftendermanskins.R;
import com.proj.minecraftskins.activ.MainActivity;
import com.proj.minecraftskins.adapter.ListAdapter;
import com.proj.minecraftskins.ui.ListContract;
import com.proj.minecraftskins.presenter.ListPresenterImpl;
import com.proj.minecraftskins.model.ItemContent;
import com.proj.minecraftskins.model.MenuSection;
import com.proj.minecraftskins.model.SectionRow;
import com.proj.minecraftskins.mvp.ListPresenter;
import com.proj.minecraftskins.presenter.Presenter;

import java.util.ArrayList;

public class ItemListFragment extends BaseFragment implements TextWatcher, View.OnTouchListener, AdapterView.OnItemClickListener, ListContract {

    ListView listView;
    EditText searchField;
    ImageView clearButton;
    LinearLayout actionBar;

    ListAdapter adapter;
    ListPresenter presenter;

    /**
     * The keys stored here are read back by createPresenter, getTitle, isBackVisible and
     * setupList; unlike the grid, no usage item is passed.
     */
    public static ItemListFragment newInstance(ArrayList<SectionRow> tab, boolean isShowBack, String name, boolean isSearch) {
        ItemListFragment listFragment = new ItemListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowBack", isShowBack);
        bundle.putString("name", name);
        bundle.putParcelableArrayList("tab", tab);
        bundle.putBoolean("isSearch", isSearch);
        listFragment.setArguments(bundle);
        return listFragment;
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
        listView = (ListView) view.findViewById(R.id.listViewItems);
        searchField = (EditText) view.findViewById(R.id.etSearch);
        clearButton = (ImageView) view.findViewById(R.id.ivIconClear);
        actionBar = (LinearLayout) view.findViewById(R.id.llActionBar);

    }

    @Override
    public void openImageFragment(MenuSection sectionContent, String title) {
        if (getActivity() != null) {
            // Non-premium users get the shop dialog and nothing opens.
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
    public void showItems(ArrayList<SectionRow> items) {
        // Each call builds a new adapter, replacing the previous rows.
        adapter = new ListAdapter(items, getActivity());
        listView.setAdapter(adapter);
    }


    @Override
    public void openListFragment(ArrayList<SectionRow> items, String name, boolean isSearch) {
        // The nested list shows the back button, so its back key pops it.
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
        return R.layout.fragment_list;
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
        // Runs in onCreate, so the rows are in the presenter before onViewCreated calls loadData.
        presenter = new ListPresenterImpl(getActivity(), this, getArguments().getParcelableArrayList("tab"));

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
        // Search mode is set before setListeners attaches the text watcher, so onSearch never runs
        // in the wrong mode.
        presenter.onSearchFocusChanged(getArguments().getBoolean("isSearch"));
    }

    @Override
    public void setListeners() {
        // Set before any adapter exists; taps can only reach onItemClick once showItems has filled
        // the list.
        listView.setOnItemClickListener(this);
        searchField.addTextChangedListener(this);
        clearButton.setOnClickListener(this);
        // Returning false from onTouch keeps scrolling and item clicks working.
        listView.setOnTouchListener(this);

    }

    @Override
    public Presenter getPresenter() {
        return presenter;
    }

    @Override
    public void onClick(View v) {
        // The base shares or pops; for back, the keyboard is hidden after the pop.
        super.onClick(v);
        if (v.getId() == R.id.ivIconClear) {
            // Clearing fires onTextChanged with empty text, which hides this icon and searches
            // with an empty query.
            searchField.setText("");

        } else if (v.getId() == R.id.ivBack) {
            hideKeyboard(searchField);

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position indexes the adapter that showItems installed.
        presenter.onRowClick((SectionRow) adapter.getItem(position));
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Example: typing "a" shows the icon and passes "a" to onSearch; deleting it hides the
        // icon again.
        clearButton.setVisibility(s.length() > 0 ? ImageView.VISIBLE : ImageView.INVISIBLE);
        presenter.onSearch(s);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        hideKeyboard(searchField);
        return false;
    }
}
