/*
 * Shows one pending proposal passed in by intent extras and lets the logged-in post approve it,
 * send it back or send it forward with a remark. On creation it fills the work name, type and cost
 * views, then a background GET asks the service which of the three actions this post may take and
 * hides the buttons for the rest. A button click stores the chosen action in action_val and opens
 * a remark dialog, whose OK handler copies the text into remark_val and starts the matching POST
 * task. Each POST task shows a progress dialog, sends a JSON body with the post, module parent id,
 * the AA module flag, the remark and the org id, and on a "Success" status opens MainActivity1
 * with redirect 0. The tasks read these activity fields on their background threads, so action_val
 * and remark_val must be set before execute is called.
 */
package com.midabex.ap_pms;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AAPending_Detail extends AppCompatActivity {
	/**
	 * ProposalID and ModuleParentID come from the launching intent and default to 0 when the extra
	 * is absent; of the two, only ModuleParentID reaches the service requests in this class.
	 */
	int postid, personid, ProposalID,ModuleParentID;
	ListView list;
	TextView edt_EstimatedCost, edt_WorkType;
    TextView txtWorkName;
    String WorkType;
    Double EstimateCost;
	/**
	 * responseValue is cleared and then written by whichever task's doInBackground is running,
	 * while each onPostExecute works on its own parameter of the same name; action_val is set by
	 * the button clicks and read by the dialog's OK handler; remark_val is filled on OK and read
	 * by the POST tasks on their background thread.
	 */
	String responseValue,action_val,remark_val,responseEnquiry ;
    EditText edt_remark;
    Button BtnApprove, BtnSendBack, BtnSendForward;
    TextView txt_PostName;
    String workName;
    JSONArray proposals = null;

    ArrayList<ProgessData> rowItems;
  
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_as_approval_details);

		// The up arrow is turned off, so the way back to the main screen from here is the home
		// item in the options menu.
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
	    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#008B8B")));
	    // The title is wrapped in a font tag and passed through Html.fromHtml so it renders white
	    // on the teal bar.
	    getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>"+ AppConstant.App_Name+"</font>"));

        txtWorkName = (TextView) findViewById(R.id.txtWorkName);
        edt_WorkType = (TextView) findViewById(R.id.WorkType);
        edt_EstimatedCost = (TextView) findViewById(R.id.EstimatedCost);

        BtnApprove = (Button)findViewById(R.id.Approve);
        BtnSendBack = (Button)findViewById(R.id.SendBack);
        BtnSendForward=(Button)findViewById(R.id.SendForward);
        
        Intent getdata = getIntent();
        // Missing ID, ModuleParentID and EstimateCost extras fall back to 0, so a launch without
        // ModuleParentID asks for the flow actions of module parent 0.
        ProposalID = getdata.getIntExtra("ID", 0);
        ModuleParentID = getdata.getIntExtra("ModuleParentID", 0);
        workName = getdata.getStringExtra("ProjectName");
        WorkType = getdata.getStringExtra("WorkType");
        EstimateCost = getdata.getDoubleExtra("EstimateCost", 0);

        txtWorkName.setText(workName);
        edt_WorkType.setText(WorkType);
        edt_EstimatedCost.setText(EstimateCost.toString());

        txt_PostName = (TextView) findViewById(R.id.txt_PostName);
        // Post_Name is a static value on LoginActivity, read as it stands when this screen opens.
        txt_PostName.setText(LoginActivity.Post_Name);

        // Started before the listeners are attached, but its result is applied later on the UI
        // thread, so until it finishes all three buttons keep the visibility given in the layout
        // and can already be clicked.
        JsonAsyncGetFlowActions jaJsonAsyncGetFlowActions = new JsonAsyncGetFlowActions();
        jaJsonAsyncGetFlowActions.execute();

        // Each button only records its action name; the request is chosen later in openDialog's OK
        // handler by comparing action_val with these same three strings.
        BtnApprove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                action_val = "approve";
                openDialog();
            }
        });
        BtnSendBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                action_val = "sendback";
                openDialog();
            }
        });
        BtnSendForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                action_val = "sendforward";
                openDialog();
            }
        });
    }

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main2, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Home opens MainActivity1 without the redirect extra that the POST tasks add, and this
		// activity is not finished here.
		case R.id.action_home:
			Intent intent = new Intent(AAPending_Detail.this,
					MainActivity1.class);
			startActivity(intent);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
    @Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}
	public void onResume() {
		super.onResume();
	}
	public void onRestart() {
		super.onRestart();
	}
    /**
     * Asks the service which of the three actions the current post may take for this module parent
     * and shows only the permitted buttons.
     */
    public class JsonAsyncGetFlowActions extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... asr) {
            // Cleared first so a failed or non-200 request returns null instead of a body left
            // behind by an earlier task.
            responseValue = null;

            // Creating Get Request.

            String URL = AppConstant.URLlink1 + "/GetFlowActions/" +ModuleParentID+"/"+LoginActivity.DesignationID + "/" + LoginActivity.PostID + "/" + AppConstant.AA + "/" + LoginActivity.AuthenticationKey;

            // The URL above puts module parent, designation, post, the AA flag and the
            // authentication key into path segments; for module parent 15, designation 4 and post
            // 9 the path reads GetFlowActions/15/4/9/2/ followed by the key.
            HttpGet request = new HttpGet(URL);

            // Creating HttpClient.
            HttpClient client = new DefaultHttpClient();


            try {
                // Getting Response.
                HttpResponse response = client.execute(request);

                StatusLine statusLine = response.getStatusLine();
                // Only status 200 reads the body; any other status leaves responseValue null and
                // onPostExecute changes nothing.
                if (statusLine.getStatusCode() == 200) { // Status OK.
                    HttpEntity entity = response.getEntity();
                    responseValue = EntityUtils.toString(entity);

                }
            } catch (ClientProtocolException e) {
            } catch (Exception e) {
                // Any failure is printed and swallowed, and the task returns the null set above.
                System.out.println("Exception =>" + e.toString());
            }

            return responseValue;
        }

        @Override
        protected void onPostExecute(String responseValue) {
            System.out.println("responseValue in post=>" + responseValue);
            // A null result gets no error dialog here, unlike the POST tasks, and the buttons keep
            // their current visibility.
            if (responseValue != null) {
                try {
                    // Expected shape is an object under "response" with three booleans; for
                    // example Approved true, SendBack false, SendForward true shows Approve and
                    // Send Forward and hides Send Back.
                    JSONObject jsonObj = new JSONObject(responseValue);

                    JSONObject proposals = jsonObj.getJSONObject("response");
                    // getBoolean throws when a key is missing or cannot be read as a boolean; the
                    // empty catch below then skips every later line, so no button visibility is
                    // changed.
                    Boolean ApproveVal = proposals.getBoolean("Approved");
                    Boolean SendBackVal = proposals.getBoolean("SendBack");
                    Boolean SendForwardVal = proposals.getBoolean("SendForward");

                    if(ApproveVal){
                        BtnApprove.setVisibility(View.VISIBLE);
                    }else{
                        BtnApprove.setVisibility(View.GONE);
                    }

                    if(SendBackVal){
                        BtnSendBack.setVisibility(View.VISIBLE);
                    }else{
                        BtnSendBack.setVisibility(View.GONE);
                    }

                    if(SendForwardVal){
                        BtnSendForward.setVisibility(View.VISIBLE);
                    }else{
                        BtnSendForward.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                }

            }
        }
    }
    /**
     * Builds a fresh remark dialog on each click and keeps its EditText in edt_remark so the OK
     * handler can read the text typed into this dialog.
     */
    private void openDialog() {
        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.action_dialog, null);
        // setCancelable(false) below means the back key or a touch outside cannot close the
        // dialog; only OK or Cancel do.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptsView);
        edt_remark = (EditText) promptsView
                .findViewById(R.id.edt_remark);
        // set dialog message
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            // The remark is read at click time and may be empty. The three checks
                            // are separate ifs, but action_val holds just one of the names set by
                            // the buttons, so exactly one task starts.
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                // get user input
                                remark_val = edt_remark.getText().toString();

                                if (action_val.equalsIgnoreCase("approve")) {
                                    // AsyncTask.execute runs tasks one after another on a shared
                                    // background thread, so a POST started while the flow-action
                                    // request is still running waits for it to finish.
                                    JsonAsyncApproveMB jaJsonAsyncApproveMB = new JsonAsyncApproveMB();
                                    jaJsonAsyncApproveMB.execute();
                                }
                                if (action_val.equalsIgnoreCase("sendback")) {
                                    JsonAsyncSendBack jaJsonAsyncSendBack = new JsonAsyncSendBack();
                                    jaJsonAsyncSendBack.execute();
                                }
                                if (action_val.equalsIgnoreCase("sendforward")) {
                                    JsonAsyncSendForward jaJsonAsyncSendForward = new JsonAsyncSendForward();
                                    jaJsonAsyncSendForward.execute();
                                }

                            }
                        }).setTitle("Add Remark")
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                // Cancel drops the remark and sends no request; action_val keeps
                                // its value until the next button click.
                                dialog.cancel();
                            }
                        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
    /**
     * Posts the approval to ApproveFlow with an Amount of 0 and an empty ApprovalNo, then reports
     * the outcome.
     */
    public class JsonAsyncApproveMB extends
            AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before the request and dismissed first in onPostExecute, so it closes on every
            // outcome, including the error path.
            dialog = ProgressDialog
                    .show(AAPending_Detail.this,
                            "",
                            Html.fromHtml("<font color='black'  ><big>Saving data...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(
                    R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... asr) {
            responseValue = null;
            String URL = AppConstant.URLlink1 + "/ApproveFlow";
            JSONObject json = null;
            try {
                // The body holds Amount 0, the logged-in PostID, this ModuleParentID, ModuleFlag 2
                // from AppConstant.AA, an empty ApprovalNo, the typed Remark and OrgID "1" as a
                // string.
                json = new JSONObject();
                json.put("Amount", 0);
                json.put("PostID", LoginActivity.PostID);
                json.put("ModuleParentID", ModuleParentID);
                json.put("ModuleFlag", AppConstant.AA);
                json.put("ApprovalNo", "");
                json.put("Remark", remark_val);
                json.put("OrgID", AppConstant.orgID);

                System.out.println("JSON Created ApproveMB==>"
                        + json.toString());
                StringEntity se = new StringEntity(json.toString());
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(URL);
                httppost.setHeader("Accept", "application/json");
                httppost.setHeader("Content-type", "application/json");
                httppost.setEntity(se);
                // Runs on the background thread with a new client per request; an IOException from
                // here skips the status check and leaves responseValue null.
                HttpResponse response = httpclient.execute(httppost);
                StatusLine statusLine = response.getStatusLine();
                // A non-200 status leaves responseValue null, which onPostExecute turns into the
                // connection error dialog.
                if (statusLine.getStatusCode() == 200) { // Status OK.
                    HttpEntity entity = response.getEntity();
                    responseValue = EntityUtils.toString(entity);
                }
            } catch (IOException e) {
                // Network and JSON building failures are only printed; the null result then shows
                // the error dialog.
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return responseValue;
        }

        @Override
        protected void onPostExecute(String responseValue) {

            dialog.dismiss();
            try {
                if (responseValue != null) {
                    JSONObject json = new JSONObject(
                            responseValue);
                    // Only a Status_Message equal to "Success", ignoring case, counts as success.
                    // Any other text, or a missing key, shows the failure toast.
                    String msg = json.getString("Status_Message");
                    if (msg.equalsIgnoreCase("Success")) {
                        Toast.makeText(AAPending_Detail.this, "Approved successfully.", Toast.LENGTH_SHORT).show();

                        // On success MainActivity1 opens with redirect 0, and this activity is not
                        // finished here.
                        Intent intent = new Intent(AAPending_Detail.this, MainActivity1.class);
                        intent.putExtra("redirect", 0);
                        startActivity(intent);
                    } else {
                        Toast.makeText(AAPending_Detail.this, "Not Approved.", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception ex) {
                Toast.makeText(AAPending_Detail.this, "Not Approved.", Toast.LENGTH_SHORT).show();
            }
            // The error dialog appears only when no 200 body arrived. A body that fails to parse
            // shows the failure toast in the catch above.
            if (responseValue == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        AAPending_Detail.this);
                builder.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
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
     * Posts the send-back to SendBack with the same flow as the approve task, but its body has no
     * Amount or ApprovalNo.
     */
    public class JsonAsyncSendBack extends
            AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog
                    .show(AAPending_Detail.this,
                            "",
                            Html.fromHtml("<font color='black'  ><big>Saving data...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(
                    R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... asr) {
            // Cleared so a failed request yields null and the error dialog rather than a body from
            // another task.
            responseValue = null;
            String URL = AppConstant.URLlink1 + "/SendBack";
            JSONObject json = null;
            try {
                // The body holds PostID, ModuleParentID, ModuleFlag 2, the Remark and OrgID "1";
                // putting Remark twice keeps one key holding the same text.
                json = new JSONObject();
                json.put("PostID", LoginActivity.PostID);
                json.put("ModuleParentID", ModuleParentID);
                json.put("ModuleFlag", AppConstant.AA);
                json.put("Remark", remark_val);
                json.put("Remark", remark_val);
                json.put("OrgID", AppConstant.orgID);

                System.out.println("JSON Created SendBack==>"
                        + json.toString());
                StringEntity se = new StringEntity(json.toString());
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(URL);
                httppost.setHeader("Accept", "application/json");
                httppost.setHeader("Content-type", "application/json");
                httppost.setEntity(se);
                HttpResponse response = httpclient.execute(httppost);
                StatusLine statusLine = response.getStatusLine();
                if (statusLine.getStatusCode() == 200) { // Status OK.
                    HttpEntity entity = response.getEntity();
                    responseValue = EntityUtils.toString(entity);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return responseValue;
        }

        @Override
        protected void onPostExecute(String responseValue) {

            dialog.dismiss();
            try {
                System.out.println("responseValu Send Back==>"
                        + responseValue);
                // The same rule as approval applies: only a Status_Message of "Success", in any
                // case, counts, and a body without it lands in the catch and shows the failure
                // toast.
                if (responseValue != null) {

                    JSONObject jsonObj = new JSONObject(responseValue);
                    String msg = jsonObj.getString("Status_Message");

                    if (msg.equalsIgnoreCase("Success")) {
                        Toast.makeText(AAPending_Detail.this, "Send Back successfully.", Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent(AAPending_Detail.this, MainActivity1.class);
                        intent.putExtra("redirect", 0);
                        startActivity(intent);
                    } else {
                        Toast.makeText(AAPending_Detail.this, "Send Back is not done.", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception ex) {
                Toast.makeText(AAPending_Detail.this, "Send Back is not done.", Toast.LENGTH_SHORT).show();
            }
            // Only a missing 200 body reaches this dialog; a non-JSON body has already shown the
            // failure toast.
            if (responseValue == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        AAPending_Detail.this);
                builder.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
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
     * Posts the forward to SendForward with Amount 0 and no ApprovalNo, then reports the outcome
     * the same way as the other two tasks.
     */
    public class JsonAsyncSendForward extends
            AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog
                    .show(AAPending_Detail.this,
                            "",
                            Html.fromHtml("<font color='black'  ><big>Saving data...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(
                    R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... asr) {
            responseValue = null;
            String URL = AppConstant.URLlink1 + "/SendForward";
            JSONObject json = null;
            try {
                System.out.println("URL==>"+ URL.toString());
                json = new JSONObject();
                // The body holds Amount 0, PostID, ModuleParentID, ModuleFlag 2, the Remark and
                // OrgID "1".
                json.put("Amount", 0);
                json.put("PostID", LoginActivity.PostID);
                json.put("ModuleParentID", ModuleParentID);
                json.put("ModuleFlag", AppConstant.AA);
                json.put("Remark", remark_val);
                json.put("OrgID", AppConstant.orgID);

                System.out.println("JSON Created SendForward==>"
                        + json.toString());
                StringEntity se = new StringEntity(json.toString());
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(URL);
                httppost.setHeader("Accept", "application/json");
                httppost.setHeader("Content-type", "application/json");
                httppost.setEntity(se);
                HttpResponse response = httpclient.execute(httppost);
                StatusLine statusLine = response.getStatusLine();
                if (statusLine.getStatusCode() == 200) { // Status OK.
                    HttpEntity entity = response.getEntity();
                    responseValue = EntityUtils.toString(entity);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return responseValue;
        }

        @Override
        protected void onPostExecute(String responseValue) {

            // Dismissed before any toast or dialog so the progress view never stays on top of the
            // result.
            dialog.dismiss();
            try {
                if (responseValue != null) {
                    JSONObject json = new JSONObject(
                            responseValue);
                    String msg = json.getString("Status_Message");
                    if (msg.equalsIgnoreCase("Success")) {
                        Toast.makeText(AAPending_Detail.this, "Send Forward successfully.", Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent(AAPending_Detail.this, MainActivity1.class);
                        intent.putExtra("redirect", 0);
                        startActivity(intent);
                    } else {
                        Toast.makeText(AAPending_Detail.this, "Send Forward is not done.", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception ex) {
                Toast.makeText(AAPending_Detail.this, "Send Forward is not done.", Toast.LENGTH_SHORT).show();
            }
            // Shown only when no 200 body arrived; parse failures were handled by the toast in the
            // catch above.
            if (responseValue == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        AAPending_Detail.this);
                builder.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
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
