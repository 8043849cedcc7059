/*
 * Holds the values the whole app shares: the log tag, the vivo ids and app key (null until
 * start-up assigns them), and the order-server URL.
 */
package com.velromex.ad;

public class Constants {
    public static final String TAG = "VivoSDK";
    public static String APP_ID;
    public static String CPID;
    public static String APPKEY;
    // vivo's order server; the start and the tests point it at a stand-in on this machine
    public static String PAY_URL = "https://pay.vivo.com.cn/vcoin/trade";
}
