/*
 * Acts as a launch gate. On API 23 and above it asks for READ_PHONE_STATE and
 * WRITE_EXTERNAL_STORAGE if they are not yet granted, and opens CustomSplashActivity only when
 * every request is granted. Older versions go straight on. Any denial shows a toast, opens this
 * app's system settings page and finishes, so the user must grant access there and relaunch.
 */
package com.velromex.ad;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class RequestPermissionsActivity extends Activity {
    private static final int REQUEST_PERMISSIONS_CODE = 100;

    /**
     * Cleared and rebuilt on each check, so it holds only the permissions still missing.
     */
    private List<String> mNeedRequestPMSList = new ArrayList<String>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(Constants.TAG, "onCreate: RequestPermissionsActivity");
        // LOLLIPOP_MR1 is API 22, so this branch covers the runtime-permission versions.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            checkAndRequestPermission();
        } else {
            nextActivity();
        }
    }

    private void nextActivity() {
        Intent intent = new Intent(this, CustomSplashActivity.class);
        // Together with finish, this keeps the gate off the back stack once the splash opens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }


    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        mNeedRequestPMSList.clear();

        // 1. Phone state
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.READ_PHONE_STATE);
        }

        // 2. Write external storage
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (mNeedRequestPMSList.size() == 0) {
            nextActivity();
        } else {
            String[] permissions = new String[mNeedRequestPMSList.size()];
            mNeedRequestPMSList.toArray(permissions);

            // The request code 1024 must match the check in onRequestPermissionsResult, or even a
            // full grant is treated as a refusal.
            requestPermissions(permissions, 1024);
        }
    }

    /**
     * An empty result array counts as granted and lets the flow continue.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A wrong request code or any single denial takes the settings path. Finishing means this
        // activity does not check again when the user returns from settings.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            nextActivity();
        } else {
            //如果用户没有授权，那么应该说明意图，引导用户去设置里面授权。
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
            Intent intentSetting = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intentSetting.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intentSetting);
            finish();
        }
    }
}
