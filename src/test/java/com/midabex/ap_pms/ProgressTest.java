/*
 * Robolectric tests that drive the DPR and work-progress screens against the stub server that
 * SignedIn starts before each test. firstProposal opens a home list by its redirect code and taps
 * that list's only proposal. progressDetail builds on it to reach ProgressDeatil with the server's
 * two seeded photos. The tests check the views and toasts that each save, upload or reload leaves
 * behind. Some tests stop the server, or restart it with one quoted key swapped for another, to
 * force a failure. Such a test restarts the server or stops it again as the loop or test needs.
 */
package com.midabex.ap_pms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** DPR, work progress with its photos, photo upload and the map. */
@RunWith(RobolectricTestRunner.class)
public class ProgressTest extends SignedIn {
    /** The proposal list of home's list at that place, first budget year, and its first row tapped. */
    static <T extends Activity> T firstProposal(int redirect, String workName, Class<T> next) {
        // The redirect code picks which list home shows. The later "[Total:1]" check pins the
        // seeded data to one proposal, so row 0 is the one the caller expects.
        MainActivity1 home = HomeTest.home(redirect);
        ListView list = (ListView) home.findViewById(R.id.list);
        // The list fills from the server asynchronously, so reading item 0 before the adapter has
        // rows would fail.
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(workName, ((ProposalData) list.getAdapter().getItem(0)).getWorkName());
        assertEquals("[Total:1]", ((TextView) home.findViewById(R.id.txtTotalProposal)).getText().toString());
        // The tap goes through the list's own click listener. Host.next then turns the activity
        // that home started into a screen of the requested class.
        shadowOf(list).performItemClick(0);
        return Host.next(home, next);
    }

    @Test
    public void dprRecordsAReportAndOpensItsDetail() {
        DPRList dpr = firstProposal(MainActivity1.DPR, "Canal Lining Phase 1", DPRList.class);
        // The seeded DPR work has no reports yet, so the list starts empty and the save below is
        // the only row.
        Host.waitFor(() -> Host.rows(dpr, R.id.list) == 0);
        dpr.findViewById(R.id.btnNewProgress).performClick();
        // Saving before any date or remark is filled must be refused with the "not Created" toast.
        dpr.findViewById(R.id.btnSave).performClick();
        Host.waitFor(() -> "Work Progress not Created...".equals(ShadowToast.getTextOfLatestToast()));

        // pick takes 1-based months, so 2026, 12, 12 is 12 December 2026. The detail screen later
        // shows it as "12-12-2026" (day-month-year).
        RETest.pick(dpr, R.id.dateVisitDate, 2026, 12, 12);
        RETest.pick(dpr, R.id.dateFromDate, 2026, 12, 1);
        RETest.pick(dpr, R.id.dateToDate, 2026, 12, 10);
        ((EditText) dpr.findViewById(R.id.txtRemark)).setText("Lining of second km started");
        dpr.findViewById(R.id.btnSave).performClick();
        // A successful save reloads the list, so one row is the sign that the server stored it.
        Host.waitFor(() -> Host.rows(dpr, R.id.list) == 1);
        assertEquals("Work Progress Created...", ShadowToast.getTextOfLatestToast());

        shadowOf((ListView) dpr.findViewById(R.id.list)).performItemClick(0);
        DPRDetail detail = Host.next(dpr, DPRDetail.class);
        assertEquals("12-12-2026", Host.text(detail, R.id.dateVisitDate));
        assertEquals("01-12-2026", Host.text(detail, R.id.dateFromDate));
        assertEquals("10-12-2026", Host.text(detail, R.id.dateToDate));
        assertEquals("Lining of second km started", Host.text(detail, R.id.txtRemark));
    }

    @Test
    public void proposalListsSearchBeforeTheyLoadAndOpenTheWorkFound() {
        // Redirect 7 is the work-progress list: its proposal opens ProgressList, while the DPR
        // list opens DPRList.
        int[] lists = {MainActivity1.DPR, 7};
        String[] works = {"Canal Lining Phase 1", "Bus Stand Shelter"};
        List<Class<? extends Activity>> next = List.of(DPRList.class, ProgressList.class);
        for (int k = 0; k < 2; k++) {
            ((AutoCompleteTextView) HomeTest.homeOffline(lists[k]).findViewById(R.id.inputSearch)).setText("Canal");

            MainActivity1 home = HomeTest.home(lists[k]);
            ListView list = (ListView) home.findViewById(R.id.list);
            Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
            ((AutoCompleteTextView) home.findViewById(R.id.inputSearch)).setText(works[k].toUpperCase());
            // Filtering is judged by child views laid out rather than adapter count. The
            // upper-cased work name must still match, so the search ignores case.
            Host.waitFor(() -> list.getChildCount() == 1);
            shadowOf(list).performItemClick(0);
            Host.next(home, next.get(k));
        }
    }

    @Test
    public void failedReloadsShowTheirErrorAndTheRowsShownStillOpen() throws Exception {
        for (int redirect : new int[] {MainActivity1.DPR, 7}) {
            MainActivity1 home = HomeTest.home(redirect);
            ListView list = (ListView) home.findViewById(R.id.list);
            Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
            // The reload's answer loses its PercentProgress key. This must raise an "Alert" dialog
            // while the rows already shown stay tappable.
            Host.restartServerWith("\"PercentProgress\"", "\"Percent\"");
            home.findViewById(R.id.BtnGo).performClick();
            Host.waitFor(() -> Host.dialogTitled("Alert") != null);
            Host.dialogTitled("Alert").dismiss();
            shadowOf(list).performItemClick(0);
            assertNotNull(shadowOf(home).getNextStartedActivity());

            // With the server down, the reload must show an "Error" dialog. The server is started
            // again so the next pass of the loop begins online.
            Host.stopServer();
            home.findViewById(R.id.BtnGo).performClick();
            Host.waitFor(() -> Host.dialogTitled("Error") != null);
            Host.dialogTitled("Error").dismiss();
            Host.startServer();
        }
        // DPRList is built straight from the extras a tap would pass, here for the work-progress
        // proposal.
        DPRList dpr = Robolectric.buildActivity(DPRList.class, new Intent().putExtra("WorkOrderID", 7201).putExtra("WorkName", "Bus Stand Shelter")).setup().get();
        Host.waitFor(() -> Host.rows(dpr, R.id.list) == 1);
        // Renaming Remarks breaks only the reload. The old row must still open DPRDetail.
        Host.restartServerWith("\"Remarks\"", "\"Remark\"");
        dpr.findViewById(R.id.btnProgressList).performClick();
        Host.waitFor(() -> Host.dialogTitled("Alert") != null);
        shadowOf((ListView) dpr.findViewById(R.id.list)).performItemClick(0);
        assertEquals(DPRDetail.class.getName(), shadowOf(dpr).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void progressSaveThatFailsAfterOneThatWorkedSaysNotCreated() {
        ProgressList progress = firstProposal(7, "Bus Stand Shelter", ProgressList.class);
        Host.waitFor(() -> Host.rows(progress, R.id.list) == 1);
        // Day 11 saves with the server up and day 12 with it down. This shows that a failure after
        // a success still reports "not Created".
        for (int day : new int[] {11, 12}) {
            progress.findViewById(R.id.btnNewProgress).performClick();
            RETest.pick(progress, R.id.dateVisitDate, 2026, 12, day);
            RETest.pick(progress, R.id.dateFromDate, 2026, 12, 1);
            RETest.pick(progress, R.id.dateToDate, 2026, 12, 10);
            ((EditText) progress.findViewById(R.id.txtRemark)).setText("Painting");
            if (day == 12) Host.stopServer();
            // Clearing the last toast makes the wait below see this save's toast, not the previous
            // "Created" one.
            ShadowToast.reset();
            progress.findViewById(R.id.btnSave).performClick();
            Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(day == 11 ? "Work Progress Created..." : "Work Progress not Created...", ShadowToast.getTextOfLatestToast());
        }
        // The failed save leaves the form's remark in place.
        assertEquals("Painting", Host.text(progress, R.id.txtRemark));
    }

    /** The site progress detail of the work-progress proposal, with its photos loaded. */
    static ActivityController<ProgressDeatil> progressDetail() {
        ProgressList progress = firstProposal(7, "Bus Stand Shelter", ProgressList.class);
        Host.waitFor(() -> Host.rows(progress, R.id.list) == 1);
        shadowOf((ListView) progress.findViewById(R.id.list)).performItemClick(0);
        // The intent is read from the shadow rather than via Host.next so an ActivityController is
        // kept. Callers can then drive the lifecycle, as the upload test does.
        Intent intent = shadowOf(progress).getNextStartedActivity();
        ActivityController<ProgressDeatil> controller = Robolectric.buildActivity(ProgressDeatil.class, intent).setup();
        // The seeded proposal has two photos: index 0 with a location and index 1 without.
        Host.waitFor(() -> Host.rows(controller.get(), R.id.uploadedImageList) == 2);
        return controller;
    }

    /**
     * A fresh row is built from the adapter with no recycled view. This does not depend on the
     * ListView having laid out its children.
     */
    static View photo(Activity detail, int position) {
        ListView list = (ListView) detail.findViewById(R.id.uploadedImageList);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void workProgressShowsPhotosWithThumbnailPopupAndLocation() {
        ProgressDeatil detail = progressDetail().get();
        assertEquals("15-03-2025", Host.text(detail, R.id.dateToDate));
        View row = photo(detail, 0);
        ImageView thumbnail = (ImageView) row.findViewById(R.id.imageView10);
        Host.waitFor(() -> thumbnail.getDrawable() != null);
        // The thumbnail loads asynchronously. The seeded image decodes 16 pixels wide.
        assertEquals(16, thumbnail.getDrawable().getIntrinsicWidth());
        assertEquals("Roof from the east", ((TextView) row.findViewById(R.id.txtRemarks)).getText().toString());
        assertEquals("Lat: 17.385", ((TextView) row.findViewById(R.id.textView42)).getText().toString());

        // Tapping the thumbnail opens a popup dialog with the file name, the longitude and the
        // full image loading on its own.
        thumbnail.performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("photo_1.jpg", ((TextView) popup.findViewById(R.id.textTitle)).getText().toString());
        assertEquals("Long: 78.4867", ((TextView) popup.findViewById(R.id.textLng)).getText().toString());
        Host.waitFor(() -> ((ImageView) popup.findViewById(R.id.image)).getDrawable() != null);
    }

    @Test
    public void photoUploadWithCameraRemarkAndLocationIsListedOnReturn() {
        ActivityController<ProgressDeatil> controller = progressDetail();
        ProgressDeatil detail = controller.get();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(17.4);
        here.setLongitude(78.5);
        here.setTime(System.currentTimeMillis());
        // The location permission and a last-known GPS fix of 17.4, 78.5 are set before the upload
        // screen opens. The new photo's row later reads "Lat: 17.4".
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        detail.findViewById(R.id.uploadImage).performClick();
        ImageUploadProgressActivity upload = Host.next(detail, ImageUploadProgressActivity.class);
        upload.findViewById(R.id.btnUpload).performClick();
        // Uploading before a photo is taken is refused with a toast.
        assertEquals("Please take a photo first.", ShadowToast.getTextOfLatestToast());

        upload.findViewById(R.id.btnCamera).performClick();
        // The camera intent is only recorded, never run. A 40x30 bitmap is handed back in the
        // "data" extra as the camera's result.
        Intent camera = shadowOf(upload).getNextStartedActivityForResult().intent;
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        Intent shot = new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        shadowOf(upload).receiveResult(camera, Activity.RESULT_OK, shot);
        ((EditText) upload.findViewById(R.id.edtRemark)).setText("Floor tiles laid");
        upload.findViewById(R.id.btnUpload).performClick();
        Host.waitFor(upload::isFinishing);
        assertEquals("Photo uploaded successfully.", ShadowToast.getTextOfLatestToast());

        // Cycling the detail through restart makes it query its photos again. The upload appears
        // as a third row at index 2, with a 40-pixel-wide thumbnail.
        controller.pause().stop().restart().start().resume();
        Host.waitFor(() -> Host.rows(detail, R.id.uploadedImageList) == 3);
        View row = photo(detail, 2);
        assertEquals("Floor tiles laid", ((TextView) row.findViewById(R.id.txtRemarks)).getText().toString());
        assertEquals("Lat: 17.4", ((TextView) row.findViewById(R.id.textView42)).getText().toString());
        ImageView thumbnail = (ImageView) row.findViewById(R.id.imageView10);
        Host.waitFor(() -> thumbnail.getDrawable() != null);
        assertEquals(40, thumbnail.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void mapShowsPhotoLocationAndPhotoWithoutLocationHasNoMap() {
        ProgressDeatil detail = progressDetail().get();
        View noLocation = photo(detail, 1);
        // A photo without a location shows this text instead of coordinates and hides its map
        // icon.
        assertEquals("Image uploaded from gallery/web.", ((TextView) noLocation.findViewById(R.id.textView42)).getText().toString());
        assertEquals(View.GONE, noLocation.findViewById(R.id.imageView12).getVisibility());

        // The map icon of the located photo opens the map screen. The GoogleMap stub writes its
        // markers and camera as text, so Host.texts can read "Marker at 17.385, 78.4867" and "zoom
        // 18.0".
        photo(detail, 0).findViewById(R.id.imageView12).performClick();
        MapShowingActivity map = Host.next(detail, MapShowingActivity.class);
        String shown = Host.texts(map);
        assertNotNull(map.getFragmentManager().findFragmentById(R.id.map));
        assertTrue(shown, shown.contains("Marker at 17.385, 78.4867"));
        assertTrue(shown, shown.contains("zoom 18.0"));
    }
}
