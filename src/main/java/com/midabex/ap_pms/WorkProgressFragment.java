/*
 * Shows a list of proposals with their work progress for a chosen budget year and lets the user
 * narrow it by work name. Three background requests drive it. The minimum budget year is fetched,
 * and its raw text becomes part of the budget-years request. The years fill a spinner whose
 * selection stores budgetYr and fetches that year's proposals. Each proposal response rebuilds
 * rowItems, the list adapter, the row click handler and the work-name suggestions, then reapplies
 * any search text. The inner tasks share the fragment's fields, so budgetYr gets a value only once
 * the years have loaded and one is selected, and a search finds rows only after a proposal
 * response has filled rowItems.
 */
package com.midabex.ap_pms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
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
 * {@link Fragment} subclass.
 * Use the {@link WorkProgressFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class WorkProgressFragment extends Fragment {
    /**
     * Year spinner, filled from the budget-years response; its selection drives the proposal
     * request.
     */
    Spinner YrList;
    /**
     * Year strings in response order; a spinner position indexes it directly because the spinner
     * adapter is built from this array.
     */
    String[] YearList;
    /**
     * Year currently selected; only the spinner sets it, and it is the last path segment of the
     * proposal-list request.
     */
    String budgetYr;
    /**
     * responseEnquiry is written by both year tasks and responseEnquiry1 by the proposal task;
     * each task clears its field before requesting, so a failed request returns null.
     */
    String responseEnquiry, responseEnquiry1;
    Button btnGO;
    TextView totalno,textVal;
    /**
     * Read from the "targetPrefs" preferences, 0 when a key is absent.
     */
    int personid, postid;
    /**
     * Raw body of the minimum-year response, appended unchanged as the last segment of the
     * budget-years URL.
     */
    String MinBudgetVal;
    ProposalData proposalData;
    /**
     * Rows of the last proposal response, also the data searchProposalList narrows in place.
     */
    ArrayList<ProposalData> rowItems;
    ListView listView;
    ProposalListCustomBaseAdapter adapter1;
    private AutoCompleteTextView inputSearch;
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    /**
     * Copies of the factory arguments, set in onCreate when arguments exist.
     */
    private String mParam1;
    private String mParam2;

    /**
     * Receiver for onButtonPressed; cleared on detach.
     */
    private OnFragmentInteractionListener mListener;

    public WorkProgressFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment WorkProgressFragment.
     */
    public static WorkProgressFragment newInstance(String param1, String param2) {
        // Arguments go through a Bundle so the framework can hand them back when it recreates the
        // fragment through the empty constructor.
        WorkProgressFragment fragment = new WorkProgressFragment();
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
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_work_progress, container, false);
        // Resets the shared row object each time the view is built; the tasks replace it per row.
        proposalData = null;
        YrList = (Spinner) view.findViewById(R.id.spinnerBudgetYr);
        btnGO = (Button) view.findViewById(R.id.BtnGo);

        totalno = (TextView) view.findViewById(R.id.txtTotalProposal);
        textVal = (TextView) view.findViewById(R.id.textVal);
        listView = (ListView) view.findViewById(R.id.list);
        SharedPreferences myPrefs = getActivity().getSharedPreferences(
                "targetPrefs", getActivity().MODE_PRIVATE);
        personid = myPrefs.getInt("PersonID", 0);
        postid = myPrefs.getInt("PostID", 0);
        inputSearch = (AutoCompleteTextView) view.findViewById(R.id.inputSearch);

        // The year chain starts only when Utils.checkNetwork passes; otherwise a toast is shown
        // and the spinner stays empty, so no year can be chosen.
        if (Utils.checkNetwork(getActivity())) {
            JsonAsyncGetMinBudYear jaJsonAsyncGetMinBudYear=new JsonAsyncGetMinBudYear();
            jaJsonAsyncGetMinBudYear.execute();
        } else {
            Toast.makeText(getActivity(), "You don't have Internet connection.",
                    Toast.LENGTH_SHORT).show();
        }

        // Runs on every edit of the search box: empty text reloads the full list from the server,
        // other text filters rowItems locally.
        inputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String searchString = inputSearch.getText().toString();
                // Clearing the box, e.g. deleting the last letter, fetches the current budgetYr's
                // list again rather than restoring a saved copy, since a successful search shrinks
                // rowItems to one row.
                if (searchString.equalsIgnoreCase("") || searchString.equalsIgnoreCase(null)) {

                    JsonAsyncGetProposalsList jaGetProposalList = new JsonAsyncGetProposalsList();
                    jaGetProposalList.execute();

                    // getCurrentFocus can be null when nothing has focus; the resulting exception
                    // is caught and only printed, and the reload has already been started above.
                    try {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // The adapter is detached before searching; the search sets it again, on
                        // the match alone or on the rows as they were.
                        listView.setAdapter(null);
                        adapter1.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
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

        // Go reloads the list for the year already in budgetYr, without changing the spinner.
        btnGO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JsonAsyncGetProposalsList jaGetProposalsList = new JsonAsyncGetProposalsList();
                jaGetProposalsList.execute();
            }
        });
        return view;
    }

    /**
     * Forwards the uri only when a listener is set.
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
        // Dropping the listener keeps the fragment from calling into an activity it is no longer
        // attached to.
        mListener = null;
    }

    // Narrows the list to the proposal whose work name matches the search text
    private void searchProposalList() {
        int myPos = 0;
        // rowItems is only assigned after a proposal or year response has been handled; before
        // that it is null and nothing is searched.
        if (rowItems != null && rowItems.size() > 0 && !rowItems.isEmpty()) {
            // Stops at the first match: clearing rowItems and adding the match leaves size 1, so
            // after a match at index i the next check i + 1 < 1 fails. E.g. with rows "Road A" and
            // "Drain B" and text "drain b", index 0 misses, index 1 matches and rowItems becomes
            // just "Drain B".
            for (int i = 0; i < rowItems.size(); i++) {
                ProposalData proposal = rowItems.get(i);
                String workName = proposal.getWorkName();
                String autoText = inputSearch.getText().toString();
                // Suggestions appear after one typed character.
                inputSearch.setThreshold(1);
                // Empty text leaves the list and rowItems as they are.
                if (autoText == null || autoText.equalsIgnoreCase("")) {
                    System.out.println("====enter proper no.");
                    return;
                } else {

                    // The whole work name must match, with case ignored; a prefix such as "Drain"
                    // does not match "Drain B".
                    if (workName.equalsIgnoreCase(autoText)) {
                        // rowItems itself is narrowed, so the other rows are gone until the list
                        // is fetched again.
                        rowItems.clear();
                        rowItems.add(proposal);
                        ProposalListCustomBaseAdapter adapter1 = new ProposalListCustomBaseAdapter(getActivity(), rowItems);
                        listView.setAdapter(adapter1);
                        try {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Rows slide in from the bottom, each starting half an animation length
                        // after the one before.
                        LayoutAnimationController lac = new LayoutAnimationController(AnimationUtils.loadAnimation(getActivity(), R.anim.abc_slide_in_bottom), 0.5f);
                        listView.setLayoutAnimation(lac);

                        // The click handler is replaced with one that opens the progress list of the
                        // search result.
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                openProgressList(proposal);
                            }
                        });
                    } else {
                        // myPos counts misses only for the message printed after the loop.
                        myPos++;
                    }
                }
            }

            if (myPos > 0) {
                System.out.println("====enter propoer no. 1");
            }
            // Text that names no work shows the rows as they were.
            if (listView.getAdapter() == null) listView.setAdapter(new ProposalListCustomBaseAdapter(getActivity(), rowItems));
        }
    }

    /** Opens the site progress list of a proposal's work. */
    private void openProgressList(ProposalData pr) {
        // Passes the work order ID, work name and proposal ID to ProgressList as extras.
        Intent intent = new Intent(getActivity(), ProgressList.class);
        intent.putExtra("WorkOrderID", pr.getWorkOrderID());
        intent.putExtra("WorkName", pr.getWorkName());
        intent.putExtra("ProposalID", pr.getProposalID());
        startActivity(intent);
    }

    /**
     * Contract for activities that receive a uri from onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


    /**
     * First task in the chain: fetches the minimum budget year and, on success, starts the
     * budget-years task.
     */
    public class JsonAsyncGetMinBudYear extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;
        List<String> fileNoList = new ArrayList<String>();
        String val = "2017";

        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before the request; onPostExecute dismisses it whatever the
            // outcome.
            dialog = ProgressDialog.show(
                    getActivity(),
                    "",
                    Html.fromHtml("<font color='black'  ><big>" + "Loading Proposal List..."
                            + "</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(
                    R.drawable.progress_medium));

        }

        @Override
        protected String doInBackground(String... params) {
            responseEnquiry = null;
            String URL = "https://pms.example/AppServices/Projectmanagement/ProjectProgress.svc/GetMinBudYear";

            System.out.println("URL=>" + URL);
            HttpGet request = new HttpGet(URL);
            HttpClient client = new DefaultHttpClient();
            try {
                HttpResponse response = client.execute(request);
                StatusLine statusLine = response.getStatusLine();
                // Only a 200 response keeps its body; other statuses leave the result null, which
                // leads to the error dialog.
                if (statusLine.getStatusCode() == 200) {
                    HttpEntity entity = response.getEntity();
                    responseEnquiry = EntityUtils.toString(entity);
                    System.out.println("responseValue for Proposal List" + responseEnquiry);
                }
            } catch (ClientProtocolException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }

            // On a non-200 status or an I/O failure the shared responseEnquiry field stays null, as
            // it is cleared at the start.
            return responseEnquiry;
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            System.out.println("responseEnquiryList===>" + responseEnquiry);

            // The dialog is dismissed before the attachment check so it does not stay on screen
            // after the fragment has gone; a detached fragment starts no further task.
            dialog.dismiss();
            if (getActivity() == null) return;
            if (responseEnquiry != null) {
                try {
                    // The whole body is kept as text, with any quotes or whitespace it contains;
                    // it is not parsed as JSON.
                    MinBudgetVal = responseEnquiry.toString();
                    System.out.println("MinBudgetVal===>" + MinBudgetVal);

                    // The budget-years request needs MinBudgetVal, so it starts only from here,
                    // after that field is set.
                    JsonAsyncGetBudgyetYears jaGetBudgyetYears=new JsonAsyncGetBudgyetYears();
                    jaGetBudgyetYears.execute();

                } catch (Exception e) {
                    Utils.showPopUp(getActivity());
                }
            } else {
                // A null body, from a failed request or a non-200 status, shows an error dialog
                // that can only be dismissed; nothing retries.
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

    /**
     * Second task: fetches the budget years from the URL built from MinBudgetVal and fills the
     * year spinner.
     */
    public class JsonAsyncGetBudgyetYears extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;
        List<String> fileNoList = new ArrayList<String>();

        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(
                    getActivity(),
                    "",
                    Html.fromHtml("<font color='black'  ><big>" + "Loading Proposal List..."
                            + "</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(
                    R.drawable.progress_medium));

        }

        @Override
        protected String doInBackground(String... params) {
            // Shares responseEnquiry with the minimum-year task, which has already returned its
            // value, since this task is started from that task's onPostExecute.
            responseEnquiry = null;
            // MinBudgetVal is appended without encoding, so its text has to be valid as a path
            // segment.
            String URL = "https://pms.example/AppServices/Projectmanagement/ProjectProgress.svc/GetBudgetYears/"+MinBudgetVal;

            System.out.println("URL=>" + URL);
            HttpGet request = new HttpGet(URL);
            HttpClient client = new DefaultHttpClient();
            try {
                HttpResponse response = client.execute(request);
                StatusLine statusLine = response.getStatusLine();
                if (statusLine.getStatusCode() == 200) {
                    HttpEntity entity = response.getEntity();
                    responseEnquiry = EntityUtils.toString(entity);
                    System.out.println("responseValue for Proposal List" + responseEnquiry);
                }
            } catch (ClientProtocolException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }

            return responseEnquiry;
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            System.out.println("responseEnquiryList===>" + responseEnquiry);

            dialog.dismiss();
            if (getActivity() == null) return;

            // rowItems gets a fresh empty list even on failure, so a search before the next
            // proposal response finds nothing.
            proposalData = new ProposalData();
            rowItems = new ArrayList<ProposalData>();

            if (responseEnquiry != null) {

                try {
                    // Expects an object whose "response" array holds objects with a "Year" string;
                    // a missing key or bad JSON throws and ends in Utils.showPopUp.
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    JSONArray proposals = jsonObj.getJSONArray("response");

                    System.out.println("proposals  no.==>" + proposals.length());
                    YearList = new String[proposals.length()];

                    for (int i = 0; i < proposals.length(); i++) {
                        JSONObject item = proposals.getJSONObject(i);
                        YearList[i] = item.getString("Year");
                    }

                    // simple_spinner_dropdown_item serves both the closed spinner and its dropdown
                    // rows.
                    ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, YearList);
                    YrList.setAdapter(spinnerArrayAdapter);
                    // Each selection stores the year and starts a new proposal request, so
                    // choosing a year replaces the list.
                    YrList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            ((TextView) parent.getChildAt(0)).setTextSize(18);
                            ((TextView) parent.getChildAt(0)).setTextColor(Color.parseColor("#000000"));

                            budgetYr = YearList[position];
                            JsonAsyncGetProposalsList jaGetProposalsList = new JsonAsyncGetProposalsList();
                            jaGetProposalsList.execute();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                } catch (Exception e) {
                    Utils.showPopUp(getActivity());
                }
            } else {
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

    /**
     * Third task: fetches the proposals for LoginActivity.PostID and budgetYr and rebuilds the
     * list, suggestions and click handler.
     */
    public class JsonAsyncGetProposalsList extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;
        /**
         * Work names collected during this run only; each execute uses a new task object, so names
         * do not carry over between loads.
         */
        List<String> fileNoList = new ArrayList<String>();

        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(
                    getActivity(),
                    "",
                    Html.fromHtml("<font color='black'  ><big>" + "Loading Proposal List..."
                            + "</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(
                    R.drawable.progress_medium));

        }

        @Override
        protected String doInBackground(String... params) {
            // Uses responseEnquiry1, not the field the two year tasks share.
            responseEnquiry1 = null;
            // The post segment comes from LoginActivity.PostID, not from the postid field read
            // from preferences.
            String URL = "https://pms.example/AppServices/Projectmanagement/ProjectProgress.svc/GetProposalList/" +LoginActivity.PostID+"/"+budgetYr;

            System.out.println("URL=>" + URL);
            HttpGet request = new HttpGet(URL);
            HttpClient client = new DefaultHttpClient();
            try {
                HttpResponse response = client.execute(request);
                StatusLine statusLine = response.getStatusLine();
                if (statusLine.getStatusCode() == 200) {
                    HttpEntity entity = response.getEntity();
                    responseEnquiry1 = EntityUtils.toString(entity);
                    System.out.println("responseValue for Proposal List" + responseEnquiry1);
                }
            } catch (ClientProtocolException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }

            return responseEnquiry1;
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            System.out.println("responseEnquiryList===>" + responseEnquiry);
            dialog.dismiss();
            // A list left while it loaded has nothing to show the answer on.
            if (getActivity() == null) return;

            // rowItems is replaced before parsing, so a failed or malformed response leaves it
            // empty while the old adapter still shows the previous rows.
            proposalData = new ProposalData();
            rowItems = new ArrayList<ProposalData>();

            if (responseEnquiry != null) {

                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    JSONArray proposals = jsonObj.getJSONArray("response");

                    System.out.println("work  no.==>" + proposals.length());
                    String prono = "" + proposals.length();

                    // E.g. three proposals show "[Total:3]"; textVal is visible only when there
                    // are none.
                    totalno.setText("[Total:" + proposals.length() + "]");
                    if(proposals.length()==0)
                    {
                        textVal.setVisibility(View.VISIBLE);
                    }else
                    {
                        textVal.setVisibility(View.GONE);
                    }

                    // A missing key or wrong type in any row throws and abandons the rest, leaving
                    // the list adapter as it was and showing Utils.showPopUp.
                    for (int i = 0; i < proposals.length(); i++) {

                        // A new object per row, so rows do not share state.
                        proposalData = new ProposalData();
                        JSONObject item = proposals.getJSONObject(i);

                        proposalData.setWorkName(item.getString("WorkName"));
                        proposalData.setProposalID(item.getInt("ProposalID"));
                        proposalData.setWorkOrderID(item.getInt("WorkOrderID"));

                        proposalData.setWINno(item.getString("WorkOrderNumber"));

                        // Dates containing "1/1/1900" with either separator are shown as "   -".
                        if (item.getString("ActualStartDate").contains("1/1/1900") || item.getString("ActualStartDate").contains("1-1-1900")) {
                            proposalData.setActualStartDate("   -");
                        } else {
                            // Keeps only the text before the first space, e.g. "3/15/2018 12:00:00
                            // AM" becomes "3/15/2018". A value with no space is kept whole.
                            proposalData.setActualStartDate(item.getString("ActualStartDate").split(" ")[0]);
                        }
                        if (item.getString("ActualEndDate").contains("1/1/1900")|| item.getString("ActualEndDate").contains("1-1-1900") ) {
                            proposalData.setActualEndDate("   -");
                        } else {
                            proposalData.setActualEndDate(item.getString("ActualEndDate").split(" ")[0]);
                        }
                        proposalData.setPercentProgress(item.getString("PercentProgress"));
                        fileNoList.add(item.getString("WorkName"));
                        // Index i equals the current size, so this appends rows in response order.
                        rowItems.add(i, proposalData);
                    }
                    // A new adapter replaces the old one on every successful response.
                    ProposalListCustomBaseAdapter adapter1 = new ProposalListCustomBaseAdapter(getActivity(), rowItems);
                    listView.setAdapter(adapter1);

                    LayoutAnimationController lac = new LayoutAnimationController(AnimationUtils.loadAnimation(getActivity(), R.anim.abc_slide_in_bottom), 0.5f);
                    listView.setLayoutAnimation(lac);

                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The row comes from the adapter, so it is the one shown even when a
                            // failed reload has replaced rowItems.
                            openProgressList((ProposalData) parent.getItemAtPosition(position));
                        }
                    });

                    // fileNoList holds the loaded work names, offered as suggestions.
                    AutoCompleteArrayAdapter adapter = new AutoCompleteArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, fileNoList);
                    inputSearch.setAdapter(adapter);

                    inputSearch.setThreshold(1);
                    // Reapplies the search text to the fresh rows, so a year change or Go keeps
                    // the filter when the text names a work; empty text returns at once.
                    searchProposalList();

                } catch (Exception e) {
                    // Parse failures show Utils.showPopUp and print the exception; the loading
                    // dialog has already been dismissed.
                    Utils.showPopUp(getActivity());
                    System.out.println("===exception ="+e.toString());

                }
            } else {
                // Same error dialog as the year tasks, shown when the request produced no body.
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
