/*
 * Lists the logged-in user's work proposals for a budget year chosen from a spinner, lets the user
 * narrow them by work name, and opens DPRList for a tapped row. onCreateView wires the views and,
 * when the network is up, runs JsonAsyncGetBudgyetYears, whose result fills the year spinner; each
 * year selection sets budgetYr and runs JsonAsyncGetProposalsList. That task parses the server's
 * "response" array into rowItems, shows it in listView and feeds work names to the autocomplete
 * box. Typing calls searchProposalList to cut rowItems to the one exact match, while clearing the
 * text or pressing GO reloads from the server.
 */
package com.midabex.ap_pms;

import android.app.AlertDialog;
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

import androidx.fragment.app.Fragment;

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

public class DPRFragment extends Fragment  {

    /**
     * Keys under which newInstance stores its two strings in the fragment arguments; onCreate
     * reads them back with the same keys, so the two must stay equal.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    ListView listView;
    Button btnGO;
    /**
     * Body of the budget-years request; a failed request leaves it null, and onPostExecute then
     * shows the error dialog.
     */
    String responseEnquiry;
    private AutoCompleteTextView inputSearch;
    String responseEnquiry1;

    private OnFragmentInteractionListener mListener;
    /**
     * Null until the first task finishes; each task's onPostExecute swaps in a new list, and
     * searchProposalList may shrink it in place to a single row.
     */
    ArrayList<ProposalData> rowItems;
    ProposalListCustomBaseAdapter adapter1;
    ProposalData proposalData;
    int  personid, postid;
    Spinner YrList;
    TextView totalno,textVal;
    /**
     * Null until the spinner reports a selection; a GO tap before that sends the text "null" as
     * the year segment of the URL.
     */
    String budgetYr;
    /**
     * Indexed by spinner position, so YearList[position] is the year the user picked.
     */
    String[] YearList;

    public DPRFragment() {
        // Required empty public constructor
    }


    /**
     * The framework keeps fragment arguments across recreation, unlike constructor parameters,
     * which is why the values go in a Bundle.
     */
    public static DPRFragment newInstance(String param1, String param2) {
        DPRFragment fragment = new DPRFragment();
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
        View view = inflater.inflate(R.layout.fragment_dpr, container, false);


        proposalData=null;

        YrList=(Spinner) view.findViewById(R.id.spinnerBudgetYr) ;
        btnGO = (Button) view.findViewById(R.id.BtnGo);
        totalno = (TextView) view.findViewById(R.id.txtTotalProposal);
        textVal = (TextView) view.findViewById(R.id.textVal);
        listView=(ListView) view.findViewById(R.id.list);


        SharedPreferences myPrefs = getActivity().getSharedPreferences(
                "targetPrefs", getActivity().MODE_PRIVATE);
        personid = myPrefs.getInt("PersonID", 0); // 3rd :default value is
        // returned if the value
        // is not found
        postid = myPrefs.getInt("PostID", 0); // 3rd :default value is

        inputSearch =(AutoCompleteTextView) view.findViewById(R.id.inputSearch);

        // Without a connection only a toast appears; the spinner stays empty and no list loads
        // until GO or the search box starts a proposals request.
        if (Utils.checkNetwork(getActivity())) {

            JsonAsyncGetBudgyetYears jaGetBudgyetYears = new JsonAsyncGetBudgyetYears();
            jaGetBudgyetYears.execute();
        } else {
            Toast.makeText(getActivity(), "You don't have Internet connection.",
                    Toast.LENGTH_SHORT).show();
        }




        // onTextChanged runs on every edit, so each keystroke either reloads or searches.
        inputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String searchString=inputSearch.getText().toString();
                // equalsIgnoreCase(null) is always false, so only empty text reaches the reload
                // branch.
                if (searchString.equalsIgnoreCase("")||searchString.equalsIgnoreCase(null)) {

                    // The full list is fetched again rather than restored locally, because a
                    // search may have cut rowItems down to one row.
                    JsonAsyncGetProposalsList jaGetProposalList = new JsonAsyncGetProposalsList();
                    jaGetProposalList.execute();

                    try {
                        // getCurrentFocus returns null when no view has focus; the catch absorbs
                        // that as well as any other failure while hiding the keyboard.
                        InputMethodManager imm = ( InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                    }catch(Exception exception)
                    {
                        exception.printStackTrace();
                    }
                }else
                {             try{
                    // adapter1 the field is never assigned (onPostExecute declares a local of the
                    // same name), so notifyDataSetChanged throws and the catch absorbs it;
                    // clearing the adapter still takes effect first, and the search sets it again.
                    listView.setAdapter(null);
                    adapter1.notifyDataSetChanged();
                }catch (Exception e){e.printStackTrace();}

                    // rowItems is null if no response has arrived yet; searchProposalList then
                    // does nothing.
                    searchProposalList();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });




        // GO reloads the proposals for the current budgetYr, which also brings back every row
        // after a search.
        btnGO.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                JsonAsyncGetProposalsList jaGetProposalsList = new JsonAsyncGetProposalsList();
                jaGetProposalsList.execute();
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
        // Dropping the listener on detach keeps onButtonPressed from calling into an activity the
        // fragment no longer belongs to.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Loads proposals for LoginActivity.LoginID and budgetYr. onPreExecute shows a progress dialog
     * on the UI thread, doInBackground fetches the body, and onPostExecute rebuilds rowItems, the
     * list, the total and the suggestions.
     */
    public class JsonAsyncGetProposalsList extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;
        /**
         * Made anew with each task, so one load's suggestions never mix with an earlier load's;
         * names are kept in response order, duplicates included.
         */
        List<String> fileNoList=new ArrayList<String>();
      @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Modal while loading; onPostExecute dismisses it before anything else, even when the
            // fragment has left its activity.
            dialog = ProgressDialog.show(getActivity(), "", Html.fromHtml("<font color='black'  ><big>Loading Proposal List...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }
        @Override
        protected String doInBackground(String... params) {
            responseEnquiry1 = null;
            // The URL carries LoginActivity.LoginID and budgetYr as its last two path segments.
            String URL =  "https://works-portal.example/SEPL.PWIMS.AppServices/Projectmanagement/ProjectProgress.svc/GetProposalList/"+LoginActivity.LoginID+"/"+budgetYr;
            System.out.println("URL=>"+URL);
            HttpGet request = new HttpGet(URL);
            HttpClient client = new DefaultHttpClient();
            try {
                HttpResponse response = client.execute(request);
                StatusLine statusLine = response.getStatusLine();
                if(statusLine.getStatusCode() == HttpStatus.SC_OK ){

                    HttpEntity entity = response.getEntity();
                    // responseEnquiry1 is a fragment field, cleared at the start, so a failed
                    // request returns null and the error dialog shows.
                    responseEnquiry1 = EntityUtils.toString(entity);
                    System.out.println("responseValue for Proposal List"+responseEnquiry1);
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return responseEnquiry1;

        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            System.out.println("responseEnquiryList===>" + responseEnquiry);
            dialog.dismiss();
            // A list left while it loaded has nothing to show the answer on.
            if (getActivity() == null) return;
            proposalData=new ProposalData();
            // rowItems is replaced before parsing, so a parse failure leaves an empty list that
            // search will see; a click reads the row from the adapter that shows it.
            rowItems = new ArrayList<ProposalData>();

            if(responseEnquiry!=null){
                try {
                    // The body must be a JSON object with a "response" array; a missing key or
                    // malformed text throws, and the catch below calls Utils.showPopUp.
                    JSONObject proposalsObj = new JSONObject(responseEnquiry);
                    JSONArray proposals= proposalsObj.getJSONArray("response");
                    System.out.println("work  no.==>"+proposals.length());
                    String s=""+proposals.length();
                    // For example, three entries give "[Total:3]".
                    totalno.setText("[Total:"+proposals.length()+"]");

                    // textVal is shown only for an empty array and hidden again on the next
                    // non-empty load.
                    if(proposals.length()==0)
                    {
                        textVal.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        textVal.setVisibility(View.GONE);
                    }

                    // Each element must carry all seven keys read below; getString or getInt
                    // throws on a missing one, which stops the loop, skips the adapter and leaves
                    // rowItems with the rows parsed so far.
                    for(int i =0; i<proposals.length();i++){
                        proposalData = new ProposalData();
                        JSONObject c=proposals.getJSONObject(i);
                        proposalData.setWorkName(c.getString("WorkName"));
                        proposalData.setProposalID(c.getInt("ProposalID"));
                        proposalData.setWorkOrderID(c.getInt("WorkOrderID"));
                        proposalData.setWINno(c.getString("WorkOrderNumber"));
                        proposalData.setActualStartDate(c.getString("ActualStartDate"));
                        proposalData.setActualEndDate(c.getString("ActualEndDate"));
                        proposalData.setPercentProgress(c.getString("PercentProgress"));
                        fileNoList.add(c.getString("WorkName"));


                        // i always equals the list's size here, so add(i, ...) appends.
                        rowItems.add(i,proposalData);

                    }


                        // A fresh adapter over the rowItems built above; listView shows these rows
                        // until the next load or a search.
                        ProposalListCustomBaseAdapter adapter1 = new ProposalListCustomBaseAdapter(getActivity(), rowItems);
                        listView.setAdapter(adapter1);

                        final LayoutAnimationController controller;
                        // Rows slide in from the bottom, each one starting half an animation
                        // length after the one before.
                        controller = new LayoutAnimationController(AnimationUtils.loadAnimation(getActivity(), R.anim.abc_slide_in_bottom), 0.5f);
                        listView.setLayoutAnimation(controller);

                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The row comes from the adapter, so it is the one shown even when
                                // a failed reload has replaced rowItems.
                                openProgressList((ProposalData) parent.getItemAtPosition(position));
                            }
                        });


                    // fileNoList holds the loaded work names; threshold 1 means suggestions start
                    // after one character.
                    AutoCompleteArrayAdapter adapter = new AutoCompleteArrayAdapter(getActivity(),android.R.layout.simple_list_item_1, fileNoList);
                    inputSearch.setAdapter(adapter);
                    inputSearch.setThreshold(1);
                    // Re-applies any text already in the search box to the fresh rows, so a reload
                    // while a name is typed shows just its match.
                    searchProposalList();
                } catch (Exception e) {
                     Utils.showPopUp(getActivity());

                    System.out.println("===exception ="+e.toString());
                }
            }
            else{
                // A null body means the request failed or the status was not 200; the alert only
                // informs, and its Ok button just closes it.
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
     * Walks rowItems and compares each work name with the search text, ignoring case. On the first
     * match it empties rowItems, puts that row back alone and shows it with a new adapter and
     * click listener. The list then has size 1 and the index is already past it, so the loop ends;
     * for example, a match at index 2 leaves i at 3 against size 1. Rows that differ only raise j.
     */
    private void searchProposalList()
    {
        // The size check and the isEmpty check test the same thing; before the first load
        // rowItems is null and nothing is searched.
        if(rowItems!=null && rowItems.size()>0 && !rowItems.isEmpty()){
            int j=0;
            for(int i =0; i<rowItems.size();i++) {
                ProposalData indexes = rowItems.get(i);
                String fileNum = indexes.getWorkName();
                String autoText = inputSearch.getText().toString();
                inputSearch.setThreshold(1);
                // Empty text ends the search at the first row and leaves the list as it is.
                if (autoText != null && !autoText.equalsIgnoreCase("")) {
                    if (fileNum.equalsIgnoreCase(autoText)) {
                        // keep only the proposal whose work name matches the search text
                        rowItems.clear();
                        rowItems.add(indexes);

                        // The new adapter wraps rowItems after it has been cut down to the single
                        // match.
                        ProposalListCustomBaseAdapter adapter1 = new ProposalListCustomBaseAdapter(getActivity(), rowItems);
                        listView.setAdapter(adapter1);
                        try {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                        }catch(Exception exception)
                        {
                            exception.printStackTrace();
                        }
                        final LayoutAnimationController controller;
                        controller = new LayoutAnimationController(AnimationUtils.loadAnimation(getActivity(), R.anim.abc_slide_in_bottom), 0.5f);
                        listView.setLayoutAnimation(controller);


                        // Replaces the click listener set after loading; tapping the filtered row
                        // opens DPRList for it.
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                openProgressList(indexes);
                            }
                        });

                    }
                    else {
                        j++;
                    }

                } else {


                    System.out.println("====enter proper no.");


                    return;
                }
            }

            // j counts rows whose names differed; it only drives a log line.
            if(j>0){
                System.out.println("====enter propoer no. 1");


            }
            // Text that names no work shows the rows as they were.
            if (listView.getAdapter() == null) listView.setAdapter(new ProposalListCustomBaseAdapter(getActivity(), rowItems));
        }
    }

    /** Opens the DPR site progress list of a proposal's work. */
    private void openProgressList(ProposalData pr) {
        // DPRList gets the row's work order ID, work name and proposal ID under these keys.
        Intent intent = new Intent(getActivity(), DPRList.class);
        intent.putExtra("WorkOrderID", pr.getWorkOrderID());
        intent.putExtra("WorkName", pr.getWorkName());
        intent.putExtra("ProposalID", pr.getProposalID());
        startActivity(intent);
    }

    /**
     * Fetches the list of budget years and turns it into the spinner's choices; its onPostExecute
     * also installs the selection listener that starts every proposals load.
     */
    public class JsonAsyncGetBudgyetYears extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;
        List<String> fileNoList=new ArrayList<String>();
        /**
         * Sent unchanged as the last URL segment; nothing in the fragment alters it.
         */
        String val= "2017";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(getActivity(), "", Html.fromHtml("<font color='black'  ><big>Loading Proposal List...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }
        @Override
        protected String doInBackground(String... params) {
            // Cleared before each request so that only a 200 response leaves a body here.
            responseEnquiry = null;
            String URL =  "https://works-portal.example/SEPL.PWIMS.AppServices/Projectmanagement/ProjectProgress.svc/GetBudgetYears/"+val;
            System.out.println("URL=>"+URL);
            HttpGet request = new HttpGet(URL);
            HttpClient client = new DefaultHttpClient();
            try {
                HttpResponse response = client.execute(request);
                StatusLine statusLine = response.getStatusLine();
                if(statusLine.getStatusCode() == HttpStatus.SC_OK ){

                    HttpEntity entity = response.getEntity();
                    responseEnquiry = EntityUtils.toString(entity);
                    System.out.println("responseValue for Proposal List"+responseEnquiry);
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
            // Dismissed before the detach check, so the dialog never stays up after the fragment
            // has gone.
            dialog.dismiss();
            if (getActivity() == null) return;
            // rowItems is reset to an empty list here too, so a search typed before proposals
            // arrive finds nothing.
            proposalData=new ProposalData();
            rowItems = new ArrayList<ProposalData>();

            if(responseEnquiry!=null){
                try {

                    JSONObject proposalsObj = new JSONObject(responseEnquiry);
                    JSONArray proposals= proposalsObj.getJSONArray("response");
                    System.out.println("proposals  no.==>"+proposals.length());
                    // Sized to the array, with one "Year" string per element in response order.
                    YearList=new String[proposals.length()];

                    for(int i =0; i<proposals.length();i++){
                        JSONObject c=proposals.getJSONObject(i);
                       YearList[i]=c.getString("Year");

                    }

                    // Once the adapter is set, the spinner selects position 0 and reports it after
                    // layout, so the first year's proposals load without a tap.
                    ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, YearList);
                    YrList.setAdapter(spinnerArrayAdapter);
                    YrList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                    {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                        {
                            ((TextView) parent.getChildAt(0)).setTextSize(18);
                            ((TextView) parent.getChildAt(0)).setTextColor(Color.parseColor("#000000"));

                            // For example, position 1 picks YearList[1], the second year the
                            // server sent.
                            budgetYr=YearList[position];

                            // Each selection starts a new task, because an AsyncTask instance runs
                            // only once.
                            JsonAsyncGetProposalsList jaGetProposalsList = new JsonAsyncGetProposalsList();
                            jaGetProposalsList.execute();

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent)
                        {
                        }

                    });
                } catch (Exception e) {
                    // Malformed JSON or a missing "Year" key lands here; the spinner then keeps
                    // its previous adapter, which is empty on the first load.
                    Utils.showPopUp(getActivity());
                }
            }
            else{
                // Same message as a failed proposals load; shown when the years request fails or
                // returns a non-200 status.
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
