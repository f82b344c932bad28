/*
 * Shows the pending LOA list: a background GET fetches a JSON array, and each element becomes a
 * row object for the list adapter while four more fields go into parallel string arrays at the
 * same index. The search box narrows the list to the one row whose project name equals the typed
 * text, ignoring case, and clearing the box fetches the list again. loadedItems keeps the full
 * list from the last load, so a tap on a filtered row can still find that row's index into the
 * parallel arrays, which openDetail sends to the detail screen. Each load ends by running the
 * search again, so text typed before the answer arrives still applies.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass listing the pending LOAs.
 * Use the {@link LOAPendingFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class LOAPendingFragment extends Fragment {
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    ProposalListCustomBaseAdapter adapter1;
    /**
     * Rows the list shows now: after a load it is the same list object as loadedItems, and a
     * matching search replaces it with a one-row list.
     */
    ArrayList<AAPendingData> rowItems;
    ArrayList<AAPendingData> loadedItems; // the last answer's rows, at the places of its arrays

    ListView listView;
    TextView textVal;

    String responseEnquiry, responseEnquiry1;
    TextView totalno, Header;
    /**
     * Read from preferences in onCreateView, with 0 when a key is missing.
     */
    int personid, postid;

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    /**
     * Per-row values kept outside the row objects, each sized to the last answer's array and
     * indexed like loadedItems.
     */
    String[] AcceptedAmount,ContractorName,Quoted,TenderCost;
    AAPendingData aaPendingData;
    private AutoCompleteTextView inputSearch;

    public LOAPendingFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment LOAPendingFragment.
     */
    public static LOAPendingFragment newInstance(String param1, String param2) {
        LOAPendingFragment fragment = new LOAPendingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are present only when the fragment was built through newInstance; otherwise
        // both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_aa_pending, container, false);

        // Cleared on each new view; onPostExecute builds a fresh object for every row.
        aaPendingData = null;

        totalno = (TextView) view.findViewById(R.id.txtTotalProposal);
        textVal = (TextView) view.findViewById(R.id.textVal);
        listView = (ListView) view.findViewById(R.id.list);
        Header = (TextView) view.findViewById(R.id.textView22);
        Header.setText("LOA Pending");
        SharedPreferences myPrefs = this.getActivity().getSharedPreferences("targetPrefs", Context.MODE_PRIVATE);
        personid = myPrefs.getInt("PersonID", 0);
        postid = myPrefs.getInt("PostID", 0);

        //For search
        inputSearch = (AutoCompleteTextView) view.findViewById(R.id.inputSearch);

        // With no network no load starts, so rowItems stays null and searchProposalList returns at
        // its guard without changing the list.
        if (Utils.checkNetwork(getActivity())) {
            JsonAsyncGetProposalsList jaJsonAsyncGetProposalsList = new JsonAsyncGetProposalsList();
            jaJsonAsyncGetProposalsList.execute();
        } else {
            Toast.makeText(getActivity(), "You don't have Internet connection.", Toast.LENGTH_SHORT)
                    .show();
        }

        inputSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                String searchString = inputSearch.getText().toString();
                // String.equalsIgnoreCase(null) is false, so only the empty-string check decides
                // which branch runs.
                if (!searchString.equalsIgnoreCase("") && !searchString.equalsIgnoreCase(null)) {
                    try {
                        // Detaches the current adapter before filtering; the search sets it again.
                        // A failure here, such as no adapter set yet, is printed and the search
                        // still runs.
                        listView.setAdapter(null);
                        adapter1.notifyDataSetChanged();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    searchProposalList();
                } else {
                    // Search cleared: reload the full list
                    JsonAsyncGetProposalsList jaGetProposalList = new JsonAsyncGetProposalsList();
                    // Clearing the box starts a new request and progress dialog rather than
                    // putting loadedItems back.
                    jaGetProposalList.execute();
                    try {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        return view;

    }

    /**
     * Forwards only while a listener is set; onDetach clears it.
     */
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

    /**
     * Callback for interaction events coming from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Walks rowItems in order and compares each project name with the search text, ignoring case.
     * The first exact match replaces rowItems with a one-row list, shows it and rebinds taps.
     * Example: rows "A", "B", "C" and text "b" make rowItems hold only the "B" row. Partial text
     * such as "B r" matches nothing. Since rowItems is now that one row, a second search before a
     * reload can only find "B" again.
     */
    private void searchProposalList() {
        String fileNum;
        int j = 0;
        // Does nothing before the first load or after an empty answer.
        if (rowItems != null && rowItems.size() > 0 && !rowItems.isEmpty()) {
            for (int i = 0; i < rowItems.size(); i++) {

                AAPendingData indexes = rowItems.get(i);
                fileNum = indexes.getProjectName();
                String autoText = inputSearch.getText().toString();
                // Suggestions from the autocomplete adapter appear after one typed character.
                inputSearch.setThreshold(1);
                // Empty text returns at the first row and leaves the list as it is; this is the
                // path a load takes when the box is empty.
                if (autoText == null || autoText.equalsIgnoreCase("")) {
                    System.out.println("====enter proper no.");
                    return;
                } else if (fileNum.equalsIgnoreCase(autoText)) {
                    // Show only the matching project
                    rowItems = new ArrayList<AAPendingData>();
                    rowItems.add(indexes);
                    AAPendingCustomBaseAdapter adapter1 = new AAPendingCustomBaseAdapter(getActivity(), rowItems);
                    listView.setAdapter(adapter1);

                    try {

                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        // getCurrentFocus may return null; the resulting exception is printed and
                        // the filtered list stays shown.
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.abc_slide_in_bottom);

                    LayoutAnimationController lac = new LayoutAnimationController(animation, 0.5f);
                    listView.setLayoutAnimation(lac);

                    // While the list is filtered, a tap opens the matched row, read from the arrays
                    // at its place in the loaded list.
                    final int match = loadedItems.indexOf(indexes);
                    // Example: with loaded rows "A", "B", "C", a match on "B" gives match 1, so
                    // tapping position 0 of the filtered list reads AcceptedAmount[1] and the
                    // other arrays at index 1.
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                            openDetail(indexes, match, view);
                        }
                    });

                    // Only the first row with that name is shown, even if later rows share it.
                    break;

                } else {
                    j = j + 1;
                }

            }
            // j counts the rows passed over before a match, or every row when none matches, so the
            // message also prints when a match came after other rows.
            if (j > 0) {
                System.out.println("====enter propoer no. 1");
            }
            // Text that names no project shows the rows as they were.
            if (listView.getAdapter() == null) listView.setAdapter(new AAPendingCustomBaseAdapter(getActivity(), rowItems));
        }
    }

    /** Opens a row's detail screen; position is its place in the loaded list, where the arrays are read. */
    private void openDetail(AAPendingData pr, int position, View view) {
        // position must index the arrays from the same load as pr, which is why callers pass the
        // row's place in the loaded list and not in the filtered one.
        Intent intent = new Intent(getActivity(), LOAPending_Detail.class);
        intent.putExtra("ID", pr.getProposalID());
        intent.putExtra("ModuleParentID", pr.getModuleParentID());
        intent.putExtra("ProjectName", pr.getProjectName());
        intent.putExtra("AcceptedAmount", AcceptedAmount[position]);
        intent.putExtra("ContractorName", ContractorName[position]);
        intent.putExtra("Quoted", Quoted[position]);
        intent.putExtra("TenderCost", TenderCost[position]);
        // The detail screen scales up from the bounds of the tapped row view.
        Bundle options = ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0, view.getWidth(),
                view.getHeight()).toBundle();
        ActivityCompat.startActivity(getActivity(), intent, options);
    }

    /**
     * One instance per load: it shows a progress dialog, fetches the list on a background thread,
     * then fills rowItems, loadedItems, the parallel arrays, the list view and the search
     * suggestions on the main thread.
     */
    public class JsonAsyncGetProposalsList extends AsyncTask<String, Void, String> {

        /**
         * Project names in answer order; a new task starts with an empty list, so suggestions
         * always come from the latest load.
         */
        List<String> fileNoList = new ArrayList<>();

        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Shown before the request and dismissed in onPostExecute whatever the result.
            dialog = ProgressDialog.show(getActivity(), "", Html
                    .fromHtml("<font color='black'  ><big>Loading LOA Pending List" +
                            "..." +
                            "</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {
            responseEnquiry1 = null;

            // The path ends with the static PostID and AuthenticationKey held by LoginActivity;
            // the key is the last segment.
            String URL = "https://services.example/AppServices/Projectmanagement/Projectmanagement.svc/GetLOAPendingList/"
                    + LoginActivity.PostID + "/" + LoginActivity.AuthenticationKey;

            // Log the URL without the authentication key
            System.out.println("URL=>" + URL.substring(0, URL.lastIndexOf('/') + 1));
            HttpGet request = new HttpGet(URL);
            HttpClient client = new DefaultHttpClient();
            try {
                HttpResponse response = client.execute(request);
                StatusLine statusLine = response.getStatusLine();
                // Only a 200 reads the body; any other status leaves the result null.
                if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                    HttpEntity entity = response.getEntity();

                    responseEnquiry1 = EntityUtils.toString(entity);
                    System.out.println("responseValue for Proposal List" + responseEnquiry1);
                }

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Returns the shared field, not a local. It is cleared above, so on a non-200 status or
            // an I/O failure this yields null.
            return responseEnquiry1;
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            System.out.println("responseEnquiryList===>" + responseEnquiry);
            // The dialog is dismissed before the detached check so it does not stay on screen
            // after the fragment leaves.
            dialog.dismiss();
            // A list left while it loaded has nothing to show the answer on.
            if (getActivity() == null) return;

            aaPendingData = new AAPendingData();

            // Both fields point to one new list; a later search replaces rowItems only, so
            // loadedItems keeps the full answer.
            rowItems = loadedItems = new ArrayList<AAPendingData>();
            // A null body means this load got no 200 response, so an error dialog is shown
            // instead of the list.
            if (responseEnquiry != null) {
                try {
                    JSONObject obj = new JSONObject(responseEnquiry);
                    // Bad JSON or a missing "response" key throws; the catch below shows a popup,
                    // and rowItems stays an empty list.
                    JSONArray arr = obj.getJSONArray("response");
                    System.out.println("work  no.==>" + arr.length());
                    // Example: an array of 3 elements sets the header to "[Total:3]" and gives
                    // each parallel array 3 slots.
                    String s = "" + arr.length();
                    totalno.setText("[Total:" + arr.length() + "]");
                    AcceptedAmount= new String[arr.length()];
                    ContractorName= new String[arr.length()];
                    Quoted= new String[arr.length()];
                    TenderCost= new String[arr.length()];


                    // The empty-state text is shown only when the answer holds no rows.
                    if (arr.length() == 0) {
                        textVal.setVisibility(View.VISIBLE);
                    } else {
                        textVal.setVisibility(View.GONE);
                    }
                    for (int i = 0; i < arr.length(); i++) {
                        aaPendingData = new AAPendingData();

                        JSONObject c = arr.getJSONObject(i);

                        // A missing key in any element throws and stops the loop, so the rows
                        // built before it are in rowItems but no adapter is set.
                        aaPendingData.setProjectName(c.getString("ProjectName"));
                        aaPendingData.setWorkNumber(c.getString("WorkNumber"));
                        aaPendingData.setWorkType(c.getString("WorkType"));
                        aaPendingData.setProposalID(c.getInt("ProposalID"));
                        aaPendingData.setModuleParentID(c.getInt("ModuleParentID"));
                        AcceptedAmount[i] = c.getString("AcceptedAmount");
                        ContractorName[i] = c.getString("ContractorName");
                        Quoted[i] = c.getString("Quoted");
                        TenderCost[i] = c.getString("TenderCost");
                        fileNoList.add(c.getString("ProjectName"));

                        // Elements are added in order, so index i is always the list's end and row
                        // i lines up with slot i of each array.
                        rowItems.add(i, aaPendingData);
                    }

                    AAPendingCustomBaseAdapter adapter1 = new AAPendingCustomBaseAdapter(getActivity(), rowItems);

                    listView.setAdapter(adapter1);
                    Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.abc_slide_in_bottom);

                    LayoutAnimationController lac = new LayoutAnimationController(animation, 0.5f);
                    listView.setLayoutAnimation(lac);

                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent,final View view, int position, long id) {
                            // rowItems is read at tap time; this listener serves the unfiltered
                            // list, where position equals the array index, and a matching search
                            // sets its own listener.
                            openDetail(rowItems.get(position), position, view);
                        }
                    });

                    // Suggestions come from fileNoList; picking one sets the box text, which fires
                    // the watcher and runs the search.
                    AutoCompleteArrayAdapter adapter = new AutoCompleteArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, fileNoList);
                    inputSearch.setAdapter(adapter);
                    inputSearch.setThreshold(1);

                    // Applies any text already in the box to the fresh rows.
                    searchProposalList();

                } catch (Exception e) {
                    Utils.showPopUp(getActivity());
                    System.out.println("===exception =" + e.toString());
                }
            } else {
                // Shown when the request failed or did not return 200, in place of the list.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.setTitle("Error");
                dialog.setMessage("Application is taking some time in connecting." +
                        " Sorry for inconvenience caused, please try after sometime.");
                dialog.setIcon(android.R.drawable.ic_dialog_alert);
                dialog.show();

            }


        }


    }

}
