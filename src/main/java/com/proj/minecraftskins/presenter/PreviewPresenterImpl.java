/*
 * Lays out and drives an image pager for one content item. loadData sizes the pager from the
 * screen width, gives it the images, shows the first text and sets the arrows for page 0.
 * onPageChanged keeps the caption and arrows in step with the current page.
 */
package com.proj.minecraftskins.presenter;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.proj.minecraftendermanskins.R;
import com.proj.minecraftskins.model.ItemContent;
import com.proj.minecraftskins.mvp.PreviewPresenter;
import com.proj.minecraftskins.ui.PreviewContract;
import com.proj.minecraftskins.util.AppUtils;

public class PreviewPresenterImpl extends BasePresenter implements PreviewPresenter {

    private PreviewContract view;
    private ItemContent item;

    public PreviewPresenterImpl(Context context, ItemContent item, PreviewContract view) {
        super(context);
        this.item = item;
        this.view = view;
    }

    @Override
    public void loadData() {
        // Heights derive from the screen width. For 1080 px the frame is (int)(1080/1.44) = 750
        // px, and the pager inside it is (int)(1080/2.4) = 450 px, centred.
        int width = AppUtils.getScreenWidth(context);
        int start = getDimen(R.dimen.margin_huge);
        int between = getDimen(R.dimen.margin_large);
        view.showImages(item.getImages());
        view.setPagerFrame(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) (width / 1.44f)));
        view.setPagerLayout(new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) (width / 2.4f),
                Gravity.CENTER));
        // The same padding goes on both sides, plus a gap between pages.
        view.setPagerPadding(start, between);
        if (item.getTexts() != null && item.getTexts().size() > 0) {
            view.setPreviewText(item.getTexts().get(0));
        }
        // showImages must come first, because updating the arrows reads the page count from the
        // adapter it creates.
        view.updateArrows(0);
    }

    @Override
    public void onPageChanged(int position) {
        if (view != null) {
            // Texts are indexed by page. A page without its text keeps the caption shown.
            if (item.getTexts() != null && position < item.getTexts().size()) {
                view.setPreviewText(item.getTexts().get(position));
            }
            view.updateArrows(position);
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }
}
