/*
 * Launches the main activity under Robolectric and checks its first screen: the tab strip's child
 * count, that the fragment container holds an ItemListFragment, and how many rows the item list's
 * adapter reports.
 */
package com.proj.minecraftskins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.ListView;

import com.proj.minecraftendermanskins.R;
import com.proj.minecraftskins.activ.MainActivity;
import com.proj.minecraftskins.preview.ItemListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensMainScreenWithBundledTabs() {
        MainActivity main = Device.launch(false);
        // two menu items of the bundled data and Favorites
        assertEquals(3, ((LinearLayout) main.findViewById(R.id.linearLayoutTabHost)).getChildCount());
        // findFragmentById finds the fragment only after the launch has added it to the container.
        assertTrue(main.getFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof ItemListFragment);
        assertEquals(4, ((ListView) main.findViewById(R.id.listViewItems)).getAdapter().getCount());
    }
}
