/*
 * Presents the saved favorites list. loadData reads every stored row from FavoritesDatabase, hands
 * the rows to the view and attaches a one-button swipe menu. The cached rows are the list that
 * positions refer to, so loadData must run before deleteItem or onItemClick. A swipe delete
 * removes the database record first, closes the open menu, and removes the row from the view 200
 * ms later on the main thread. Tapping an image gallery row opens an ImageFragment for that
 * section.
 */
package com.proj.minecraftskins.presenter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.proj.minecraftendermanskins.R;
import com.proj.minecraftskins.storage.FavoritesDatabase;
import com.proj.minecraftskins.model.MenuSection;
import com.proj.minecraftskins.model.SectionRow;
import com.proj.minecraftskins.mvp.FavoritesPresenter;
import com.proj.minecraftskins.ui.FavoritesContract;
import com.proj.minecraftskins.preview.ImageFragment;

import java.util.ArrayList;

public class FavoritesPresenterImpl extends BasePresenter implements FavoritesPresenter {

    private FavoritesContract view;
    private Handler handler;
    private FavoritesDatabase favorites;
    private ArrayList<SectionRow> rows;
    /**
     * Builds the single red delete action shown behind each swiped row. Its width comes from a
     * dimension resource, and context is the one held by BasePresenter.
     */
    private SwipeMenuCreator menuCreator = new SwipeMenuCreator() {

        @Override
        public void create(SwipeMenu menu) {
            SwipeMenuItem item = new SwipeMenuItem(context);
            item.setBackground(R.color.red);
            item.setWidth(getDimen(R.dimen.swipe_menu_width));
            item.setTitle(getString(R.string.delete));
            item.setTitleSize(17);
            item.setTitleColor(Color.WHITE);
            menu.addMenuItem(item);
        }
    };

    public FavoritesPresenterImpl(Context context, FavoritesContract view) {
        super(context);
        this.view = view;
        favorites = new FavoritesDatabase(context);
        // Bound to the main looper, so the delayed row removal always runs on the UI thread.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void loadData() {
        if (view != null) {
            rows = favorites.getAll();
            view.showItems(rows);
            view.applyMenuCreator(menuCreator);
        }
    }

    @Override
    public void deleteItem(final int position) {
        // A return of -1 from delete is treated as failure, and then nothing in the view changes.
        // position indexes the rows cached by the last loadData.
        if (favorites.delete(rows.get(
                position).getItem().getId()) != -1) {
            view.closeMenu();
            // The 200 ms delay lets the swipe menu finish closing before the row disappears.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.removeItem(position);
                }
            }, 200);
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onItemClick(int position) {
        if (view != null) {
            // Only "image_gallery" rows react. Any other type falls through the switch and the tap
            // is ignored.
            switch (rows.get(position).getType()) {
                case "image_gallery":
                    MenuSection section = (MenuSection) rows.get(position).getItem();
                    view.openFragment(ImageFragment.newInstance(
                            section, section.getTitle()));
                    break;
            }
        }
    }
}
