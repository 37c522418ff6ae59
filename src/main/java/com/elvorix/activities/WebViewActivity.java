/*
 * Shows a web page inside a fragment. start puts a title and URL into the launching intent under
 * "arg_title" and "arg_url", and onCreate reads them back through getArgTitle and getArgUrl to
 * build the fragment. onCreate then registers a ready listener that wires the back button, and
 * places the fragment into the R.id.fragment_update container through showFragment. The extra keys
 * in start and in the two getters must stay identical, or the fragment is built with null values.
 */
package com.elvorix.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.elvorix.R;
import com.elvorix.fragments.WebViewFragment;

public class WebViewActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate before the listener is registered, so the ready callback and the
     * back-button click can both reach the fragment through this field.
     */
    private WebViewFragment webViewFragment;

    public static void start(Context context, String title, String url) {
        Intent starter = new Intent(context, WebViewActivity.class);
        starter.putExtra("arg_title", title);
        starter.putExtra("arg_url", url);
        context.startActivity(starter);
    }

    private void initViews() {
    }

    /**
     * Uses replace, so a fragment the system restored in R.id.fragment_update gives way to the new
     * one.
     */
    public void showFragment(Fragment fragment, String tag) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_update, fragment, tag);
        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        initViews();
        // A new fragment is built on every onCreate, also after the activity is recreated, so the
        // one shown always comes from the intent's extras rather than from saved fragment state.
        webViewFragment = WebViewFragment.newInstance(getArgTitle(), getArgUrl());
        webViewFragment.setLoadListener(new WebViewFragment.PageReadyListener() {
            @Override
            public void onReady() {
                // The back button is wired only after the page reports ready. Tapping it goes back
                // in the page's history, or closes through onBackPressed when there is none.
                webViewFragment.setBackButton(View.VISIBLE, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (webViewFragment.onBackPressed())
                            onBackPressed();
                    }
                });
            }
        });
        showFragment(webViewFragment, WebViewFragment.TAG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * getStringExtra returns null when the extra is absent, for example when the activity is
     * launched without going through start.
     */
    public String getArgTitle() {
        return getIntent().getStringExtra("arg_title");
    }

    public String getArgUrl() {
        return getIntent().getStringExtra("arg_url");
    }
}
