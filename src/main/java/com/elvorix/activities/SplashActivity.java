/*
 * First start-up screen. It shows the splash image and starts DatabaseCopyTask, and it schedules
 * the move to Splash2Activity only when that task reports completion. The copy task waits 100 ms
 * after its work, and openNextScreen waits another 1000 ms. A push topic subscription runs
 * alongside without holding up the screen, and a failure there is only logged.
 */
package com.elvorix.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.elvorix.R;
import com.elvorix.data.DatabaseCopyTask;

public class SplashActivity extends Activity {

    private void openNextScreen() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent mainIntent = new Intent(SplashActivity.this, Splash2Activity.class);
                startActivity(mainIntent);
                overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                finish();
            }
        }, 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ImageView imageView = findViewById(R.id.img_splash);

        // Picasso sizes the bundled image to the view with fit and fills the view with centerCrop.
        RequestCreator request = Picasso.with(this)
                .load(R.drawable.splash);
        request.fit();
        request.centerCrop();
        request.into(imageView);

        DatabaseCopyTask.create(this, new DatabaseCopyTask.CopyListener() {
            @Override
            public void onCopyFinished() {
                openNextScreen();
            }
        }).execute();

        // Subscribes to the nirnay topic; the result is checked only so that failures can be
        // logged.
        FirebaseMessaging.getInstance().subscribeToTopic("nirnay")
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete( Task<Void> task) {
                        if (!task.isSuccessful()) {
                            android.util.Log.println(android.util.Log.ASSERT, "NOTIFY", "" + task);
                        }
                    }
                });
    }
}
