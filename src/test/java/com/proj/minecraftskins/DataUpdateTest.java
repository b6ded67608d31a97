/*
 * Checks how the app fetches, applies and announces updated data files, using plist files written
 * under the app's external data folder and preferences set before each launch. setUp gets the
 * shared PreferenceHelper and sends System.err into a buffer, so tests can look for exception
 * names the app prints. tearDown puts System.err back and resets the http.proxyPort property.
 * onlineCheckEndsInHiddenAddressError runs a one-shot local server on that proxy port. Waiting
 * uses Device.settle and the local wait helper, which keeps the looper running until a wall-clock
 * deadline passes.
 */
package com.proj.minecraftskins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.widget.LinearLayout;

import com.proj.minecraftendermanskins.R;
import com.proj.minecraftskins.activ.MainActivity;
import com.proj.minecraftskins.helpers.DataManager;
import com.proj.minecraftskins.prefs.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DataUpdateTest {
    /**
     * A menu with one table section titled Fresh that holds one empty dict; written as
     * first_view_temp.plist, it is what the relaunch in the update test shows as two tabs.
     */
    private static final String MENU = "<dict><key>type</key><string>tab</string><key>content</key><array>"
            + "<dict><key>type</key><string>table</string><key>title</key><string>Fresh</string>"
            + "<key>content</key><array><dict/></array></dict></array></dict>";
    /**
     * The app's external data folder; setUp creates it, and the tests write their plist files into
     * it.
     */
    private final File base = new File(Environment.getExternalStorageDirectory(), "Android/data/com.proj.minecraftendermanskins");
    private PreferenceHelper preferences;
    /**
     * Collects everything printed to System.err during a test; setUp wraps it in an autoflushing
     * PrintStream, so printed text shows up here at once.
     */
    private final ByteArrayOutputStream errors = new ByteArrayOutputStream();
    /**
     * Kept so tearDown can restore the real error stream.
     */
    private final PrintStream standardError = System.err;

    @Before
    public void setUp() {
        preferences = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        base.mkdirs();
        System.setErr(new PrintStream(errors, true));
    }

    @After
    public void tearDown() {
        System.setErr(standardError);
        // Resets the proxy port after every test, so the port of the server one test opened does
        // not stay set for the next test.
        System.setProperty("http.proxyPort", "1");
    }

    /**
     * Wraps body in the XML declaration and a plist root, writes it with the platform default
     * charset, and returns the file so callers can chain getPath.
     */
    private static File write(File file, String body) throws Exception {
        Files.write(file.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><plist version=\"1.0\">" + body + "</plist>").getBytes());
        return file;
    }

    /**
     * Builds a version dict with the fixed update message 'New skins' and title 'Update'; market
     * goes into market_app_id, and an empty string leaves that value blank.
     */
    private static String version(String version, String market) {
        return "<dict><key>version</key><string>" + version + "</string><key>update_message</key><string>New skins</string>"
                + "<key>update_title</key><string>Update</string><key>market_app_id</key><string>" + market + "</string></dict>";
    }

    private static int tabs(MainActivity main) {
        return ((LinearLayout) main.findViewById(R.id.linearLayoutTabHost)).getChildCount();
    }

    /**
     * Waits by settling until the wall clock passes the deadline, so the looper keeps running
     * meanwhile. Since settle gives up after 10 s, millis above about 10000 would fail the test.
     */
    private static void wait(int millis) {
        long end = System.currentTimeMillis() + millis;
        Device.settle(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void firstRunStoresBundledVersionAndOfflineStartsNoDownload() {
        // Only two things are checked: that the stored version becomes the bundled '1', and that
        // no Error-tag log appears within 1.5 s.
        Device.launch(true);
        Device.settle(() -> preferences.getString("database_version").equals("1"));
        wait(1500);
        assertTrue(ShadowLog.getLogsForTag("Error").isEmpty());
    }

    @Test
    public void onlineCheckEndsInHiddenAddressError() throws Exception {
        // a proxy on this machine that answers every request with 200: online
        ServerSocket online = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        // Serves a single connection: it reads up to 4096 bytes of the request, answers an empty
        // 200, and the thread ends, so a second request is never accepted.
        new Thread(() -> {
            try (Socket client = online.accept()) {
                client.getInputStream().read(new byte[4096]);
                client.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\n\r\n".getBytes());
            } catch (IOException e) {
                // the test fails on its own
            }
        }).start();
        // Port 0 above let the system choose a free port; its number goes into http.proxyPort for
        // the launch below.
        System.setProperty("http.proxyPort", String.valueOf(online.getLocalPort()));
        try {
            Device.launch(true);
            Device.settle(() -> !ShadowLog.getLogsForTag("Error").isEmpty());
            // The first Error-tag log must name GeneralSecurityException; the finally closes the
            // socket even when settle or the assertion fails.
            assertTrue(ShadowLog.getLogsForTag("Error").get(0).msg.contains("GeneralSecurityException"));
        } finally {
            online.close();
        }
    }

    @Test
    public void downloadedVersionFileIsReadAndNotStored() throws Exception {
        // database_plist_path points at a local file with version 7; after launch,
        // database_version is still empty, so reading that file does not store its version.
        preferences.putString("database_plist_path", write(new File(base, "database.plist"), version("7", "")).getPath());
        Device.launch(true);
        wait(1500);
        assertEquals("", preferences.getString("database_version"));
    }

    @Test
    public void sameVersionDownloadsNothing() throws Exception {
        // The stored version equals the file's version 2, and the check is that no
        // GeneralSecurityException is printed within a second.
        preferences.putString("database_version", "2");
        new DataManager(RuntimeEnvironment.getApplication()).startDataDownload(
                write(new File(base, "v.plist"), version("2", "")).getPath());
        wait(1000);
        assertFalse(errors.toString().contains("GeneralSecurityException"));
    }

    @Test
    public void newVersionUpdatesFilesAndNextStartShowsMenuAndAlertOnce() throws Exception {
        Device.launch(false);
        preferences.putString("database_version", "1");
        DataManager manager = new DataManager(RuntimeEnvironment.getApplication());
        // With version 1 stored and version 2 offered, the test waits until a
        // GeneralSecurityException reaches System.err.
        manager.startDataDownload(write(new File(base, "v.plist"), version("2", "")).getPath());
        Device.settle(() -> errors.toString().contains("GeneralSecurityException"));
        // A failed completion must leave data_plist_path empty and database_version at 1.
        manager.onDownloadComplete(false, 0);
        assertEquals("", preferences.getString("data_plist_path"));
        assertEquals("1", preferences.getString("database_version"));

        // Writes the two temp files before a successful completion, which must raise the version
        // to 2 and leave database.plist in place.
        write(new File(base, "first_view_temp.plist"), MENU);
        write(new File(base, "database_temp.plist"), version("2", ""));
        manager.onDownloadComplete(true, 0);
        assertEquals("2", preferences.getString("database_version"));
        assertTrue(new File(base, "database.plist").exists());

        // The next launch shows two tabs and the 'New skins' alert; after dismissing it, a further
        // launch must not show the alert again.
        MainActivity main = Device.launch(false);
        assertEquals(2, tabs(main));
        assertTrue(Device.shownAlert("New skins") != null);
        Device.shownAlert("New skins").dismiss();
        Device.launch(false);
        assertTrue(Device.shownAlert("New skins") == null);
    }

    @Test
    public void alertWithPackageOffersStoreThenWebPage() {
        preferences.putString("update_message", "New skins");
        preferences.putString("go_package", "com.other.app");
        String web = "https://play.google.com/store/apps/details?id=com.other.app";
        ResolveInfo page = new ResolveInfo();
        page.activityInfo = new ActivityInfo();
        page.activityInfo.packageName = "browser";
        page.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), page);
        // a store app first, then none
        for (String address : new String[]{"market://details?id=com.other.app", web}) {
            // need_alert is set before each launch so that both rounds show the alert.
            preferences.putBoolean("need_alert", true);
            MainActivity main = Device.launch(false);
            shadowOf(main.getApplication()).checkActivities(address.equals(web));
            Device.confirm("New skins");
            assertEquals(address, shadowOf(main).getNextStartedActivity().getDataString());
            // Turns checking off again, so later launches are not limited to registered
            // activities.
            shadowOf(main.getApplication()).checkActivities(false);
        }
    }

    @Test
    public void malformedMenuFileFallsBackToBundledMenu() throws Exception {
        // A truncated plist as the menu file; the launch must still show three tabs, the count the
        // bundled menu gives.
        File menu = new File(base, "first_view.plist");
        Files.write(menu.toPath(), "<plist><dict><key>".getBytes());
        preferences.putString("data_plist_path", menu.getPath());
        assertEquals(3, tabs(Device.launch(false)));
    }

    @Test
    public void menuItemWithoutContentShowsItsTab() throws Exception {
        // A table section with no content key still yields a tab: the launch shows two tabs in
        // all.
        preferences.putString("data_plist_path", write(new File(base, "first_view.plist"), "<dict><key>type</key><string>tab</string><key>content</key>"
                + "<array><dict><key>type</key><string>table</string><key>title</key><string>Empty</string></dict></array></dict>").getPath());
        assertEquals(2, tabs(Device.launch(false)));
    }
}
