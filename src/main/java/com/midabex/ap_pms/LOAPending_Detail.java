/*
 * Shows one pending LOA item passed in by the launching Intent and lets the signed-in post approve
 * it, send it back or send it forward with a remark. onCreate fills the text views from Intent
 * extras and starts JsonAsyncGetFlowActions, whose reply decides which of the three action buttons
 * stay visible. A button click stores its action in action_val and opens the remark dialog, and
 * the dialog's OK reads remark_val and starts the matching POST task. All four tasks clear, fill
 * and return the shared responseValue field. Each submit task, on a "Success" Status_Message,
 * opens MainActivity1 with redirect 3.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;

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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The inner AsyncTask classes are non-static, so they read and write this activity's fields
 * directly: ModuleParentID, remark_val and responseValue.
 */
public class LOAPending_Detail extends AppCompatActivity {
    /**
     * The buttons start with the visibility the layout gives them, and only a parsed
     * GetFlowActions reply changes it.
     */
    Button BtnApprove,BtnSendBack,BtnSendForward;
    /**
     * action_val is set by a button click before openDialog runs, and remark_val is set when OK is
     * pressed. responseValue is one field shared by all four tasks, each of which nulls it before
     * its request.
     */
    String responseValue,workName,action_val,remark_val;
    TextView txt_PostName, txtWorkName,edt_TenderCost,edt_ContractorName,edt_Quoted,edt_AcceptedAmount;
    EditText edt_remark ;
    /**
     * getIntExtra yields 0 for either value when the extra is absent. ModuleParentID is sent in
     * every POST body and in the GetFlowActions path.
     */
    int ModuleParentID,ProposalID;
    /**
     * These hold the Intent's string extras and are shown read-only, so a missing extra leaves the
     * field null.
     */
    String AcceptedAmount,Quoted,TenderCost,ContractorName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loa_approval_details);
        // The title is set through Html.fromHtml so the font tag colours the action bar text
        // white.
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>Civic Portal</font>"));
        this.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#008B8B")));

        BtnApprove = (Button)findViewById(R.id.Approve);
        BtnSendBack = (Button)findViewById(R.id.SendBack);
        BtnSendForward = (Button)findViewById(R.id.SendForward);
        txtWorkName = (TextView) findViewById(R.id.txtWorkName);
        edt_TenderCost= (TextView)findViewById(R.id.TenderCost);
        edt_ContractorName = (TextView)findViewById(R.id.ContractorName);
        edt_Quoted = (TextView)findViewById(R.id.Quoted);
        edt_AcceptedAmount = (TextView)findViewById(R.id.AcceptedAmount);
        // The extra keys "ID" and "ModuleParentID" must match what the launching screen puts into
        // the Intent.
        ProposalID = getIntent().getIntExtra("ID", 0);
        ModuleParentID = getIntent().getIntExtra("ModuleParentID", 0);
        workName = getIntent().getStringExtra("ProjectName");
        AcceptedAmount = getIntent().getStringExtra("AcceptedAmount");
        ContractorName = getIntent().getStringExtra("ContractorName");
        Quoted = getIntent().getStringExtra("Quoted");
        TenderCost = getIntent().getStringExtra("TenderCost");

        txtWorkName.setText(workName);
        edt_TenderCost.setText(TenderCost);
        edt_ContractorName.setText(ContractorName);
        edt_Quoted.setText(Quoted);
        edt_AcceptedAmount.setText(AcceptedAmount);

        txt_PostName = (TextView) findViewById(R.id.txt_PostName);
        // The post name comes from a static field on LoginActivity, not from this Intent.
        txt_PostName.setText(LoginActivity.Post_Name);
        JsonAsyncGetFlowActions jaJsonAsyncGetFlowActions = new JsonAsyncGetFlowActions();
        // The fetch starts before the click listeners are attached, but it runs asynchronously, so
        // the buttons react to clicks even before the reply arrives.
        jaJsonAsyncGetFlowActions.execute();
        BtnApprove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This string must match one of the equalsIgnoreCase checks in openDialog's OK
                // handler, or OK starts no task.
                action_val = "approve";
                openDialog();
            }
        });
        BtnSendBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action_val = "sendback";
                openDialog();
            }
        });
        BtnSendForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action_val = "sendforward";
                openDialog();
            }
        });

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main2, menu);
        // Returning true makes the menu from main2 show in the action bar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_home) {
            // The home item opens MainActivity1 without the redirect extra that the success paths
            // add.
            Intent i = new Intent(this, MainActivity1.class);
            startActivity(i);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // This only defers to the default behaviour, so the menu is left as inflated.
        return super.onPrepareOptionsMenu( menu );

    }
    private void openDialog() {
        // A new layout is inflated on each call, so edt_remark always points at the field of the
        // dialog that is currently open.
        View promptsView = LayoutInflater.from(this).inflate(R.layout.action_dialog, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptsView);
        edt_remark = (EditText)promptsView.findViewById(R.id.edt_remark);
        // Because the dialog is not cancelable, back or an outside tap cannot close it, and only
        // OK or Cancel dismisses it.
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                // The remark is read at OK time and may be an empty string, which
                                // is sent as it is.
                                remark_val = edt_remark.getText().toString();
                                // These are three separate checks, but action_val holds a single
                                // value, so at most one task starts per OK.
                                if(action_val.equalsIgnoreCase("approve")){
                                    JsonAsyncApproveMB jaJsonAsyncApproveMB = new JsonAsyncApproveMB();
                                    jaJsonAsyncApproveMB.execute();
                                }
                                if (action_val.equalsIgnoreCase("sendback")){
                                    JsonAsyncSendBack jaJsonAsyncSendBack= new JsonAsyncSendBack();
                                    jaJsonAsyncSendBack.execute();
                                }
                                if (action_val.equalsIgnoreCase("sendforward")){
                                    JsonAsyncSendForward jaJsonAsyncSendForward= new JsonAsyncSendForward();
                                    jaJsonAsyncSendForward.execute();
                                }


                            }
                        })
                .setTitle("Add Remark")
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                // Cancel drops the typed remark. action_val keeps its value until
                                // the next button click overwrites it.
                                dialog.cancel();
                            }
                        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();
    }




    /**
     * Posts an approval for the current item and reports the outcome, with a modal progress dialog
     * covering the request.
     */
    public class JsonAsyncApproveMB extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // ProgressDialog.show creates and shows the dialog at once, and the task keeps it so
            // onPostExecute can dismiss it.
            dialog = ProgressDialog.show(LOAPending_Detail.this, "", Html.fromHtml("<font color='black'  ><big>Saving data...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));

        }
        @Override
        protected String doInBackground(String... params) {
            // Clearing the field first keeps an earlier task's reply from being taken as this
            // request's answer.
            responseValue = null;

            String URL = "https://works-portal.example/Vendor.PWIMS.AppServices/Projectmanagement/Projectmanagement.svc/ApproveFlow";
            try{

                JSONObject json = new JSONObject();

                // Amount is fixed at 0, and ApprovalNo is sent as an empty string. Of the three
                // POST bodies, only this one carries ApprovalNo.
                json.put("Amount", 0);
                json.put("PostID", LoginActivity.PostID);
                json.put("ModuleParentID", ModuleParentID);
                // ModuleFlag uses the same AppConstant.LOA value that GetFlowActions puts in its
                // path.
                json.put("ModuleFlag", AppConstant.LOA);
                json.put("ApprovalNo", "");
                json.put("Remark", remark_val);
                json.put("OrgID", AppConstant.orgID);


                System.out.println("JSON Created ApproveMB==>" + json.toString());

                StringEntity se = new StringEntity(json.toString());

                // A new client is built for each request, and execute blocks this worker thread
                // until the reply or an exception.
                HttpClient httpclient = new DefaultHttpClient();

                HttpPost httppost = new HttpPost(URL);
                httppost.setHeader("Accept", "application/json");
                httppost.setHeader("Content-type", "application/json");
                httppost.setEntity(se);

                HttpResponse response = httpclient.execute(httppost);

                StatusLine statusLine = response.getStatusLine();
                int statusCode = statusLine.getStatusCode();
                // Only a 200 reply stores the body. Any other status leaves responseValue null.
                if (statusCode == 200) {
                    HttpEntity entity = response.getEntity();
                    responseValue = EntityUtils.toString(entity);

                }

            }catch (IOException e){
                // An exception here is thrown before responseValue is assigned, so the task
                // returns null and onPostExecute shows the error dialog.
                e.printStackTrace();
            }catch (JSONException e){
                e.printStackTrace();
            }



            // Returns the activity field, not a local, cleared at the start, so onPostExecute
            // receives null when no 200 body arrived.
            return responseValue;

        }

        @Override
        protected void onPostExecute(String responseValue) {

            // The progress dialog is dismissed before any branch, so it closes on success, failure
            // and error alike.
            dialog.dismiss();

            if(responseValue != null) {
                try {
                    // A body that is not JSON, or has no Status_Message key, throws, and the catch
                    // shows the same "Not Approved." toast as a non-Success status.
                    JSONObject jsonObj = new JSONObject(responseValue);

                    String logintoken = jsonObj.getString("Status_Message");
                    // The match ignores case, so a Status_Message of "success" or "SUCCESS" also
                    // counts as approved.
                    if (logintoken.equalsIgnoreCase("Success")) {


                        Toast.makeText(LOAPending_Detail.this, "Approved successfully.", Toast.LENGTH_SHORT).show();
                        Intent i = new Intent(LOAPending_Detail.this, MainActivity1.class);
                        // The same redirect value 3 is passed by all three submit tasks. How it is
                        // used is left to MainActivity1.
                        i.putExtra("redirect",3);
                        startActivity(i);
                    } else {
                        Toast.makeText(LOAPending_Detail.this, "Not Approved.", Toast.LENGTH_SHORT).show();
                    }


                } catch (Exception e1) {
                    Toast.makeText(LOAPending_Detail.this, "Not Approved.", Toast.LENGTH_SHORT).show();
                }
            }else{
                // A null reply means a non-200 status or a thrown exception, and both show this
                // generic error dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(LOAPending_Detail.this);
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
    }    public class JsonAsyncSendBack extends AsyncTask<String, Void, String> {
        /**
         * Holds the progress dialog that JsonAsyncSendBack shows from onPreExecute until
         * onPostExecute.
         */
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(LOAPending_Detail.this, "", Html.fromHtml("<font color='black'  ><big>Saving data...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));

        }
        /**
         * Posts a send-back for the current item in the same way as JsonAsyncApproveMB, but to the
         * SendBack method.
         */
        @Override
        protected String doInBackground(String... params) {
            responseValue = null;

            String URL = "https://works-portal.example/Vendor.PWIMS.AppServices/Projectmanagement/Projectmanagement.svc/SendBack";
            try{

                JSONObject json = new JSONObject();

                // This body has no Amount or ApprovalNo field, unlike the approve and send-forward
                // bodies.
                json.put("PostID", LoginActivity.PostID);
                json.put("ModuleParentID", ModuleParentID);
                json.put("ModuleFlag", AppConstant.LOA);
                json.put("Remark", remark_val);
                json.put("OrgID", AppConstant.orgID);


                System.out.println("JSON Created SendBack==>" + json.toString());

                StringEntity se = new StringEntity(json.toString());

                HttpClient httpclient = new DefaultHttpClient();

                HttpPost httppost = new HttpPost(URL);
                httppost.setHeader("Accept", "application/json");
                httppost.setHeader("Content-type", "application/json");
                httppost.setEntity(se);

                HttpResponse response = httpclient.execute(httppost);

                StatusLine statusLine = response.getStatusLine();
                int statusCode = statusLine.getStatusCode();
                // As in the approve task, a status other than 200 leaves responseValue null, which
                // leads to the error dialog.
                if (statusCode == 200) {
                    HttpEntity entity = response.getEntity();
                    responseValue = EntityUtils.toString(entity);

                }

            }catch (IOException e){
                e.printStackTrace();
            }catch (JSONException e){
                e.printStackTrace();
            }



            return responseValue;

        }

        @Override
        protected void onPostExecute(String responseValue) {

            dialog.dismiss();
            // The raw reply is logged before parsing, null included.
            System.out.println("responseValu Send Back==>" + responseValue);

            if(responseValue != null) {
                try {
                    JSONObject jsonObj = new JSONObject(responseValue);

                    String logintoken = jsonObj.getString("Status_Message");
                    // A Status_Message matching "Success" in any case leads back to MainActivity1,
                    // just as approval does.
                    if (logintoken.equalsIgnoreCase("Success")) {


                        Toast.makeText(LOAPending_Detail.this, "Send Back successfully.", Toast.LENGTH_SHORT).show();
                        Intent i = new Intent(LOAPending_Detail.this, MainActivity1.class);
                        i.putExtra("redirect",3);
                        startActivity(i);
                    } else {
                        Intent i = new Intent(LOAPending_Detail.this, REListActivity2.class);
                        // When the server does not report Success, the user stays on this screen
                        // with only a toast, so the remark can be retried.
                        Toast.makeText(LOAPending_Detail.this, "Send Back is not done.", Toast.LENGTH_SHORT).show();
                    }


                } catch (Exception e1) {
                    // Parse failures share this toast with the non-Success branch.
                    Toast.makeText(LOAPending_Detail.this, "Send Back is not done.", Toast.LENGTH_SHORT).show();
                }
            }else{
                AlertDialog.Builder builder = new AlertDialog.Builder(LOAPending_Detail.this);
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
     * Posts a send-forward for the current item in the same way as the other two submit tasks, but
     * to the SendForward method.
     */
    public class JsonAsyncSendForward extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(LOAPending_Detail.this, "", Html.fromHtml("<font color='black'  ><big>Saving data...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));

        }
        @Override
        protected String doInBackground(String... params) {
            responseValue = null;

            String URL = "https://works-portal.example/Vendor.PWIMS.AppServices/Projectmanagement/Projectmanagement.svc/SendForward";
            try{
                System.out.println("URL==>" + URL.toString());
                JSONObject json1 = new JSONObject();

                // The body matches the approve body except that it has no ApprovalNo key.
                json1.put("Amount", 0);
                json1.put("PostID", LoginActivity.PostID);
                json1.put("ModuleParentID", ModuleParentID);
                json1.put("ModuleFlag", AppConstant.LOA);
                json1.put("Remark", remark_val);
                json1.put("OrgID", AppConstant.orgID);


                System.out.println("JSON Created SendForward==>" + json1.toString());

                StringEntity se = new StringEntity(json1.toString());

                HttpClient httpclient = new DefaultHttpClient();

                HttpPost httppost = new HttpPost(URL);
                httppost.setHeader("Accept", "application/json");
                httppost.setHeader("Content-type", "application/json");
                httppost.setEntity(se);

                HttpResponse response = httpclient.execute(httppost);

                StatusLine statusLine = response.getStatusLine();
                int statusCode = statusLine.getStatusCode();
                // Only a 200 reply stores the body, and any other status leaves responseValue
                // null.
                if (statusCode == 200) {
                    HttpEntity entity = response.getEntity();
                    responseValue = EntityUtils.toString(entity);

                }

            }catch (IOException e){
                e.printStackTrace();
            }catch (JSONException e){
                e.printStackTrace();
            }



            return responseValue;

        }

        @Override
        protected void onPostExecute(String responseValue) {

            dialog.dismiss();
            if(responseValue != null) {
                try {
                    JSONObject jsonObj = new JSONObject(responseValue);

                    String logintoken = jsonObj.getString("Status_Message");
                    // "Success" compared without case means the item moved on, and the activity
                    // returns to MainActivity1 with redirect 3.
                    if (logintoken.equalsIgnoreCase("Success")) {


                        Toast.makeText(LOAPending_Detail.this, "Send Forward successfully.", Toast.LENGTH_SHORT).show();
                        Intent i = new Intent(LOAPending_Detail.this, MainActivity1.class);
                        i.putExtra("redirect",3);
                        startActivity(i);
                    } else {
                        Toast.makeText(LOAPending_Detail.this, "Send Forward is not done.", Toast.LENGTH_SHORT).show();
                    }


                } catch (Exception e1) {
                    // A missing Status_Message or a body that is not JSON ends here rather than in
                    // the error dialog, which is kept for a null reply.
                    Toast.makeText(LOAPending_Detail.this, "Send Forward is not done.", Toast.LENGTH_SHORT).show();
                }
            }else{
                AlertDialog.Builder builder = new AlertDialog.Builder(LOAPending_Detail.this);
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
     * Asks the server which actions this post may take on the item and shows or hides the three
     * buttons to match. It shows no progress dialog, so the screen stays usable while it runs.
     */
    public class JsonAsyncGetFlowActions extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        protected String doInBackground(String... params) {
            responseValue = null;

            // The path segments go in a fixed order. For example, ModuleParentID 12, DesignationID
            // 5 and PostID 7 give GetFlowActions/12/5/7/, then the LOA flag, then the
            // authentication key. The values are concatenated without encoding.
            String URL = "https://works-portal.example/Vendor.PWIMS.AppServices/Projectmanagement/Projectmanagement.svc/GetFlowActions/" + ModuleParentID + "/" + LoginActivity.DesignationID + "/" + LoginActivity.PostID + "/" + AppConstant.LOA + "/" + LoginActivity.AuthenticationKey;
            HttpGet request = new HttpGet(URL);

            HttpClient client = new DefaultHttpClient();
            try {

                HttpResponse response = client.execute(request);

                StatusLine statusLine = response.getStatusLine();
                int statusCode = statusLine.getStatusCode();
                // Any status other than 200 leaves responseValue null, and onPostExecute then
                // changes nothing, so the buttons keep their layout visibility.
                if (statusCode == 200) {
                    HttpEntity entity = response.getEntity();

                    responseValue = EntityUtils.toString(entity);

                    System.out.println("output==Q>" + responseValue);


                }
            } catch (ClientProtocolException e) {

            } catch (Exception e) {
                // Both catch branches leave responseValue null. Only this branch logs the
                // exception.
                System.out.println("Exception =>" + e.toString());

            }
            return responseValue;
        }

        @Override
        protected void onPostExecute(String responseValue) {

            System.out.println("responseValue in post=>" + responseValue);

            // A null reply is ignored without any message, unlike the submit tasks, which show an
            // error dialog.
            if (responseValue != null) {
                try {
                    JSONObject jsonObj = new JSONObject(responseValue);
                    // The expected shape is an object whose "response" member holds three
                    // booleans. For example,
                    // {"response":{"Approved":true,"SendBack":false,"SendForward":true}} shows
                    // Approve and Send Forward and hides Send Back.
                    JSONObject proposals = jsonObj.getJSONObject("response");
                    // org.json getBoolean also accepts the strings "true" and "false". All three
                    // keys are read before any visibility change, so if any key is missing the
                    // lookup throws first and no button changes.
                    Boolean ApproveVal = proposals.getBoolean("Approved");
                    Boolean SendBackVal = proposals.getBoolean("SendBack");
                    Boolean SendForwardVal = proposals.getBoolean("SendForward");
                    if (ApproveVal) {
                        BtnApprove.setVisibility(View.VISIBLE);
                    } else {
                        // GONE removes the button from the layout, so the remaining buttons close
                        // the gap instead of leaving empty space.
                        BtnApprove.setVisibility(View.GONE);
                    }
                    if (SendBackVal) {
                        BtnSendBack.setVisibility(View.VISIBLE);
                    } else {
                        BtnSendBack.setVisibility(View.GONE);
                    }
                    if (SendForwardVal) {
                        BtnSendForward.setVisibility(View.VISIBLE);
                    } else {
                        BtnSendForward.setVisibility(View.GONE);
                    }
                } catch (Exception e) {

                }

            }


        }
    }
}
