/*
 * Hosts the app's main screen: a navigation drawer, a toolbar, a calendar that slides down and a
 * single content fragment shown in the replace_id container. A navigation click closes the drawer
 * and, 220 ms later, swaps in the Nirnay, web page or info fragment. currentFragment records which
 * fragment is shown, so back presses and calendar date picks can act on it. A static banner view
 * is shown when MyApp reports a database update; tapping it downloads the new database and
 * relaunches the app. MyApp.mainActivityInFront follows the pause and resume callbacks.
 */
package com.elvorix.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;
import com.lanlador.calenderview.CalendarView;
import com.elvorix.MyApp;
import com.elvorix.R;
import com.elvorix.data.NirnayDatabaseHelper;
import com.elvorix.extras.FileDownloadTask;
import com.elvorix.fragments.InfoFragment;
import com.elvorix.fragments.NirnayFragment;
import com.elvorix.fragments.WebViewFragment;
import com.elvorix.models.AppConfig;
import com.elvorix.notifications.ConnectivityChangeReceiver;

import java.io.File;

/**
 * Handles its own toolbar and blocker clicks, date picks from the calendar fragment, and the
 * Nirnay fragment's requests to open the hora or choghadiya screens.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, CalendarView.OnDateSelectedListener, NirnayFragment.DetailClickListener {

    /**
     * Slide up hides the calendar container and slide down shows it; both are built in
     * setupAnimations, which must run before showCalendar or hideCalendar is called.
     */
    Animation slideUpAnimation;
    Animation slideDownAnimation;
    public Toolbar toolbar;
    /**
     * The fragment now in the content container, updated alongside each showFragment call so that
     * onBackPressed and onDateSelected can test its type.
     */
    private Fragment currentFragment;
    private DrawerLayout drawerLayout;
    private View horaButton;

    private View choghButton;
    private FrameLayout calendarContainer;
    /**
     * Covers the screen while the calendar is shown; its click listener does nothing, so taps land
     * on it and not on the views beneath.
     */
    private View backPreventView;
    /**
     * Static so that the static updateVisibility can reach it. It holds the view from the most
     * recent onCreate until that activity is destroyed.
     */
    private static View updateView;
    /**
     * Registered in onCreate through MyApp and unregistered in onDestroy.
     */
    private ConnectivityChangeReceiver connectivityReceiver;

    /**
     * The view id is copied into a final local before the Runnable is posted. The switch runs 220
     * ms after closeDrawers is called, so the drawer starts closing before the content changes.
     * Rate, share and feedback leave currentFragment unchanged.
     */
    public View.OnClickListener navItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int clickedId = v.getId();
            drawerLayout.closeDrawers();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Only the Nirnay screen keeps the calendar icon visible; the other screens
                    // set it INVISIBLE, which keeps its space in the toolbar.
                    if (clickedId == R.id.btn_nav_nirnay) {
                        toolbar.findViewById(R.id.img_calender).setVisibility(View.VISIBLE);
                        currentFragment = NirnayFragment.newInstance();
                        showFragment(currentFragment, "nirnay");
                    } else if (clickedId == R.id.btn_nav_grahan) {
                        toolbar.findViewById(R.id.img_calender).setVisibility(View.INVISIBLE);
                        // Each web screen gets a title string and the URL that MyApp.getPageUrl
                        // returns for its key; all web screens share the tag webview.
                        currentFragment = WebViewFragment.newInstance(getString(R.string.grahan), MyApp.getPageUrl("Grahan"));
                        showFragment(currentFragment, "webview");
                    } else if (clickedId == R.id.btn_nav_sutak) {
                        toolbar.findViewById(R.id.img_calender).setVisibility(View.INVISIBLE);
                        currentFragment = WebViewFragment.newInstance(getString(R.string.sutak_), MyApp.getPageUrl("Sutak"));
                        showFragment(currentFragment, "webview");
                    } else if (clickedId == R.id.btn_nav_muhurat) {
                        toolbar.findViewById(R.id.img_calender).setVisibility(View.INVISIBLE);
                        currentFragment = WebViewFragment.newInstance(getString(R.string.muhurat_), MyApp.getPageUrl("Muhurat"));
                        showFragment(currentFragment, "webview");
                    } else if (clickedId == R.id.btn_nav_naamkaran) {
                        toolbar.findViewById(R.id.img_calender).setVisibility(View.INVISIBLE);
                        currentFragment = WebViewFragment.newInstance(getString(R.string.naamkaran_), MyApp.getPageUrl("Naamkaran"));
                        showFragment(currentFragment, "webview");
                    } else if (clickedId == R.id.btn_nav_panchang) {
                        toolbar.findViewById(R.id.img_calender).setVisibility(View.INVISIBLE);
                        currentFragment = WebViewFragment.newInstance(getString(R.string.panchang_), MyApp.getPageUrl("Panchang"));
                        showFragment(currentFragment, "webview");
                    } else if (clickedId == R.id.btn_nav_chogh) {
                        toolbar.findViewById(R.id.img_calender).setVisibility(View.INVISIBLE);
                        // The choghadiya and hora screens are both InfoFragment, chosen by the
                        // string passed to newInstance, which is also used as the transaction tag.
                        currentFragment = InfoFragment.newInstance("labhshubh");
                        showFragment(currentFragment, "labhshubh");
                    } else if (clickedId == R.id.btn_nav_hora) {
                        toolbar.findViewById(R.id.img_calender).setVisibility(View.INVISIBLE);
                        currentFragment = InfoFragment.newInstance("hora");
                        showFragment(currentFragment, "hora");
                    } else if (clickedId == R.id.btn_nav_rate) {
                        rateApp();
                    } else if (clickedId == R.id.btn_nav_share) {
                        shareApp();
                    } else if (clickedId == R.id.btn_nav_feedback) {
                        sendFeedback();
                    }
                }
            }, 220);
        }
    };

    /**
     * Replaces whatever is in replace_id with the given fragment under the tag. The parameter
     * shadows the field, so callers set currentFragment themselves. commit schedules the change on
     * the main thread rather than applying it at once.
     */
    private void showFragment(Fragment currentFragment, String tag) {
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.replace(R.id.replace_id, currentFragment, tag);
        t.commit();
    }

    /**
     * Back from any screen other than Nirnay opens a new Nirnay screen instead of leaving. On
     * Nirnay, a first press sets backPressedOnce and shows a toast, and a second press within 2000
     * ms exits. For example, presses at 0 ms and 1500 ms leave the app, but a press at 2500 ms
     * counts as a new first press because the posted Runnable has already cleared the flag.
     */
    @Override
    public void onBackPressed() {
        if (currentFragment instanceof NirnayFragment) {

            if (backPressedOnce) {
                super.onBackPressed();
                return;
            }

            backPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 2000);
        } else {
            currentFragment = NirnayFragment.newInstance();
            showFragment(currentFragment, "nirnay");
        }
    }

    /**
     * Set by the first back press on Nirnay and cleared 2000 ms later.
     */
    boolean backPressedOnce = false;

    /**
     * The calendar icon slides the calendar in and the drawer icon opens the drawer from the left;
     * a blocker click is matched only so that nothing happens.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_calender:
                showCalendar();
                break;
            case R.id.img_drawer:
                drawerLayout.openDrawer(Gravity.LEFT);
                break;
            case R.id.back_prevent:
                break;
            case R.id.img_tithi:
                break;
        }
    }

    /**
     * Shows a non-cancelable progress dialog, downloads config.dataBaseVersion from config.dataBasePath, then
     * switches to it and relaunches. ConnectivityChangeReceiver.config must be set before the
     * banner is tapped.
     */
    private void downloadAndRestart() {

        // The dialog holds only a spinner. It is non-cancelable on both the builder and the
        // dialog, and outside taps do not cancel it, so the user cannot dismiss it with back or a
        // tap outside.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setView(new ProgressBar(this));

        final AlertDialog alert = builder.create();
        alert.setCancelable(false);
        alert.setCanceledOnTouchOutside(false);
        // The reference is read once here and captured by the listener, so reassigning the static
        // field later does not change this download.
        final AppConfig config = ConnectivityChangeReceiver.config;

        // Local file the download is written to, a path MyApp derives from the new version.
        String fileName = MyApp.getDatabasePath(this, config.dataBaseVersion);
        FileDownloadTask task = FileDownloadTask.create(this, new File(fileName), new FileDownloadTask.DownloadListener() {
            @Override
            public void onDownloadComplete(String outputFileName) {
                // The new version is stored before any file is deleted, so it is already saved
                // even if a later step throws.
                MyApp.setDbVersion(config.dataBaseVersion);
                try {
                    // Remove every other database file, keeping only the downloaded one
                    String dirPath = getApplicationInfo().dataDir + "/databases/";
                    File f = new File(dirPath);
                    // listFiles returns null if the directory cannot be listed; the loop then
                    // throws and control goes to the catch path, which ends the process.
                    File[] files = f.listFiles();
                    for (File inFile : files) {
                        // Absolute paths are compared ignoring case.
                        if (!outputFileName.equalsIgnoreCase(inFile.getAbsolutePath()))
                            inFile.delete();
                    }

                    // Preferences are loaded again now that the stored version has changed.
                    MyApp.initPreferences(MainActivity.this);

                    // Relaunches through the app's own launch intent with CLEAR_TOP and NEW_TASK,
                    // and finish removes this activity. If the launch intent is null, the call
                    // throws and the catch path exits instead.
                    Intent restartIntent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
                    restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(restartIntent);
                    finish();
                } catch (Exception ex) {
                    Toast.makeText(MainActivity.this, "Restart Require", Toast.LENGTH_LONG).show();
                    // The process ends once the toast has been shown, so the next start opens the
                    // new database.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            System.exit(0);
                        }
                    }, 3500);
                }
            }
        });
        // The task receives the dialog, then runs with config.dataBasePath as its source.
        task.setProgressDialog(alert);
        task.execute(config.dataBasePath);
    }

    /**
     * Also fills the calendar fragment with the list read from the database; the cast assumes the
     * fragment at horoscope_open is a CalendarView.
     */
    private void setupAnimations() {
        CalendarView calendarView = (CalendarView) getSupportFragmentManager()
                .findFragmentById(R.id.horoscope_open);
        calendarView.setNirnayList(NirnayDatabaseHelper.getInstance(this).getNirnayList());

        slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up_animation);
        slideUpAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The container is hidden only when the slide up finishes, and the blocker goes
                // with it, so taps reach the content again.
                calendarContainer.setVisibility(View.INVISIBLE);
                backPreventView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        slideDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down_animation);
        slideDownAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The blocker appears as soon as the slide down starts, but the container becomes
                // VISIBLE only when it ends.
                backPreventView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                calendarContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Order matters: updateView must be assigned before updateVisibility and the banner listener
     * use it. The Nirnay screen is set as the first content before any navigation is possible.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        updateView = findViewById(R.id.cv_update);
        currentFragment = NirnayFragment.newInstance();
        showFragment(currentFragment, "nirnay");
        MyApp.mainActivityInFront = true;
        setupToolbar();
        setupNavigation();
        updateVisibility();
        MyApp.initPreferences(this);
        // The receiver returned here is the one onDestroy unregisters.
        connectivityReceiver = MyApp.registerConnectivityReceiver(this);
        ConnectivityChangeReceiver.fetchIfConnected(this);
        // Tapping the update banner starts downloadAndRestart, which reads
        // ConnectivityChangeReceiver.config.
        updateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadAndRestart();
            }
        });
    }

    /**
     * Static so other code can call it. It shows the banner when MyApp.isDbUpdate is true and
     * removes it from the layout otherwise. It needs a live MainActivity, because updateView is
     * null before the first onCreate and after onDestroy clears it.
     */
    public static void updateVisibility() {
        updateView.setVisibility(MyApp.isDbUpdate() ? View.VISIBLE : View.GONE);
    }

    /**
     * Sends a plain-text intent with the feedback address and a subject built from the app name.
     * If no app can handle it, startActivity throws and a toast is shown.
     */
    private void sendFeedback() {
        try {
            Intent email = new Intent(Intent.ACTION_SEND);
            email.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
            email.putExtra(Intent.EXTRA_SUBJECT, "\"" + getString(R.string.app_name) + "\"" + "App Feedback");
            email.setType("text/plain");
            startActivity(email);
        } catch (Exception ex) {
            Toast.makeText(this, "No email app found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * choghButton and horaButton are kept in fields so that onChoghadiyaClick and onHoraClick can
     * tap them in code, going through the same delayed switch as a user tap.
     */
    private void setupNavigation() {
        drawerLayout = findViewById(R.id.drawer_layout);

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.findViewById(R.id.btn_nav_nirnay).setOnClickListener(navItemClickListener);
        navigationView.findViewById(R.id.btn_nav_grahan).setOnClickListener(navItemClickListener);
        navigationView.findViewById(R.id.btn_nav_sutak).setOnClickListener(navItemClickListener);
        choghButton = navigationView.findViewById(R.id.btn_nav_chogh);
        choghButton.setOnClickListener(navItemClickListener);
        horaButton = navigationView.findViewById(R.id.btn_nav_hora);
        horaButton.setOnClickListener(navItemClickListener);
        navigationView.findViewById(R.id.btn_nav_muhurat).setOnClickListener(navItemClickListener);
        navigationView.findViewById(R.id.btn_nav_naamkaran).setOnClickListener(navItemClickListener);
        navigationView.findViewById(R.id.btn_nav_panchang).setOnClickListener(navItemClickListener);
        navigationView.findViewById(R.id.btn_nav_rate).setOnClickListener(navItemClickListener);
        navigationView.findViewById(R.id.btn_nav_feedback).setOnClickListener(navItemClickListener);
        navigationView.findViewById(R.id.btn_nav_share).setOnClickListener(navItemClickListener);
    }

    /**
     * calendarContainer and backPreventView are looked up before setupAnimations, because its
     * animation listeners change their visibility.
     */
    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.findViewById(R.id.img_calender).setOnClickListener(this);
        toolbar.findViewById(R.id.img_tithi).setOnClickListener(this);
        toolbar.findViewById(R.id.img_drawer).setOnClickListener(this);
        calendarContainer = findViewById(R.id.replace_cal_id);
        backPreventView = findViewById(R.id.back_prevent);
        backPreventView.setOnClickListener(this);
        setupAnimations();
    }

    /**
     * The static view is cleared only if it is still this activity's banner. A newer MainActivity
     * may have set its own in onCreate, and that one is left alone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(connectivityReceiver);
        if (updateView == findViewById(R.id.cv_update)) {
            updateView = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Together with onPostResume, this keeps MyApp.mainActivityInFront true only between
        // resume and pause.
        MyApp.mainActivityInFront = false;
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // The banner is refreshed on each return, because the update flag may have changed while
        // the screen was hidden.
        MyApp.mainActivityInFront = true;
        updateVisibility();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void showCalendar() {
        // Only starts the animation; the listeners from setupAnimations change the visibility.
        calendarContainer.startAnimation(slideDownAnimation);
    }

    public void hideCalendar() {
        calendarContainer.startAnimation(slideUpAnimation);
    }

    private void rateApp() {
        final String appPackageName = getPackageName();
        // Opens the store page for this package through the market scheme. The rating toast
        // appears only when startActivity did not throw.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                + appPackageName));
        try {
            startActivity(intent);

            Toast.makeText(this, "If you enjoy please rate us 5 stars.", Toast.LENGTH_LONG)
                    .show();

        } catch (Exception e) {

            Toast.makeText(this, "You don't have Google Play installed or Internet connection",
                    Toast.LENGTH_SHORT)
                    .show();

        }
    }

    private void shareApp() {
        try {
            // Offers a chooser for a plain-text message ending in a store link built from the
            // package name; any failure is ignored.
            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            share.putExtra(Intent.EXTRA_TEXT, "\nમૂળ શ્રી સ્વામિનારાયણ સંપ્રદાય વડતાલ દેશ વ્રતોત્સવ \"નિર્ણય\" આપના Android માં ડાઊનલોડ કરવા માટે નીચે ની લીંક પર ક્લિક કરો  \n\nhttps://play.google.com/store/apps/details?id=" + getPackageName() + " \n\n");
            startActivity(Intent.createChooser(share, "Select one"));
        } catch (Exception ex) {
        }
    }

    @Override
    public void onDateSelected(String selectedDate, boolean isClicked) {
        // The calendar is hidden on every callback, even when selectedDate is empty or the call
        // came from the OK button.
        hideCalendar();
        try {
            if (!TextUtils.isEmpty(selectedDate)) {
                // The date is forwarded only when it is non-empty, came from a tap on a day and the
                // Nirnay screen is current. Exceptions are ignored.
                if (isClicked) {
                    if (currentFragment != null) {
                        if (currentFragment instanceof NirnayFragment) {
                            ((NirnayFragment) currentFragment).selectDate(selectedDate);
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onHoraClick() {
        // Simulates a drawer tap, so the hora screen opens after the 220 ms delay with the
        // calendar icon hidden.
        horaButton.performClick();
    }

    @Override
    public void onChoghadiyaClick() {
        choghButton.performClick();
    }
}
