/*
 * Tests SDKHelper's device and UI helpers on a started AppActivity: toast, root and package
 * checks, permission requests, opening a web page, text and image shares, and crash reports. The
 * share JSON uses single quotes, which org.json accepts. The image share and the crash report
 * finish after the call returns, so their tests poll or wait on a socket.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.tencent.bugly.crashreport.CrashReport;
import com.utils.ActUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SDKHelperTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    AppActivity activity;

    @Before
    public void start() {
        activity = Game.start();
    }

    @Test
    public void toastShowsTheText() {
        SDKHelper.toast("saved");
        // The toast is posted to the main looper, so it shows only after the looper idles.
        ShadowLooper.idleMainLooper();
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rootAndPackageChecks() {
        assertFalse(SDKHelper.isDeviceRooted());
        assertTrue(SDKHelper.isPackageInstalled("com.cf.fx.p"));
        assertFalse(SDKHelper.isPackageInstalled("com.example.absent"));
        // An empty package name counts as not installed.
        assertFalse(SDKHelper.isPackageInstalled(""));
    }

    @Test
    public void permissionIsAskedUntilGranted() {
        SDKHelper.requestRuntimePermissions(new String[]{Manifest.permission.CAMERA});
        // The runtime request uses request code 1, the same code as the request made at start.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);

        // checkAndRequestPermission returns false and asks for the permission while it is not
        // granted, and returns true once it is.
        assertFalse(SDKHelper.checkAndRequestPermission(Manifest.permission.ACCESS_FINE_LOCATION));
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertTrue(SDKHelper.checkAndRequestPermission(Manifest.permission.ACCESS_FINE_LOCATION));
    }

    @Test
    public void webPageOpensActUtilWithTheUrl() {
        SDKHelper.openWebPage("http://127.0.0.1/notice");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActUtil.class.getName(), started.getComponent().getClassName());
        assertEquals("http://127.0.0.1/notice", started.getStringExtra("url"));
    }

    @Test
    public void textShareOpensAChooser() {
        SDKHelper.shareFromJson("{'shareType':1,'title':'Fish','description':'Come play','url':'','actTitle':'Share'}");
        // The started intent is a chooser. The share itself is its EXTRA_INTENT, with the title as
        // the subject and the description as the text.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals("Fish", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Come play", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void imageShareSavesUnderTyfishAndSharesThroughTheProvider() throws Exception {
        SDKHelper.shareFromJson("{'shareType':2,'title':'','description':'','url':'" + Game.pictureUrl(folder) + "','actTitle':'Share'}");
        Intent chooser = null;
        // Polls up to 100 times, 50 ms apart, idling the main looper each time, until the chooser
        // has started.
        for (int i = 0; i < 100 && chooser == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            chooser = shadowOf(activity).getNextStartedActivity();
        }
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.cf.fx.p.fileprovider", uri.getAuthority());
        // The picture is saved in the .tyfish folder of external storage under the uri's last path
        // segment and is shared through the app's FileProvider authority.
        File saved = new File(Environment.getExternalStorageDirectory(), ".tyfish/" + uri.getLastPathSegment());
        assertTrue(saved.length() > 0);
    }

    @Test
    public void shareWithAMissingKeyIsLoggedAndNothingShared() {
        SDKHelper.shareFromJson("{'shareType':1,'title':'Fish','description':'Come play','url':''}");
        // Without actTitle the share stops before starting anything, and the JSON error is logged
        // under the SDKHelper tag.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("share=2=>No value for actTitle", ShadowLog.getLogsForTag("SDKHelper").get(0).msg);
    }

    @Test
    public void exceptionReportReachesBugly() throws Exception {
        // A loopback server on a free port receives Bugly's requests. The 10 second accept timeout
        // fails the test if no connection arrives.
        try (ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            server.setSoTimeout(10000);
            CrashReport.setServerUrl("http://127.0.0.1:" + server.getLocalPort() + "/");
            SDKHelper.reportException("lua error: boom");
            List<String> headers = new ArrayList<>();
            // Collects each connection's header lines up to the blank line, never reading a body,
            // and keeps accepting connections until one carries the cmd: 830 header.
            while (!headers.contains("cmd: 830")) {
                try (Socket s = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                    for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                        headers.add(line);
                    }
                }
            }
            assertTrue(headers.contains("prodId: YOUR_BUGLY_APP_ID"));
        }
    }
}
