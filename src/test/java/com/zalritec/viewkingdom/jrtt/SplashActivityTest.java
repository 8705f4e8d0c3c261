/*
 * Pins down the splash screen's behaviour under Robolectric. It covers the privacy dialog and the
 * consent flag it keeps in the "privacy" preferences, and the permission request with code 0x400
 * and what each answer leads to. It also covers the back key, and shows that closing the ad moves
 * on to ZCActivity only while the splash is resumed. The ad SDK is the stub, so every ad load ends
 * in onErrorAd, and the tests detect a load through the log.
 */
package com.zalritec.viewkingdom.jrtt;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each call builds a new SplashActivity and takes it to resumed.
     */
    private ActivityController<SplashActivity> launch() {
        return Robolectric.buildActivity(SplashActivity.class).setup();
    }

    private SplashActivity launchAccepted() {
        // commit() writes synchronously, so the consent flag is already stored when the new
        // activity's onCreate reads it, and no dialog is shown.
        app.getSharedPreferences("privacy", 0).edit().putBoolean("privacyAccept", true).commit();
        return launch().get();
    }

    /**
     * Clicks a button of the latest dialog, then idles the main looper so that work the click
     * posted runs before the next assertion.
     */
    private void tap(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String startedScreen(SplashActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Gives null when the splash started nothing, otherwise the full class name.
        return next == null ? null : next.getComponent().getClassName();
    }

    private static boolean adRequested() {
        // A log line under the tag "ZCActivity" that mentions onErrorAd means an ad load ran,
        // since the stub answers every load that way.
        return ShadowLog.getLogsForTag("ZCActivity").stream().anyMatch(l -> l.msg.contains("onErrorAd"));
    }

    @Test
    public void privacyConsent() {
        SplashActivity splash = launch().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("游戏隐私协议", shadowOf(dialog).getTitle());
        assertEquals(app.getString(R.string.privacy_content), shadowOf(dialog).getMessage());
        // Declining finishes the splash and stores no flag, so the next launch asks again.
        tap(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(splash.isFinishing());
        assertFalse(app.getSharedPreferences("privacy", 0).contains("privacyAccept"));

        splash = launch().get();
        // Java evaluates the arguments left to right, so the old dialog is compared with the new
        // one, and the variable then holds the new one.
        assertNotSame(dialog, dialog = ShadowAlertDialog.getLatestAlertDialog());
        tap(AlertDialog.BUTTON_POSITIVE);
        assertTrue(app.getSharedPreferences("privacy", 0).getBoolean("privacyAccept", false));
        // Accepting writes the flag and goes straight on to the permission request.
        assertEquals(0x400, shadowOf(splash).getLastRequestedPermission().requestCode);

        launch();
        // With consent stored, the third launch shows no dialog, so the latest dialog is still the
        // one from the second launch.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void permissions() {
        SplashActivity splash = launchAccepted();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(0x400, request.requestCode);
        String[] asked = {READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE};
        assertArrayEquals(asked, request.requestedPermissions);
        // A single denied permission out of two is enough to show the toast, open this app's
        // details page in Settings and finish, with no ad requested.
        splash.onRequestPermissionsResult(0x400, asked, new int[] {GRANTED, PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("应用缺少必要的权限"));
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.zalritec.viewkingdom.jrtt", settings.getDataString());
        assertTrue(splash.isFinishing());
        assertFalse(adRequested());

        splash = launch().get();
        // Granting in the shadow as well keeps any later permission check consistent with the
        // results passed.
        shadowOf(app).grantPermissions(asked);
        splash.onRequestPermissionsResult(0x400, asked, new int[] {GRANTED, GRANTED});
        assertTrue(adRequested());
        // With both permissions granted, the splash requests the ad and goes on to ZCActivity.
        assertEquals(ZCActivity.class.getName(), startedScreen(splash));
        assertTrue(splash.isFinishing());

        // Clears the earlier onErrorAd logs, so the check at the end sees only the launch under
        // API 22.
        ShadowLog.reset();
        int sdk = Build.VERSION.SDK_INT;
        // API 22 is below the level where runtime permissions exist, so the splash asks for none
        // and goes on directly without an ad. The finally block restores the value even if an
        // assertion fails.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            splash = launch().get();
            assertNull(shadowOf(splash).getLastRequestedPermission());
            assertEquals(ZCActivity.class.getName(), startedScreen(splash));
            assertFalse(adRequested());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void backIsConsumed() {
        SplashActivity splash = launchAccepted();
        // Back returns true, meaning the key is consumed, and it does not finish the splash.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(splash.isFinishing());
    }

    @Test
    public void anAdCloseLeadsToTheMainScreenOnceResumed() {
        SplashActivity splash = launchAccepted();
        // mAdListener is reached directly, so the test can fire the close callback without a real
        // ad.
        splash.mAdListener.onCloseAd();
        assertEquals(ZCActivity.class.getName(), startedScreen(splash));
        assertTrue(splash.isFinishing());

        ActivityController<SplashActivity> paused = launch().pause();
        // Intents queued during the launch are cleared, so only what onCloseAd starts is seen.
        shadowOf(paused.get()).clearNextStartedActivities();
        paused.get().mAdListener.onCloseAd();
        assertNull(startedScreen(paused.get()));
        // Resuming carries out the start that was held back while the splash was paused.
        paused.resume();
        assertEquals(ZCActivity.class.getName(), startedScreen(paused.get()));
    }
}
