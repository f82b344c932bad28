/*
 * Robolectric tests for the RE screens against the stub server: the RE list with its next-number
 * and date rules, an RE's items and tender (BOQ) additions, the send-forward and approve flow, and
 * the measurement editor. reList and reItems build each screen from the extras a tap would pass.
 * pick sets a date field, and save with returnTo fills the measurement editor and hands control
 * back to the item screen. Several tests need the server's seeded data as it stands: one RE of
 * work order 7001, a blank RE 2 of work order 7003, and an item with one 12.0 measurement. They
 * also use PendingTest and HomeTest helpers for flow buttons and load waits.
 */
package com.midabex.ap_pms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The RE list and a new RE, the RE's items, and their measurements. */
@RunWith(RobolectricTestRunner.class)
public class RETest extends SignedIn {
    /** The RE list of a work order, as the M-Book's tap opens it. */
    static REListActivity2 reList(long workOrder, int proposal) {
        Intent intent = new Intent();
        intent.putExtra("ProjectID", workOrder);
        intent.putExtra("ProjectName", "Ring Road Drain");
        intent.putExtra("WONumber", "WO/2026/101");
        intent.putExtra("WODate", "07/10/2026");
        intent.putExtra("ProposalID", proposal);
        intent.putExtra("WINNO", "WIN-2026-0101");
        intent.putExtra("MinDate", "07/10/2026 12:00:00");
        intent.putExtra("MaxDate", "03/31/2027 12:00:00");
        // setup runs the activity through create, start and resume, so its first server call is
        // already under way when it returns.
        return Robolectric.buildActivity(REListActivity2.class, intent).setup().get();
    }

    /** Opens the date field's picker and picks that day. */
    static void pick(Activity screen, int field, int year, int month, int day) {
        screen.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's callback is called directly with month - 1, since DatePicker months start
        // at 0. pick(screen, field, 2026, 9, 10) sends 8 and the field reads "09/10/2026".
        shadowOf(picker).getOnDateSetListenerCallback().onDateSet(picker.getDatePicker(), year, month - 1, day);
        // The dialog is closed as the user's confirmation would close it.
        picker.dismiss();
    }

    @Test
    public void reListNextNumberDateRulesAndSave() {
        REListActivity2 screen = reList(7001, 1);
        // One existing RE makes the next RE number 2. The new-RE form reads that value into
        // txtRENo.
        Host.waitFor(() -> Host.rows(screen, R.id.listView) == 1 && screen.lastRENo == 2);
        screen.findViewById(R.id.newRE).performClick();
        assertEquals("2", Host.text(screen, R.id.txtRENo));

        pick(screen, R.id.edtFromDate, 2026, 9, 10);
        // A To date earlier than the From date is refused with a toast and the To field is
        // cleared.
        pick(screen, R.id.edtToDate, 2026, 9, 1);
        assertEquals("Please select a valid date.", ShadowToast.getTextOfLatestToast());
        assertEquals("", Host.text(screen, R.id.edtToDate));

        pick(screen, R.id.edtToDate, 2026, 9, 30);
        pick(screen, R.id.txtREDate, 2026, 10, 2);
        assertEquals("09/10/2026", Host.text(screen, R.id.edtFromDate));
        // The form shows month/day/year ("10/02/2026" for 2 October). The list reached after
        // saving holds the same day as day-month-year ("02-10-2026").
        assertEquals("10/02/2026", Host.text(screen, R.id.txtREDate));
        ((EditText) screen.findViewById(R.id.txtBookNo)).setText("MB-11");
        ((EditText) screen.findViewById(R.id.txtFrom)).setText("6");
        ((EditText) screen.findViewById(R.id.txtTo)).setText("7");
        screen.findViewById(R.id.btnSave).performClick();
        Host.waitFor(() -> "Data saved successfully.".equals(ShadowToast.getTextOfLatestToast()));

        // A successful save opens a fresh RE list. It now has two rows and a next number of 3.
        REListActivity2 again = Host.next(screen, REListActivity2.class);
        Host.waitFor(() -> Host.rows(again, R.id.listView) == 2 && again.lastRENo == 3);
        assertEquals("2", again.RENo[1]);
        assertEquals("02-10-2026", again.ReDate[1]);
    }

    /** The RE's items, as the RE list's tap opens them. */
    static REItemListActivity reItems(int re, long workOrder) {
        Intent intent = new Intent();
        intent.putExtra("psREId", re);
        intent.putExtra("pswoId", workOrder);
        intent.putExtra("ProjectID", workOrder);
        intent.putExtra("ProposalID", 1);
        intent.putExtra("ProjectName", "Ring Road Drain");
        REItemListActivity screen = Robolectric.buildActivity(REItemListActivity.class, intent).setup().get();
        // The wait ends on either loaded rows or the visible "no data" view, so the helper returns
        // for blank REs too.
        Host.waitFor(() -> Host.rows(screen, R.id.listView) > 0 || screen.findViewById(R.id.dataNotFound).getVisibility() == View.VISIBLE);
        return screen;
    }

    /** Checks the tender items at those places and saves them into the RE. */
    static void addBoq(REItemListActivity screen, int... positions) {
        // Tapping newBOQ shows the tender items in listView1. Each given position's checkbox is
        // ticked on a view built from the adapter before Save adds them to the RE.
        screen.findViewById(R.id.newBOQ).performClick();
        ListView tender = (ListView) screen.findViewById(R.id.listView1);
        Host.waitFor(() -> tender.getAdapter() != null);
        for (int position : positions) {
            ((CheckBox) tender.getAdapter().getView(position, null, tender).findViewById(R.id.cbBox)).setChecked(true);
        }
        screen.findViewById(R.id.btnSave).performClick();
    }

    @Test
    public void boqItemsAndBlankReCannotBeSentForward() {
        REItemListActivity first = reItems(1, 7001);
        assertEquals(1, Host.rows(first, R.id.listView));
        // Tender item 1 added to RE 1 becomes its second row, described as the PCC bed.
        addBoq(first, 1);
        Host.waitFor(() -> Host.rows(first, R.id.listView) == 2);
        assertEquals("PCC 1:4:8 bed under pipes", first.rowItems.get(1).getDesc());

        REItemListActivity blank = reItems(2, 7003);
        assertEquals(View.VISIBLE, blank.findViewById(R.id.dataNotFound).getVisibility());
        // A blank RE cannot be sent forward. After one BOQ item is added, the send succeeds and
        // returns to the RE list.
        blank.findViewById(R.id.SendForward).performClick();
        assertEquals("Please add Item into RE, blank RE can not be Send Forward.", ShadowToast.getTextOfLatestToast());
        addBoq(blank, 0);
        Host.waitFor(() -> Host.rows(blank, R.id.listView) == 1);
        PendingTest.act(blank, R.id.SendForward, "measured");
        Host.waitFor(() -> "Send Forward successfully.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(REListActivity2.class.getName(), shadowOf(blank).getNextStartedActivity().getComponent().getClassName());
        // Reopened after forwarding, the RE shows none of the three flow buttons that the helper
        // checks.
        PendingTest.waitForButtons(reItems(2, 7003), View.GONE, View.GONE, View.GONE);

        // Signing in again with last argument 1 and opening home list 5 at budget year index 2
        // reaches the forwarded work, WIN-2026-0103. Its RE now offers the Approve action.
        Host.signIn("ee.works", "Works@2026", 1);
        MainActivity1 home = HomeTest.home(5);
        ListView workOrders = (ListView) home.findViewById(R.id.listView);
        ((Spinner) home.findViewById(R.id.spinnerBudgetYr)).setSelection(2);
        Host.waitFor(() -> Host.rows(home, R.id.listView) == 1 && "WIN-2026-0103".equals(MBookTest.row(workOrders, 0).getWINno()));
        shadowOf(workOrders).performItemClick(0);
        REListActivity2 res = Host.next(home, REListActivity2.class);
        Host.waitFor(() -> Host.rows(res, R.id.listView) == 1);
        shadowOf((ListView) res.findViewById(R.id.listView)).performItemClick(0);
        REItemListActivity forwarded = Host.next(res, REItemListActivity.class);
        PendingTest.waitForButtons(forwarded, View.VISIBLE, View.VISIBLE, View.GONE);
        PendingTest.act(forwarded, R.id.Approve, "checked");
        Host.waitFor(() -> "Approved successfully.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void reItemsKeepTheirUnitsAndFractionalTenderQuantityWhileTheBoqTabLoads() throws Exception {
        // The server's JSON is rewritten so the entry before ID 2 has UnitID 0 and a quantity of
        // 40 becomes 40.5. Units and fractional tender quantities are then tested after a BOQ add.
        Host.restartServerWith("\"UnitID\": 3\n  },\n  {\n   \"ID\": 2,", "\"UnitID\": 0\n  },\n  {\n   \"ID\": 2,",
                "\"Quantity\": 40,", "\"Quantity\": 40.5,");
        Host.signIn("ee.works", "Works@2026", 0);
        REItemListActivity items = reItems(1, 7001);
        addBoq(items, 1);
        Host.waitFor(() -> Host.rows(items, R.id.listView) == 2);
        // The BOQ tab is opened again and its load is run to the end before switching back to
        // REInfo. The item rows must still open with their own description and the 40.5 quantity.
        items.findViewById(R.id.newBOQ).performClick();
        HomeTest.loadsEnd();
        shadowOf(Looper.getMainLooper()).idle();
        items.findViewById(R.id.REInfo).performClick();
        ListView shown = (ListView) items.findViewById(R.id.listView);
        shadowOf(shown).performItemClick(0);
        assertEquals("Earthwork excavation in trenches", Host.next(items, REItemDetailsActivity.class).getIntent().getStringExtra("desc"));
        shadowOf(shown).performItemClick(1);
        assertEquals("40.5", Host.text(Host.next(items, REItemDetailsActivity.class), R.id.txtTenderQty));
    }

    @Test
    public void flowActionAnsweredAfterAnotherFailsWithItsError() {
        REItemListActivity items = reItems(1, 7001);
        PendingTest.waitForButtons(items, View.GONE, View.GONE, View.VISIBLE);
        // The buttons are loaded first and the server is stopped only then. The send-forward
        // answer fails with an "Error" dialog and no screen is opened.
        Host.stopServer();
        PendingTest.act(items, R.id.SendForward, "measured");
        Host.waitFor(() -> Host.dialogTitled("Error") != null);
        assertNull(shadowOf(items).getNextStartedActivity());
    }

    @Test
    public void reWithoutItsDateIsRefusedAndTheFormKept() {
        // Without an RE date the save fails. The form keeps its values, and a fresh list still
        // shows one RE and next number 2, so nothing was stored.
        REListActivity2 screen = reList(7001, 1);
        Host.waitFor(() -> screen.lastRENo == 2);
        screen.findViewById(R.id.newRE).performClick();
        pick(screen, R.id.edtFromDate, 2026, 9, 10);
        pick(screen, R.id.edtToDate, 2026, 9, 30);
        ((EditText) screen.findViewById(R.id.txtBookNo)).setText("MB-11");
        screen.findViewById(R.id.btnSave).performClick();
        Host.waitFor(() -> "Failed to save data.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("MB-11", Host.text(screen, R.id.txtBookNo));
        REListActivity2 again = reList(7001, 1);
        Host.waitFor(() -> Host.rows(again, R.id.listView) == 1 && again.lastRENo == 2);
    }

    /** Saves the editor with those values and hands its result back to the item's screen. */
    static void save(REItemDetailsActivity item, String number, String length, String width, String depth) {
        // The editor is the screen that the caller's last tap (Add or a row) started. Its
        // description is always "Trench B".
        EditMBActivity editor = Host.next(item, EditMBActivity.class);
        ((EditText) editor.findViewById(R.id.mb_dec)).setText("Trench B");
        ((EditText) editor.findViewById(R.id.mb_no)).setText(number);
        ((EditText) editor.findViewById(R.id.mb_length)).setText(length);
        ((EditText) editor.findViewById(R.id.mb_width)).setText(width);
        ((EditText) editor.findViewById(R.id.mb_depth)).setText(depth);
        editor.findViewById(R.id.btnSave).performClick();
        returnTo(item, editor);
    }

    static void returnTo(REItemDetailsActivity item, EditMBActivity editor) {
        Host.waitFor(editor::isFinishing);
        // The item screen is given a cancelled result with no data. The tests then expect the item
        // to show the reloaded measurements even so.
        shadowOf(item).receiveResult(new Intent(item, EditMBActivity.class), Activity.RESULT_CANCELED, null);
    }

    static void waitForItem(REItemDetailsActivity item, int rows, String quantity) {
        // Both the row count and the item's total quantity must match, since the list and the
        // total may update separately.
        Host.waitFor(() -> Host.rows(item, R.id.listView) == rows && Host.text(item, R.id.txtQty).equals(quantity));
    }

    @Test
    public void measurementsAddChangeAndDelete() {
        REItemListActivity items = reItems(1, 7001);
        shadowOf((ListView) items.findViewById(R.id.listView)).performItemClick(0);
        REItemDetailsActivity item = Host.next(items, REItemDetailsActivity.class);
        assertEquals("MB-11 / 4", Host.text(item, R.id.txtBookPage));
        waitForItem(item, 1, "12.0");
        ListView list = (ListView) item.findViewById(R.id.listView);
        // Each row reads "desc: number x length x width x depth = product". Here 2 x 10 x 1.5 x
        // 0.4 = 12.0.
        assertEquals("Trench A: 2 x 10 x 1.5 x 0.4 = 12.0", list.getAdapter().getItem(0));

        item.findViewById(R.id.btnAdd).performClick();
        EditMBActivity blank = Host.next(item, EditMBActivity.class);
        // An empty measurement is refused with an "Error" dialog and the editor stays open. It is
        // finished by hand before the next Add.
        blank.findViewById(R.id.btnSave).performClick();
        Host.waitFor(() -> Host.dialogTitled("Error") != null);
        assertFalse(blank.isFinishing());
        Host.dialogTitled("Error").dismiss();
        blank.finish();
        item.findViewById(R.id.btnAdd).performClick();
        // A new measurement of 1 x 5 x 1 x 0.4 = 2.0 raises the quantity from 12.0 to 14.0.
        save(item, "1", "5", "1", "0.4");
        waitForItem(item, 2, "14.0");

        shadowOf(list).performItemClick(1);
        // Editing row 1 to 3 x 5 x 1 x 0.4 = 6.0 gives 12.0 + 6.0 = 18.0. The total of 4500.0
        // implies a rate of 250 for this item.
        save(item, "3", "5", "1", "0.4");
        waitForItem(item, 2, "18.0");
        assertEquals("4500.0", Host.text(item, R.id.txtTotal));
        assertTrue(list.getAdapter().getItem(1).toString().endsWith("= 6.0"));

        shadowOf(list).performItemClick(1);
        EditMBActivity editor = Host.next(item, EditMBActivity.class);
        // Deleting needs the confirmation's positive button. Afterwards only the first
        // measurement, 12.0, remains.
        editor.findViewById(R.id.layDeleteMB).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        Host.click(confirm, DialogInterface.BUTTON_POSITIVE);
        returnTo(item, editor);
        waitForItem(item, 1, "12.0");
    }
}
