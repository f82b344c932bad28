package com.midabex.ap_pms;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The suggestions of a list's search box.
 */
public class AutoCompleteArrayAdapter extends ArrayAdapter<String> {

    public AutoCompleteArrayAdapter(Context context, int resource, List<String> objects) {
        super(context, resource, objects);
    }
}
