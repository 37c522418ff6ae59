/*
 * Second start-up step between SplashActivity and MainActivity, reusing the same splash layout.
 */
package com.elvorix.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.elvorix.R;
import com.elvorix.extras.AutoStartUp;

/**
 * Second splash. It runs AutoStartUp.scheduleAlarms, then opens MainActivity after 500 ms.
 */
public class Splash2Activity extends Activity {

    private void initAutoStart() {
        AutoStartUp.scheduleAlarms(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initAutoStart();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent mainIntent = new Intent(Splash2Activity.this, MainActivity.class);
                startActivity(mainIntent);
                overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                // finish removes this splash from the back stack, so pressing back in MainActivity
                // does not return here.
                finish();
            }
        }, 500);
    }
}
