/*
 * Shows one RE's items for a work order, lets the user add tender (BOQ) items to that RE, and runs
 * the approve, send back and send forward workflow steps with a remark. onCreate reads the RE,
 * work-order and project context from the intent, then starts two GET tasks: one sets which
 * workflow buttons are visible, the other fills the RE item list and REItemCount. Two tab buttons
 * switch between the RE item list and a checklist of tender items; Save posts the checked tender
 * item IDs and, on success, returns to the RE tab and reloads it. Each workflow button stores its
 * action in action_val and opens the remark dialog, whose OK button picks the matching POST task;
 * on a "Success" status that task opens REListActivity2 with the project context. All tasks return
 * their result through the shared responseValue field, and both list loads reallocate the same
 * parallel arrays.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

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

public class REItemListActivity extends AppCompatActivity {

    /**
     * psREId is the RE this screen works on, sent in every request; the int arrays here are filled
     * by the RE item load, one slot per element of its response array, so index i in each
     * describes the same item.
     */
    int psREId, TemplateID[], ParentID[], ItemID[], Flag[],BillItemType[],UnitID[];
    /**
     * pswoId selects the tender items for the BOQ tab and is passed on to the details screen;
     * ProjectID goes into the save request and into every intent this screen starts.
     */
    long pswoId,ProjectID;
    int ProposalID;
    /**
     * remark_val and action_val are set by the remark dialog and the workflow buttons and read by
     * the POST tasks; MaxDate, MinDate, ProjectName, WONumber and WoDate are only carried on to
     * REListActivity2, and OwnerId only to the details screen.
     */
    String remark_val,action_val,MaxDate,MinDate,ProjectName,WONumber,WoDate,OwnerId;

    TextView txtCreatedBy, txtWODate, txtProjectName, txtWONumber, txt_PostName, dataNotFound;
    ListView listViewIfo, listAddBOQ;
    Button btnreInfo, btnaddBOQItem, btnSave;

    /**
     * These arrays are written by both the tender item load and the RE item load, each sizing them
     * to its own response length, so whichever load finished last owns their contents.
     */
    String[] vSrNo,BookNum,Code, Description, Unit,PageSide;
    /**
     * ID is static, so every instance of this activity shares one array, and each list load
     * replaces it with its own.
     */
    static int[] ID;

    double[] Quantity,Rate;
    int[] GrpID,BidderItemID,PageNum;

    Button BtnApprove, BtnSendBack, BtnSendForward;

    /**
     * Every AsyncTask below writes into this one activity field, and only on an HTTP 200. Each task
     * clears it first, so a task that did not get a 200 returns null.
     */
    String responseValue;

    /**
     * Built fresh by each tender item load and handed to checkListAdapter; Save reads the check
     * state back through getBox().
     */
    ArrayList<Product> products;
    CheckListAdapter checkListAdapter;
    /**
     * Filled by the RE item load; the row click listener reads its entries by list position.
     */
    List<RowREItem> rowItems;

    /**
     * Reassigned on every openDialog call, so the OK handler reads the box of the dialog that was
     * just shown.
     */
    EditText edt_remark;
    String id = "";
    /**
     * Number of items in the last RE item load; it is zero after a "No Data" reply, a failed
     * request or before the first load finishes, and Send Forward refuses to run while it is zero.
     */
    int REItemCount = 0;

    /**
     * Filled only by the RE item load, in the same index order as the arrays above.
     */
    int[] TenderItemID, ItemSource,PageNo;
    double[] TenderQty, Total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_re_item_list);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>Civic Projects</font>"));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#008B8B")));
        // Numeric extras fall back to 0 and string extras to null when the caller did not supply
        // them.
        psREId = getIntent().getIntExtra("psREId", 0);
        pswoId = getIntent().getLongExtra("pswoId", 0);
        ProjectID = getIntent().getLongExtra("ProjectID", 0);
        ProposalID = getIntent().getIntExtra("ProposalID", 0);
        WoDate = getIntent().getStringExtra("WODate");
        WONumber = getIntent().getStringExtra("WONumber");
        ProjectName = getIntent().getStringExtra("ProjectName");
        MaxDate = getIntent().getStringExtra("MaxDate");
        MinDate = getIntent().getStringExtra("MinDate");
        OwnerId = getIntent().getStringExtra("OwnerId");

        txtWODate = (TextView) findViewById(R.id.txt13);
        txtWONumber = (TextView) findViewById(R.id.txt12);
        txtProjectName = (TextView) findViewById(R.id.txt11);
        txtCreatedBy = (TextView) findViewById(R.id.txt16);
        dataNotFound = (TextView) findViewById(R.id.dataNotFound);
        btnSave = (Button) findViewById(R.id.btnSave);

        // CreatedBy is only displayed here; it is not stored in a field and so is not passed on to
        // later screens.
        txtWODate.setText(getIntent().getStringExtra("WODate"));
        txtWONumber.setText(getIntent().getStringExtra("WONumber"));
        txtProjectName.setText(getIntent().getStringExtra("ProjectName"));
        txtCreatedBy.setText(getIntent().getStringExtra("CreatedBy"));

        BtnApprove = (Button) findViewById(R.id.Approve);
        BtnSendBack = (Button) findViewById(R.id.SendBack);
        BtnSendForward = (Button) findViewById(R.id.SendForward);

        listViewIfo = (ListView) findViewById(R.id.listView);
        listAddBOQ = (ListView) findViewById(R.id.listView1);
        btnreInfo = (Button) findViewById(R.id.REInfo);
        btnaddBOQItem = (Button) findViewById(R.id.newBOQ);
        btnSave = (Button) findViewById(R.id.btnSave);
        txt_PostName = (TextView) findViewById(R.id.txt_PostName);
        // Post_Name, PostID, DesignationID and AuthenticationKey are static fields of
        // LoginActivity, so they hold values only once login has set them.
        txt_PostName.setText(LoginActivity.Post_Name);

        // Decides which workflow buttons appear; until this reply arrives, or if it never does,
        // the buttons keep the visibility set in the layout.
        JsonAsyncGetFlowActions jaJsonAsyncGetFlowActions = new JsonAsyncGetFlowActions();
        jaJsonAsyncGetFlowActions.execute();


        // Joins the IDs of checked products with a trailing comma, e.g. checked IDs 12 and 40 give
        // "12,40,", which the save task trims. If the BOQ tab has not loaded yet, checkListAdapter
        // is null, the exception is caught and printed, and nothing is sent.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String result = "";
                String idss = "";
                try {
                    ArrayList<Product> productList = checkListAdapter.getBox();
                    for (Product p : productList) {
                        if (p.box) {
                            result += "\n" + p.desc;
                            idss = idss + p.ids + ",";
                            System.out.println("IDs=" + idss);
                        }
                    }
                    // With no checked item idss is empty and the request is still sent, carrying
                    // an empty ItemIds.
                    if (Utils.checkNetwork(REItemListActivity.this)) {
                        JsonAsyncSaveMMAbstract jasyncSaveMMAbstract = new JsonAsyncSaveMMAbstract(idss);
                        jasyncSaveMMAbstract.execute();
                    } else {
                        Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Switches to the BOQ tab: hides the RE list and the no-data label, swaps the tab
        // underline and colours, shows Save, and reloads the tender list on every click, so
        // earlier checks are discarded.
        btnaddBOQItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listAddBOQ.setVisibility(View.VISIBLE);
                listViewIfo.setVisibility(View.GONE);
                dataNotFound.setVisibility(View.GONE);
                btnreInfo.setBackgroundResource(R.drawable.borderbottomremove);
                btnaddBOQItem.setBackgroundResource(R.drawable.borderbottom);
                btnreInfo.setTextColor(Color.parseColor("#000000"));
                btnaddBOQItem.setTextColor(Color.parseColor("#009faf"));
                btnSave.setVisibility(View.VISIBLE);
                if (Utils.checkNetwork(REItemListActivity.this)) {
                    JsonAsyncGetTenderItemList jasyncGetTenderItemList = new JsonAsyncGetTenderItemList(pswoId);
                    jasyncGetTenderItemList.execute();
                } else {
                    Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The RE info tab does the reverse switch and reloads the RE items; the same method runs
        // after a successful save.
        btnreInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnreInfoCilcked();
            }
        });

        // Each workflow button only records its action word; the request itself starts from the
        // dialog's OK button.
        BtnApprove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        // The count comes from the most recent RE item load, so an RE that loaded empty or failed
        // to load cannot be sent forward.
        BtnSendForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action_val = "sendforward";
                if (REItemCount == 0) {
                    Toast.makeText(REItemListActivity.this, "Please add Item into RE, blank RE can not be Send Forward.", Toast.LENGTH_LONG).show();
                } else {
                    openDialog();
                }
            }
        });

        // First load of the RE items; the RE tab is the one shown by the layout at start.
        if (Utils.checkNetwork(this)) {
            JsonAsyncGetREItemList jasyncGetREItemList = new JsonAsyncGetREItemList(psREId);
            jasyncGetREItemList.execute();
        } else {
            Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main2, menu);
        return true;
    }

    /**
     * Home starts MainActivity1 on top of this screen without finishing it; any other item is
     * passed to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_home:
                Intent intent = new Intent(this, MainActivity1.class);
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Restores the RE tab look (underline, colours, Save hidden, BOQ list hidden) and reloads the
     * items, so items added through Save show up after the save task calls this.
     */
    public void btnreInfoCilcked(){
        dataNotFound.setVisibility(View.GONE);
        btnreInfo.setBackgroundResource(R.drawable.borderbottom);
        btnaddBOQItem.setBackgroundResource(R.drawable.borderbottomremove);
        btnreInfo.setTextColor(Color.parseColor("#009faf"));
        btnaddBOQItem.setTextColor(Color.parseColor("#000000"));
        btnSave.setVisibility(View.GONE);
        listAddBOQ.setVisibility(View.GONE);
        listViewIfo.setVisibility(View.VISIBLE);
        if (Utils.checkNetwork(REItemListActivity.this)) {
            JsonAsyncGetREItemList jasyncGetREItemList = new JsonAsyncGetREItemList(psREId);
            jasyncGetREItemList.execute();
        } else {
            Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a new remark dialog on each call. It cannot be dismissed by back or an outside touch,
     * only by OK or Cancel, and OK starts the POST task that matches action_val.
     */
    private void openDialog() {

        // get action_dialog view
        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.action_dialog, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // set action_dialog view to alert dialog builder
        alertDialogBuilder.setView(promptsView);

        edt_remark = (EditText) promptsView.findViewById(R.id.edt_remark);

        // set dialog message
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            // action_val holds one of three distinct words, so exactly one of the
                            // three checks below starts a task; remark_val is copied first because
                            // each task reads it in the background.
                            public void onClick(DialogInterface dialog, int id) {
                                remark_val = edt_remark.getText().toString();
                                if (action_val.equalsIgnoreCase("approve")) {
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
                        })
                .setTitle("Add Remark")
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Cancel sends nothing; action_val keeps its value but is read
                                // again only after the next OK.
                                dialog.cancel();
                            }
                        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    /**
     * Posts a send-back for this RE with the post, module flag, remark and organisation ID, then
     * either opens the RE list screen on "Success" or shows a message.
     */
    public class JsonAsyncSendBack extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the request; onPostExecute dismisses it first, whatever
            // the outcome.
            dialog = ProgressDialog.show(REItemListActivity.this, "",
                    Html.fromHtml("<font color='black'  ><big>Saving data...</big></font>"));
            dialog.setIndeterminateDrawable(getResources()
                    .getDrawable(R.drawable.progress_medium));
        } // End of onPreExecute method

        @Override
        protected String doInBackground(String... params) {
            responseValue = null;

            String URL = "https://pms.example/AppServices/Projectmanagement/Projectmanagement.svc/SendBack";

            try {
                // Body keys are read by name on the server side: PostID and OrgID come from static
                // fields, ModuleParentID is this RE and Remark is the text from the dialog.
                JSONObject json = new JSONObject();
                json.put("PostID", LoginActivity.PostID);
                json.put("ModuleParentID", psREId);
                // Module flag RE is also used by ApproveFlow, SendForward and the GetFlowActions
                // URL. All four must agree for the request to refer to the same module.
                json.put("ModuleFlag", AppConstant.RE);
                json.put("Remark", remark_val);
                json.put("OrgID", AppConstant.orgID);

                System.out.println("JSON Created SendBack==>"+json.toString());
                StringEntity se = new StringEntity(json.toString());

                // A new client per request; execute blocks, which is acceptable here because
                // doInBackground runs off the UI thread.
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(URL);
                httppost.setHeader("Accept", "application/json");
                httppost.setHeader("Content-type", "application/json");
                httppost.setEntity(se);
                HttpResponse response = httpclient.execute(httppost);
                StatusLine statusLine = response.getStatusLine();


                // Any status other than 200 leaves responseValue null (see the field).
                if (statusLine.getStatusCode() == 200) {
                    HttpEntity entity = response.getEntity();
                    responseValue = EntityUtils.toString(entity);

                }
            } catch (IOException ioe) {

                ioe.printStackTrace();
            } catch (JSONException jsone) {
                jsone.printStackTrace();
            }

            return responseValue;
        }

        /**
         * A null result means no 200 reply or an exception; otherwise Status_Message is compared
         * case-insensitively with "Success". A reply that is not JSON or lacks Status_Message
         * throws inside the try and is swallowed, so the user sees no message at all.
         */
        protected void onPostExecute(String responseValue) {
            dialog.dismiss();

            System.out.println("responseValu Send Back==>" + responseValue);

            if (responseValue != null) {
                try {
                    JSONObject job = new JSONObject(responseValue);
                    String Status_Message = job.getString("Status_Message");
                    if (Status_Message.equalsIgnoreCase("Success")) {
                        Toast.makeText(REItemListActivity.this, "Send Back successfully.", Toast.LENGTH_SHORT).show();
                        // Passes the project context so the list screen can load it again; this
                        // activity is not finished and stays on the back stack.
                        Intent intent = new Intent(REItemListActivity.this, REListActivity2.class);
                        intent.putExtra("ProjectID", ProjectID);
                        intent.putExtra("ProjectName", ProjectName);
                        intent.putExtra("WONumber", WONumber);
                        intent.putExtra("WODate", WoDate);
                        intent.putExtra("ProposalID", ProposalID);
                        intent.putExtra("MaxDate", MaxDate);
                        intent.putExtra("MinDate", MinDate);
                        startActivity(intent);
                    } else {
                        Toast.makeText(REItemListActivity.this, "Send Back is not done.", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }

            } else {

                // Shown for any null result, whether the server answered with a non-200 status or
                // the request threw.
                AlertDialog.Builder builder = new AlertDialog.Builder(REItemListActivity.this);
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
     * Same flow as send back, posting to SendForward; its body adds a fixed Amount of 0.
     */
    public class JsonAsyncSendForward extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(REItemListActivity.this, "",
                    Html.fromHtml("<font color='black'  ><big>Saving data...</big></font>"));
            dialog.setIndeterminateDrawable(getResources()
                    .getDrawable(R.drawable.progress_medium));
        } // End of onPreExecute method

        @Override
        protected String doInBackground(String... params) {
            responseValue = null;

            String URL = "https://pms.example/AppServices/Projectmanagement/Projectmanagement.svc/SendForward";

            try {
                System.out.println("URL==>"+URL.toString());
                JSONObject json1 = new JSONObject();
                // Amount is always 0 for an RE forward; the other fields match the send-back body.
                json1.put("Amount", 0);
                json1.put("PostID", LoginActivity.PostID);
                json1.put("ModuleParentID", psREId);
                json1.put("ModuleFlag", AppConstant.RE);
                json1.put("Remark", remark_val);
                json1.put("OrgID", AppConstant.orgID);

                System.out.println("JSON Created SendForward==>"+json1.toString());
                StringEntity se = new StringEntity(json1.toString());

                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(URL);
                httppost.setHeader("Accept", "application/json");
                httppost.setHeader("Content-type", "application/json");
                httppost.setEntity(se);
                HttpResponse response = httpclient.execute(httppost);
                StatusLine statusLine = response.getStatusLine();

                if (statusLine.getStatusCode() == 200) {
                    HttpEntity entity = response.getEntity();
                    responseValue = EntityUtils.toString(entity);

                }
            } catch (IOException ioe) {

                ioe.printStackTrace();
            } catch (JSONException jsone) {
                jsone.printStackTrace();
            }

            return responseValue;
        }

        /**
         * Same result handling as send back: a null result gives the error dialog, "Success" opens
         * REListActivity2, any other status gives a toast, and a parse failure shows nothing.
         */
        protected void onPostExecute(String responseValue) {
            dialog.dismiss();

            System.out.println("responseValue==>" + responseValue);

            if (responseValue != null) {

                try {
                    JSONObject job = new JSONObject(responseValue);
                    String Status_Message = job.getString("Status_Message");
                    if (Status_Message.equalsIgnoreCase("Success")) {
                        Toast.makeText(REItemListActivity.this, "Send Forward successfully.", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(REItemListActivity.this, REListActivity2.class);
                        intent.putExtra("ProjectID", ProjectID);
                        intent.putExtra("ProjectName", ProjectName);
                        intent.putExtra("WONumber", WONumber);
                        intent.putExtra("WODate", WoDate);
                        intent.putExtra("ProposalID", ProposalID);
                        intent.putExtra("MaxDate", MaxDate);
                        intent.putExtra("MinDate", MinDate);
                        startActivity(intent);
                    } else {
                        Toast.makeText(REItemListActivity.this, "Send Forward is not done.", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
            } else {
                {

                    AlertDialog.Builder builder = new AlertDialog.Builder(REItemListActivity.this);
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

    /**
     * Posts an approval to ApproveFlow; the body matches send forward plus an empty ApprovalNo.
     */
    public class JsonAsyncApproveMB extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(REItemListActivity.this, "",
                    Html.fromHtml("<font color='black'  ><big>Saving data...</big></font>"));
            dialog.setIndeterminateDrawable(getResources()
                    .getDrawable(R.drawable.progress_medium));
        } // End of onPreExecute method

        @Override
        protected String doInBackground(String... params) {
            responseValue = null;

            String URL = "https://pms.example/AppServices/Projectmanagement/Projectmanagement.svc/ApproveFlow";

            try {
                JSONObject json = new JSONObject();
                json.put("Amount", 0);
                json.put("PostID", LoginActivity.PostID);
                json.put("ModuleParentID", psREId);
                json.put("ModuleFlag", AppConstant.RE);
                // ApprovalNo is sent as an empty string; Amount above is fixed at 0 as in send
                // forward.
                json.put("ApprovalNo", "");
                json.put("Remark", remark_val);
                json.put("OrgID", AppConstant.orgID);

                System.out.println("JSON Created ApproveMB==>"+json.toString());
                StringEntity se = new StringEntity(json.toString());

                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(URL);
                httppost.setHeader("Accept", "application/json");
                httppost.setHeader("Content-type", "application/json");
                httppost.setEntity(se);
                HttpResponse response = httpclient.execute(httppost);
                StatusLine statusLine = response.getStatusLine();

                if (statusLine.getStatusCode() == 200) {
                    HttpEntity entity = response.getEntity();
                    responseValue = EntityUtils.toString(entity);
                }
            } catch (IOException ioe) {

                ioe.printStackTrace();
            } catch (JSONException jsone) {
                jsone.printStackTrace();
            }

            return responseValue;
        }

        /**
         * Unlike the two tasks above, this one prints nothing before handling the result; the
         * branches are the same.
         */
        protected void onPostExecute(String responseValue) {
            dialog.dismiss();
            if (responseValue != null) {

                try {
                    JSONObject job = new JSONObject(responseValue);
                    String Status_Message = job.getString("Status_Message");
                    if (Status_Message.equalsIgnoreCase("Success")) {
                        Toast.makeText(REItemListActivity.this, "Approved successfully.", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(REItemListActivity.this, REListActivity2.class);
                        intent.putExtra("ProjectID", ProjectID);
                        intent.putExtra("ProjectName", ProjectName);
                        intent.putExtra("WONumber", WONumber);
                        intent.putExtra("WODate", WoDate);
                        intent.putExtra("ProposalID", ProposalID);
                        intent.putExtra("MaxDate", MaxDate);
                        intent.putExtra("MinDate", MinDate);
                        startActivity(intent);
                    } else {
                        Toast.makeText(REItemListActivity.this, "Not Approved.", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }

            } else {

                AlertDialog.Builder builder = new AlertDialog.Builder(REItemListActivity.this);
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
     * Fetches which workflow actions the current post may take on this RE and shows or hides the
     * three buttons to match; it shows no progress dialog.
     */
    public class JsonAsyncGetFlowActions extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        } // End of onPreExecute method

        @Override
        protected String doInBackground(String... params) {
            // Because this task and the RE item load both start in onCreate, each returns the
            // string its own doInBackground produced.
            responseValue = null;
            // Path order: RE id, designation, post, module flag RE, authentication key, and then
            // 1. The server reads these by position.
            String URL = "https://pms.example/AppServices/Projectmanagement/Projectmanagement.svc/GetFlowActions/" + psREId + "/" + LoginActivity.DesignationID + "/" + LoginActivity.PostID + "/" + AppConstant.RE + "/" + LoginActivity.AuthenticationKey + "/1";
            HttpGet request = new HttpGet(URL);
            HttpClient client = new DefaultHttpClient();
            HttpResponse response;
            try {
                response = client.execute(request);

                StatusLine statusLine = response.getStatusLine();
                if (statusLine.getStatusCode() == 200) {
                    HttpEntity entity = response.getEntity();
                    responseValue = EntityUtils.toString(entity);
                    System.out.println("output==Q>" + responseValue);
                }

            } catch (ClientProtocolException cpe) {

            } catch (Exception e) {
                System.out.println("Exception =>" + e.toString());
            }

            return responseValue;
        }

        /**
         * A null result does nothing here, no dialog, so the buttons keep their layout visibility.
         */
        protected void onPostExecute(String responseValue) {
            System.out.println("responseValue in post=>" + responseValue);
            if (responseValue != null) {

                try {
                    JSONObject jsonObj = new JSONObject(responseValue);
                    JSONObject proposals = jsonObj.getJSONObject("response");

                    // All three booleans are read before any visibility changes, so if any key is
                    // missing the exception is swallowed and no button changes.
                    Boolean ApproveVal = proposals.getBoolean("Approved");
                    Boolean SendBackVal = proposals.getBoolean("SendBack");
                    Boolean SendForwardVal = proposals.getBoolean("SendForward");

                    // Each flag maps to one button: true makes it VISIBLE, false makes it GONE so
                    // it takes no space.
                    if (ApproveVal) {
                        BtnApprove.setVisibility(View.VISIBLE);
                    } else {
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
                }catch(Exception e){

                    }
                }
            }
        }



    /**
     * Posts the checked tender item IDs to SaveMMAbstract for this RE and project, and on
     * "Success" returns to the RE tab, which reloads the list.
     */
    public class JsonAsyncSaveMMAbstract extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        String ItemIds = "";

        /**
         * idss is the comma-joined ID string built by the Save click handler.
         */
        public JsonAsyncSaveMMAbstract(String idss) {
            ItemIds = idss;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(REItemListActivity.this, "",
                    Html.fromHtml("<font color='black'  ><big>Saving data...</big></font>"));
            dialog.setIndeterminateDrawable(getResources()
                    .getDrawable(R.drawable.progress_medium));
        } // End of onPreExecute method

        @Override
        protected String doInBackground(String... params) {
            responseValue = null;
            String URL = "https://pms.example/AppServices/Projectmanagement/Projectmanagement.svc/SaveMMAbstract";
            System.out.println("URL ==>" + URL);
            try {
                JSONObject json = new JSONObject();
                // Drops one trailing comma: "12,40," becomes "12,40". An empty string stays empty
                // and is sent as is.
                if (ItemIds.endsWith(",")) {
                    ItemIds = ItemIds.substring(0, ItemIds.length() - 1);
                }
                json.put("ItemIds", ItemIds);
                // LangID is fixed at 1, the same language value the GET URLs use.
                json.put("LangID", 1);
                json.put("PostID", LoginActivity.PostID);
                json.put("ProjectID", ProjectID);
                json.put("REID", psREId);


                System.out.println("JSON Created ==>" + json.toString());
                StringEntity se = new StringEntity(json.toString());

                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(URL);
                httppost.setHeader("Accept", "application/json");
                httppost.setHeader("Content-type", "application/json");
                httppost.setEntity(se);
                HttpResponse response = httpclient.execute(httppost);
                StatusLine statusLine = response.getStatusLine();

                if (statusLine.getStatusCode() == 200) {
                    HttpEntity entity = response.getEntity();
                    responseValue = EntityUtils.toString(entity);
                }
            } catch (IOException ioe) {

                ioe.printStackTrace();
            } catch (JSONException jsone) {
                jsone.printStackTrace();
            }

            return responseValue;
        }

        /**
         * On "Success" btnreInfoCilcked switches tabs and starts a fresh RE item load; other
         * statuses only show a toast.
         */
        protected void onPostExecute(String responseValue) {
            dialog.dismiss();
            if (responseValue != null) {

                try {
                    JSONObject job = new JSONObject(responseValue);
                    String Status_Message = job.getString("Status_Message");
                    if (Status_Message.equalsIgnoreCase("Success")) {
                        Toast.makeText(REItemListActivity.this, "Data saved successfully.", Toast.LENGTH_SHORT).show();
                        btnreInfoCilcked();
                    } else {
                        Toast.makeText(REItemListActivity.this, "Failed to save data.", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                }

            } else {

                AlertDialog.Builder builder = new AlertDialog.Builder(REItemListActivity.this);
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
     * One row of the BOQ checklist: desc is the label, ids the tender item "ID" from the server,
     * box the check state read by Save, unitid the row's unit.
     */
    public class Product {

        String desc;
        int ids;
        boolean box;
        int unitid;

        Product(String _describe, int id, boolean _box,int _unitid) {
            desc = _describe;
            ids = id;
            box = _box;
            unitid= _unitid;
        }
    }

    /**
     * Loads the tender items of a work order and turns them into unchecked Product rows for the
     * BOQ checklist.
     */
    public class JsonAsyncGetTenderItemList extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        /**
         * Both are sent as fixed "1" path segments between the work-order ID and the
         * authentication key.
         */
        String psLangID = "1";
        String psType = "1";
        /**
         * The constructor takes a Long, so the long pswoId is autoboxed at the call site.
         */
        Long psWOID;

        ArrayList<String> checked=new ArrayList<String>();

        public JsonAsyncGetTenderItemList(Long pswOID) {
            psWOID = pswOID;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        } // End of onPreExecute method

        @Override
        protected String doInBackground(String... params) {
            responseValue = null;
            // Path order: work-order ID, language, type, authentication key.
            String URL = "https://pms.example/AppServices/Projectmanagement/Projectmanagement.svc/GetTenderItemList/" + psWOID + "/" + psLangID + "/" + psType + "/" + LoginActivity.AuthenticationKey;
            HttpGet request = new HttpGet(URL);
            HttpClient client = new DefaultHttpClient();
            HttpResponse response;
            try {
                response = client.execute(request);

                StatusLine statusLine = response.getStatusLine();
                if (statusLine.getStatusCode() == 200) {
                    HttpEntity entity = response.getEntity();
                    responseValue = EntityUtils.toString(entity);
                    System.out.println("output==Q>" + responseValue);
                }

            } catch (ClientProtocolException cpe) {

            } catch (Exception e) {
                System.out.println("Exception =>" + e.toString());
            }

            return responseValue;
        }

        /**
         * getJSONArray runs before Status_Message is read, so a reply whose "response" is not an
         * array throws a JSONException, which is only printed and changes nothing on screen.
         */
        protected void onPostExecute(String responseValue) {
            System.out.println("responseValue in post=>" + responseValue);
            if (responseValue != null) {

                try {
                    JSONObject jsonObj = new JSONObject(responseValue);
                    JSONArray proposals = jsonObj.getJSONArray("response");
                    String Status_Message = jsonObj.getString("Status_Message");
                    System.out.println("responseValue Status_Message =>" + Status_Message);

                    // "No Data" and an empty array both show the no-data label; the previous
                    // adapter, if any, stays on the list.
                    if (Status_Message.equalsIgnoreCase("No Data")) {
                        dataNotFound.setVisibility(View.VISIBLE);
                    } else if (proposals == null || proposals.length() == 0) {
                        dataNotFound.setVisibility(View.VISIBLE);
                    } else {
                        // These arrays are shared with the RE item load and are reallocated to
                        // this response's length.
                        BidderItemID = new int[proposals.length()];
                        Code = new String[proposals.length()];
                        Description = new String[proposals.length()];
                        ID = new int[proposals.length()];
                        ItemID = new int[proposals.length()];
                        UnitID = new int[proposals.length()];
                        Quantity = new double[proposals.length()];
                        Rate = new double[proposals.length()];
                        Unit = new String[proposals.length()];
                        vSrNo = new String[proposals.length()];

                        // A new list on each load, so checks from an earlier load are not carried
                        // over.
                        products = new ArrayList<Product>();

                        for (int i = 0; i < proposals.length(); i++) {
                            JSONObject obj = proposals.getJSONObject(i);
                            Code[i] = obj.getString("Code");
                            Description[i] = obj.getString("Description");
                            ID[i] = obj.getInt("ID");
                            ItemID[i] = obj.getInt("ItemID");
                            Quantity[i] = obj.getDouble("Quantity");
                            Rate[i] = obj.getDouble("Rate");
                            Unit[i] = obj.getString("Unit");
                            vSrNo[i] = obj.getString("vSrNo");
                            UnitID[i] = obj.getInt("UnitID");

                            System.out.println("UnitID===>" + UnitID[i]);


                            // Label is serial number, dash, description, with every whitespace run
                            // collapsed: "1.2" and "Earth  work\n in trench" give "1.2 - Earth
                            // work in trench".
                            String datastr = vSrNo[i] + " - " + Description[i];
                            datastr = datastr.replaceAll("\\s+", " ");
                            // Every row starts unchecked; Save reads box after the user toggles
                            // it.
                            products.add(new Product(datastr, ID[i], false,UnitID[i]));
                        }

                        // A new adapter replaces the old one, binding the list to this load's
                        // products.
                        checkListAdapter = new CheckListAdapter(REItemListActivity.this, products);
                        listAddBOQ.setAdapter(checkListAdapter);
                    }
                } catch (JSONException je) {
                    je.printStackTrace();
                } catch (Exception e) {
                    System.out.println("Exception==" + e.toString());
                    showPopUp();
                }
            }
            else {

                // Null means no 200 reply or a failed request; the connection error dialog is
                // shown.
                AlertDialog.Builder builder = new AlertDialog.Builder(REItemListActivity.this);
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

        /**
         * Shows an "Alert" dialog with "Data not available"; any failure while building it is
         * printed.
         */
        private void showPopUp() {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(REItemListActivity.this);

                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.setTitle("Alert");
                dialog.setMessage("Data not available");
                dialog.setIcon(android.R.drawable.ic_dialog_alert);
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the items of one RE, fills the shared arrays and rowItems, sets REItemCount, and wires
     * row taps to the item details screen.
     */
    public class JsonAsyncGetREItemList extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        /**
         * Set from the constructor; both call sites pass the activity's psREId.
         */
        int psREId;

        public JsonAsyncGetREItemList(int psrEID) {
            psREId = psrEID;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        } // End of onPreExecute method

        @Override
        protected String doInBackground(String... params) {
            responseValue = null;
            // Path order: RE ID, two fixed 1 segments, post ID, authentication key.
            String URL = "https://pms.example/AppServices/Projectmanagement/Projectmanagement.svc/GetREItemList/" + psREId + "/1/1/" + LoginActivity.PostID + "/" + LoginActivity.AuthenticationKey;
            HttpGet request = new HttpGet(URL);
            HttpClient client = new DefaultHttpClient();
            HttpResponse response;
            try {
                response = client.execute(request);

                StatusLine statusLine = response.getStatusLine();
                if (statusLine.getStatusCode() == 200) {
                    HttpEntity entity = response.getEntity();
                    responseValue = EntityUtils.toString(entity);
                    System.out.println("output==Q123>" + responseValue);
                }

            } catch (ClientProtocolException cpe) {

            } catch (Exception e) {
                System.out.println("Exception =>" + e.toString());
            }

            return responseValue;
        }

        /**
         * Reset before parsing so that any outcome other than a non-empty list leaves Send Forward
         * blocked.
         */
        protected void onPostExecute(String responseValue) {
            REItemCount = 0;
            System.out.println("responseValue in post=>" + responseValue);
            if (responseValue != null) {

                try {
                    JSONObject jsonObj = new JSONObject(responseValue);
                    JSONArray proposals = jsonObj.getJSONArray("response");
                    String Status_Message = jsonObj.getString("Status_Message");
                    System.out.println("responseValue Status_Message =>" + Status_Message);

                    // "No Data" shows the label and leaves the previous adapter on the list.
                    if (Status_Message.equalsIgnoreCase("No Data")) {
                        dataNotFound.setVisibility(View.VISIBLE);
                        REItemCount = 0;
                    } else if (proposals != null && proposals.length() != 0) {
                        // Set before the loop, so the count reflects the array length even if a
                        // later item fails to parse.
                        REItemCount = proposals.length();
                        rowItems = new ArrayList<RowREItem>();
                        BidderItemID = new int[proposals.length()];
                        Code = new String[proposals.length()];
                        Description = new String[proposals.length()];
                        ID = new int[proposals.length()];
                        ItemID = new int[proposals.length()];
                        Quantity = new double[proposals.length()];
                        Rate = new double[proposals.length()];
                        Unit = new String[proposals.length()];
                        vSrNo = new String[proposals.length()];
                        BillItemType = new int[proposals.length()];
                        BookNum = new String[proposals.length()];
                        PageNum = new int[proposals.length()];
                        Flag = new int[proposals.length()];
                        GrpID = new int[proposals.length()];
                        ItemSource = new int[proposals.length()];
                        PageNo = new int[proposals.length()];
                        PageSide = new String[proposals.length()];
                        ParentID = new int[proposals.length()];
                        TemplateID = new int[proposals.length()];
                        TenderItemID = new int[proposals.length()];
                        TenderQty = new double[proposals.length()];
                        Total = new double[proposals.length()];
                        UnitID = new int[proposals.length()];

                        // Row icon resource IDs, one per item.
                        Integer images[] = new Integer[proposals.length()];
                            for (int i = 0; i < proposals.length(); i++) {
                                JSONObject obj = proposals.getJSONObject(i);
                                Code[i] = obj.getString("Code");
                                Description[i] = obj.getString("Description");
                                ID[i] = obj.getInt("ID");
                                ItemID[i] = obj.getInt("ItemID");
                                Quantity[i] = obj.getDouble("Quantity");
                                Rate[i] = obj.getDouble("Rate");
                                Unit[i] = obj.getString("Unit");
                                vSrNo[i] = obj.getString("vSrNo");
                                BookNum[i] = obj.getString("BookNo");
                                Flag[i] = obj.getInt("Flag");
                                GrpID[i] = obj.getInt("GrpID");
                                ItemSource[i] = obj.getInt("ItemSource");
                                PageNum[i] = obj.getInt("PageNo");
                                PageSide[i] = obj.getString("PageSide");
                                ParentID[i] = obj.getInt("ParentID");
                                TemplateID[i] = obj.getInt("TemplateID");
                                TenderItemID[i] = obj.getInt("TenderItemID");
                                // TenderQty is read as a double, so a fractional value from the
                                // server, for example 2.75, is kept.
                                TenderQty[i] = obj.getDouble("TenderQty");
                                Total[i] = obj.getDouble("Total");
                                UnitID[i] = obj.getInt("UnitID");

                                // UnitID 0 picks arrow_right_1 and any other value picks
                                // arrow_right.
                                if(UnitID[i] == 0){
                                    images[i] = R.drawable.arrow_right_1;
                                }else{
                                    images[i] = R.drawable.arrow_right;
                                }
                                // RowREItem takes these values in this order; the click listener
                                // reads them back through its getters.
                                RowREItem item = new RowREItem(images[i], vSrNo[i], Description[i],TenderQty[i],Quantity[i],BookNum[i],PageNum[i],Rate[i],Unit[i],Total[i],GrpID[i],ID[i],ItemID[i]);
                                rowItems.add(item);
                            }

                        // A new adapter each load replaces whatever the RE list showed before.
                        REItemListAdapter mAdapter_network = new REItemListAdapter(REItemListActivity.this, rowItems);
                        listViewIfo.setAdapter(mAdapter_network);

                        // The listener keeps this load's units; the BOQ tab's tender list
                        // replaces the UnitID field with its own.
                        final int[] units = UnitID;
                        listViewIfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                               /* Method invoked when we click an item */

                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    final android.view.View view, int position,
                                                    long id) {

                                // position indexes rowItems and units in parallel, both from this
                                // load.
                                String desc = rowItems.get(position).getDesc();
                                String vsrNo = rowItems.get(position).getVsrNo();
                                double tenderQty = rowItems.get(position).getTenderQty();
                                double qty = rowItems.get(position).getQuantity();
                                String bookNo = rowItems.get(position).getBookNum();
                                int pageNo = rowItems.get(position).getPageNo();
                                double rate = rowItems.get(position).getRate();
                                String unit = rowItems.get(position).getUnit();
                                double total = rowItems.get(position).getTotal();
                                int gropuID = rowItems.get(position).getGroupID();
                                int ID = rowItems.get(position).getID();
                                int ItemID = rowItems.get(position).getItemId();


                                System.out.println("gropuID=>" + gropuID);
                                System.out.println("ID=>" + ID);
                                // Only rows with a positive UnitID open details; a row with UnitID
                                // 0 does nothing when tapped.
                                if (units[position] > 0){
                                    // Extras are read back by these exact key strings, including
                                    // "gropuID" and "WOID", so renaming a key here breaks the
                                    // receiving screen.
                                    Intent intent = new Intent(REItemListActivity.this, REItemDetailsActivity.class);
                                    intent.putExtra("desc", desc);
                                    intent.putExtra("vsrNo", vsrNo);
                                    intent.putExtra("tenderQty", tenderQty);
                                    intent.putExtra("bookNo", bookNo);
                                    intent.putExtra("qty", qty);
                                    intent.putExtra("pageNo", pageNo);
                                    intent.putExtra("rate", rate);
                                    intent.putExtra("unit", unit);
                                    intent.putExtra("total", total);
                                    intent.putExtra("gropuID", gropuID);
                                    intent.putExtra("ID", ID);
                                    // WOID carries pswoId, and ProjectID and OwnerId come from the
                                    // intent that opened this screen.
                                    intent.putExtra("WOID", pswoId);
                                    intent.putExtra("psREId", psREId);
                                    intent.putExtra("ItemID", ItemID);
                                    intent.putExtra("ProjectID", ProjectID);
                                    intent.putExtra("OwnerId", OwnerId);
                                    startActivity(intent);
                                }
                            }
                        });
                    }
                } catch (JSONException je) {
                    // A JSONException, for example from a key missing in one item, is only
                    // printed; the list keeps its previous adapter and no popup appears.
                    je.printStackTrace();
                } catch (Exception e) {
                    // Other exceptions show the "Data not available" alert.
                    System.out.println("Exception==" + e.toString());
                    showPopUp();
                }
            }
            else {

                // Shown when the request returned no body, whether from a non-200 status or an
                // exception.
                AlertDialog.Builder builder = new AlertDialog.Builder(REItemListActivity.this);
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



        /**
         * Same alert as the tender task's popup, defined again because each inner task keeps its
         * own copy.
         */
        private void showPopUp() {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(REItemListActivity.this);

                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.setTitle("Alert");
                dialog.setMessage("Data not available");
                dialog.setIcon(android.R.drawable.ic_dialog_alert);
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
