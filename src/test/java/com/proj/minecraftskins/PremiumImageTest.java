/*
 * Covers what the purchase unlocks: the shop dialog for users without the product, purchase
 * results, and the image screen's save and add-to-game actions. The billing field counts
 * getBuyIntent calls and is passed to Device.launch. openSkin marks the product owned and starts a
 * local SkinServer over a temporary folder holding a 3000-byte skin.png. It stores a favorite
 * whose file address points at that server and opens it from the favorites tab. press clicks an
 * action and feeds the fragment a permission result; tearDown stops the server when a test started
 * one.
 */
package com.proj.minecraftskins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.proj.minecraftendermanskins.R;
import com.proj.minecraftskins.activ.MainActivity;
import com.proj.minecraftskins.model.MenuSection;
import com.proj.minecraftskins.preview.ImageFragment;
import com.proj.minecraftskins.storage.FavoritesDatabase;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import skinserver.SkinServer;

@RunWith(RobolectricTestRunner.class)
public class PremiumImageTest {
    /**
     * The package the add-to-game tests install and expect the app to start or look up in the
     * store.
     */
    private static final String GAME = "com.mojang.minecraftpe";
    private MainActivity main;
    private HttpServer server;
    /**
     * Counts purchase starts; JUnit makes a new instance for each test, so the count starts at 0.
     */
    private int buyIntents;

    /**
     * Counts each call and then returns the parent's answer, so the purchase flow goes on
     * unchanged.
     */
    private final IInAppBillingService.Stub billing = new IInAppBillingService.Stub() {
        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
            buyIntents++;
            return super.getBuyIntent(apiVersion, packageName, sku, type, payload);
        }
    };

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void tapClassicSkin() {
        android.widget.ListView rows = (android.widget.ListView) main.findViewById(R.id.listViewItems);
        // Position 0 is Classic Enderman: without the product this shows the shop dialog, and with
        // it, the image screen.
        rows.performItemClick(null, 0, 0);
        Device.settle(() -> true);
    }

    private ImageFragment shownImage() {
        return (ImageFragment) main.getFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /**
     * Starts the app for a premium user and opens, from the favorites, the image screen of a skin
     * whose file this test's own server serves.
     */
    private ImageFragment openSkin(String fileName) throws Exception {
        billing.addOwned("com.endermanskns");
        main = Device.launch(false, billing);
        // The served file is 3000 zero bytes, the length the save and add-to-game tests check on
        // disk.
        File folder = Files.createTempDirectory("skins").toFile();
        Files.write(new File(folder, "skin.png").toPath(), new byte[3000]);
        // Port 0 lets the system choose a free port, which is read back below to build the file
        // address.
        server = SkinServer.start(folder, 0);
        MenuSection section = new MenuSection();
        section.setTitle("Test Skin");
        section.setImages(new ArrayList<>(Arrays.asList("img_pe/skin_classic.png")));
        section.setTexts(new ArrayList<>(Arrays.asList("A skin")));
        section.setFiles(new ArrayList<>(Arrays.asList(
                "http://127.0.0.1:" + server.getAddress().getPort() + "/" + fileName)));
        // The favorite is written straight into the database before the favorites tab opens, so it
        // appears as row 0 there.
        new FavoritesDatabase(main).toggle(section);
        main.findViewById(R.id.linearLayoutTabHost).findViewWithTag(2).performClick();
        Device.settle(() -> true);
        ((android.widget.ListView) main.findViewById(R.id.listViewFavorites)).performItemClick(null, 0, 0);
        Device.settle(() -> true);
        return shownImage();
    }

    /**
     * Clicks the action, then calls onRequestPermissionsResult directly with request code 355 and
     * the given grant, as the system would after asking.
     */
    private void press(int id, int grant) {
        shownImage().getView().findViewById(id).performClick();
        shownImage().onRequestPermissionsResult(355, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                new int[]{grant});
    }

    private void waitForAlert(String message) {
        Device.settle(() -> Device.shownAlert(message) != null);
    }

    @Test
    public void shopDialogCancelStartsNoPurchaseGetNowDoes() {
        main = Device.launch(false, billing);
        tapClassicSkin();
        Dialog shop = ShadowDialog.getLatestDialog();
        // Cancel, and then the back key, both close the dialog without starting a purchase; only
        // Get Now calls getBuyIntent, exactly once.
        shop.findViewById(R.id.textViewCancel).performClick();
        Device.settle(() -> true);
        assertFalse(shop.isShowing());
        tapClassicSkin();
        shop = ShadowDialog.getLatestDialog();
        shop.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shop.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Device.settle(() -> true);
        assertFalse(shop.isShowing());
        assertEquals(0, buyIntents);
        tapClassicSkin();
        shop = ShadowDialog.getLatestDialog();
        shop.findViewById(R.id.textViewGetNow).performClick();
        Device.settle(() -> true);
        assertFalse(shop.isShowing());
        assertEquals(1, buyIntents);
        // the stand-in answers unpaid: still gated
        assertFalse(main.isPremium());
    }

    @Test
    public void purchaseResultMakesPremiumEmptyDataShowsError() {
        main = Device.launch(false);
        // Request code 777 with no purchase data shows the purchases_error toast and leaves the
        // user gated; the same code with INAPP_PURCHASE_DATA naming com.endermanskns makes
        // isPremium true.
        shadowOf(main).callOnActivityResult(777, Activity.RESULT_OK, new Intent());
        assertEquals(main.getString(R.string.purchases_error), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isPremium());
        shadowOf(main).callOnActivityResult(777, Activity.RESULT_OK,
                new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"com.endermanskns\"}"));
        assertTrue(main.isPremium());
    }

    @Test
    public void ownedUserSeesImageScreenWithFirstImageAndText() {
        billing.addOwned("com.endermanskns");
        main = Device.launch(false, billing);
        assertTrue(main.isPremium());
        tapClassicSkin();
        View image = shownImage().getView();
        // The image screen opens on the section's first image and its first text.
        assertEquals("Classic Enderman", ((TextView) image.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("The enderman as the game shows it.",
                ((TextView) image.findViewById(R.id.tvPreview)).getText().toString());
        assertEquals(View.VISIBLE, image.findViewById(R.id.ivFavorites).getVisibility());
        Device.settle(() -> ((android.widget.ImageView) image.findViewById(R.id.ivPreview)).getDrawable() != null);
    }

    @Test
    public void saveSkinDownloadsIntoStorageThenAlertAndAd() throws Exception {
        openSkin("skin.png");
        press(R.id.ivDesc, PackageManager.PERMISSION_GRANTED);
        waitForAlert(main.getString(R.string.desc_success));
        // The file lands in a folder named by map_title, with the space in 'Test Skin' turned into
        // an underscore (Test_Skin.png), and is 3000 bytes long.
        File saved = new File(Environment.getExternalStorageDirectory(), main.getString(R.string.map_title) + "/Test_Skin.png");
        assertEquals(3000, saved.length());
        // the image screen's callback reaches the main screen, which shows the ad
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void failedDownloadShowsErrorDeniedPermissionStartsNothing() throws Exception {
        openSkin("missing.png");
        // Denying permission must show no new dialog, checked by the count of shown dialogs.
        // Granting it then fetches missing.png, which the server lacks, and shows error_download.
        int dialogs = ShadowDialog.getShownDialogs().size();
        press(R.id.ivDesc, PackageManager.PERMISSION_DENIED);
        Device.settle(() -> true);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        press(R.id.ivDesc, PackageManager.PERMISSION_GRANTED);
        waitForAlert(main.getString(R.string.error_download));
    }

    @Test
    public void addToGameWhenInstalledCopiesSkinAndOffersToStartIt() throws Exception {
        openSkin("skin.png");
        // Installs the game and registers a launcher activity for it, so the app finds the game
        // and can start it once the completion alert is confirmed.
        PackageInfo game = new PackageInfo();
        game.packageName = GAME;
        game.applicationInfo = new android.content.pm.ApplicationInfo();
        game.applicationInfo.packageName = GAME;
        shadowOf(main.getPackageManager()).installPackage(game);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = GAME;
        launcher.activityInfo.name = GAME + ".MainActivity";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(GAME), launcher);
        press(R.id.ivAddToGame, PackageManager.PERMISSION_GRANTED);
        Device.confirm(main.getString(R.string.desc_complete_msg));
        // The skin is copied to games/com.mojang/minecraftpe/custom.png at 3000 bytes, and the
        // started activity belongs to the game.
        assertEquals(3000, new File(Environment.getExternalStorageDirectory(), "games/com.mojang/minecraftpe/custom.png").length());
        assertEquals(GAME, shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void addToGameWhenMissingOffersStoreOrToast() throws Exception {
        openSkin("skin.png");
        press(R.id.ivAddToGame, PackageManager.PERMISSION_GRANTED);
        shadowOf(main.getApplication()).checkActivities(true);
        Device.confirm(main.getString(R.string.ch_game_msg));
        assertEquals(main.getString(R.string.no_market), ShadowToast.getTextOfLatestToast());
        shadowOf(main.getApplication()).checkActivities(false);
        press(R.id.ivAddToGame, PackageManager.PERMISSION_GRANTED);
        Device.confirm(main.getString(R.string.ch_game_msg));
        assertEquals("market://details?id=" + GAME, shadowOf(main).getNextStartedActivity().getDataString());
        assertNull(new File(Environment.getExternalStorageDirectory(), "games/com.mojang/minecraftpe/custom.png").listFiles());
    }
}
