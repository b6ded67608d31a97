/*
 * Drives the main screen through Robolectric as a user would: tapping tabs, typing in search,
 * opening rows, pressing back, paging previews and sharing. Each test starts from a fresh launch
 * in setUp. The private helpers look up whatever fragment currently fills the fragment container,
 * so every lookup reflects the screen after the last tap. Taps are followed by Device.settle with
 * an always-true condition. That runs the main looper for one 10 ms step, so posted fragment
 * transactions are committed before the asserts read views.
 */
package com.proj.minecraftskins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.proj.minecraftendermanskins.R;
import com.proj.minecraftskins.activ.MainActivity;
import com.proj.minecraftskins.prefs.PreferenceHelper;
import com.proj.minecraftskins.preview.FavoritesFragment;
import com.proj.minecraftskins.preview.GridFragment;
import com.proj.minecraftskins.preview.ItemListFragment;
import com.proj.minecraftskins.preview.PreviewPagerFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BrowsingTest {
    /**
     * Reassigned by pagerWithFewerTextsThanImagesMovesOn when it relaunches, so the helpers then
     * read from the newest activity.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // Passing false skips answering the storage permission request, so no test here goes
        // through the granted path.
        main = Device.launch(false);
    }

    /**
     * Looked up on every call rather than cached, because tab and row taps replace the container's
     * fragment.
     */
    private Fragment shown() {
        return main.getFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    private View tab(int index) {
        return ((LinearLayout) main.findViewById(R.id.linearLayoutTabHost)).getChildAt(index);
    }

    /**
     * Casts the tab background to ColorDrawable; a tab with any other drawable type would throw
     * ClassCastException here.
     */
    private int tabColor(int index) {
        return ((ColorDrawable) tab(index).getBackground()).getColor();
    }

    /**
     * The settle with a true condition runs one 10 ms looper step, so the fragment switch posted
     * by the click is committed.
     */
    private void tapTab(int index) {
        tab(index).performClick();
        Device.settle(() -> true);
    }

    private AdapterView<?> rows(int id) {
        return (AdapterView<?>) shown().getView().findViewById(id);
    }

    /**
     * Matches each SectionRow's item by exact, case-sensitive title and clicks the first match; a
     * missing title fails the test with that title in the message rather than doing nothing.
     */
    private void tapRow(int id, String title) {
        AdapterView<?> rows = rows(id);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (((com.proj.minecraftskins.model.SectionRow) rows.getAdapter().getItem(i)).getItem().getTitle().equals(title)) {
                // performItemClick with a null view and id 0 invokes the item click listener for
                // position i, without needing that row to be laid out.
                rows.performItemClick(null, i, 0);
                Device.settle(() -> true);
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private String title() {
        return ((TextView) shown().getView().findViewById(R.id.tvTitle)).getText().toString();
    }

    @Test
    public void tabsSwitchScreensAndColours() {
        int active = main.getColor(R.color.active_tab);
        int inactive = main.getColor(R.color.inactive_tab);
        assertEquals(active, tabColor(0));
        tapTab(1);
        assertTrue(shown() instanceof GridFragment);
        assertEquals(inactive, tabColor(0));
        assertEquals(active, tabColor(1));
        Fragment grid = shown();
        // Tapping the already active tab must keep the very same GridFragment, checked with
        // assertSame, so a repeat tap does not rebuild the screen.
        tapTab(1);
        assertSame(grid, shown());
        tapTab(2);
        assertTrue(shown() instanceof FavoritesFragment);
        assertEquals(active, tabColor(2));
    }

    @Test
    public void listSearchFiltersByTitleAndClearShowsAll() {
        EditText search = (EditText) shown().getView().findViewById(R.id.etSearch);
        // The mixed-case query 'pURple' still leaves one of the four rows, so the filter ignores
        // case.
        search.setText("pURple");
        assertEquals(1, rows(R.id.listViewItems).getAdapter().getCount());
        View clear = shown().getView().findViewById(R.id.ivIconClear);
        assertEquals(View.VISIBLE, clear.getVisibility());
        // Clearing empties the field, brings back all four rows, and hides the clear icon as
        // INVISIBLE rather than GONE.
        clear.performClick();
        assertEquals("", search.getText().toString());
        assertEquals(4, rows(R.id.listViewItems).getAdapter().getCount());
        assertEquals(View.INVISIBLE, clear.getVisibility());
        // a folder row shows its icon and background
        Device.settle(() -> rows(R.id.listViewItems).getChildCount() > 2
                && ((android.widget.ImageView) rows(R.id.listViewItems).getChildAt(2).findViewById(R.id.ivIcon)).getDrawable() != null
                && ((android.widget.ImageView) rows(R.id.listViewItems).getChildAt(2).findViewById(R.id.ivBg)).getDrawable() != null);
    }

    @Test
    public void searchRowShowsOnlyWhereTheSectionHasSearch() {
        // The bar's height parameter tells the two states apart: WRAP_CONTENT on the root list,
        // and the fixed action_bar_height dimension inside Mob Mashups.
        int barHeight = main.getResources().getDimensionPixelSize(R.dimen.action_bar_height);
        View bar = shown().getView().findViewById(R.id.llActionBar);
        assertEquals(LinearLayout.LayoutParams.WRAP_CONTENT, bar.getLayoutParams().height);
        tapRow(R.id.listViewItems, "Mob Mashups");
        assertEquals(barHeight, shown().getView().findViewById(R.id.llActionBar).getLayoutParams().height);
    }

    @Test
    public void rowsOpenNestedScreensAndBackPopsOne() {
        // Mob Mashups opens a nested ItemListFragment with a visible back arrow and two rows of
        // its own.
        tapRow(R.id.listViewItems, "Mob Mashups");
        assertTrue(shown() instanceof ItemListFragment);
        assertEquals("Mob Mashups", title());
        assertEquals(View.VISIBLE, shown().getView().findViewById(R.id.ivBack).getVisibility());
        assertEquals(2, rows(R.id.listViewItems).getAdapter().getCount());
        shown().getView().findViewById(R.id.ivBack).performClick();
        Device.settle(() -> true);
        assertEquals("Skins", title());

        tapRow(R.id.listViewItems, "Dark Gallery");
        assertTrue(shown() instanceof GridFragment);
        // Sends the back key as a down and up pair through the activity, the route of the hardware
        // key, which must pop the GridFragment opened from Dark Gallery.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Device.settle(() -> true);
        assertEquals("Skins", title());
        // the root screen is not popped
        shown().getView().findViewById(R.id.ivBack).performClick();
        Device.settle(() -> true);
        assertEquals("Skins", title());
    }

    @Test
    public void galleryRowShowsShopDialogToNonPremiumUser() {
        // For a launch with no owned purchase, this row leaves an ItemListFragment in the
        // container and shows the shop dialog, found by its textViewGetNow view.
        tapRow(R.id.listViewItems, "Classic Enderman");
        assertTrue(shown() instanceof ItemListFragment);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.textViewGetNow));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void gridUsageCardOpensPagerWhoseArrowsMoveAndDim() {
        // The second tab holds a grid of four items; its first thumbnail must load and have a
        // nonzero height before the usage card is tapped.
        tapTab(1);
        AdapterView<?> grid = rows(R.id.gridViewItems);
        assertEquals(4, grid.getAdapter().getCount());
        // thumbnails show
        Device.settle(() -> ((android.widget.ImageView) grid.getChildAt(0).findViewById(R.id.ivItem)).getDrawable() != null
                && grid.getChildAt(0).findViewById(R.id.ivItem).getHeight() > 0);
        shown().getView().findViewById(R.id.cardViewUsage).performClick();
        Device.settle(() -> true);
        assertTrue(shown() instanceof PreviewPagerFragment);
        View page = shown().getView();
        ViewPager pager = (ViewPager) page.findViewById(R.id.viewPager);
        TextView caption = (TextView) page.findViewById(R.id.tvPreviewText);
        View prev = page.findViewById(R.id.ivPreviewPrev);
        // The pager has two pages. On the first page the previous arrow is dimmed to alpha 0.5 and
        // next is at full alpha; on the last page the two swap.
        View next = page.findViewById(R.id.ivPreviewNext);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Step 1: open a skin and save it.", caption.getText().toString());
        assertEquals(0.5f, prev.getAlpha(), 0.01f);
        assertEquals(1f, next.getAlpha(), 0.01f);
        // Next is clicked twice on a two-page pager; the pager ends on page 1, so a click on the
        // last page neither wraps nor goes past the end.
        next.performClick();
        next.performClick();
        Device.settle(() -> true);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Step 2: pick the skin in the game.", caption.getText().toString());
        assertEquals(1f, prev.getAlpha(), 0.01f);
        assertEquals(0.5f, next.getAlpha(), 0.01f);
        // Going back to page 0 is checked without a settle, so prev moves the pager at once.
        prev.performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void pagerWithFewerTextsThanImagesMovesOn() throws Exception {
        // Writes a menu whose only collection has two images and no texts, points data_plist_path
        // at it, and relaunches so the main screen is built from this file.
        File menu = new File(Environment.getExternalStorageDirectory(), "first_view.plist");
        Files.write(menu.toPath(), ("<plist><dict><key>type</key><string>tab</string><key>content</key><array><dict><key>type</key>"
                + "<string>collection</string><key>content</key><array><dict><key>content</key><array><string>img_pe/skin_classic.png</string>"
                + "<string>img_pe/skin_purple.png</string></array></dict></array></dict></array></dict></plist>").getBytes());
        PreferenceHelper.getInstance(main).putString("data_plist_path", menu.getPath());
        main = Device.launch(false);
        shown().getView().findViewById(R.id.cardViewUsage).performClick();
        Device.settle(() -> true);
        // With no captions at all, next must still move the pager from page 0 to page 1.
        shown().getView().findViewById(R.id.ivPreviewNext).performClick();
        assertEquals(1, ((ViewPager) shown().getView().findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void shareSendsPictureOfScreen() {
        // The share icon starts a chooser wrapping an ACTION_SEND intent of type image/png that
        // carries an EXTRA_STREAM.
        shown().getView().findViewById(R.id.ivShare).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
