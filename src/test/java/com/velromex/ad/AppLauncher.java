/*
 * Runs the whole app as one Robolectric test. It grants whatever the launcher asks for, then
 * builds each activity the previous one started, with its own intent. After each build it idles
 * five seconds of main-looper time, so timed steps such as the splash switch have fired. It
 * finishes by driving payment and exit through AppTest's helpers. Each loop turn reads the
 * started-activity queue of the activity built in the turn before.
 */
package com.velromex.ad;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.vivo.pay.OrderServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLog;

// The start: the host's part. Opens the launcher, grants its permissions, follows each started activity,
// then makes the game's calls doPay() (against the order-server stand-in) and exitMyGame() (confirmed).
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void start() throws Exception {
        // Replays log lines recorded before this method ran, such as those from application
        // start-up, and then sends every later line straight to stdout.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.tag + ": " + item.msg);
        }
        ShadowLog.stream = System.out;
        System.out.println("start-up: APP_ID=" + Constants.APP_ID + " CPID=" + Constants.CPID + " APPKEY=" + Constants.APPKEY);

        Activity activity = Robolectric.setupActivity(RequestPermissionsActivity.class);
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        System.out.println("permissions asked and granted: " + String.join(", ", request.requestedPermissions));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // An all-zero int array means every entry is PERMISSION_GRANTED, because that constant is
        // 0.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        Intent next;
        // The loop stops once the activity built last has started nothing. setup() takes each new
        // activity through create, start and resume, so its onCreate timers get posted.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                continue; // the permission dialog, answered above
            }
            System.out.println("starting " + next.getComponent().getClassName());
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // Five seconds covers the splash's steps at 2 s and 4 s, so by the next turn the
            // splash has queued MainActivity.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        }

        OrderServer server = new OrderServer(Constants.APPKEY);
        Constants.PAY_URL = server.url();
        System.out.println("game: doPay() against " + Constants.PAY_URL);
        System.out.println("toast: " + AppTest.payAndAwaitToast());
        server.stop();

        System.out.println("game: exitMyGame(), confirmed");
        AppTest.exitAndPress(AlertDialog.BUTTON_POSITIVE);
    }
}
