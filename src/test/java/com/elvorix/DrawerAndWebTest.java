/*
 * Robolectric tests of MainActivity's navigation and of WebViewActivity. They check that drawer
 * items and the header's hora line replace the fragment in the main container. They check that
 * back returns to the nirnay list and exits only on a quick second press. For web pages, they
 * check the progress, error and reload states and the calls a page makes through the JavaScript
 * bridge named Android.
 */
package com.elvorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elvorix.activities.MainActivity;
import com.elvorix.activities.WebViewActivity;
import com.elvorix.fragments.InfoFragment;
import com.elvorix.fragments.NirnayFragment;
import com.elvorix.fragments.WebViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DrawerAndWebTest extends TestData {

    /**
     * The fragment now filling the main container, which each navigation step replaces.
     */
    static Fragment screen(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.replace_id);
    }

    @Test
    public void drawerOpensAWebPageWithItsUrl() throws Exception {
        MainActivity main = NirnayScreenTest.startMain(10);
        main.findViewById(R.id.img_drawer).performClick();
        // The drawer opens with an animation, so frames are drawn before checking that it is open.
        drawFrames(main);
        assertTrue(((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.LEFT));

        main.findViewById(R.id.btn_nav_grahan).performClick();
        settle();
        View page = screen(main).getView();
        assertEquals("ગ્રહણ", NirnayScreenTest.text(page, R.id.txt_title));
        // The loaded URL must be the one stored under Grahan, the name ConnectivityChangeReceiver
        // saves the config's grahan page under.
        assertEquals(MyApp.getPageUrl("Grahan"), shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        // Web screens hide the calendar icon.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.img_calender).getVisibility());
    }

    @Test
    public void headersHoraLineOpensTheScaledPicture() throws Exception {
        MainActivity main = NirnayScreenTest.startMain(10);
        main.findViewById(R.id.txt_hora).performClick();
        settle();
        // The hora screen is added under the tag hora.
        assertEquals("hora", screen(main).getTag());
        ImageView picture = screen(main).getView().findViewById(R.id.imageview);
        // The picture arrives asynchronously, so the test polls for a drawable before measuring
        // it.
        runUntil(() -> picture.getDrawable() != null);
        assertNotNull(picture.getDrawable());
        // The loaded picture is scaled to the view's width.
        assertEquals(picture.getWidth(), picture.getDrawable().getIntrinsicWidth());

        // a picture decoded before its view is laid out keeps its own size
        Bitmap early = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        // A new, unlaid-out view has width 0; the transform must then return the 40 by 20 bitmap
        // at its own width rather than scale it to nothing.
        assertEquals(40, new InfoFragment().createScaleTransform(new ImageView(main)).transform(early).getWidth());
    }

    @Test
    public void backLeavesNirnayOnlyOnASecondPressWithinTwoSeconds() throws Exception {
        MainActivity main = NirnayScreenTest.startMain(10);
        main.findViewById(R.id.btn_nav_chogh).performClick();
        settle();
        // Back from another screen returns to the nirnay list instead of leaving, and the list
        // still holds all 10 days.
        main.onBackPressed();
        settle();
        assertTrue(screen(main) instanceof NirnayFragment);
        assertFalse(main.isFinishing());
        RecyclerView days = screen(main).getView().findViewById(R.id.nirnay_list);
        assertEquals(10, days.getAdapter().getItemCount());

        // A first back on the list only shows a toast; the press after the two settles still does
        // not finish, so the window has lapsed, and only the press right after it finishes.
        main.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        settle();
        settle();
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void webViewActivityShowsThePageAndAnswersItsBridge() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The intent captured from the start helper is used to build the activity, so its extras
        // are exactly those the helper puts in.
        WebViewActivity.start(host, "પંચાંગ", "http://127.0.0.1/panchang.html");
        Intent started = shadowOf(host).getNextStartedActivity();
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, started).setup();
        settle();
        controller.recreate();   // as after a configuration change: still one page
        settle();
        WebViewActivity activity = controller.get();
        // Recreation must not stack a second page fragment on the restored one.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        WebView web = activity.findViewById(R.id.webview);
        assertEquals("પંચાંગ", NirnayScreenTest.text(activity, R.id.txt_title));
        assertEquals("http://127.0.0.1/panchang.html", shadowOf(web).getLastLoadedUrl());

        // the page's events, as the web engine reports them
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, "http://127.0.0.1/tithi.html", null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress_loader).getVisibility());
        // An error shows its description and the reload bar; reload then loads the failing URL,
        // not the first one loaded.
        client.onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", "http://127.0.0.1/tithi.html");
        assertEquals("net::ERR_NAME_NOT_RESOLVED", NirnayScreenTest.text(activity, R.id.txt_alert));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.reload_parent).getVisibility());
        activity.findViewById(R.id.img_reload).performClick();
        assertEquals("http://127.0.0.1/tithi.html", shadowOf(web).getLastLoadedUrl());
        client.onPageFinished(web, "http://127.0.0.1/tithi.html");
        // The loader ends up GONE, not merely INVISIBLE.
        assertEquals(View.GONE, activity.findViewById(R.id.progress_loader).getVisibility());

        // the bridge "Android"
        WebViewFragment.JavaScriptInterface bridge = (WebViewFragment.JavaScriptInterface) shadowOf(web).getJavascriptInterface("Android");
        bridge.onShare("નિર્ણય");
        settle();
        assertEquals("નિર્ણય", shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        bridge.onToast("નમસ્તે");
        assertEquals("નમસ્તે", ShadowToast.getTextOfLatestToast());
        // onRedirect starts an activity with the given URI as its data.
        bridge.onRedirect("market://details?id=com.elvorix");
        assertEquals("market://details?id=com.elvorix", shadowOf(activity).getNextStartedActivity().getDataString());
        // onIntent opens another WebViewActivity and passes the URL in the arg_url extra.
        bridge.onIntent("ગ્રહણ", "http://127.0.0.1/grahan.html");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1/grahan.html", next.getStringExtra("arg_url"));

        // back closes the activity once the web view has no page to go back to
        activity.findViewById(R.id.img_back).performClick();
        assertTrue(activity.isFinishing());

        // the page's own back, called from the web engine's thread
        WebViewActivity again = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        settle();
        // join waits for onBack to return, so the finish is checked only after the call has
        // completed and the main looper has run.
        Thread engine = new Thread(((WebViewFragment.JavaScriptInterface) shadowOf((WebView) again.findViewById(R.id.webview)).getJavascriptInterface("Android"))::onBack);
        engine.start();
        engine.join();
        settle();
        assertTrue(again.isFinishing());
    }
}
