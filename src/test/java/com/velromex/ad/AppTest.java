package com.velromex.ad;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.ixdarix.vivo.R;
import com.vivo.pay.OrderServer;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Each call removes one intent from the activity's started queue and returns null when the
     * queue is empty, so a test can check that nothing more was started.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Relies on start-up having assigned Constants and called initSdk before the test body runs,
     * so the first VivoUnionSDK log line is that call.
     */
    @Test
    public void startUpReadsKeyJsonAndInitsSdk() {
        assertEquals("100000001", Constants.APP_ID);
        assertEquals("200000002", Constants.CPID);
        assertEquals("placeholder-app-key", Constants.APPKEY);
        assertEquals("initSdk 100000001 debug=false", ShadowLog.getLogsForTag("VivoUnionSDK").get(0).msg);
    }

    @Test
    public void gateWithPermissionsHeldOpensSplash() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE);
        Activity gate = Robolectric.setupActivity(RequestPermissionsActivity.class);
        assertNull(shadowOf(gate).getLastRequestedPermission());
        assertEquals(CustomSplashActivity.class.getName(), next(gate).getComponent().getClassName());
        assertTrue(gate.isFinishing());
    }

    @Test
    public void gateAsksAndOpensSplashWhenGranted() {
        Activity gate = Robolectric.setupActivity(RequestPermissionsActivity.class);
        PermissionsRequest request = shadowOf(gate).getLastRequestedPermission();
        assertArrayEquals(new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        gate.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertEquals(CustomSplashActivity.class.getName(), next(gate).getComponent().getClassName());
    }

    @Test
    public void gateDeniedToastsAndOpensSettings() {
        Activity gate = Robolectric.setupActivity(RequestPermissionsActivity.class);
        PermissionsRequest request = shadowOf(gate).getLastRequestedPermission();
        gate.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("应用缺少必要的权限"));
        Intent settings = next(gate);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:com.ixdarix.vivo", settings.getDataString());
        assertTrue(gate.isFinishing());
    }

    @Test
    public void splashShowsSpThenSp1ThenOpensMain() {
        Activity splash = Robolectric.setupActivity(CustomSplashActivity.class);
        android.view.View view = splash.findViewById(R.id.rl_splash);
        assertEquals(R.drawable.sp, shadowOf(view.getBackground()).getCreatedFromResId());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(R.drawable.sp1, shadowOf(view.getBackground()).getCreatedFromResId());
        assertNull(next(splash));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void gameScreenOpens() {
        assertSame(Robolectric.setupActivity(MainActivity.class), MainActivity.activity);
    }

    /**
     * Set by payWithServer and stopped in stopServer, so the port is released even when an
     * assertion fails.
     */
    private OrderServer server;

    // the one way to a paid answer: vivo's pay, shadowed in a test
    @Implements(VivoUnionSDK.class)
    public static class PaidVivoUnionSDK {
        @Implementation
        public static void pay(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
            callback.onVivoPayResult("1", true, "paid");
        }
    }

    // doPay() as the game calls it; idles the main looper until a toast shows
    static String payAndAwaitToast() throws InterruptedException {
        MainActivity.doPay();
        // The toast depends on a real HTTP round trip to the order server, so the loop polls up to
        // 200 times with 50 ms sleeps (about 10 s), running posted main-looper work on each pass.
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    private static String unityMessages() {
        StringBuilder messages = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.append(item.msg).append('|');
        }
        return messages.toString();
    }

    /**
     * Opens MainActivity first so doPay has an activity to use, then points PAY_URL at a fresh
     * server that accepts only orders signed with appKey.
     */
    private String payWithServer(String appKey) throws Exception {
        Robolectric.setupActivity(MainActivity.class);
        server = new OrderServer(appKey);
        Constants.PAY_URL = server.url();
        return payAndAwaitToast();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void acceptedOrderIsPaidForUnpaid() throws Exception {
        assertEquals("支付失败", payWithServer(Constants.APPKEY));
        assertEquals("sdkManager PayFailourCallBack |", unityMessages());
    }

    @Test
    @Config(shadows = PaidVivoUnionSDK.class)
    public void paidOrderSendsSuccess() throws Exception {
        assertEquals("支付成功", payWithServer(Constants.APPKEY));
        assertEquals("sdkManager PaySuccessCallBack |", unityMessages());
    }

    @Test
    public void refusedSignatureGivesOrderError() throws Exception {
        assertEquals("获取订单错误", payWithServer("another-app-key"));
        assertEquals("", unityMessages());
    }

    @Test
    public void noServerGivesParamError() throws Exception {
        Robolectric.setupActivity(MainActivity.class);
        // Binding port 0 picks a free local port, and closing the socket leaves nothing listening
        // there. The connection then fails, and the app reports the parameter error.
        try (ServerSocket socket = new ServerSocket(0)) {
            Constants.PAY_URL = "http://127.0.0.1:" + socket.getLocalPort() + "/vcoin/trade";
        }
        assertEquals("获取参数错误", payAndAwaitToast());
    }

    @Test
    public void signatureFollowsVivosRule() {
        // One hash exercises every rule: the empty value and both signature keys are dropped,
        // leaving amount=100 and orderDesc in sorted order.
        Map<String, String> params = new HashMap<>();
        params.put("orderDesc", "打赏一元");
        params.put("amount", "100");
        params.put("empty", "");
        params.put("signature", "x");
        params.put("signMethod", "MD5");
        // printf 'amount=100&orderDesc=打赏一元&%s' "$(printf k | md5sum | cut -d' ' -f1)" | md5sum
        assertEquals("5f205a799d7021e96d328dce768cf77d", VivoSignUtils.getVivoSign(params, "k"));
    }

    /**
     * The first idle runs what exitMyGame posted, so the dialog exists. The second delivers the
     * click's callback, so the caller can assert right after. If no dialog was shown,
     * getLatestAlertDialog is null and this throws.
     */
    static void exitAndPress(int button) {
        MainActivity.exitMyGame();
        shadowOf(getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void exitCancelSendsNothingAndConfirmSendsQuit() {
        Robolectric.setupActivity(MainActivity.class);
        exitAndPress(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("", unityMessages());
        exitAndPress(AlertDialog.BUTTON_POSITIVE);
        assertEquals("sdkManager QuitCallBack |", unityMessages());
    }
}
