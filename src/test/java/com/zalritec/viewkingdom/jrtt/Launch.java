/*
 * Drives one full start of the app the way a user would, printing each step. It resolves the
 * launcher activity from the manifest, starts it and accepts the privacy dialog. It then grants
 * every permission that activity asks for and reports which screen came next. It asserts nothing,
 * so a missing dialog, request or next intent shows up as an exception rather than a failed check.
 */
package com.zalritec.viewkingdom.jrtt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starts the app with Robolectric as its host: {@code mvn -q test -Dtest=Launch}. */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void launch() throws Exception {
        // As the launcher icon would: the MAIN/LAUNCHER activity of this package.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.class.getPackage().getName());
        // The class named by the resolved intent is loaded by reflection, and asSubclass throws
        // ClassCastException if it is not an Activity.
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume, so the privacy dialog is
        // already showing afterwards.
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        System.out.println("Started " + RuntimeEnvironment.getApplication().getClass().getSimpleName()
                + ", launched " + launcher.getSimpleName());

        // The latest dialog shown anywhere is taken to be the splash's privacy dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("[" + shadowOf(dialog).getTitle() + "] " + shadowOf(dialog).getMessage());
        System.out.println("Tap 同意");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the tasks that the click posted to the main looper, so the permission
        // request it leads to has already been recorded when it is read below.
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        System.out.println("Grant " + String.join(", ", request.requestedPermissions));
        // Permissions are granted in the shadow package manager before the callback runs, so any
        // later checkSelfPermission agrees with the results passed in.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        // Every result is GRANTED, so two requested permissions give {0, 0}.
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);

        // getNextStartedActivity pops the first intent the splash started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        System.out.println("Went on to " + next.getComponent().getShortClassName()
                + (activity.isFinishing() ? "; the splash finished" : ""));
    }
}
