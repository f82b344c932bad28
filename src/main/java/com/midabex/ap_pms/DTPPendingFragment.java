package com.midabex.ap_pms;

import android.app.Activity;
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

 */
public class DTPPendingFragment extends Fragment {
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
String[] TenderCost;
    // TODO: Rename and change types of parameters
    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    //Online API call
    String responseEnquiry,responseEnquiry1;
    int personid;
    int postid;

    ProposalListCustomBaseAdapter adapter1;
    ArrayList<AAPendingData> rowItems;
    ArrayList<AAPendingData> loadedItems; // the last answer's rows, at the places of its arrays
    private AutoCompleteTextView inputSearch;

    AAPendingData aaPendingData;
    TextView totalno,textVal,Header;
    ListView listView;
    public DTPPendingFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment DTPPendingFragment.
     */
    // TODO: Rename and change types and number of parameters
    public static DTPPendingFragment newInstance(String param1, String param2) {
        // Arguments go through a Bundle so they survive when the system re-creates the fragment;
        // the empty constructor above is needed for that re-creation.
        DTPPendingFragment fragment = new DTPPendingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was created without newInstance, and then both
        // params stay null.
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
        aaPendingData = null;
        totalno=(TextView)view.findViewById(R.id.txtTotalProposal);
        textVal=(TextView)view.findViewById(R.id.textVal);

        listView=(ListView)view.findViewById(R.id.list);
        Header=(TextView)view.findViewById(R.id.textView22);
        // This reuses the shared pending layout, so the header is set here to name this list.
        Header.setText("DTP Pending");
        // Both IDs default to 0 when the preference keys are missing.
        SharedPreferences myPrefs = getActivity().getSharedPreferences("targetPrefs",getActivity().MODE_PRIVATE);
        personid=myPrefs.getInt("PersonID",0);
        postid=myPrefs.getInt("PostID", 0);

        inputSearch=(AutoCompleteTextView)view.findViewById(R.id.inputSearch);

        // The first load starts only when a network is available; otherwise a toast is shown and
        // the list stays empty until the search text changes.
        boolean Internet = Utils.checkNetwork(getActivity());
        if(Internet){
            JsonAsyncGetProposalsList jaJsonAsyncGetProposalsList = new JsonAsyncGetProposalsList();
            jaJsonAsyncGetProposalsList.execute();
        }else{
            Toast.makeText(getActivity(),"You don't have Internet connection.", Toast.LENGTH_SHORT).show();
        }
        inputSearch.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String searchString = inputSearch.getText().toString();
                // Non-empty text filters the current list; empty text (the box was cleared)
                // downloads the full list again.
                if (!searchString.equalsIgnoreCase("")&&!searchString.equalsIgnoreCase(null)) {
                    try {
                        // The list view is detached before filtering. The catch handles an adapter
                        // that was never assigned, so a failure here does not stop the search
                        // below.
                        listView.setAdapter(null);
                        adapter1.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    searchProposalList();
                }
                else{
                    JsonAsyncGetProposalsList jaGetProposalList=new JsonAsyncGetProposalsList();
                    jaGetProposalList.execute();
                    try {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        // getCurrentFocus() can return null when no view has focus; the catch
                        // covers that, so hiding the keyboard is best-effort only.
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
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

        return view;
    }

    // TODO: Rename method, update argument and hook method into UI event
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
        // The listener is dropped on detach so it no longer points at the activity. onAttach never
        // sets it, so onButtonPressed does nothing unless it is set elsewhere.
        mListener = null;
    }

    private void searchProposalList()	{
        // Searching needs the list from the last completed load; the checks fail before the
        // first load and on an empty list, and then nothing changes.
        if(rowItems!=null&&rowItems.size()>0&&!rowItems.isEmpty())
        {
            int j=0;
            for (int i = 0; i < rowItems.size(); i++) {
                AAPendingData indexes = rowItems.get(i);
                String fileNum=indexes.getProjectName();
                String autoText = inputSearch.getText().toString();
                inputSearch.setThreshold(1);   //will start working from first character
                if(autoText==null||autoText.equalsIgnoreCase("")){
                    System.out.println("====enter proper no.");
                    return;
                }
                if (fileNum.equalsIgnoreCase(autoText)) {
                    // On an exact, case-insensitive project name match, the shown list is cut
                    // down to that one row. Clearing the box starts a new download, which rebuilds
                    // the full list.
                    rowItems = new ArrayList<AAPendingData>();
                    rowItems.add(indexes);
                    final AAPendingCustomBaseAdapter adapter1 = new AAPendingCustomBaseAdapter(getActivity(), rowItems);
                    listView.setAdapter(adapter1);
                    try {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LayoutAnimationController lac = new LayoutAnimationController (
                            AnimationUtils.loadAnimation(
                                    getActivity(),
                                    R.anim.abc_slide_in_bottom),
                            0.5f
                    );
                    listView.setLayoutAnimation(lac);
                    // The matched row opens its detail screen, with the tender cost at its place
                    // in the loaded list.
                    final int match = loadedItems.indexOf(indexes);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            openDetail(indexes, match);
                        }
                    });

                } else
                {
                    // j counts rows whose project name does not match the typed text; any such row
                    // prints the hint below.
                    j++;
                }
            }
            if(j>0){
                System.out.println("====enter propoer no. 1");
            }
            // Text that names no project shows the rows as they were.
            if (listView.getAdapter() == null) listView.setAdapter(new AAPendingCustomBaseAdapter(getActivity(), rowItems));
        }

    }

    /** Opens a row's detail screen; position is its place in the loaded list, where TenderCost is read. */
    private void openDetail(AAPendingData pr, int position) {
        Intent intent = new Intent(getActivity(),
                DTPPending_Detail.class);
        intent.putExtra("ID", pr.getProposalID());
        intent.putExtra("ProjectName", pr.getProjectName());
        intent.putExtra("WorkNumber", pr.getWorkNumber());

        intent.putExtra("WorkType", pr.getWorkType());
        intent.putExtra("ModuleParentID", pr.getModuleParentID());
        // TenderCost is a parallel array filled in the same loop as rowItems, so a row's place in
        // the loaded list indexes both; the two must stay the same length and order.
        intent.putExtra("TenderCost",TenderCost[position]);
        startActivity(intent);
    }
    public class JsonAsyncGetProposalsList extends AsyncTask<String, Void, String > {

        ProgressDialog dialog;
        List<String> fileNoList = new ArrayList<String>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(getActivity(), "", Html.fromHtml("<font color='black'  ><big>Loading DTP Pending List...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        protected String doInBackground(String... params) {

            HttpResponse response;
            responseEnquiry1 = null;

            // The path carries the post ID and then the authentication key, both read from
            // LoginActivity, not the IDs loaded from preferences above.
            String URL = "https://pms-services.example/SEPL.PWIMS.AppServices/Projectmanagement/Projectmanagement.svc/GetDTPPendingList/"+LoginActivity.PostID+"/"+LoginActivity.AuthenticationKey;
            // the authentication key is the last path segment; keep it out of the log
            System.out.println("URL=>" + URL.substring(0, URL.lastIndexOf('/') + 1));
            HttpGet request = new HttpGet(URL);
            HttpClient client = new DefaultHttpClient();
            try {
                response = client.execute(request);

                StatusLine statusLine = response.getStatusLine();
                int statusCode = statusLine.getStatusCode();
                if (statusCode == 200) {
                    HttpEntity entity = response.getEntity();
                    // The body is kept only for status 200; any other status or an I/O failure
                    // returns null, as responseEnquiry1 is cleared above.
                    responseEnquiry1 = EntityUtils.toString(entity);
                    System.out.println("responseValue for Proposal List" + responseEnquiry1);
                }

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // A null result sends onPostExecute to the connection error dialog instead of parsing.
            return responseEnquiry1;

        }
        @Override
        protected void onPostExecute(String responseEnquiry) {
            System.out.println("responseEnquiryList===>" + responseEnquiry);
            // onPostExecute runs on the UI thread, so the progress dialog from onPreExecute is
            // dismissed here whatever the outcome.
            dialog.dismiss();
            // A list left while it loaded has nothing to show the answer on.
            if (getActivity() == null) return;

            aaPendingData = new AAPendingData();
            // A fresh list is built on every response, so rows from an earlier load never mix with
            // this one; the search works only on this list.
            rowItems = loadedItems = new ArrayList<AAPendingData>();
            if (responseEnquiry != null) {
                try {
                    JSONObject json = new JSONObject(responseEnquiry);
                    JSONArray JsonArray = json.getJSONArray("response");
                    System.out.println("work  no.==>" + JsonArray.length());
                    String s = ""+JsonArray.length();
                    // The total shown is the number of entries in the "response" array, e.g.
                    // "[Total:3]" for three entries.
                    totalno.setText("[Total:"  + JsonArray.length() + "]");
                    TenderCost=new String[JsonArray.length()];
                    // textVal is shown only when the server returns no entries, as an empty-list
                    // notice.
                    if (JsonArray.length() == 0) {
                        textVal.setVisibility(View.VISIBLE);
                    } else {
                        textVal.setVisibility(View.GONE);
                    }
                    for (int i = 0; i < JsonArray.length(); i++) {
                        aaPendingData = new AAPendingData();
                        JSONObject c = JsonArray.getJSONObject(i);
                        aaPendingData.setProjectName(c.getString("ProjectName"));
                        aaPendingData.setWorkNumber(c.getString("WorkNumber"));
                        aaPendingData.setWorkType(c.getString("WorkType"));
                        // getInt and getString throw if a key is missing or of the wrong type; the
                        // catch below then shows the pop-up and no adapter is set for this load.
                        aaPendingData.setProposalID(c.getInt("ProposalID"));
                        aaPendingData.setModuleParentID(c.getInt("ModuleParentID"));
                        TenderCost[i]=c.getString("TenderCost");
                        fileNoList.add(c.getString("ProjectName"));
                        // Adding at index i keeps each row at the same position as its TenderCost
                        // entry, because the list starts empty and grows by one per pass.
                        rowItems.add(i, aaPendingData);
                    }
                    final AAPendingCustomBaseAdapter adapter1 = new AAPendingCustomBaseAdapter(getActivity(), rowItems);
                    listView.setAdapter(adapter1);

                    LayoutAnimationController lac = new LayoutAnimationController(
                            AnimationUtils.loadAnimation(
                                    getActivity(),
                                    R.anim.abc_slide_in_bottom
                            ),
                            0.5f);
                    listView.setLayoutAnimation(lac);

                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {

                            openDetail(rowItems.get(position), position);
                        }

                    });

                    // fileNoList holds the loaded project names, offered as suggestions.
                    AutoCompleteArrayAdapter adapter = new AutoCompleteArrayAdapter(getActivity(),
                            android.R.layout.simple_list_item_1, fileNoList );
                    inputSearch.setAdapter(adapter);

                    // A threshold of 1 makes suggestions start from the first typed character.
                    inputSearch.setThreshold(1);   //will start working from first character

                    // This runs right after a reload. With an empty search box it returns without
                    // changing the list, so the full list stays shown.
                    searchProposalList();

                } catch (Exception e) {
                    Utils.showPopUp(getActivity());
                    System.out.println("===exception =" + e.toString());
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                builder.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });

                AlertDialog alert = builder.create();
                alert.setTitle("Error");
                alert.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                alert.setIcon(android.R.drawable.ic_dialog_alert);
                alert.show();
            }
        }
    }
    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        // TODO: Update argument type and name
        void onFragmentInteraction(Uri uri);
    }

}
