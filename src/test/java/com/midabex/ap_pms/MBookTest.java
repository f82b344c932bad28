/*
 * Tests the M-Book screen, home with redirect 5: its list of work orders per budget year, the tabs
 * that reload it, the search box that narrows it, and a tap that opens REListActivity2 for the
 * row. One test starts offline and then lets a failed reload show its error.
 */
package com.midabex.ap_pms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The M-Book's work orders. */
@RunWith(RobolectricTestRunner.class)
public class MBookTest extends SignedIn {
    /**
     * Rows of this list are ProjectListData items, so the adapter's item is cast to read their
     * fields.
     */
    static ProjectListData row(ListView list, int position) {
        return (ProjectListData) list.getAdapter().getItem(position);
    }

    /**
     * Clicks a tab. The click and the search box it clears each load the years, so the test lets
     * both loads end before the looper runs, and their answers reach the spinner together.
     */
    static void tab(MainActivity1 home, int button) throws InterruptedException {
        home.findViewById(button).performClick();
        HomeTest.loadsEnd();
    }

    @Test
    public void aTabAfterAnOfflineStartLoadsAndAFailedListShowsItsError() throws InterruptedException {
        MainActivity1 home = HomeTest.homeOffline(5);
        ListView list = (ListView) home.findViewById(R.id.listView);
        tab(home, R.id.btnPendingList);
        // Idling hands the finished loads' answers to the screen; the second loadsEnd then lets
        // any load those answers started end as well.
        shadowOf(Looper.getMainLooper()).idle();
        HomeTest.loadsEnd();
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);

        // With the server gone, picking a year makes the list's load fail, which must raise the
        // Error dialog.
        Host.stopServer();
        ((Spinner) home.findViewById(R.id.spinnerBudgetYr)).setSelection(0);
        Host.waitFor(() -> Host.dialogTitled("Error") != null);
    }

    @Test
    public void workOrdersOfPreselectedYearTabsSearchAndTap() throws InterruptedException {
        MainActivity1 home = HomeTest.home(5);
        ListView list = (ListView) home.findViewById(R.id.listView);
        Spinner years = (Spinner) home.findViewById(R.id.spinnerBudgetYr);
        Host.waitFor(() -> list.getAdapter() != null);
        // The spinner preselects the current financial year, while position 0 is the earliest
        // year.
        assertEquals(Utils.getCurrentFinancialYear(), years.getSelectedItem());
        assertEquals("2024-2025", years.getItemAtPosition(0));
        // Which rows the preselected year has depends on today's date, so the rows are checked
        // only when the current year is "2026-2027".
        if (Utils.getCurrentFinancialYear().equals("2026-2027")) {
            assertEquals(3, list.getAdapter().getCount());
            assertEquals("WIN-2026-0101", row(list, 0).getWINno());
        }
        years.setSelection(2);
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3 && "WIN-2026-0102".equals(row(list, 1).getWINno()));

        tab(home, R.id.btnMyJobs);
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2 && "WIN-2026-0103".equals(row(list, 1).getWINno()));
        ((AutoCompleteTextView) home.findViewById(R.id.inputSearch)).setText("win-2026-0103");
        // The lowercase search matches the uppercase WIN, so matching ignores case, and the list
        // narrows at once without a wait.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Ward 7 Water Line", row(list, 0).getProjectName());

        tab(home, R.id.btnPendingList);
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3 && "WIN-2026-0102".equals(row(list, 1).getWINno()));
        // Tapping the first row starts REListActivity2 with that row's ProjectID as a long and its
        // WIN number.
        shadowOf(list).performItemClick(0);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(REListActivity2.class.getName(), intent.getComponent().getClassName());
        assertEquals(7001, intent.getLongExtra("ProjectID", 0));
        assertEquals("WIN-2026-0101", intent.getStringExtra("WINNO"));
    }
}
