/*
 * Tests the five pending lists, home with redirect 0 to 4 for AA, TS, DTP, LOA and WO, together
 * with their detail screens. Helpers wait for a list's total, open a row's detail screen, wait for
 * the Approve, Send Back and Send Forward buttons to settle, and act through the "Add Remark"
 * dialog. Acting sends the user back home on the same list, with its total one lower. Other tests
 * cover failed and refused actions, and searches that narrow to an exact name, also before a list
 * has loaded.
 */
package com.midabex.ap_pms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The pending lists of the five stages, their detail screens and their actions. */
@RunWith(RobolectricTestRunner.class)
public class PendingTest extends SignedIn {
    /** Home on that list, once the list has loaded. */
    static MainActivity1 list(int redirect) {
        MainActivity1 home = HomeTest.home(redirect);
        // The total text is filled only after the list has loaded, so returning before it would
        // leave the rows empty.
        Host.waitFor(() -> ((TextView) home.findViewById(R.id.txtTotalProposal)).getText().length() > 0);
        return home;
    }

    static <T extends Activity> T openRow(MainActivity1 home, int row, Class<T> detail) {
        // The pending lists use R.id.list, unlike the M-Book's listView.
        shadowOf((ListView) home.findViewById(R.id.list)).performItemClick(row);
        return Host.next(home, detail);
    }

    static String total(MainActivity1 home) {
        return ((TextView) home.findViewById(R.id.txtTotalProposal)).getText().toString();
    }

    /**
     * The buttons' visibility is set only after a background load, so all three are waited for
     * together.
     */
    static void waitForButtons(Activity detail, int approve, int sendBack, int sendForward) {
        Host.waitFor(() -> detail.findViewById(R.id.Approve).getVisibility() == approve
                && detail.findViewById(R.id.SendBack).getVisibility() == sendBack
                && detail.findViewById(R.id.SendForward).getVisibility() == sendForward);
    }

    /** Clicks the action's button, writes the remark and presses OK. */
    static void act(Activity detail, int button, String remark) {
        // The remark dialog is looked up right after the click, so it must be shown without
        // waiting on the looper.
        detail.findViewById(button).performClick();
        AlertDialog dialog = Host.dialogTitled("Add Remark");
        ((EditText) dialog.findViewById(R.id.edt_remark)).setText(remark);
        Host.click(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void aaListAndDetailWithEstimateCost() {
        MainActivity1 home = list(0);
        // The total is shown as "[Total:n]", here two AA records.
        assertEquals("[Total:2]", total(home));
        AAPending_Detail detail = openRow(home, 0, AAPending_Detail.class);
        assertEquals("Ring Road Drain", Host.text(detail, R.id.txtWorkName));
        assertEquals("1250000.5", Host.text(detail, R.id.EstimatedCost));
        assertEquals("Executive Engineer", Host.text(detail, R.id.txt_PostName));
        // For AA row 0 only Send Back and Send Forward show; row 1, used further on, shows Approve
        // instead of Send Forward.
        waitForButtons(detail, View.GONE, View.VISIBLE, View.VISIBLE);
    }

    @Test
    public void tsListAndDetail() {
        MainActivity1 home = list(1);
        assertEquals("[Total:1]", total(home));
        TSPending_Detail detail = openRow(home, 0, TSPending_Detail.class);
        assertEquals("Ward 7 Water Line", Host.text(detail, R.id.txtWorkName));
        assertEquals("05/14/2026", Host.text(detail, R.id.ASDate));
        assertEquals("2250000", Host.text(detail, R.id.EstimatedCost));
        waitForButtons(detail, View.GONE, View.GONE, View.VISIBLE);
    }

    @Test
    public void dtpListAndDetail() {
        DTPPending_Detail detail = openRow(list(2), 0, DTPPending_Detail.class);
        assertEquals("Lake Bund Repair", Host.text(detail, R.id.txtWorkName));
        assertEquals("990000", Host.text(detail, R.id.TenderCost));
        waitForButtons(detail, View.GONE, View.VISIBLE, View.VISIBLE);
    }

    @Test
    public void loaListAndDetail() {
        LOAPending_Detail detail = openRow(list(3), 0, LOAPending_Detail.class);
        assertEquals("Sri Sai Constructions", Host.text(detail, R.id.ContractorName));
        assertEquals("594750", Host.text(detail, R.id.AcceptedAmount));
        waitForButtons(detail, View.VISIBLE, View.VISIBLE, View.GONE);
    }

    @Test
    public void woListAndDetailWithDateWithoutTime() throws Exception {
        // The WO date loses its time part in the stub data, and signing in again after the restart
        // picks post 0.
        Host.restartServerWith("07/01/2026 00:00:00", "07/01/2026");
        Host.signIn("ee.works", "Works@2026", 0);
        WOPending_Detail detail = openRow(list(4), 0, WOPending_Detail.class);
        assertEquals("Metro Builders", Host.text(detail, R.id.ContractorName));
        // With the stored date lacking a time, the screen shows it unchanged.
        assertEquals("07/01/2026", Host.text(detail, R.id.WODate));
        assertEquals("06/25/2026", Host.text(detail, R.id.AgreementDate));
        assertEquals("AGR/2026/118", Host.text(detail, R.id.AgreementNo));
        waitForButtons(detail, View.GONE, View.GONE, View.VISIBLE);
    }

    @Test
    public void approveSendBackAndSendForwardMoveTheRecordOn() {
        AAPending_Detail aa = openRow(list(0), 1, AAPending_Detail.class);
        waitForButtons(aa, View.VISIBLE, View.VISIBLE, View.GONE);
        act(aa, R.id.Approve, "approved");
        Intent home = waitForHome(aa);
        // Approving returns home on the AA list, redirect 0, and the list then holds one record
        // fewer.
        assertEquals(0, home.getIntExtra("redirect", -1));
        assertEquals("Approved successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals("[Total:1]", total(list(0)));

        LOAPending_Detail loa = openRow(list(3), 0, LOAPending_Detail.class);
        act(loa, R.id.SendBack, "recheck rates");
        // Sending back an LOA returns to redirect 3 and empties that list.
        assertEquals(3, waitForHome(loa).getIntExtra("redirect", -1));
        assertEquals("[Total:0]", total(list(3)));

        TSPending_Detail ts = openRow(list(1), 0, TSPending_Detail.class);
        act(ts, R.id.SendForward, "forwarded");
        assertEquals(1, waitForHome(ts).getIntExtra("redirect", -1));
        assertEquals("Send Forward successfully.", ShadowToast.getTextOfLatestToast());
        MainActivity1 emptyTs = list(1);
        assertEquals("[Total:0]", total(emptyTs));
        // An empty list shows the textVal view.
        assertEquals(View.VISIBLE, emptyTs.findViewById(R.id.textVal).getVisibility());
    }

    static Intent waitForHome(Activity detail) {
        // The next started activity is waited for, then taken off the queue and checked to be the
        // home screen.
        Host.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(MainActivity1.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void actionThatFailsAfterTheButtonsLoadedShowsTheError() {
        AAPending_Detail aa = openRow(list(0), 1, AAPending_Detail.class);
        waitForButtons(aa, View.VISIBLE, View.VISIBLE, View.GONE);
        LOAPending_Detail loa = openRow(list(3), 0, LOAPending_Detail.class);
        waitForButtons(loa, View.VISIBLE, View.VISIBLE, View.GONE);
        DTPPending_Detail dtp = openRow(list(2), 0, DTPPending_Detail.class);
        waitForButtons(dtp, View.GONE, View.VISIBLE, View.VISIBLE);
        // The server stops only after all three screens have loaded their buttons, so each action
        // itself fails.
        Host.stopServer();
        act(aa, R.id.Approve, "approved");
        act(loa, R.id.SendBack, "recheck rates");
        act(dtp, R.id.SendBack, "recheck");
        // Each turn waits for one Error dialog and dismisses it, so the next turn finds another;
        // no screen may have gone home.
        for (Activity detail : List.of(aa, loa, dtp)) {
            Host.waitFor(() -> Host.dialogTitled("Error") != null);
            Host.dialogTitled("Error").dismiss();
            assertEquals(null, shadowOf(detail).peekNextStartedActivity());
        }
    }

    @Test
    public void refusedActionShowsItsToast() {
        DTPPending_Detail dtp = openRow(list(2), 0, DTPPending_Detail.class);
        waitForButtons(dtp, View.GONE, View.VISIBLE, View.VISIBLE);
        // The server refuses this approval, so the screen shows "Not Approved." and stays where it
        // is.
        act(dtp, R.id.Approve, "too early");
        Host.waitFor(() -> "Not Approved.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shadowOf(dtp).peekNextStartedActivity() == null);
    }

    @Test
    public void searchNarrowsToExactNameAndClearingReloads() {
        MainActivity1 home = list(0);
        ListView list = (ListView) home.findViewById(R.id.list);
        AutoCompleteTextView search = (AutoCompleteTextView) home.findViewById(R.id.inputSearch);
        // The search box suggests both records' names.
        assertEquals(2, search.getAdapter().getCount());
        search.setText("Ring Road");
        // A partial name leaves both rows, so the list narrows only on a whole name, in any case.
        assertEquals(2, list.getAdapter().getCount());
        search.setText("market street paving");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Market Street Paving", ((AAPendingData) list.getAdapter().getItem(0)).getProjectName());
        AAPending_Detail found = openRow(home, 0, AAPending_Detail.class);
        assertEquals("Market Street Paving", Host.text(found, R.id.txtWorkName));
        // The row found by search opens that record's own cost, not the first row's.
        assertEquals("840000.0", Host.text(found, R.id.EstimatedCost));
        // A trailing space breaks the match; removing it must find and open the same record again.
        search.setText("market street paving ");
        search.setText("market street paving");
        assertEquals("840000.0", Host.text(openRow(home, 0, AAPending_Detail.class), R.id.EstimatedCost));
        search.setText("");
        // Clearing the search reloads the list, which is why the two rows are waited for.
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
    }

    @Test
    public void everyListSearchesBeforeItLoadsAndOpensTheRowItFinds() {
        String[] names = {"Ring Road Drain", "Ward 7 Water Line", "Lake Bund Repair", "School Compound Wall", "Bus Stand Shelter"};
        List<Class<? extends Activity>> details = List.of(AAPending_Detail.class, TSPending_Detail.class,
                DTPPending_Detail.class, LOAPending_Detail.class, WOPending_Detail.class);
        // For each list, typing into an offline-started home before any load must not fail; then a
        // loaded home is searched for that list's name and its single row opened.
        for (int redirect = 0; redirect < 5; redirect++) {
            ((AutoCompleteTextView) HomeTest.homeOffline(redirect).findViewById(R.id.inputSearch)).setText("Ring");

            MainActivity1 home = list(redirect);
            ((AutoCompleteTextView) home.findViewById(R.id.inputSearch)).setText(names[redirect]);
            // getChildCount counts only rows laid out, so the wait lets layout run after the
            // search.
            Host.waitFor(() -> ((ListView) home.findViewById(R.id.list)).getChildCount() == 1);
            Activity detail = openRow(home, 0, details.get(redirect));
            assertEquals(names[redirect], Host.text(detail, R.id.txtWorkName));
        }
    }
}
