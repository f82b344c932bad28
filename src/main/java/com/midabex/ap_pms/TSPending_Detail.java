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

import org.apache.http.client.methods.HttpGet;
import org.json.JSONObject;

/**
 * Screen for one pending TS proposal. The current post can approve it, send it back or send it
 * forward, each with a remark; the server's flow-actions reply says which buttons show.
 * WOPending_Detail is the same screen for a work order.
 */
public class TSPending_Detail extends AppCompatActivity {
    int ModuleParentID;
    Button BtnApprove, BtnSendBack, BtnSendForward;

    /** The module flag sent with every request of this screen. */
    int moduleFlag() {
        return AppConstant.TS;
    }

    /** The list that home shows after a successful action. */
    int redirect() {
        return 1;
    }

    /** Sets the layout and shows the record that the list sent. */
    void showRecord() {
        setContentView(R.layout.activity_ts_approval_details);
        showExtra(R.id.txtWorkName, "ProjectName");
        showExtra(R.id.WorkNumber, "WorkNumber");
        showExtra(R.id.WorkType, "WorkType");
        showExtra(R.id.ASAmount, "ASAmount");
        showExtra(R.id.ASDate, "ASDate");
        showExtra(R.id.EstimatedCost, "EstimateCost");
    }

    void showExtra(int viewId, String extra) {
        ((TextView) findViewById(viewId)).setText(getIntent().getStringExtra(extra));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showRecord();
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#008B8B")));
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + AppConstant.App_Name + "</font>"));

        ModuleParentID = getIntent().getIntExtra("ModuleParentID", 0);
        ((TextView) findViewById(R.id.txt_PostName)).setText(LoginActivity.Post_Name);
        BtnApprove = (Button) findViewById(R.id.Approve);
        BtnSendBack = (Button) findViewById(R.id.SendBack);
        BtnSendForward = (Button) findViewById(R.id.SendForward);

        new JsonAsyncGetFlowActions().execute();

        BtnApprove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                openDialog("ApproveFlow", "Approved successfully.", "Not Approved.");
            }
        });
        BtnSendBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                openDialog("SendBack", "Send Back successfully.", "Send Back is not done.");
            }
        });
        BtnSendForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                openDialog("SendForward", "Send Forward successfully.", "Send Forward is not done.");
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
        if (item.getItemId() == R.id.action_home) {
            startActivity(new Intent(this, MainActivity1.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows only the buttons that the server allows this post on this record.
     */
    public class JsonAsyncGetFlowActions extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            return Utils.fetch(new HttpGet(AppConstant.URLlink1 + "/GetFlowActions/" + ModuleParentID + "/" + LoginActivity.DesignationID
                    + "/" + LoginActivity.PostID + "/" + moduleFlag() + "/" + LoginActivity.AuthenticationKey));
        }

        @Override
        protected void onPostExecute(String responseValue) {
            try {
                JSONObject actions = new JSONObject(responseValue).getJSONObject("response");
                BtnApprove.setVisibility(actions.getBoolean("Approved") ? View.VISIBLE : View.GONE);
                BtnSendBack.setVisibility(actions.getBoolean("SendBack") ? View.VISIBLE : View.GONE);
                BtnSendForward.setVisibility(actions.getBoolean("SendForward") ? View.VISIBLE : View.GONE);
            } catch (Exception e) {
                // No answer or no parsable one: the buttons keep their layout state.
            }
        }
    }

    /**
     * Asks for a remark, then posts the action with it.
     */
    private void openDialog(final String action, final String done, final String failed) {
        View promptsView = LayoutInflater.from(this).inflate(R.layout.action_dialog, null);
        final EditText edt_remark = (EditText) promptsView.findViewById(R.id.edt_remark);
        new AlertDialog.Builder(this)
                .setView(promptsView)
                .setCancelable(false)
                .setTitle("Add Remark")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        new JsonAsyncAction(action, done, failed).execute(edt_remark.getText().toString());
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    /**
     * Posts ApproveFlow, SendBack or SendForward for this record and reports the outcome; on
     * success home opens on this record's list.
     */
    public class JsonAsyncAction extends AsyncTask<String, Void, String> {
        final String action, done, failed;
        ProgressDialog dialog;

        JsonAsyncAction(String action, String done, String failed) {
            this.action = action;
            this.done = done;
            this.failed = failed;
        }

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(TSPending_Detail.this, "", Html.fromHtml("<font color='black'  ><big>Saving data...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... remark) {
            try {
                JSONObject json = new JSONObject();
                json.put("PostID", LoginActivity.PostID);
                json.put("ModuleParentID", ModuleParentID);
                json.put("ModuleFlag", moduleFlag());
                json.put("Remark", remark[0]);
                json.put("OrgID", AppConstant.orgID);
                return Utils.postJson(AppConstant.URLlink1 + "/" + action, json);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String responseValue) {
            dialog.dismiss();
            if (responseValue == null) {
                Utils.showConnectionError(TSPending_Detail.this);
                return;
            }
            try {
                if (new JSONObject(responseValue).getString("Status_Message").equalsIgnoreCase("Success")) {
                    Toast.makeText(TSPending_Detail.this, done, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(TSPending_Detail.this, MainActivity1.class);
                    intent.putExtra("redirect", redirect());
                    startActivity(intent);
                } else {
                    Toast.makeText(TSPending_Detail.this, failed, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
            }
        }
    }
}
