/*
 * Shows the sp image, switches to sp1 after SPLASH_TIME, then after twice that opens MainActivity
 * and finishes. Finishing takes the splash off the back stack, so Back from the game does not
 * return to it.
 */
package com.velromex.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.ixdarix.vivo.R;

public class CustomSplashActivity extends Activity {
    /**
     * In milliseconds: sp1 appears at 2000 ms and MainActivity opens at 4000 ms, which is the two
     * 2-second idles in splashShowsSpThenSp1ThenOpensMain.
     */
    private static final long SPLASH_TIME = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_splash);
        final View splash = findViewById(R.id.rl_splash);
        splash.setBackgroundResource(R.drawable.sp);
        // A Handler created in onCreate is bound to the main looper, so both runnables run on the
        // UI thread, each when its own delay has passed.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                splash.setBackgroundResource(R.drawable.sp1);
            }
        }, SPLASH_TIME);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(CustomSplashActivity.this, MainActivity.class));
                finish();
            }
        }, 2 * SPLASH_TIME);
    }
}
