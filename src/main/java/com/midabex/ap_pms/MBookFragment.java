/*
 * Shows a list of projects for a chosen budget year under two tabs, pending list and my jobs,
 * loaded from remote services through a chain of AsyncTasks. Loading runs in a fixed order. The
 * minimum budget year is fetched once, the year list built from it fills the spinner, and a year
 * selection starts the list task for the tab held in tabval. Each list task parses the JSON rows
 * into ProjectListData objects in rowItems plus parallel arrays, binds them to the ListView and
 * feeds the WINNO values to the search box. Typing an exact WINNO narrows rowItems to that one
 * row, and clearing the text reloads from the year list; a row click opens REListActivity2 with
 * the row's fields as extras.
 */
package com.midabex.ap_pms;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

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
 * Use the {@link MBookFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MBookFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    ListView listView;
    TextView textVal;
    LinearLayout seletYear;
    /**
     * Adapter for the rows currently shown. It stays null until a list task has bound rows, and
     * the search handler's try block relies on catching that case.
     */
    MBookCustomAdapter adapter1;
    /**
     * Body of the last list request. It is shared by both list tasks and reset to null at the
     * start of each one.
     */
    String responseEntity;
    private String mParam1;
    private String mParam2;
    /**
     * Rows shown in listView. Each list task replaces the whole list, and searchProposalList
     * narrows it in place to one row, after which it no longer lines up with the parallel arrays
     * below.
     */
    ArrayList<ProjectListData> rowItems;
    /**
     * Scratch row object that is overwritten for each parsed row; it holds no lasting state.
     */
    ProjectListData proposalData;
    Button btnPendingList, btnMyJobs, btnGO;
    /**
     * budgetYr is set by the spinner and read by both list URLs, and currentyear picks the
     * preselected spinner entry. Once MinBudgetVal is set, the min-year request is skipped on
     * later loads.
     */
    String budgetYr, currentyear, MinBudgetVal, responseValue, responseEnquiry;

/**
 * Parallel arrays with one entry per JSON row, in rowItems order after a full load. The list click
 * handlers read REMaxDate and REMinDate by list position.
 */
String ProjectName[];
    String WODate [];
   String WONumber[];
   String WINNumber[];
    String REMaxDate [];
    String REMinDate[];
    long ProjectID[];
    int ProposalID[];
    private AutoCompleteTextView inputSearch;
    // 1 = pending list tab, 2 = my jobs tab
    static int tabval=1;

    Spinner YrList;
    /**
     * Spinner entries. A selected spinner position indexes straight into this array.
     */
    String YearList[];
    private OnFragmentInteractionListener mListener;

    public MBookFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MBookFragment.
     */
    public static MBookFragment newInstance(String param1, String param2) {
        MBookFragment fragment = new MBookFragment();
        // Arguments go in a Bundle so the framework can restore them when it re-creates the
        // fragment; onCreate reads them back.
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the empty constructor, and both
        // params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
// Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_mbook, container, false);
        // All views are looked up once here. The tasks and listeners below use these fields, so
        // none of them can run before this method.
        listView =(ListView) view.findViewById(R.id.listView);
        textVal =(TextView) view.findViewById(R.id.textVal);
        inputSearch = (AutoCompleteTextView) view.findViewById(R.id.inputSearch);
        btnPendingList = (Button) view.findViewById(R.id.btnPendingList);
        btnMyJobs = (Button) view.findViewById(R.id.btnMyJobs);
       seletYear=(LinearLayout) view.findViewById(R.id.seletYear);
        YrList = (Spinner) view.findViewById(R.id.spinnerBudgetYr);
        btnGO =(Button) view.findViewById(R.id.BtnGo);
        System.out.println("Financial year=>"+Utils.getCurrentFinancialYear());

        // Must be set before the year list arrives, because that task compares each year with it
        // to choose the preselected spinner entry.
        currentyear = Utils.getCurrentFinancialYear();
       // Without a network nothing is requested here. Pressing a tab button later retries through
       // loadBudgetYears.
       if (Utils.checkNetwork(getActivity())) {
            // The first load is always for the pending tab. The min-year task chains to the
            // year-list task on its own.
            tabval=1;
            MBookFragment.JsonAsyncGetMinBudYear jaJsonAsyncGetMinBudYear = new MBookFragment.JsonAsyncGetMinBudYear();
            jaJsonAsyncGetMinBudYear.execute();
        }
        // Highlights the pending tab, empties the search box and reloads. The list task that
        // follows reads tabval only when a year is selected.
        btnPendingList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnPendingList.setBackgroundResource(R.drawable.borderbottom);
                btnMyJobs.setBackgroundResource(R.drawable.borderbottomremove);
                // A full reload replaces rowItems, which undoes any narrowing left by an earlier
                // search.
                inputSearch.setText("");
                if (Utils.checkNetwork(getActivity())) {
                    tabval=1;
                    loadBudgetYears();
                }
            }
        });
        // Mirror of the pending button, with the highlight swapped and tabval set to 2 before the
        // reload.
        btnMyJobs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnPendingList.setBackgroundResource(R.drawable.borderbottomremove);
                btnMyJobs.setBackgroundResource(R.drawable.borderbottom);
                inputSearch.setText("");

                System.out.println("btnMyJobs click==>");
                if (Utils.checkNetwork(getActivity())) {
                    tabval=2;
                    loadBudgetYears();

                }
            }
        });

        // Each text change either reloads or searches. Empty text reloads through the year list
        // for the current tab, and any other text searches the rows already loaded.
        inputSearch.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String fname = inputSearch.getText().toString();
                if (fname.equalsIgnoreCase("") || fname.equalsIgnoreCase(null)) {
                    // Both branches make the same call, because the tab only matters later, when
                    // the year selection chooses which list task to run.
                    if (tabval == 1) {
                        loadBudgetYears();
                    }
                    if (tabval == 2) {
                        loadBudgetYears();
                    }

                    try {
                        // getCurrentFocus returns null when no view has focus, and the catch
                        // absorbs that and any other failure while hiding the keyboard.
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                } else {
                    try {
                        // The list is blanked first, so partial text shows an empty list until it
                        // equals a WINNO. adapter1 is null before any load, and the catch covers
                        // that.
                        listView.setAdapter(null);
                        adapter1.notifyDataSetChanged();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    searchProposalList();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        return view;
    }

    /**
     * Forwards the uri only while mListener is set; onDetach resets it to null.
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
     * Callback for interaction events raised by this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /** Loads the budget years, after the min budget year while that is not known yet. */
    private void loadBudgetYears() {
        // MinBudgetVal is fetched at most once per fragment instance, and after that each reload
        // goes straight to the year list. Either path ends in a year selection that starts the
        // list for tabval.
        if (MinBudgetVal == null) new JsonAsyncGetMinBudYear().execute();
        else new JsonAsyncGetBudgyetYears().execute();
    }

    /**
     * Compares the search text with each row's WINNO, ignoring case. On an exact match it replaces
     * rowItems with that single row and rebinds the list. Example: rows A1, B2 and C3 with text b2
     * leave rowItems as [B2]. Partial text matches no row and changes nothing here.
     */
    private void searchProposalList(){
        // Runs only when rows exist. Before any list load, or after a load that returned no rows,
        // searching does nothing.
        if(rowItems != null && !(rowItems.size()<=0)&& !rowItems.isEmpty()){

            int j=0;
            // rowItems.size() is read again on each pass. After a match the list holds one row, so
            // the loop ends as soon as i moves past index 0.
            for(int i=0;i<rowItems.size();i++) {
                final ProjectListData indexes = rowItems.get(i);
                String winNum = indexes.getWINno();
                String autoText = inputSearch.getText().toString();
                inputSearch.setThreshold(1);

                // Empty text stops the scan at once. This is the case when a list task calls this
                // method while the search box is empty.
                if (autoText != null && !autoText.equalsIgnoreCase("")) {
                    if (winNum.equalsIgnoreCase(autoText)) {
                        rowItems.clear();
                        rowItems.add(indexes);

                        // A new adapter is built over the narrowed list rather than reusing
                        // adapter1.
                        adapter1 = new MBookCustomAdapter(getActivity(), rowItems);
                        listView.setAdapter(adapter1);

                        try {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                        final LayoutAnimationController lac = new LayoutAnimationController(AnimationUtils.loadAnimation(getActivity(), R.anim.abc_slide_in_bottom), 0.5f);
                        listView.setLayoutAnimation(lac);

                        // This listener captures the matched row directly. The parallel arrays
                        // still hold the full load, so position 0 would index the first row of
                        // that load instead.
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                Intent intent = new Intent(getActivity(), REListActivity2.class);
                                intent.putExtra("ProjectID", indexes.getProjectId());
                                intent.putExtra("ProjectName", indexes.getProjectName());
                                intent.putExtra("WONumber", indexes.getWONumber());
                                intent.putExtra("WODate", indexes.getWODate());
                                intent.putExtra("ProposalID", indexes.getProposalID());
                                intent.putExtra("WINNO", indexes.getWINno());
                                intent.putExtra("MaxDate", indexes.getMaxDate());
                                intent.putExtra("MinDate", indexes.getMinDate());

                                // A click opens the detail screen only on the pending tab, and the
                                // host activity is finished before the new one starts. On the
                                // my-jobs tab the click does nothing.
                                if (tabval==1){
                                    getActivity().finish();
                                    startActivity(intent);
                                }

                            }
                        });


                    } else {
                        // Counts rows that did not match; the count only drives the log line
                        // below.
                        j++;

                    }

                }
                else {
                    System.out.println("====enter proper no.");
                    break;
                }
            }
            if (j>0){
                System.out.println("====enter propoer no. 1");
            }


        }
    }
    /**
     * Shows a fixed "Data not available" alert. The list tasks use it when the JSON body cannot be
     * parsed or lacks an expected key.
     */
    private void showPopUp() {
        AlertDialog.Builder helpBuilder = new AlertDialog.Builder(
                getActivity());
        helpBuilder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog helpDialog = helpBuilder.create();
        helpDialog.setTitle("Alert");
        helpDialog.setMessage("Data not available");
        helpDialog.setIcon(android.R.drawable.ic_dialog_alert);
        helpDialog.show();
    }
    /**
     * Fetches the minimum budget year with a GET and, on success, stores it and starts the
     * year-list task. It is the first step of every load chain until MinBudgetVal is known.
     */
    public class JsonAsyncGetMinBudYear extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;
        List<String> fileNoList = new ArrayList<>();
String val="2017";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the request. It needs getActivity to be non-null, so
            // the task is started only while the fragment is attached.
            dialog = ProgressDialog.show(getActivity(), "", Html.fromHtml("<font color='black'  ><big>Loading Proposal List...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {
            // Reset so that a failed request returns null rather than an earlier body.
            responseEnquiry = null;
            String URL = "https://pms-services.example/SEPL.PWIMS.AppServices/Projectmanagement/ProjectProgress.svc/GetMinBudYear";

            System.out.println("URL=>" + URL);

            HttpGet request = new HttpGet(URL);
            HttpClient client = new DefaultHttpClient();
            try {
                HttpResponse response = client.execute(request);
                StatusLine status = response.getStatusLine();
                // Only status 200 keeps the body. Other statuses and I/O errors leave null, which
                // onPostExecute shows as a connection error.
                if (status.getStatusCode() == 200) {
                    HttpEntity entity = response.getEntity();
                    responseEnquiry = EntityUtils.toString(entity);
                    System.out.println("responseValue for Proposal List" + responseEnquiry);

                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return responseEnquiry;
        }


        @Override
        protected void onPostExecute(String responseEnquiry) {
            System.out.println("responseEnquiryList===>" + responseEnquiry);
            // Dismissed before the attachment check, so the progress dialog closes even when the
            // fragment has already left.
            dialog.dismiss();
            // A fragment left while it loaded starts nothing more.
            if (getActivity() == null) return;
            if (responseEnquiry != null) {
                try {
                    // The body is kept as the raw string, with no JSON parsing, and is inserted
                    // as-is into the year-list URL path.
                    MinBudgetVal=responseEnquiry.toString();
                    System.out.println("MinBudgetVal===>" + MinBudgetVal);
                    // Chaining here keeps the order: the year list is requested only after
                    // MinBudgetVal is set.
                    MBookFragment.JsonAsyncGetBudgyetYears jaGetBudgyetYears = new MBookFragment.JsonAsyncGetBudgyetYears();
                    jaGetBudgyetYears.execute();
                } catch (Exception e) {

                    Utils.showPopUp(getActivity());
                }

            }
            else {
                // A null body means no 200 response arrived. MinBudgetVal stays null, so the next
                // tab click or emptied search box retries this request.
                AlertDialog.Builder helpBuilder = new AlertDialog.Builder(
                        getActivity());
                helpBuilder.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                dialog.dismiss();
                            }
                        });
                AlertDialog helpDialog = helpBuilder.create();
                helpDialog.setTitle("Error");
                helpDialog.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                helpDialog.setIcon(android.R.drawable.ic_dialog_alert);
                helpDialog.show();

            }

        }

    }
    /**
     * Fetches the selectable budget years for MinBudgetVal and fills the spinner, preselecting the
     * entry equal to currentyear.
     */
    public class JsonAsyncGetBudgyetYears extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;
        List<String> fileNoList = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(getActivity(), "", Html.fromHtml("<font color='black'  ><big>Loading Proposal List...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {
            // Shares responseEnquiry with the min-year task; both clear it before their request.
            responseEnquiry = null;
            // MinBudgetVal is inserted as read. Its callers start the min-year request instead
            // while it is still unset.
            String URL = "https://pms-services.example/SEPL.PWIMS.AppServices/Projectmanagement/ProjectProgress.svc/GetBudgetYears/"+MinBudgetVal+"/1";

            System.out.println("URL=>" + URL);

            HttpGet request = new HttpGet(URL);
            HttpClient client = new DefaultHttpClient();
            try {
                HttpResponse response = client.execute(request);
                StatusLine status = response.getStatusLine();
                if (status.getStatusCode() == 200) {
                    HttpEntity entity = response.getEntity();
                    responseEnquiry = EntityUtils.toString(entity);
                    System.out.println("responseValue for Proposal List" + responseEnquiry);

                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return responseEnquiry;
        }


        @Override
        protected void onPostExecute(String responseEnquiry) {
            System.out.println("responseEnquiryList===>" + responseEnquiry);
            dialog.dismiss();
            if (getActivity() == null) return;
            // Stays 0 when currentyear is not in the list, so the first year is preselected.
            int currentYrposition = 0;
            if (responseEnquiry != null) {
                try {
                    JSONObject jObject = new JSONObject(responseEnquiry);
                    // Each element needs a Year string. A missing key or a non-JSON body throws
                    // into the catch, which shows Utils.showPopUp and leaves the spinner as it
                    // was.
                    JSONArray proposals = jObject.getJSONArray("response");
                    System.out.println("proposals  no.==>" + proposals.length());
                    YearList = new String[proposals.length()];
                    for (int i = 0; i < proposals.length(); i++) {
                        JSONObject c = proposals.getJSONObject(i);
                        YearList[i] = c.getString("Year");
                        System.out.println("YEAR==>" + YearList[i]);
                        System.out.println("FINANYr==>" + currentyear);

                        // Compared ignoring case, and with several equal entries the last one
                        // wins. Example: three years where the second equals currentyear give
                        // position 1.
                        if (YearList[i].equalsIgnoreCase(currentyear)) {
                            currentYrposition = i;
                        }
                    }
                    ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, YearList);
                    YrList.setAdapter(spinnerArrayAdapter);
                    System.out.println("currentYrposition==>" + currentYrposition);

                    // The selection is set before the listener below is attached.
                    YrList.setSelection(currentYrposition);
                    // This listener is the only place the list tasks are started, so every list
                    // load passes through a year selection and reads tabval at that moment.
                    YrList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                            ((TextView) parent.getChildAt(0)).setTextSize(18);
                            ((TextView) parent.getChildAt(0)).setTextColor(Color.parseColor("#000000"));

                            // position indexes YearList directly, which matches the adapter built
                            // from the same array.
                            budgetYr = YearList[position];
                            if(tabval==1){
                                new JsonAsyncGetProjectList().execute();
                            }
                            else {
                                MBookFragment.JsonAsyncGetWOListMyJobs jaGetProposalsList = new MBookFragment.JsonAsyncGetWOListMyJobs();
                                jaGetProposalsList.execute();
                            }

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                } catch (Exception e) {

                    Utils.showPopUp(getActivity());
                }

            }
            else {
                AlertDialog.Builder helpBuilder = new AlertDialog.Builder(
                        getActivity());
                helpBuilder.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                dialog.dismiss();
                            }
                        });
                AlertDialog helpDialog = helpBuilder.create();
                helpDialog.setTitle("Error");
                helpDialog.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                helpDialog.setIcon(android.R.drawable.ic_dialog_alert);
                helpDialog.show();

            }

        }

    }
    /**
     * Loads the pending list for budgetYr and binds it to the ListView. psListFor 0 selects this
     * list in the request, while the my-jobs task sends 3.
     */
    public class JsonAsyncGetProjectList extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;

        List<String> fileNoList = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(getActivity(), "", Html.fromHtml("<font color='black'  ><big>Project List...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));

        }

        @Override
        protected String doInBackground(String... params) {
            // Cleared first so that a failed request cannot return the other list task's body.
            responseEntity = null;
            int psListFor = 0;
            // Sends -1 followed by the login office id, for example office 12 gives -1,12 as one
            // path segment.
            String psOfficeID = "-1,"+ LoginActivity.OfficeID;
            int psModFlag = AppConstant.RE;
            // Sent as a single comma-separated path segment.
            String psAgreeStatus = "6,9,10,8";
            int psOrgID = 1;

            // Path segments in order: psListFor, offices, budget year, post id, mod flag,
            // statuses, org id, then the login authentication key. budgetYr must already be set by
            // a spinner selection.
            String URL ="https://pms-services.example/SEPL.PWIMS.AppServices/Projectmanagement/Projectmanagement.svc/GetWOlist/" + psListFor +"/"+ psOfficeID +"/"+ budgetYr +"/"+ LoginActivity.PostID+"/"+ psModFlag+"/"+psAgreeStatus+"/"+ psOrgID + "/" + LoginActivity.AuthenticationKey;

            HttpGet request = new HttpGet(URL);
            HttpClient client = new DefaultHttpClient();
            try {
                HttpResponse response = client.execute(request);
                StatusLine status = response.getStatusLine();
                if (status.getStatusCode() == 200) {
                    HttpEntity entity = response.getEntity();
                    responseEntity = EntityUtils.toString(entity);
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // responseEntity is a fragment field shared with the my-jobs task, cleared at the
            // start. On a non-200 status or an I/O error, null is returned.
            return responseEntity;
        }
        @Override
        protected void onPostExecute(final String responseEntity) {
            // Dismissed before the attachment check, as in the other tasks, so the progress dialog
            // never outlives the request.
            dialog.dismiss();
            if (getActivity() == null) return;


            // rowItems is replaced before parsing. A failed or empty load therefore leaves no
            // usable rows, and searchProposalList does nothing until the next load.
            proposalData = new ProjectListData();
            rowItems = new ArrayList<>();

            if (responseEntity != null) {

                try {
                    JSONObject jObject = new JSONObject(responseEntity);
                    JSONArray proposals = jObject.getJSONArray("response");
                    // An empty array shows textVal and hides the list instead of binding rows.
                    if(!(proposals==null) && !(proposals.length()==0)){
                        textVal.setVisibility(View.GONE);
                        listView. setVisibility(View.VISIBLE);
                    // The arrays are sized to the row count and line up with rowItems by position
                    // for the click handler below.
                    ProjectName = new String[proposals.length()];
                    WODate = new String[proposals.length()];
                    WONumber = new String[proposals.length()];
                    WINNumber = new String[proposals.length()];
                    ProjectID = new long[proposals.length()];
                    ProposalID = new int[proposals.length()];
                    REMaxDate = new String[proposals.length()];
                    REMinDate = new String[proposals.length()];


                        for (int i = 0; i < proposals.length(); i++) {
                        JSONObject obj = proposals.getJSONObject(i);
                        ProjectName[i] = obj.getString("WorkName");
                        WODate[i] = obj.getString("WorkOrderDate");
                        WONumber[i] = obj.getString("WONO");
                        WINNumber[i] = obj.getString("WINNO");
                        ProjectID[i] = obj.getLong("ID");
                        ProposalID[i] = obj.getInt("ProposalID");

                        REMaxDate[i] = obj.getString("REMaxDate");
                        REMinDate[i] = obj.getString("REMinDate");
                        // A fresh object for each row. Reusing one instance would make every list
                        // entry show the last row's data.
                        proposalData = new ProjectListData();

                        proposalData.setProjectName(obj.getString("WorkName"));
                        proposalData.setWONumber(obj.getString("WONO"));
                        proposalData.setWODate(obj.getString("WorkOrderDate"));
                        proposalData.setWINno(obj.getString("WINNO"));
                        proposalData.setProjectId(obj.getLong("ID"));
                        proposalData.setProposalID(obj.getInt("ProposalID"));
                        proposalData.setMaxDate(obj.getString("REMaxDate"));
                        proposalData.setMinDate(obj.getString("REMinDate"));
                            // Adding at index i is the same as appending, because i equals the
                            // list's current size.
                            rowItems.add(i, proposalData);

                        // fileNoList belongs to this task instance, so each load's suggestions
                        // start empty.
                        fileNoList.add(obj.getString("WINNO"));

                    }
                    adapter1 = new MBookCustomAdapter(getActivity(), rowItems);
                    listView.setAdapter(adapter1);
                    final LayoutAnimationController lac = new LayoutAnimationController(AnimationUtils.loadAnimation(getActivity(), R.anim.abc_slide_in_bottom), 0.5f);
                    listView.setLayoutAnimation(lac);

                    // Reads the row from rowItems and its RE dates from the arrays at the same
                    // position. When there is no network the click is ignored.
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                            if (Utils.checkNetwork(getActivity())) {
                                ProjectListData pr = rowItems.get(position);

                                Intent intent = new Intent(getActivity(), REListActivity2.class);
                                intent.putExtra("ProjectID",pr.getProjectId());
                                intent.putExtra("ProjectName",pr.getProjectName());
                                intent.putExtra("WONumber",pr.getWONumber());
                                intent.putExtra("WODate",pr.getWODate());
                                intent.putExtra("ProposalID",pr.getProposalID());
                                intent.putExtra("WINNO",pr.getWINno());
                                intent.putExtra("MaxDate",REMaxDate[position]);
                                intent.putExtra("MinDate",REMinDate[position]);
                                startActivity(intent);

                            }

                        }
                    });

                    // Suggestions are the loaded WINNO values. A threshold of 1 offers them after
                    // one typed character.
                    AutoCompleteArrayAdapter adapter = new AutoCompleteArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, fileNoList);

                    inputSearch.setAdapter(adapter);
                    inputSearch.setThreshold(1);
                    // Applies any text still in the search box to the freshly loaded rows. With an
                    // empty box it returns at once and the full list stays.
                    searchProposalList();
                }
                else {
                        textVal.setVisibility(View.VISIBLE);
                        listView. setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // Any parse error, including a missing key in one row, ends here and shows the
                    // "Data not available" alert. rowItems may then hold the rows parsed before
                    // the failure, with no adapter bound to them.
                    System.out.println("Exception==" + e.toString());
                    showPopUp();
                }
            } else {
                // Reached when no 200 response arrived; the list is left as it was and the user is
                // told to retry.
                AlertDialog.Builder helpBuilder = new AlertDialog.Builder(getActivity());
                helpBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.dismiss();
                    }
                });
                AlertDialog helpDialog = helpBuilder.create();
                helpDialog.setTitle("Error");
                helpDialog.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                helpDialog.setIcon(android.R.drawable.ic_dialog_alert);
                helpDialog.show();

            }

        }
    }
    /**
     * Same flow as the pending task with psListFor 3. Its ProjectListData rows get no max or min
     * date, so clicks read those dates from the arrays instead.
     */
    public class JsonAsyncGetWOListMyJobs extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;
        List<String> fileNoList = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(getActivity(), "", Html.fromHtml("<font color='black'  ><big>Project List...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));

        }

        @Override
        protected String doInBackground(String... params) {
            // Shares responseEntity with the pending task; both clear it before their request.
            responseEntity = null;
            int psListFor = 3;
            String psOfficeID = "-1,"+ LoginActivity.OfficeID;
            int psModFlag = AppConstant.RE;
            String psAgreeStatus = "6,9,10,8";
            int psOrgID = 1;

            String URL ="https://pms-services.example/SEPL.PWIMS.AppServices/Projectmanagement/Projectmanagement.svc/GetWOlist/" + psListFor +"/"+ psOfficeID +"/"+ budgetYr +"/"+ LoginActivity.PostID+"/"+ psModFlag+"/"+psAgreeStatus+"/"+ psOrgID + "/" + LoginActivity.AuthenticationKey;

            HttpGet request = new HttpGet(URL);
            HttpClient client = new DefaultHttpClient();
            try {
                HttpResponse response = client.execute(request);
                StatusLine status = response.getStatusLine();
                if (status.getStatusCode() == 200) {
                    HttpEntity entity = response.getEntity();
                    responseEntity = EntityUtils.toString(entity);
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return responseEntity;
        }

        @Override
        protected void onPostExecute(final String responseEntity) {
            dialog.dismiss();
            if (getActivity() == null) return;
            // rowItems is replaced here too, so switching tabs drops the previous tab's rows
            // before parsing.
            proposalData = new ProjectListData();
            rowItems = new ArrayList<>();
            if (responseEntity != null) {

                try {
                    JSONObject jObject = new JSONObject(responseEntity);
                    JSONArray proposals = jObject.getJSONArray("response");
                    if(!(proposals==null) && !(proposals.length()==0)) {
                        textVal.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        ProjectName = new String[proposals.length()];
                        WODate = new String[proposals.length()];
                        WONumber = new String[proposals.length()];
                        WINNumber = new String[proposals.length()];
                        ProjectID = new long[proposals.length()];
                        ProposalID = new int[proposals.length()];
                        REMaxDate = new String[proposals.length()];
                        REMinDate = new String[proposals.length()];

                        for (int i = 0; i < proposals.length(); i++) {
                            JSONObject obj = proposals.getJSONObject(i);
                            ProjectName[i] = obj.getString("WorkName");
                            WODate[i] = obj.getString("WorkOrderDate");
                            WONumber[i] = obj.getString("WONO");
                            WINNumber[i] = obj.getString("WINNO");
                            ProjectID[i] = obj.getLong("ID");
                            ProposalID[i] = obj.getInt("ProposalID");

                            REMaxDate[i] = obj.getString("REMaxDate");
                            REMinDate[i] = obj.getString("REMinDate");
                            System.out.println("WINNumber=>"+obj.getString("WINNO"));
                            proposalData = new ProjectListData();

                            proposalData.setProjectName(obj.getString("WorkName"));
                            proposalData.setWONumber(obj.getString("WONO"));
                            proposalData.setWODate(obj.getString("WorkOrderDate"));
                            proposalData.setWINno(obj.getString("WINNO"));
                            proposalData.setProjectId(obj.getLong("ID"));
                            proposalData.setProposalID(obj.getInt("ProposalID"));
                            // Appends the row, since i equals the list's current size.
                            rowItems.add(i, proposalData);

                            fileNoList.add(obj.getString("WINNO"));

                        }
                        adapter1 = new MBookCustomAdapter(getActivity(), rowItems);
                        listView.setAdapter(adapter1);
                        final LayoutAnimationController lac = new LayoutAnimationController(AnimationUtils.loadAnimation(getActivity(), R.anim.abc_slide_in_bottom), 0.5f);
                        listView.setLayoutAnimation(lac);

                        // Uses list position for both rowItems and the date arrays, which line up
                        // after this full load. When there is no network the click is ignored.
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                if (Utils.checkNetwork(getActivity())) {
                                    System.out.println("min date=>"+REMinDate[position]);
                                    System.out.println("max date=>"+REMaxDate[position]);
                                    ProjectListData pr = rowItems.get(position);
                                    Intent intent = new Intent(getActivity(), REListActivity2.class);
                                    intent.putExtra("ProjectID", pr.getProjectId());
                                    intent.putExtra("ProjectName", pr.getProjectName());
                                    intent.putExtra("WONumber", pr.getWONumber());
                                    intent.putExtra("WODate", pr.getWODate());
                                    intent.putExtra("ProposalID", pr.getProposalID());
                                    intent.putExtra("WINNO", pr.getWINno());
                                    intent.putExtra("MaxDate", REMaxDate[position]);
                                    intent.putExtra("MinDate", REMinDate[position]);
                                    startActivity(intent);
                                }

                            }


                        });
                        // The WINNO values of this load become the search suggestions, shown after
                        // one character.
                        AutoCompleteArrayAdapter adapter = new AutoCompleteArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, fileNoList);

                        inputSearch.setAdapter(adapter);
                        inputSearch.setThreshold(1);
                        // Applies any search text still in the box to the new rows; with an empty
                        // box nothing changes.
                        searchProposalList();
                    }
                    else {
                        textVal.setVisibility(View.VISIBLE);
                        listView. setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // Parse errors show the "Data not available" alert, and rows parsed before the
                    // error stay in rowItems unbound.
                    System.out.println("Exception==" + e.toString());
                    showPopUp();
                }
            } else {
                // Reached when no 200 response arrived. The previous list stays on screen behind
                // the error dialog.
                AlertDialog.Builder helpBuilder = new AlertDialog.Builder(getActivity());
                helpBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.dismiss();
                    }
                });
                AlertDialog helpDialog = helpBuilder.create();
                helpDialog.setTitle("Error");
                helpDialog.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                helpDialog.setIcon(android.R.drawable.ic_dialog_alert);
                helpDialog.show();

            }

        }
    }
}
