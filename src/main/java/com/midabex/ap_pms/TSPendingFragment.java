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

public class TSPendingFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    TextView textVal,totalno;
    

    AAPendingData aa_pendingdata;
    ListView listView;
    ArrayList<AAPendingData> rowItems;
    ArrayList<AAPendingData> loadedItems; // the last answer's rows, at the places of its arrays
    private AutoCompleteTextView inputSearch;
	TextView Header;
    private String mParam1;
    private String mParam2;
    String responseEnquiry,responseEnquiry1;
	int personid,postid;
    ProposalListCustomBaseAdapter adapter1;
    String[] ASAmount,ASDate,EstimateCost;

    private OnFragmentInteractionListener mListener;

    public TSPendingFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment TSPendingFragment.
     */
    public static TSPendingFragment newInstance(String param1, String param2) {
        TSPendingFragment fragment = new TSPendingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is made with the bare constructor instead of
        // newInstance, leaving both params null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
    	final View view =  inflater.inflate(R.layout.fragment_aa_pending, container, false);
    	aa_pendingdata = null;
    	totalno = (TextView) view.findViewById(R.id.txtTotalProposal);
    	textVal = (TextView) view.findViewById(R.id.textVal);
    	listView = (ListView) view.findViewById(R.id.list);
    	Header =  (TextView) view.findViewById(R.id.textView22);
    	Header.setText("TS Pending");
    	
    	//get data shared preferences
        SharedPreferences myPrefs = getActivity().getSharedPreferences("targetPrefs",getActivity().MODE_PRIVATE);
        personid = myPrefs.getInt("PersonID", 0);
        postid = myPrefs.getInt("PostID", 0);
        
        inputSearch=(AutoCompleteTextView) view.findViewById(R.id.inputSearch);
        // The first load runs only with a network; without one the list stays empty until the
        // search box is cleared, which fetches again without this check.
        if(Utils.checkNetwork(getActivity()))
        {
        	JsonAsyncGetProposalsList ja=new JsonAsyncGetProposalsList();//call background thread
		      ja.execute();
        }else{
        	Toast.makeText(getActivity(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
        }
       
                
      //filter on text change
		inputSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				//get input
				String getsrchtag = inputSearch.getText().toString();
				
				// An empty field reloads the whole list from the server on every clear, each run
				// showing its own progress dialog; equalsIgnoreCase(null) is always false.
				if(getsrchtag.equalsIgnoreCase("") || getsrchtag.equalsIgnoreCase(null))
				{
					JsonAsyncGetProposalsList ja=new JsonAsyncGetProposalsList();
				      ja.execute();
					// hide keyboard if defined
					try{
						InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);	
			        }catch(Exception e){
			        	e.printStackTrace();
			        }
				}else{
					try{
						listView.setAdapter(null);
						// adapter1 is never assigned in this class, so this call throws and the
						// catch swallows it; the search then sets the list again.
						adapter1.notifyDataSetChanged();
					}catch(Exception e){
			        	e.printStackTrace();
			        }
					//call method searchtag
					searchProposalList();
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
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
        // mListener is never set in this class, so onButtonPressed does nothing unless a subclass
        // or caller assigns it.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
    
    public class JsonAsyncGetProposalsList extends AsyncTask<String, Void, String>
    {
    	ProgressDialog dialog;
    	List<String> fileNoList = new ArrayList<String>();
    	protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(getActivity(),
            		"", Html.fromHtml("<font color='black'  ><big>"+"Loading "+"TS Pending List...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
    	}
        @Override
        protected String doInBackground(String... params)
        {
        	responseEnquiry1 = null;
            // Uses the post ID and key held on LoginActivity, not the personid and postid read
            // from preferences in onCreateView.
            String URL="https://appservices.example/SEPL.PWIMS.AppServices/Projectmanagement/Projectmanagement.svc/GetTSPendingList/"+
        			LoginActivity.PostID+"/"+LoginActivity.AuthenticationKey;
			HttpGet request = new HttpGet(URL);
            HttpClient client = new DefaultHttpClient();
            HttpResponse response;
			try {
				response = client.execute(request);
				StatusLine statusLine = response.getStatusLine();
			
				// Any status other than 200 leaves the body unread and falls through to the return
				// below.
				if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
	                // Read response data into buffer
	                HttpEntity entity = response.getEntity();
	                responseEnquiry1 = EntityUtils.toString(entity);
	                System.out.println("responseValue for Proposal List"+ responseEnquiry1);
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
            
            // Returns the field rather than a local; it is cleared above, so a failed or non-200
            // request hands back null.
            return responseEnquiry1;
        }
    	@Override
    	protected void onPostExecute(String responseEnquiry) {
		System.out.println("responseEnquiryList===>"+ responseEnquiry);//print result
		// Dismissed before parsing so an exception below does not leave the dialog on screen.
		dialog.dismiss();//background dialog.dismiss
		// A list left while it loaded has nothing to show the answer on.
		if (getActivity() == null) return;
		aa_pendingdata = new AAPendingData();
		rowItems = loadedItems = new ArrayList<AAPendingData>();//arraylist for customlist adapter
		//check result
        if (responseEnquiry != null) {
            JSONArray jArray;
			try {
				JSONObject json = new JSONObject(responseEnquiry);
				jArray = json.getJSONArray("response");
				System.out.println("work  no.==>"+jArray.length());
				// The total shows the server's count even if building the rows then fails partway.
				totalno.setText("[Total:"+jArray.length()+"]");//set total no. contain in result
				
				ASAmount =new String[jArray.length()];
				ASDate =new String[jArray.length()];
				EstimateCost = new String[jArray.length()];
				// textVal is the empty-list notice, shown only when the response holds no rows.
				if(jArray.length()==0)//check total no. of result 
				{
					textVal.setVisibility(View.VISIBLE);
				}else{
					textVal.setVisibility(View.GONE);
				}
				//loop for calculate result
				for (int i = 0; i < jArray.length(); i++) {
					aa_pendingdata = new AAPendingData();
                    JSONObject c = jArray.getJSONObject(i);
                    aa_pendingdata.setProjectName(c.getString("ProjectName"));
                    aa_pendingdata.setWorkNumber(c.getString("WorkNumber"));
                    aa_pendingdata.setWorkType(c.getString("WorkType"));
                    aa_pendingdata.setProposalID(c.getInt("ProposalID"));
                    aa_pendingdata.setModuleParentID(c.getInt("ModuleParentID"));
                    ASAmount[i]= c.getString("ASAmount");
                    String date = c.getString("ASApproveDate");
                    // Keeps only the part before the first space, so "12/05/2018 00:00:00" becomes
                    // "12/05/2018"; a value without a space is kept whole.
                    ASDate[i] = date.split(" ")[0];
                    EstimateCost[i] = c.getString("EstimateCost");
                    fileNoList.add(c.getString("ProjectName"));
                    rowItems.add(i, aa_pendingdata); //add rowItems[i]=aa_pendingdata
                }
				
				//set data to customlist adapter
				AAPendingCustomBaseAdapter adapter = new AAPendingCustomBaseAdapter(getActivity(), rowItems);
				listView.setAdapter(adapter);
				//slide-in animation for listview
				LayoutAnimationController lac = new LayoutAnimationController(AnimationUtils.loadAnimation
	            		(getActivity(), R.anim.abc_slide_in_bottom), 0.5f);   
	            listView.setLayoutAnimation(lac);
	            //customlist adapter on CLICK (intent page)
	            listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
					@Override
	                public void onItemClick(AdapterView<?> parent, View view, int position,long id){
						openDetail(rowItems.get(position), position);
	                }
				});
				
				// fileNoList holds the project names as suggestions; the threshold of 1 lets
				// the dropdown open after one typed character.
				AutoCompleteArrayAdapter adapter_file=new AutoCompleteArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, fileNoList);
		        //connect adapter to autocompletetextview
				inputSearch.setAdapter(adapter_file);
		        //set text value from -1
				inputSearch.setThreshold(1);
				// Reapplies any text already typed in the search box to the fresh rows, so a
				// reload does not lose the filter.
				searchProposalList();
				
			} catch (Exception e) {
				//show poppup response null on exception
				Utils.showPopUp(getActivity());
				System.out.println("===exception ="+e.toString());
			}
        }else{
        	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	    	builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	    		@Override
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
	}//close post execute
	}//close asynctask
    private void searchProposalList()
   	{
   		// Both size tests mean the same; an empty list skips the search, and so does a search
   		// that runs before the first response arrives, while rowItems is still null.
   		if(rowItems != null && rowItems.size()>0 && !rowItems.isEmpty()){
       		int j=0;
       		for(int i=0;i< rowItems.size();i++){
       			AAPendingData fileno1 = rowItems.get(i);
       			String fileNo_item =  fileno1.getProjectName();
       			String searchTag = inputSearch.getText().toString();
       			inputSearch.setThreshold(1);
       			// Stops at the first row when the box is empty, leaving whatever list is showing
       			// unchanged.
       			if(searchTag==null || searchTag.equalsIgnoreCase("")){
       				System.out.println("====enter proper no.");
       				break;	
       			}else if (fileNo_item.equalsIgnoreCase(searchTag)){
       				
       				// Replaces the list the click listener and any later search read from, so
       				// after one match the full list is gone until a new request rebuilds it.
       				rowItems = new ArrayList<AAPendingData>();
       		    	rowItems.add(fileno1);
       		    	
       				AAPendingCustomBaseAdapter adapter1 = new AAPendingCustomBaseAdapter(getActivity(), rowItems);
       				listView.setAdapter(adapter1);
       				
       				
       				try{
       					InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
       					imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);	
       		        }catch(Exception e){
       		        	e.printStackTrace();
       		        }
       				
       				LayoutAnimationController lac = new LayoutAnimationController(AnimationUtils.loadAnimation
           		            		(getActivity(), R.anim.abc_slide_in_bottom), 0.5f);
               		listView.setLayoutAnimation(lac);
               		// Replaces the detail-opening listener with one that opens the matched row,
               		// reading the arrays at its place in the loaded list.
               		final int match = loadedItems.indexOf(fileno1);
               		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
       					@Override
       	                public void onItemClick(AdapterView<?> parent, View view, int position,long id){
       						openDetail(fileno1, match);
       	                }
       				});
       				
       				break;
       			}else{
       				// Counts rows passed before a match or the end; it is used only for the log
       				// line below.
       				j=j+1;
       			}
       			
       		}
       		
       		// True whenever the first row did not match, whether or not a later row did.
       		if(j>0)
       		{
       			System.out.println("====enter propoer no. 1");
       		}
       		// Text that names no project shows the rows as they were.
       		if (listView.getAdapter() == null) listView.setAdapter(new AAPendingCustomBaseAdapter(getActivity(), rowItems));
   		}
    }

	/** Opens a row's detail screen; position is its place in the loaded list, where the three arrays are read. */
	private void openDetail(AAPendingData pr, int position) {
		//calling intent class to send id
		Intent intent = new Intent(getActivity(), TSPending_Detail.class);
		intent.putExtra("ID", pr.getProposalID());
		intent.putExtra("ProjectName", pr.getProjectName());
		intent.putExtra("WorkNumber", pr.getWorkNumber());
		intent.putExtra("WorkType", pr.getWorkType());
		intent.putExtra("ModuleParentID", pr.getModuleParentID());
		intent.putExtra("ASAmount", ASAmount[position]);
		intent.putExtra("ASDate", ASDate[position]);
		intent.putExtra("EstimateCost", EstimateCost[position]);

		startActivity(intent);
	}
   	
}
