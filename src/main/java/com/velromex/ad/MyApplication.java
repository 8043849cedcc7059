/*
 * Loads the app's credentials from the asset Key.json into Constants when the process starts, then
 * initializes the Vivo union SDK with APP_ID. Application.onCreate runs before any activity, so
 * MainActivity's signing and order code already sees these values.
 */
package com.velromex.ad;

import android.app.Application;
import android.content.Context;

import com.vivo.unionsdk.open.VivoUnionSDK;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class MyApplication extends Application {

    public static Context m_Context;

    @Override
    public void onCreate() {

        super.onCreate();
        m_Context = this;

        // Returns null if the asset cannot be opened or parsed.
        JSONObject js = parseJSONWithJSONObject("Key.json");
        try {
            // Fills the fields in order. If a key is missing, the JSONException skips every later
            // assignment but keeps the earlier ones.
            Constants.APP_ID = js.getString("APP_ID");
            Constants.CPID = js.getString("APP_SECRET");
            Constants.APPKEY = js.getString("APP_KEY");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VivoUnionSDK.initSdk(this, Constants.APP_ID, false);
    }

    private JSONObject parseJSONWithJSONObject(String fileName) {

        // Try-with-resources closes the reader. The lines are joined without newlines, which JSON
        // parsing tolerates.
        try (InputStreamReader in = new InputStreamReader(getResources().getAssets().open(fileName))) {
            BufferedReader br = new BufferedReader(in);
            String line = "";
            String totalString = "";
            while ((line = br.readLine()) != null) {
                totalString += line;
            }
            return new JSONObject(totalString);

        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;
    }
}
