/*
 * Bridges Unity game code to the Vivo union SDK for an exit dialog and a fixed tip payment. Unity
 * calls the static exitMyGame or doPay, which only post a message to the shared mHandler. The
 * handler then either shows the SDK exit dialog or builds a signed order and POSTs it with Volley
 * to Constants.PAY_URL. A "200" reply starts the SDK payment mode chosen by mPayType. Results go
 * back to the Unity object "sdkManager" through UnitySendMessage. The static activity field is set
 * in onCreate, so neither entry point may be used before this activity exists.
 */
package com.velromex.ad;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity {
    /**
     * Every SDK call, toast and request queue in this class uses this reference, so it stays null
     * until onCreate has run.
     */
    static Activity activity = null;
    /**
     * Replaced on each successful order reply and holds only the most recent order.
     */
    static VivoPayInfo mVivoPayInfo;
    private static final int MSG_EXIT_GAME = 1001;
    private static final int MSG_DO_PAY = 1002;

    /**
     * A Handler built without a Looper binds to the Looper of the thread that initializes this
     * static field. The entry points only enqueue work, so the SDK calls run on that thread and
     * not on the Unity caller's thread.
     */
    static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_EXIT_GAME:
                    handlerExitGame();
                    break;
                case MSG_DO_PAY:
                    handlerDoPay(100);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Log.e(Constants.TAG, "onCreate: MainActivity");
        activity = this;
    }

    /**
     * Only a confirmed exit notifies Unity, through QuitCallBack. A cancel does nothing, so Unity
     * hears nothing and the game simply continues.
     */
    private static void handlerExitGame() {
        VivoUnionSDK.exit(activity, new VivoExitCallback() {
            @Override
            public void onExitConfirm() {
                UnityPlayer.UnitySendMessage("sdkManager", "QuitCallBack", "");
            }

            @Override
            public void onExitCancel() {

            }
        });
    }

    /**
     * Any value other than 1, 2 or 3 makes the response listener create the order but start no
     * payment. Values 2 and 3 both call payNow, with 1 or 2 as its last argument.
     */
    static int mPayType = 1;//1 普通    2、3 立即支付
    /**
     * Reads respCode, accessKey and orderNumber from the server's JSON reply through JsonParser.
     */
    private static Response.Listener<String> mResponseListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(response);
            } catch (JSONException e) {
            }
            // Only the exact string "200" leads to a payment. Any other code is logged and shown
            // as a toast.
            if (JsonParser.getString(jsonObject, "respCode").equals("200")) {
                // The amount and texts repeat the fields sent in handlerDoPay, so the SDK payment
                // describes the same order. accessKey and orderNumber come from the server reply.
                mVivoPayInfo = new VivoPayInfo("打赏", "打赏一元", "100",
                        JsonParser.getString(jsonObject, "accessKey"),
                        Constants.APP_ID,
                        JsonParser.getString(jsonObject, "orderNumber"),
                        null);
                if (mPayType == 1)//普通支付
                {
                    VivoUnionSDK.pay(activity, mVivoPayInfo, mVivoPayCallback);//调用支付接口
                } else if (mPayType == 2)//立即支付
                {
                    VivoUnionSDK.payNow(activity, mVivoPayInfo, mVivoPayCallback, 1);
                } else if (mPayType == 3)
                {
                    VivoUnionSDK.payNow(activity, mVivoPayInfo, mVivoPayCallback, 2);
                }
            } else {
                Log.d(Constants.TAG, JsonParser.getString(jsonObject, "respCode"));
                Toast.makeText(activity, "获取订单错误", Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * The signature is computed over the map before "signature" and "signMethod" are put in, so
     * those two keys are never part of the signed input. Adding fields after the signing step
     * would leave them unsigned.
     */
    private static void handlerDoPay(int coinNum) {
        Log.d(Constants.TAG, "Start Pay !!!");
        final Map<String, String> map = new HashMap<>();
        map.put("orderAmount", String.valueOf(100));
        map.put("orderDesc", "打赏一元");
        map.put("orderTitle", "打赏");
        // Gives a 14-digit year-to-second timestamp in the device's default time zone.
        map.put("orderTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        map.put("cpId", Constants.CPID);
        map.put("appId", Constants.APP_ID);
        // Strips the dashes from a random UUID, leaving 32 hex characters that are new on every
        // call.
        map.put("cpOrderNumber", UUID.randomUUID().toString().replaceAll("-", ""));
        map.put("version", "1.0");
        map.put("signature", VivoSignUtils.getVivoSign(map, Constants.APPKEY));
        map.put("signMethod", "MD5");

        RequestQueue requestQueue = Volley.newRequestQueue(activity);

        // Volley sends the map returned by getParams as form parameters of the POST. A network or
        // HTTP error only shows a toast, so Unity gets no pay callback in that case.
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.PAY_URL, mResponseListener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(activity, "获取参数错误", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }
        };
        requestQueue.add(stringRequest);
        requestQueue.start();
    }

    /**
     * Maps the SDK result to PaySuccessCallBack or PayFailourCallBack on Unity. transNo and msg
     * are ignored.
     */
    private static VivoPayCallback mVivoPayCallback = new VivoPayCallback() {
        @Override
        public void onVivoPayResult(String transNo, boolean success, String msg) {
            if (success) {
                Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                UnityPlayer.UnitySendMessage("sdkManager", "PaySuccessCallBack", "");
            } else {
                Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                UnityPlayer.UnitySendMessage("sdkManager", "PayFailourCallBack", "");
            }
        }
    };

    /**
     * Called from Unity. It only queues MSG_EXIT_GAME, so the dialog opens when mHandler's thread
     * handles the message.
     */
    public static void exitMyGame() {
        Log.e(Constants.TAG, "退出接口调用");
        Message msg = Message.obtain();
        msg.what = MSG_EXIT_GAME;
        mHandler.sendMessage(msg);
    }

    public static void doPay() {
        Log.e(Constants.TAG, "支付接口调用");
        Message msg = Message.obtain();
        msg.what = MSG_DO_PAY;
        mHandler.sendMessage(msg);
    }
}
