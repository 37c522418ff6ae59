/*
 * Robolectric tests of the detail dialog opened from a list row. They cover paging between the
 * tab's days with the arrow buttons, keeping the shown page when the activity is recreated, and
 * sharing the page as an image. The share test first follows the path without storage permission.
 * It then grants the permission, registers an app that accepts image sends and installs
 * LegacyMediaProvider, and follows the saved picture into the chooser intent.
 */
package com.elvorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elvorix.activities.MainActivity;
import com.elvorix.fragments.DetailDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailTest extends TestData {

    /**
     * Clicks a row in the given tab's list and returns the dialog this shows; the dialog is found
     * by the empty tag, so any other show tag would make this return null.
     */
    static DetailDialogFragment openDetail(MainActivity main, int tab, int row) throws InterruptedException {
        RecyclerView list = NirnayScreenTest.tab(main, tab).getView().findViewById(R.id.nirnay_list);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        settle();
        return (DetailDialogFragment) main.getSupportFragmentManager().findFragmentByTag("");
    }

    @Test
    public void rowOpensItsTabsDaysAndTheArrowsPage() throws Exception {
        // The controller is kept so the same activity can be recreated later in the test.
        ActivityController<MainActivity> started = NirnayScreenTest.launchMain(62);
        MainActivity main = started.get();
        // Row 1 of the ekadashi tab; with 62 days that tab lists four days, so the pager has four
        // pages and opens on page 1, the tapped row.
        DetailDialogFragment dialog = openDetail(main, 2, 1);
        View page = dialog.getView();
        ViewPager pager = page.findViewById(R.id.details_view_pager);

        assertEquals("એકાદશી", NirnayScreenTest.text(page, R.id.txt_title));
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        View day = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        assertEquals("માગશર વદ - ૧૧", NirnayScreenTest.text(day, R.id.txt_guj_date));

        page.findViewById(R.id.back).performClick();
        settle();
        // On the first page the back arrow hides.
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.back).getVisibility());
        for (int i = 0; i < 3; i++) {
            page.findViewById(R.id.next).performClick();
        }
        settle();
        // Three taps from page 0 reach the last page, 3, where next hides and back shows again.
        assertEquals(3, pager.getCurrentItem());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.next).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.back).getVisibility());

        // the system recreates the screen, as after a configuration change: the same page is shown
        started.recreate();
        settle();
        DetailDialogFragment restored = (DetailDialogFragment) started.get().getSupportFragmentManager().findFragmentByTag("");
        page = restored.getView();
        pager = page.findViewById(R.id.details_view_pager);
        assertEquals("એકાદશી", NirnayScreenTest.text(page, R.id.txt_title));
        assertEquals(3, pager.getCurrentItem());
        // After recreation the page fragments are found under the tag FragmentPagerAdapter gives
        // them, built from the pager id and position, not through getItem.
        day = restored.getChildFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":3").getView();
        assertEquals("માગશર વદ - ૧૧", NirnayScreenTest.text(day, R.id.txt_guj_date));
    }

    @Test
    public void shareSavesThePageForOtherAppsOnlyWithPermission() throws Exception {
        MainActivity main = NirnayScreenTest.startMain(40);
        View page = openDetail(main, 0, 3).getView();

        page.findViewById(R.id.img_share).performClick();
        settle();
        // Without permission, the click only requests it with code 200 and shows a toast.
        assertEquals(200, shadowOf(main).getLastRequestedPermission().requestCode);
        assertEquals("There is No permission for write storage", ShadowToast.getTextOfLatestToast());
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
        // The system permission screen is the only activity started, so nothing was shared.
        assertNull(shadowOf(main).getNextStartedActivity());

        // the host's part: the write permission granted, and another app on the device that takes images
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "org.example.viewer";
        viewer.activityInfo.name = "org.example.viewer.Share";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), viewer);
        // Registered under the media store authority, so the app's insert and query land in this
        // provider.
        LegacyMediaProvider media = Robolectric.setupContentProvider(LegacyMediaProvider.class, MediaStore.AUTHORITY);

        page.findViewById(R.id.img_share).performClick();
        // Saving and sharing finish asynchronously, so the test polls until an activity start is
        // queued.
        runUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share is aimed at the registered viewer's package.
        assertEquals("org.example.viewer", share.getPackage());
        Uri picture = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // Id 1 is the first row LegacyMediaProvider inserted, since it numbers rows by list size.
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), picture);
        // The stored path must name a non-empty PNG, so the page was really rendered and written.
        assertTrue(media.paths.get(0).endsWith(".png") && new java.io.File(media.paths.get(0)).length() > 0);
    }
}
