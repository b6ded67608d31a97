/*
 * Lists the saved favorites in a left-swipe list, driven by FavoritesPresenterImpl through the
 * FavoritesContract callbacks. The presenter fills the list via showItems, installs the swipe menu
 * via applyMenuCreator, and removes rows or closes the menu on request. The fragment forwards row
 * taps and the first swipe action back to it. Opening another screen replaces the fragment
 * container and goes on the back stack, but only for premium users; others get the shop dialog.
 */
package com.proj.minecraftskins.preview;

import android.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.proj.minecraftendermanskins.R;
import com.proj.minecraftskins.activ.MainActivity;
import com.proj.minecraftskins.adapter.FavoriteAdapter;
import com.proj.minecraftskins.ui.FavoritesContract;
import com.proj.minecraftskins.presenter.FavoritesPresenterImpl;
import com.proj.minecraftskins.model.SectionRow;
import com.proj.minecraftskins.mvp.FavoritesPresenter;
import com.proj.minecraftskins.presenter.Presenter;

import java.util.ArrayList;

public class FavoritesFragment extends BaseFragment implements AdapterView.OnItemClickListener, SwipeMenuListView.OnMenuItemClickListener, FavoritesContract {

    SwipeMenuListView favoritesList;
    FavoriteAdapter adapter;
    FavoritesPresenter presenter;

    public static Fragment newInstance() {
        return new FavoritesFragment();
    }

    @Override
    public void removeItem(int position) {
        // Needs the adapter from showItems to exist.
        adapter.removeItem(position);
    }

    @Override
    public void setupViews(View view) {
        favoritesList = (SwipeMenuListView) view.findViewById(R.id.listViewFavorites);
    }

    @Override
    public void applyMenuCreator(SwipeMenuCreator menu) {
        favoritesList.setMenuCreator(menu);
    }

    @Override
    public void openFragment(BaseFragment baseFragment) {
        // Does nothing once the fragment is detached from its activity.
        if (getActivity() != null)
            if (((MainActivity) getActivity()).isPremium()) {
                getActivity().getFragmentManager().beginTransaction()
                        .setCustomAnimations(R.animator.enter, R.animator.exit, R.animator.pop_enter, R.animator.pop_exit)
                        .replace(R.id.fragmentContainer, baseFragment)
                        .addToBackStack(null).commit();
            } else
                ((MainActivity) getActivity()).showShopDialog();
    }

    @Override
    public void showItems(ArrayList<SectionRow> items) {
        // Each call builds a new adapter, replacing the previous rows.
        adapter = new FavoriteAdapter(items, getActivity());
        favoritesList.setAdapter(adapter);
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        // Index 0 is the first swipe menu button; taps on other buttons are ignored.
        if (index == 0) {
            presenter.deleteItem(position);
        }
        // Returning false lets the list close the menu after the click.
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_favorites;
    }

    @Override
    public void createPresenter() {
        presenter = new FavoritesPresenterImpl(getActivity(), this);
    }

    @Override
    public String getTitle() {
        return getString(R.string.favorites);
    }

    @Override
    public boolean isBackVisible() {
        // A root screen: the back button stays invisible, so the back key is not hooked.
        return false;
    }

    @Override
    public boolean isFavoriteEnabled() {
        return false;
    }

    @Override
    public void setupList() {
        favoritesList.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
    }

    @Override
    public void setListeners() {
        favoritesList.setOnMenuItemClickListener(this);
        favoritesList.setOnItemClickListener(this);
    }

    @Override
    public Presenter getPresenter() {
        return presenter;
    }

    @Override
    public void closeMenu() {
        favoritesList.smoothCloseMenu();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the position is passed; the presenter maps it to a row.
        presenter.onItemClick(position);
    }
}
