/*
 * Shows one pending item passed in by the launching Intent and lets the logged-in post approve it,
 * send it back or send it forward with a remark. At creation a GET task asks the server which of
 * the three actions are allowed and hides the buttons it refuses. A button click stores its action
 * in action_val and opens the remark dialog; OK stores the text in remark_val and starts the
 * matching POST task. Each POST task sends ModuleParentID, the login's PostID, AppConstant.DTP,
 * the remark and AppConstant.orgID as JSON, and keeps a 200 reply body in the shared responseValue
 * field. A Status_Message of Success returns to MainActivity1 with redirect 2; a failed or non-200
 * request ends in an error dialog.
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
import org.apache.http.HttpStatus;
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
 * Activity holding the views and the request state shared by the click handlers, the remark dialog
 * and the four AsyncTask inner classes, which all read and write these fields directly.
 */
public class DTPPending_Detail extends AppCompatActivity {
    Button BtnApprove,BtnSendBack,BtnSendForward;
    EditText edt_remark;
    TextView txtWorkName,edt_WorkType,edt_TenderCost,txt_PostName;
    /**
     * action_val is set by a button click and remark_val by the dialog's OK button, both before a
     * POST task starts; the task's background step reads them when it runs, and each task writes
     * its reply into responseValue.
     */
    String responseValue,remark_val,action_val,workName,WorkType,TenderCost;
    /**
     * Taken from the "ID" extra; getIntExtra gives 0 when the extra is absent.
     */
    int ProposalID;
    /**
     * 0 when the extra is missing; it identifies the item in the GET path and in every POST body.
     */
    int ModuleParentID;

     @Override
     protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.activity_dtp_approval_details);
         // The title goes through Html.fromHtml so that the font tag renders it white on the
         // colored bar set on the next line.
         getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>Civic Works</font>"));
         getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#008B8B")));
         BtnApprove = (Button) findViewById(R.id.Approve);
         BtnSendBack= (Button) findViewById(R.id.SendBack);
         BtnSendForward= (Button) findViewById(R.id.SendForward);
         txtWorkName = (TextView) findViewById(R.id.txtWorkName);
         edt_WorkType = (TextView) findViewById(R.id.WorkType);
         edt_TenderCost = (TextView) findViewById(R.id.TenderCost);

         // Both ids fall back to 0 if the caller did not put them in the Intent.
         ProposalID=getIntent().getIntExtra("ID",0);
         ModuleParentID=getIntent().getIntExtra("ModuleParentID",0);
         // getStringExtra returns null for a missing key, and the views below are given whatever
         // comes back.
         workName=getIntent().getStringExtra("ProjectName");
         WorkType=getIntent().getStringExtra("WorkType");
         TenderCost=getIntent().getStringExtra("TenderCost");

         txtWorkName.setText(workName);
         edt_WorkType.setText(WorkType);
         edt_TenderCost.setText(TenderCost);

         txt_PostName = (TextView) findViewById(R.id.txt_PostName);
         // Read once from the static field on LoginActivity at creation; later changes to it are
         // not reflected here.
         txt_PostName.setText(LoginActivity.Post_Name);

         // Started before any click can happen. Until its reply arrives the buttons keep the
         // visibility the layout gives them, so a click in that window is not blocked.
         JsonAsyncGetFlowActions jaJsonAsyncGetFlowActions = new JsonAsyncGetFlowActions();
         jaJsonAsyncGetFlowActions.execute();


         BtnApprove.setOnClickListener(
                 new Button.OnClickListener() {
                     public void onClick(View v) {
                         // action_val must be set before openDialog, because the dialog's OK
                         // handler reads it to choose which task to start.
                         action_val="approve";
                         openDialog();
                     }
                 });

         BtnSendBack.setOnClickListener(
                 new Button.OnClickListener() {
                     public void onClick(View v) {
                         // Same order as the Approve handler: record the action, then ask for the
                         // remark.
                         action_val="sendback";
                         openDialog();
                     }
                 });

         BtnSendForward.setOnClickListener(
                 new Button.OnClickListener() {
                     public void onClick(View v) {
                         // Same order as the other two handlers: record the action, then ask for
                         // the remark.
                         action_val="sendforward";
                         openDialog();
                     }
                 });

     }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the main2 menu; returning true makes it shown.
        getMenuInflater().inflate(R.menu.main2, menu);
        return true;
    }

    //Method to navigate user to home
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only action_home is handled: it starts MainActivity1 without finishing this screen. Any
        // other item goes to the default handling.
        int id = item.getItemId();
        if (id == R.id.action_home) {
            Intent intent = new Intent(this, MainActivity1.class);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Delegates unchanged to the default behaviour.
        return super.onPrepareOptionsMenu(menu);
    }


    // Asks for a remark, then runs the request for the chosen action
    private void openDialog(){
        View promptsView;
        // A fresh layout is inflated on every call and edt_remark is pointed at its EditText, so
        // the OK handler reads the text of the dialog just shown.
        promptsView = LayoutInflater.from(this).inflate(R.layout.action_dialog, null);
        // setCancelable(false) below means the back key or an outside tap cannot close the dialog;
        // only OK or Cancel can.
        final AlertDialog.Builder alertDialogBuilder= new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptsView);
        edt_remark = (EditText) promptsView.findViewById(R.id.edt_remark);
        // setup a dialog window
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog,int id)
                            {
                                // An empty remark is sent as an empty string; nothing here checks
                                // its length or content.
                                remark_val=edt_remark.getText().toString();
                                // The three checks are separate ifs, but action_val holds one
                                // value, so at most one task starts; any other value starts none.
                                if(action_val.equalsIgnoreCase("approve")){
                                    JsonAsyncApproveMB jaJsonAsyncApproveMB = new JsonAsyncApproveMB();
                                    jaJsonAsyncApproveMB.execute();
                                }
                                if(action_val.equalsIgnoreCase("sendback")){
                                    JsonAsyncSendBack jaJsonAsyncSendBack = new JsonAsyncSendBack();
                                    jaJsonAsyncSendBack.execute();
                                }
                                if(action_val.equalsIgnoreCase("sendforward")){
                                    JsonAsyncSendForward jaJsonAsyncSendForward = new JsonAsyncSendForward();
                                    jaJsonAsyncSendForward.execute();
                                }

                            }
                        })
                .setTitle("Add Remark")
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog,int id)
                            {
                                // Cancel only closes the dialog. action_val keeps its value until
                                // the next button click overwrites it.
                                dialog.cancel();
                            }
                        });
        //create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        //show it
        alertDialog.show();
    }

    /**
     * Sends the remark to the SendBack service. Unlike the other two POST tasks, its body carries
     * no Amount field.
     */
    public class JsonAsyncSendBack extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog stays up until onPostExecute, which dismisses it first on every
            // path.
            dialog=ProgressDialog.show(DTPPending_Detail.this,"", Html.fromHtml("<font color='black'  ><big>Saving data...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable( R.drawable.progress_medium));

        }

        @Override
        protected String doInBackground(String... params) {
            responseValue = null;
            // The activity's responseValue field is shared by all four tasks and is only assigned
            // on an HTTP 200 reply. Each task clears it first, so on any other status, or after
            // an exception, this method returns null.
            String URL = "https://works-portal.example/SEPL.PWIMS.AppServices/Projectmanagement/Projectmanagement.svc/SendBack" ;
            try{
                JSONObject json = new JSONObject();
                // PostID comes from the static login state, so the request acts as whichever post
                // LoginActivity currently holds.
                json.put("PostID",LoginActivity.PostID);
                json.put("ModuleParentID",ModuleParentID);
                // ModuleFlag DTP and OrgID "1" are fixed for every request. OrgID is sent as a JSON
                // string, not a number.
                json.put("ModuleFlag",AppConstant.DTP);
                json.put("Remark",remark_val);
                json.put("OrgID", AppConstant.orgID);
                System.out.println("JSON Created SendBack==>" + json.toString());
                // The body is the JSON text; the Content-type header set below marks it as JSON
                // for the service.
                StringEntity se = new StringEntity(json.toString());
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(URL);

                httppost.setHeader("Accept", "application/json");
                httppost.setHeader("Content-type", "application/json");
                httppost.setEntity(se);
                // execute blocks this background thread. A network failure lands in the
                // IOException catch with the field still null.
                HttpResponse response = httpclient.execute(httppost);
                StatusLine statusLine = response.getStatusLine();
                // Any status other than 200 leaves responseValue null even if the server sent a
                // body, so the user sees the connection error rather than a server message.
                if(statusLine.getStatusCode() == HttpStatus.SC_OK){
                    HttpEntity entity = response.getEntity();
                    responseValue = EntityUtils.toString(entity);
                }
            } catch (final IOException e) {
                e.printStackTrace();
            } catch (final JSONException e) { e.printStackTrace(); }
            return responseValue;
        }

        @Override
        protected void onPostExecute(String responseValue) {
            dialog.dismiss();
            System.out.println("responseValu Send Back==>" + responseValue);
            // Null means this call stored no 200 body in the shared field.
            if (responseValue != null) {
                try {
                    JSONObject result;
                    result = new JSONObject(responseValue);
                    // Status_Message is compared ignoring case, so "success" also counts. A body
                    // that is not JSON or lacks the key throws into the catch below and shows the
                    // same failure toast as a non-success message.
                    if (result.getString("Status_Message").equalsIgnoreCase("Success")) {
                        Toast.makeText(DTPPending_Detail.this, "Send Back successfully.", Toast.LENGTH_SHORT).show();
                        // On success the user goes to MainActivity1 with redirect 2. This activity
                        // is not finished, so it stays on the back stack.
                        Intent nextActivity = new Intent(DTPPending_Detail.this, MainActivity1.class);
                        nextActivity.putExtra("redirect", 2);
                        startActivity(nextActivity);
                    } else {
                        Toast.makeText(DTPPending_Detail.this, "Send Back is not done.", Toast.LENGTH_SHORT).show();
                    }
                }
                catch(Exception ex){
                    Toast.makeText(DTPPending_Detail.this, "Send Back is not done.", Toast.LENGTH_SHORT).show();
                }
            }
            else {
                // A null reply shows a modal alert with a single Ok button; nothing retries the
                // request.
                AlertDialog.Builder db = new AlertDialog.Builder(DTPPending_Detail.this);
                db.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                final AlertDialog alert = db.create();
                alert.setTitle("Error");
                alert.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                alert.setIcon(android.R.drawable.ic_dialog_alert);
                alert.show();
            }

        }
    }

    /**
     * Same flow as JsonAsyncSendBack but against SendForward, and its body also carries Amount.
     */
    public class JsonAsyncSendForward extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog=ProgressDialog.show(DTPPending_Detail.this,"",Html.fromHtml("<font color='black'  ><big>Saving data...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));

        }

        @Override
        protected String doInBackground(String... params) {
            responseValue = null;
            String URL = "https://works-portal.example/SEPL.PWIMS.AppServices/Projectmanagement/Projectmanagement.svc/SendForward";
            try{
                System.out.println("URL==>" +URL.toString());
                JSONObject json1 = new JSONObject();
                // Amount is 0 on every send forward; nothing on this screen supplies another
                // value.
                json1.put("Amount",0);
                json1.put("PostID",LoginActivity.PostID);
                json1.put("ModuleParentID",ModuleParentID);
                json1.put("ModuleFlag",AppConstant.DTP);
                json1.put("Remark",remark_val);
                json1.put("OrgID",AppConstant.orgID);

                System.out.println("JSON Created SendForward==>" + json1.toString());
                StringEntity se = new StringEntity(json1.toString());

                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(URL);

                httppost.setHeader("Accept", "application/json");
                httppost.setHeader("Content-type", "application/json");
                httppost.setEntity(se);
                HttpResponse response = httpclient.execute(httppost);
                StatusLine statusLine = response.getStatusLine();
                // As in the send back task, only a 200 reply stores the body; other statuses fall
                // through to the error alert.
                if(statusLine.getStatusCode() == HttpStatus.SC_OK){
                    HttpEntity entity = response.getEntity();
                    responseValue = EntityUtils.toString(entity);
                }
            } catch (final IOException e) {
                e.printStackTrace();
            } catch (final JSONException e) { e.printStackTrace(); }
            return responseValue;
        }

        @Override
        protected void onPostExecute(String responseValue) {
            dialog.dismiss();
            // Same handling as the send back task: success returns to MainActivity1 with redirect
            // 2, while a non-success message or a parse error shows a toast.
            if (responseValue != null) {
                try {
                    JSONObject result;
                    result = new JSONObject(responseValue);
                    if (result.getString("Status_Message").equalsIgnoreCase("Success")) {
                        Toast.makeText(DTPPending_Detail.this, "Send Forward successfully.", Toast.LENGTH_SHORT).show();
                        Intent nextActivity = new Intent(DTPPending_Detail.this, MainActivity1.class);
                        nextActivity.putExtra("redirect", 2);
                        startActivity(nextActivity);
                    } else {
                        Toast.makeText(DTPPending_Detail.this, "Send Forward is not done.", Toast.LENGTH_SHORT).show();
                    }
                }
                catch(Exception ex){
                    Toast.makeText(DTPPending_Detail.this, "Send Forward is not done.", Toast.LENGTH_SHORT).show();
                }
            }
            else {
                AlertDialog.Builder db = new AlertDialog.Builder(DTPPending_Detail.this);
                db.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                final AlertDialog alert = db.create();
                alert.setTitle("Error");
                alert.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                alert.setIcon(android.R.drawable.ic_dialog_alert);
                alert.show();
            }
        }
    }

    /**
     * Approves through the ApproveFlow service. Its body has the same fields as SendForward's plus
     * ApprovalNo.
     */
    public class JsonAsyncApproveMB extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog=ProgressDialog.show(DTPPending_Detail.this,"",Html.fromHtml("<font color='black'  ><big>Saving data...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));

        }

        @Override
        protected String doInBackground(String... params) {
            responseValue = null;
            String URL = "https://works-portal.example/SEPL.PWIMS.AppServices/Projectmanagement/Projectmanagement.svc/ApproveFlow";
            try{
                JSONObject json = new JSONObject();

                json.put("Amount",0);
                json.put("PostID",LoginActivity.PostID);
                json.put("ModuleParentID",ModuleParentID);
                json.put("ModuleFlag",AppConstant.DTP);
                // ApprovalNo is sent as an empty string on every approval from this screen.
                json.put("ApprovalNo","");
                json.put("Remark",remark_val);
                json.put("OrgID", AppConstant.orgID);

                System.out.println("JSON Created ApproveMB==>" + json.toString());
                StringEntity se = new StringEntity(json.toString());
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(URL);

                httppost.setHeader("Accept", "application/json");
                httppost.setHeader("Content-type", "application/json");
                httppost.setEntity(se);
                HttpResponse response = httpclient.execute(httppost);
                StatusLine statusLine = response.getStatusLine();
                // A 200 reply stores the body; any other status or exception leaves null and leads
                // to the error alert.
                if(statusLine.getStatusCode() == HttpStatus.SC_OK){
                    HttpEntity entity = response.getEntity();
                    responseValue = EntityUtils.toString(entity);
                }
            } catch (final IOException e) {
                e.printStackTrace();
            } catch (final JSONException e) { e.printStackTrace(); }
            return responseValue;
        }

        @Override
        protected void onPostExecute(String responseValue) {
            dialog.dismiss();
            if (responseValue != null) {
                try {
                    JSONObject result;
                    result = new JSONObject(responseValue);
                    // A case-insensitive "Success" means approved. Any other message, a missing
                    // key or a non-JSON body gives the "Not Approved." toast.
                    if (result.getString("Status_Message").equalsIgnoreCase("Success")) {
                        Toast.makeText(DTPPending_Detail.this, "Approved successfully.", Toast.LENGTH_SHORT).show();
                        Intent nextActivity = new Intent(DTPPending_Detail.this, MainActivity1.class);
                        nextActivity.putExtra("redirect", 2);
                        startActivity(nextActivity);
                    } else {
                        Toast.makeText(DTPPending_Detail.this, "Not Approved.", Toast.LENGTH_SHORT).show();
                    }
                }
                catch(Exception ex){
                    Toast.makeText(DTPPending_Detail.this, "Not Approved.", Toast.LENGTH_SHORT).show();
                }

            }
            else {
                AlertDialog.Builder db = new AlertDialog.Builder(DTPPending_Detail.this);
                db.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                final AlertDialog alert = db.create();
                alert.setTitle("Error");
                alert.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                alert.setIcon(android.R.drawable.ic_dialog_alert);
                alert.show();
            }
        }
    }

    /**
     * Fetches which actions the current post may take on this item and shows or hides the three
     * buttons to match. No progress dialog is shown while it runs.
     */
    public class JsonAsyncGetFlowActions extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

         @Override
         protected void onPreExecute() {
             super.onPreExecute();
         }

         @Override
         protected String doInBackground(String... params) {
             responseValue = null;
             // The path segments are positional: ModuleParentID, DesignationID, PostID, the flag
             // DTP, then the authentication key. It is the same value sent as ModuleFlag
             // in the three POST bodies, so the two must change together.
             String URL= "https://works-portal.example/SEPL.PWIMS.AppServices/Projectmanagement/Projectmanagement.svc/GetFlowActions/"   +ModuleParentID+ "/"+LoginActivity.DesignationID+ "/"+ LoginActivity.PostID  + "/"+ AppConstant.DTP + "/"+ LoginActivity.AuthenticationKey ;
             // The GET has no body; every input, including the authentication key, is carried in
             // the path.
             HttpGet request = new HttpGet(URL);
             HttpClient client = new DefaultHttpClient();
             try {
                 // ClientProtocolException is caught and ignored without logging, and other
                 // exceptions are printed; in both cases the result stays null.
                 HttpResponse response = client.execute(request);
                 StatusLine statusLine = response.getStatusLine();
                 if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                     HttpEntity entity = response.getEntity();
                     // Only a 200 reply assigns the field. Both catch blocks leave it null, as it
                     // is cleared at the start.
                     responseValue = EntityUtils.toString(entity);
                     System.out.println("output==Q>" +responseValue);
                 }
             } catch (ClientProtocolException e) {
             } catch (Exception e) {
                 System.out.println("Exception =>"+e.toString());
             }

             return responseValue;
         }

         @Override
         protected void onPostExecute(String responseValue) {
             System.out.println("responseValue in post=>"+responseValue);
             // On null the buttons keep their current visibility and no error is shown, unlike the
             // POST tasks.
             if (responseValue != null) {
                 try {
                     JSONObject jsonObj = new JSONObject(responseValue);
                     // The flags sit inside a nested "response" object; a reply without it throws
                     // into the empty catch and changes nothing.
                     JSONObject proposals = jsonObj.getJSONObject("response");

                     // All three booleans are read before any visibility changes, so a missing or
                     // non-boolean key throws before the first button is touched. For example,
                     // {"response":{"Approved":true,"SendBack":false,"SendForward":true}} shows
                     // Approve and Send Forward and removes Send Back.
                     Boolean ApproveVal = proposals.getBoolean("Approved");
                     Boolean SendBackVal = proposals.getBoolean("SendBack");
                     Boolean SendForwardVal = proposals.getBoolean("SendForward");

                     if(ApproveVal) {
                         BtnApprove.setVisibility(View.VISIBLE);
                     }
                     else   {
                         // GONE rather than INVISIBLE, so the hidden button gives up its space in
                         // the layout.
                         BtnApprove.setVisibility(View.GONE);
                     }

                     if(SendBackVal) {
                         BtnSendBack.setVisibility(View.VISIBLE);
                     }
                     else   {
                         BtnSendBack.setVisibility(View.GONE);
                     }

                     if(SendForwardVal) {
                         BtnSendForward.setVisibility(View.VISIBLE);
                     }
                     else   {
                         BtnSendForward.setVisibility(View.GONE);
                     }

                 }
                 catch(Exception ex){

                 }

             }
         }
    }
    }
