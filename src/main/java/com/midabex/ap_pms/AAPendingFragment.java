/*
 * Shows a list of pending proposals fetched over HTTP and lets the user narrow it to one project
 * by typing its exact name. JsonAsyncGetProposalsList downloads the JSON in the background; its
 * onPostExecute fills rowItems, loadedItems and the parallel EstimateCost array, sets the list
 * adapter and the autocomplete suggestions, then reapplies the current search text through
 * searchProposalList. Each text change either reloads the whole list, when the box is empty, or
 * runs that search on the rows already held. A tapped row, in the full or the filtered list, goes
 * to openDetail, which reads the cost at the row's index in loadedItems, so EstimateCost and
 * loadedItems must come from the same load.
 */
package com.midabex.ap_pms;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link AAPendingFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AAPendingFragment extends Fragment {
    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back into
     * mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    ListView listView;
    ArrayList<AAPendingData> rowItems;
    ArrayList<AAPendingData> loadedItems; // the last answer's rows, at the places of its arrays
    private AutoCompleteTextView inputSearch;

    /**
     * Read from shared preferences in onCreateView, where a missing key gives 0; the request URL
     * takes its post ID from LoginActivity instead.
     */
    int personid,postid;
    ProposalListCustomBaseAdapter adapter1;
    String responseEnquiry,responseEnquiry1;
    AAPendingData aaPendingData;
    TextView totalno;
    /**
     * One cost per row of the last load, at the same index as loadedItems; each load replaces the
     * array, and it is null until the first response parses.
     */
    Double[]  EstimateCost;
    TextView textVal;

    public AAPendingFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AAPendingFragment.
     */
    public static AAPendingFragment newInstance(String param1, String param2) {
        // Arguments go in a Bundle so the framework can recreate the fragment through the
        // no-argument constructor and still restore them.
        AAPendingFragment fragment = new AAPendingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_aa_pending, container, false);
        aaPendingData = null;

        totalno =(TextView)view.findViewById(R.id.txtTotalProposal);
        textVal =(TextView)view.findViewById(R.id.textVal);
        listView = (ListView) view.findViewById(R.id.list);
        SharedPreferences myPrefs = getActivity().getSharedPreferences("targetPrefs",
                Context.MODE_PRIVATE);
        personid = myPrefs.getInt("PersonID", 0);
        postid = myPrefs.getInt("PostID", 0);

        inputSearch =  (AutoCompleteTextView) view.findViewById(R.id.inputSearch);
        // The first load needs a network connection. Clearing the search box after typing starts a
        // load with no network check.
        if (Utils.checkNetwork(getActivity()))
        {
            JsonAsyncGetProposalsList jaJsonAsyncGetProposalsList = new JsonAsyncGetProposalsList();
            jaJsonAsyncGetProposalsList.execute();
        } else {
            Toast.makeText(getActivity(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
        }


        // onTextChanged fires after every edit, including each typed character, so a reload or a
        // search can start on every keystroke.
        inputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String searchString = inputSearch.getText().toString();
                // Clearing the box fetches the list from the server again; loadedItems is not
                // reused to restore the full list.
                if(searchString.equalsIgnoreCase("") || searchString.equalsIgnoreCase(null))
                {
                    JsonAsyncGetProposalsList jaGetProposalList = new JsonAsyncGetProposalsList();
                    jaGetProposalList.execute();
                    try{
                        // getCurrentFocus can return null when no view has focus, so hiding the
                        // keyboard may throw; the catch only logs it.
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                } else {
                    try{
                        // The adapter is detached before filtering; the search sets it again, on
                        // the match alone or on the whole list. Failures here are only logged.
                        listView.setAdapter(null);
                        adapter1.notifyDataSetChanged();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // The search runs on the current rowItems, which after an earlier match holds
                    // only that row: after "Road" matched, typing "Roads" finds nothing and the
                    // single Road row is shown again.
                    searchProposalList();
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        return view;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


    /**
     * This filters the loaded rows down to the one whose project name equals the search text. It
     * replaces rowItems by that row, so the full list returns only after a reload.
     */
    private void searchProposalList() {
        // j counts rows that did not match and only decides whether a message is printed.
        int i = 0, j = 0;
        if (rowItems != null && rowItems.size() > 0 && !rowItems.isEmpty()) {
            for (i = 0; i < rowItems.size(); i++) {
                AAPendingData indexes = rowItems.get(i);
                String fileNum = indexes.getProjectName();
                String autoText = inputSearch.getText().toString();
                // A threshold of 1 lets suggestions appear after one typed character. It is set on
                // each pass and has no effect on the match.
                inputSearch.setThreshold(1);
                if (autoText != null && !autoText.equalsIgnoreCase("")) {
                    // Matching ignores case but needs the whole name. With rows "Road" and
                    // "Bridge", the text "bridge" matches the second row and "brid" matches
                    // neither.
                    if (fileNum.equalsIgnoreCase(autoText)) {
                        // Only rowItems is pointed at the new one-row list, so loadedItems keeps
                        // the full list. The loop condition now sees size 1, so the loop ends
                        // here: a match at i = 1 makes i 2, and 2 < 1 fails.
                        rowItems = new ArrayList<AAPendingData>();
                        rowItems.add(indexes);
                        AAPendingCustomBaseAdapter adapter1 = new AAPendingCustomBaseAdapter(getActivity(), rowItems);
                        listView.setAdapter(adapter1);
                        try {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        LayoutAnimationController lac = new LayoutAnimationController(AnimationUtils.loadAnimation(getActivity(), R.anim.abc_slide_in_bottom), 0.5f);
                        listView.setLayoutAnimation(lac);

                        // The row of the filtered list opens its detail screen, with the cost at
                        // its place in the loaded list.
                        final int match = loadedItems.indexOf(indexes);
                        // This replaces the listener set by the load, because position 0 of the
                        // filtered list is not the row's index in EstimateCost.
                        listView
                                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        openDetail(indexes, match);
                                    }

                                });
                    } else {
                        j++;
                    }
                } else {
                    // Empty text leaves the adapter untouched. A load that finishes with an empty
                    // box reaches this, so the full list it set stays shown.
                    System.out.println("====enter proper no.");
                    return;
                }
            }
            if (j > 0)
                System.out.println("====enter propoer no. 1");
            // Text that names no project shows the rows as they were.
            if (listView.getAdapter() == null) listView.setAdapter(new AAPendingCustomBaseAdapter(getActivity(), rowItems));
        }

    }

    /** Opens a row's detail screen; position is its place in the loaded list, where EstimateCost is read. */
    private void openDetail(AAPendingData pr, int position) {
        // The cost is passed as a Double object, so Java picks the Serializable overload of
        // putExtra for it.
        Intent intent = new Intent(getActivity(), AAPending_Detail.class);
        intent.putExtra("ID",pr.getProposalID());
        intent.putExtra("ProjectName",pr.getProjectName());
        intent.putExtra("WorkType",pr.getWorkType());
        intent.putExtra("ModuleParentID",pr.getModuleParentID());
        // For row 3 of the loaded list this passes EstimateCost[3], the cost parsed from the
        // fourth element of the JSON array.
        intent.putExtra("EstimateCost",EstimateCost[position]);
        startActivity(intent);
    }

    /**
     * Each load creates a new instance, which also gives it an empty fileNoList.
     */
    public class JsonAsyncGetProposalsList extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        /**
         * Collects the project names in JSON order for the search box's suggestions.
         */
        List<String> fileNoList = new ArrayList<String>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown on the UI thread before the request and dismissed first thing in
            // onPostExecute, whether the load succeeded or not.
            dialog = ProgressDialog.show(getActivity(), "", Html.fromHtml("<font color='black'  ><big>Loading AS Pending List...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {

            String URL;
            responseEnquiry1 = null;
            // The post ID and the authentication key are the last two path segments; both come
            // from LoginActivity's static fields.
            URL = "https://pms-services.example/SEPL.PWIMS.AppServices/Projectmanagement/Projectmanagement.svc/GetAAPendingList/" + LoginActivity.PostID + "/" + LoginActivity.AuthenticationKey;
            // log the request without the authentication key
            System.out.println("URL=>" + URL.substring(0, URL.lastIndexOf('/') + 1));
            // This runs on a background thread, so the blocking execute call does not stall the
            // screen.
            HttpGet request = new HttpGet(URL);
            HttpClient client = new DefaultHttpClient();
            HttpResponse response = null;
            try {
                response = client.execute(request);
                StatusLine statusLine = response.getStatusLine();
                int statusCode = statusLine.getStatusCode();
                // Only a 200 status keeps the body. Any other status leaves responseEnquiry1 null,
                // and onPostExecute then shows the error dialog.
                if (statusCode == 200) {
                    HttpEntity entity = response.getEntity();
                    responseEnquiry1 = EntityUtils.toString(entity);
                    System.out.println("responseValue for Proposal List"+responseEnquiry1);

                }

            } catch (ClientProtocolException e) {

                e.printStackTrace();
            } catch (IOException e) {

                e.printStackTrace();
            }
            // This returns a field, not a local. It is cleared above, so after a non-200 status or
            // an IO error it is null.
            return responseEnquiry1;

        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            System.out.println("responseEnquiryList===>" + responseEnquiry);
            // Dismissing before the activity check means the dialog is closed even when the
            // fragment is gone.
            dialog.dismiss();
            // A list left while it loaded has nothing to show the answer on.
            if (getActivity() == null) return;

            aaPendingData = new AAPendingData();
            // Both fields point to one new list, so this load's rows become the full list; a later
            // search reassigns only rowItems.
            rowItems = loadedItems = new ArrayList<AAPendingData>();

            // A null body means this load got no successful response, so the error dialog is
            // shown instead of a list.
            if (responseEnquiry != null) {
                JSONArray employees = null;
                try {

                    // A JSON error, a missing key or a cost that is not a number jumps to the
                    // catch, possibly after some rows were added, and no new adapter is set for
                    // this load.
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    // The body must be an object whose "response" key holds the array of rows.
                    employees = jsonObj.getJSONArray("response");
                    System.out.println("work  no.==>" + employees.length());
                    String str = "" + employees.length();
                    totalno.setText("[Total:" + employees.length()+"]");
                    // Sized before the loop so that EstimateCost[i] lines up with rowItems index
                    // i: four rows give indices 0 to 3 in both.
                    EstimateCost = new Double[employees.length()];

                    if(employees.length()==0)
                    {
                        textVal.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        textVal.setVisibility(View.GONE);
                    }

                    for (int i = 0; i < employees.length(); i++) {

                        aaPendingData = new AAPendingData();
                        JSONObject c = employees.getJSONObject(i);

                        aaPendingData.setProjectName(c.getString("ProjectName"));
                        aaPendingData.setWorkNumber(c.getString("WorkNumber"));
                        aaPendingData.setWorkType(c.getString("WorkType"));
                        aaPendingData.setProposalID(c.getInt("ProposalID"));
                        aaPendingData.setModuleParentID(c.getInt("ModuleParentID"));
                        String myval = c.getString("EstimateCost");
                        System.out.println("EstimateCost val ==>" + myval);
                        // Double.valueOf throws NumberFormatException for text that is not a
                        // number, which ends the loop in the catch below.
                        EstimateCost[i] = Double.valueOf(myval);
                        fileNoList.add(c.getString("ProjectName"));

                        // Adding at index i appends, because i always equals the list's current
                        // size at this point.
                        rowItems.add(i, aaPendingData);

                    }
                    AAPendingCustomBaseAdapter adapter1 = new AAPendingCustomBaseAdapter(getActivity(), rowItems);
                    listView.setAdapter(adapter1);

                    LayoutAnimationController lac = new LayoutAnimationController(AnimationUtils.loadAnimation(getActivity(), R.anim.abc_slide_in_bottom), 0.5f);
                    listView.setLayoutAnimation(lac);

                    listView
                            .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view,
                                                        int position, long id) {
                                    // position is the index into both rowItems and EstimateCost,
                                    // because this adapter shows the rows in load order.
                                    openDetail(rowItems.get(position), position);
                                }

                            });
                    // Suggestions come from every loaded project name and start after one typed
                    // character.
                    AutoCompleteArrayAdapter adapter = new AutoCompleteArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, fileNoList);
                    inputSearch.setAdapter(adapter);
                    inputSearch.setThreshold(1);

                    // Reapplies the box's text to the new rows, so a load that finishes while text
                    // is present shows the match; with an empty box this returns at once.
                    searchProposalList();
                } catch (Exception e) {
                    // A parse failure calls Utils.showPopUp; the error dialog below is used only
                    // when no body arrived.
                    Utils.showPopUp(getActivity());
                    System.out.println("===exception =" + e.toString());
                }
            } else {
                // Reached when the request failed or the status was not 200. The list view's
                // adapter is not changed here, though rowItems and loadedItems are now empty.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.setTitle("Error");
                dialog.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                dialog.setIcon(android.R.drawable.ic_dialog_alert);
                dialog.show();
            }
        }
    }
}
