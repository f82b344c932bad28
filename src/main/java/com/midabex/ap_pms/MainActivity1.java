package com.midabex.ap_pms;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Home screen. It holds one list at a time and the options menu switches among them. The
 * "redirect" extra picks the list shown first: 0 AA, 1 TS, 2 DTP, 3 LOA, 4 WO (the stages in
 * order), AA when absent.
 */
public class MainActivity1 extends AppCompatActivity {
    static final String[] TITLES = {"AA Pending", "TS Pending", "DTP Pending", "LOA Pending", "WO Pending", "M-Book", "DPR", "Work Progress"};
    static final int DPR = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#008B8B")));
        showList(getIntent().getIntExtra("redirect", 0));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        for (int i = 0; i < TITLES.length; i++) {
            menu.add(Menu.NONE, i, i, TITLES[i]);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() < TITLES.length) {
            showList(item.getItemId());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * DPRFragment is an androidx Fragment, the other lists platform Fragments: each kind has its
     * own manager, so showing one kind removes the shown fragment of the other.
     */
    void showList(int index) {
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + TITLES[index] + "</font>"));
        int container = android.R.id.content;
        if (index == DPR) {
            Fragment shown = getFragmentManager().findFragmentById(container);
            if (shown != null) getFragmentManager().beginTransaction().remove(shown).commit();
            getSupportFragmentManager().beginTransaction().replace(container, new DPRFragment()).commit();
            return;
        }
        androidx.fragment.app.Fragment shown = getSupportFragmentManager().findFragmentById(container);
        if (shown != null) getSupportFragmentManager().beginTransaction().remove(shown).commit();
        Fragment fragment;
        switch (index) {
            case 1: fragment = new TSPendingFragment(); break;
            case 2: fragment = new DTPPendingFragment(); break;
            case 3: fragment = new LOAPendingFragment(); break;
            case 4: fragment = new WOPendingFragment(); break;
            case 5: fragment = new MBookFragment(); break;
            case 7: fragment = new WorkProgressFragment(); break;
            default: fragment = new AAPendingFragment();
        }
        getFragmentManager().beginTransaction().replace(container, fragment).commit();
    }
}
