/*
 * Shows the list of pending work orders and lets the user narrow it by project name. When its view
 * is made, the fragment runs JsonAsyncGetProposalsList if the network check passes. That task GETs
 * the list, parses its "response" array into AAPendingData rows plus parallel string arrays, and
 * sets the list adapter and the autocomplete names. Typing runs searchProposalList, which narrows
 * the shown rows to the project whose name matches. Clearing the text reloads from the server.
 * Both tap paths go through openDetail, which reads the arrays at the row's place in loadedItems,
 * so those arrays and loadedItems must come from the same load.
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
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class WOPendingFragment extends Fragment {

    /**
     * Keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
private String mParam1;
private String mParam2;

private OnFragmentInteractionListener mListener;
TextView Header;

ListView listView;
String responseEnquiry1;
String responseEnquiry;
AAPendingData aaPendingData;
/**
 * These are the rows currently shown. A matching search swaps them for a one-row list.
 */
ArrayList<AAPendingData> rowItems;
ArrayList<AAPendingData> loadedItems; // the last answer's rows, at the places of its arrays
ProposalListCustomBaseAdapter adapter1;
/**
 * Parallel arrays rebuilt on each load and indexed by a row's place in loadedItems.
 */
String[] AcceptedAmount;
String[] ContractorName;
String[] Quoted;
String[] TenderCost;
String[] WODate;
String[] AgreementNo;
String[] AgreementDate;
TextView totalno;
TextView textVal;
private AutoCompleteTextView inputSearch;
int personid;
int postid;
public static WOPendingFragment newInstance(String param1, String param2) {
	WOPendingFragment fragment = new WOPendingFragment();
    Bundle args = new Bundle();
    args.putString(ARG_PARAM1, param1);
    args.putString(ARG_PARAM2, param2);
    fragment.setArguments(args);
    return fragment;
}

public WOPendingFragment() {
    // Required empty public constructor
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
    View view= inflater.inflate(R.layout.fragment_aa_pending, container, false);
    aaPendingData = null;
    totalno=(TextView)view.findViewById(R.id.txtTotalProposal);
    textVal=(TextView)view.findViewById(R.id.textVal);
    listView = (ListView) view.findViewById(R.id.list);
    Header=(TextView)view.findViewById(R.id.textView22);
    Header.setText("WO Pending");
    // A missing key reads as 0. The request URL below uses LoginActivity's static values, not
    // these fields.
    SharedPreferences myPrefs = getActivity().getSharedPreferences("targetPrefs", Context.MODE_PRIVATE);
	   personid=myPrefs.getInt("PersonID", 0);
	   postid=myPrefs.getInt("PostID", 0);
	
    inputSearch = (AutoCompleteTextView)view.findViewById(R.id.inputSearch);
    
    // Without a network, no load runs and rowItems stays null, so searching does nothing.
    if (Utils.checkNetwork(getActivity())) {
    	JsonAsyncGetProposalsList  jaJsonAsyncGetProposalsList = new JsonAsyncGetProposalsList();
    	jaJsonAsyncGetProposalsList.execute();
    } else {
        Toast.makeText(getActivity(),
                "You don't have Internet connection.", Toast.LENGTH_SHORT)
                .show();
    }
    
    
    inputSearch.addTextChangedListener(new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			String searchString = inputSearch.getText().toString();
			// Empty text fetches the full list again, and this is how rows narrowed by an earlier
			// search come back.
			if ((searchString.equalsIgnoreCase("")) || (searchString.equalsIgnoreCase(null))) {
				
				JsonAsyncGetProposalsList  jaGetProposalList = new JsonAsyncGetProposalsList();
				jaGetProposalList.execute();
				
				try {
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService( Context.INPUT_METHOD_SERVICE ); 
					imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
				}catch(Exception w){
					w.printStackTrace();
				}
			} else {
				
				try {
					// Clearing the adapter lets searchProposalList see afterwards whether any row
					// matched and set one.
					listView.setAdapter(null);
					adapter1.notifyDataSetChanged();
				}catch(Exception e){
					e.printStackTrace();
				}				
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
 * An AsyncTask, so it must be started from the UI thread. onPreExecute shows the loading dialog
 * before the request.
 */
public class JsonAsyncGetProposalsList extends AsyncTask<String, Void, String> {
	ProgressDialog dialog;
	/**
	 * Project names gathered by this run for the autocomplete. Each run starts with a fresh list.
	 */
	List<String> fileNoList = new ArrayList<String>();
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog = ProgressDialog.show(getActivity(), "",
				Html.fromHtml("<font color='black'  ><big>Loading WO Pending List...</big></font>"));
   	dialog.setIndeterminateDrawable(getResources().getDrawable(
			R.drawable.progress_medium));
	}

	@Override
	protected String doInBackground(String... params) {
		responseEnquiry1 = null;
		// The path ends with the post ID and then the authentication key.
		String URL = "https://works-portal.example/PWIMS.AppServices/Projectmanagement/Projectmanagement.svc/GetWOPendingList/"+LoginActivity.PostID+"/"+LoginActivity.AuthenticationKey;
		HttpGet request = new HttpGet(URL);
		HttpClient client = new DefaultHttpClient();
		try {
		    HttpResponse response = client.execute(request);
		    StatusLine statusLine = response.getStatusLine();
		    // Any status other than 200 leaves the result null, which onPostExecute reports in an
		    // error dialog.
		    if(statusLine.getStatusCode() == HttpStatus.SC_OK){
		        HttpEntity entity = response.getEntity();
		        // responseEnquiry1 is a field, cleared above, so a failed request returns null.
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
	protected void onPostExecute(final String responseEnquiry) {
		System.out.println("responseEnquiryList===>" + responseEnquiry);
		// The dialog is dismissed before the activity check so that it is closed even when the
		// result is dropped.
		dialog.dismiss();
		// A list left while it loaded has nothing to show the answer on.
		if (getActivity() == null) return;
		aaPendingData = new AAPendingData();
		// Both fields start on the same list. A search later replaces rowItems, while loadedItems
		// keeps the full load.
		rowItems = loadedItems = new ArrayList<AAPendingData>();
		
		if (responseEnquiry != null) {
			try {
				JSONObject jsonObject = new JSONObject(responseEnquiry);
				JSONArray arrobj = jsonObject.getJSONArray("response");

				System.out.println("work  no.==>"+arrobj.length());
				String dd1=""+arrobj.length();
				// Three entries show "[Total:3]".
				totalno.setText("[Total:" +arrobj.length()+"]");
				AcceptedAmount = new String[arrobj.length()];
				ContractorName = new String[arrobj.length()];
				Quoted = new String[arrobj.length()];
				TenderCost = new String[arrobj.length()];
				WODate = new String[arrobj.length()];
				AgreementNo=new String[arrobj.length()];
				AgreementDate = new String[arrobj.length()];
				
				// The empty-list message shows only when the array has no entries.
				if (arrobj.length() == 0) {
					textVal.setVisibility(View.VISIBLE);
				} else {
					textVal.setVisibility(View.GONE);
				}

				for (int i = 0; i < arrobj.length(); i++) {
					aaPendingData = new AAPendingData();
					JSONObject c = arrobj.getJSONObject(i);
				
					aaPendingData.setProjectName(c.getString("ProjectName"));
					aaPendingData.setWorkNumber(c.getString("WorkNumber"));
					aaPendingData.setWorkType(c.getString("WorkType"));	
					// getInt and getString throw when a key is missing. The catch below then shows
					// a popup, and the list stays unset for that load.
					aaPendingData.setProposalID(c.getInt("ProposalID"));
					aaPendingData.setModuleParentID(c.getInt("ModuleParentID"));
					AcceptedAmount[i] = c.getString("AcceptedAmount");
					ContractorName[i] = c.getString("ContractorName");
					Quoted[i] = c.getString("Quoted");
					TenderCost[i] = c.getString("TenderCost");
					// keep only the date part of "date time"
					String currentDate5=c.getString("WorkOrderDate");
    				// A date without a time part is kept whole. For example "12/05/2020 00:00:00"
    				// becomes "12/05/2020".
    				WODate[i] = currentDate5.split(" ")[0];
					AgreementNo[i] = c.getString("AgreementNo");
					String currentDate6=c.getString("AgreementDate");
					AgreementDate[i] = currentDate6.split(" ")[0];
					fileNoList.add(c.getString("ProjectName"));
					
					
					// Because i always equals the list size here, add(i, ...) appends.
					rowItems.add(i, aaPendingData);
					 
				}	
				
				AAPendingCustomBaseAdapter adapter = new AAPendingCustomBaseAdapter(
						getActivity(), rowItems);
				listView.setAdapter(adapter);
				LayoutAnimationController lac = new LayoutAnimationController(AnimationUtils.loadAnimation(getActivity(),
						R.anim.abc_slide_in_bottom), 0.5f); 
				listView.setLayoutAnimation(lac);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// rowItems is read at click time. Until a search matches it is the loaded
						// list, so the position is also the index into the arrays.
						openDetail(rowItems.get(position), position);
					}
				});
				
				//fill data to AutoCompleteTextView
				AutoCompleteArrayAdapter adapter1 = new AutoCompleteArrayAdapter(getActivity(),android.R.layout.simple_list_item_1, fileNoList);
			     inputSearch.setAdapter(adapter1);
			     inputSearch.setThreshold(1);
			     // Applies any text already typed to the fresh rows. It returns at once when the
			     // text is empty.
			     searchProposalList();	 
				
			} catch (Exception e) {

				Utils.showPopUp(getActivity());
				
				System.out.println("===exception =" + e.toString());
			} 
		} else {
			// Reached when the request failed or returned a status other than 200.
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

				@Override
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

//SearchProposalList
private void searchProposalList(){
	
	// rowItems is null until the first load finishes, and the search is skipped until then.
	if (rowItems != null && (rowItems.size() > 0) && !(rowItems.isEmpty())) {
		// Counts the rows that do not match. The count is only used for a log line.
		int jj= 0;
		
		for (int i = 0; i < rowItems.size(); i++) {

			AAPendingData range = rowItems.get(i);
		
			String fileNum = range.getProjectName();				
			String autoText = inputSearch.getText().toString();
			inputSearch.setThreshold(1);
			
			// Empty text stops the search without touching the adapter.
			if((autoText != null) && !(autoText.equalsIgnoreCase(""))) {
				
					// The whole name must match, ignoring case, so "road" matches "Road" but not
					// "Road Works".
					if (fileNum.equalsIgnoreCase(autoText)) {
						
						// rowItems is replaced here, so the next loop pass has one item and the
						// original rows are gone until the list is reloaded.
						rowItems = new ArrayList<AAPendingData>();
						rowItems.add(range);
						AAPendingCustomBaseAdapter adapter1 = new AAPendingCustomBaseAdapter(
								getActivity(), rowItems);
						listView.setAdapter(adapter1);
						
						try {
							InputMethodManager imm = (InputMethodManager) getActivity().getSystemService( Context.INPUT_METHOD_SERVICE ); 
							imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
						} catch (Exception w) {
							w.printStackTrace();
						}
						
						LayoutAnimationController lac = new LayoutAnimationController(
								AnimationUtils.loadAnimation(getActivity(),
										R.anim.abc_slide_in_bottom), 0.5f);
						listView.setLayoutAnimation(lac);

						// Replaces the detail click handler with one that opens the filtered row,
						// reading the arrays at its place in the loaded list.
						final int match = loadedItems.indexOf(range);
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								openDetail(range, match);
							}
						});
						
				} else {
					jj=jj+1;						
				}
			} else {
				System.out.println("====enter proper no.");
				return;
			}			
		}	
		if (jj > 0)  {				
			   System.out.println("====enter propoer no. 1");
		   }
		// Text that names no project shows the rows as they were.
		if (listView.getAdapter() == null) listView.setAdapter(new AAPendingCustomBaseAdapter(getActivity(), rowItems));
	}	
}

	/** Opens a row's detail screen; position is its place in the loaded list, where the arrays are read. */
	private void openDetail(AAPendingData pr, int position) {
		// The keys below are the extras WOPending_Detail reads. The string fields come from the
		// arrays at the loaded-list position, not from the row object.
		Intent intent = new Intent(getActivity(), WOPending_Detail.class);
		intent.putExtra("ID", pr.getProposalID());
		intent.putExtra("ProjectName", pr.getProjectName());
		intent.putExtra("ModuleParentID", pr.getModuleParentID());
		intent.putExtra("ProjectName", pr.getProjectName());
		intent.putExtra("AcceptedAmount", AcceptedAmount[position]);
		intent.putExtra("ContractorName", ContractorName[position]);
		intent.putExtra("Quoted", Quoted[position]);
		intent.putExtra("TenderCost", TenderCost[position]);
		intent.putExtra("WODate", WODate[position]);
		intent.putExtra("AgreementNo", AgreementNo[position]);
		intent.putExtra("AgreementDate", AgreementDate[position]);
		startActivity(intent);
	}

}
