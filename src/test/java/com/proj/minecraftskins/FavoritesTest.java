/*
 * Checks favorites both through the screens and directly on FavoritesDatabase. The screen test
 * launches with the product owned and adds the second skin of the first tab. It then opens that
 * skin from the favorites tab and deletes it with a swipe that reveals a delete button. The
 * database test toggles one section on and off across a close and reopen.
 */
package com.proj.minecraftskins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.proj.minecraftendermanskins.R;
import com.proj.minecraftskins.activ.MainActivity;
import com.proj.minecraftskins.model.MenuSection;
import com.proj.minecraftskins.preview.ImageFragment;
import com.proj.minecraftskins.storage.FavoritesDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    /**
     * Clicks the row at position without a view, then runs one looper step so the opened screen is
     * in place.
     */
    private static void tap(ListView list, int position) {
        list.performItemClick(null, position, 0);
        Device.settle(() -> true);
    }

    /**
     * Builds a down, move, up gesture along the row's vertical centre, 20 ms apart, from 10 px
     * inside the right edge to x = 20; for a list 1080 px wide, the x values are 1070, 1020 and
     * 20.
     */
    private static void swipeLeft(ListView list, View row) {
        long time = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        float[] xs = {list.getWidth() - 10, list.getWidth() - 60, 20};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 20, actions[i], xs[i], y, 0));
        }
        Device.settle(() -> true);
    }

    @Test
    public void addListOpenAndSwipeDelete() {
        IInAppBillingService.Stub billing = new IInAppBillingService.Stub();
        // Owning this product makes isPremium true, so tapping a skin opens its image screen
        // rather than the shop dialog.
        billing.addOwned("com.endermanskns");
        MainActivity main = Device.launch(false, billing);
        // Position 1 of the first tab is the skin the favorites list must then show as Purple
        // Enderman.
        tap((ListView) main.findViewById(R.id.listViewItems), 1);
        main.findViewById(R.id.ivFavorites).performClick();
        assertEquals(View.INVISIBLE, main.findViewById(R.id.ivFavorites).getVisibility());

        // Tab views carry their index as a tag; tag 2 is the favorites tab.
        main.findViewById(R.id.linearLayoutTabHost).findViewWithTag(2).performClick();
        Device.settle(() -> true);
        ListView favorites = (ListView) main.findViewById(R.id.listViewFavorites);
        assertEquals(1, favorites.getAdapter().getCount());
        assertEquals("Purple Enderman", ((TextView) favorites.getChildAt(0).findViewById(R.id.tvItem)).getText().toString());
        tap(favorites, 0);
        assertTrue(main.getFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof ImageFragment);
        // already a favorite: its button is hidden
        assertEquals(View.INVISIBLE, main.findViewById(R.id.ivFavorites).getVisibility());
        main.findViewById(R.id.ivBack).performClick();
        Device.settle(() -> true);

        ListView list = (ListView) main.findViewById(R.id.listViewFavorites);
        swipeLeft(list, list.getChildAt(0));
        // The delete text is the row's second child, checked against the delete string after the
        // swipe.
        TextView delete = (TextView) ((ViewGroup) list.getChildAt(0)).getChildAt(1);
        assertEquals(main.getString(R.string.delete), delete.getText().toString());
        delete.performClick();
        // The database entry is gone at once; the list's count is checked only after the looper
        // has run 250 ms, which gives the row's removal time to finish.
        assertFalse(new FavoritesDatabase(main).contains("Purple Enderman"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void toggleTwiceLeavesNoneAndFavoritesAreStored() {
        MenuSection section = new MenuSection();
        section.setTitle("Stored");
        FavoritesDatabase database = new FavoritesDatabase(RuntimeEnvironment.getApplication());
        // toggle adds an absent section. After close and reopen it is still there, so it was
        // stored; a second toggle removes it, leaving contains false and getAll empty.
        database.toggle(section);
        database.close();
        FavoritesDatabase reopened = new FavoritesDatabase(RuntimeEnvironment.getApplication());
        assertEquals("Stored", reopened.getAll().get(0).getItem().getTitle());
        reopened.toggle(section);
        assertFalse(reopened.contains("Stored"));
        assertTrue(reopened.getAll().isEmpty());
    }
}
