/*
 * Shows the progress entries recorded for one work order and lets the user add a new one. onCreate
 * reads the work order, proposal and work name from the launching Intent. It then fetches the list
 * with JsonAsyncGetSiteProgressList, whose reply is parsed into ProgessData rows for
 * ProgressListCustomBaseAdapter; tapping a row opens ProgressDeatil. Two tab buttons switch
 * between the list and an entry form whose three date fields are filled by picker dialogs. Saving
 * posts the form through JsonAsyncRecordProjectProgress, and on a positive reply the form is reset
 * and the list reloaded. Both tasks pass their server reply back through activity fields as well
 * as their return value.
 */
package com.midabex.ap_pms;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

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

public class ProgressList extends AppCompatActivity {
    ListView list;
    /**
     * Rows of the latest list load. Each finished load replaces this with a new empty list before
     * parsing, so it is empty after a failed load.
     */
    ArrayList<ProgessData> rowItems;
    /**
     * Scratch row used while parsing. Each loop pass assigns a new object, so rows already added
     * are not overwritten.
     */
    ProgessData progessData;
    /**
     * Read from the Intent extras, defaulting to 0 when absent. workOrderID selects the list URL,
     * and both ids are sent when saving.
     */
    int workOrderID, proposalid;
    /**
     * Read from the targetPrefs shared preferences, 0 if missing.
     */
    int personid,postid;
    String workName;
    /**
     * Server replies written on the worker threads: responseEnquiry by the list load and
     * responseValue by the save.
     */
    String responseEnquiry, responseValue;
    TextView visitDate, FromDate, ToDate, Remark, textval;
    /**
     * Snapshot of the form taken when Save is tapped and read later by the save task, so edits
     * made after tapping Save are not sent.
     */
    String visitDateVal, FromDateVal, ToDateVal, remarkVal;
    Button btnProgressList, btnNewProgress, BtnSave, BtnCancel;
    LinearLayout layNewProgress;
    TextView txtWorkName;
    TextView txt_PostName;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>Civic Works</font>"));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#008B8B")));

        txtWorkName = (TextView) findViewById(R.id.txtWorkName);
        visitDate = (TextView) findViewById(R.id.dateVisitDate);
        FromDate = (TextView) findViewById(R.id.dateFromDate);
        ToDate = (TextView) findViewById(R.id.dateToDate);
        Remark = (TextView) findViewById(R.id.txtRemark);
        textval = (TextView) findViewById(R.id.textval);
        btnProgressList = (Button) findViewById(R.id.btnProgressList);
        btnNewProgress = (Button) findViewById(R.id.btnNewProgress);
        BtnSave = (Button) findViewById(R.id.btnSave);
        BtnCancel = (Button) findViewById(R.id.btnCancel);
        list = (ListView) findViewById(R.id.list);
        layNewProgress = (LinearLayout) findViewById(R.id.layNewProgress);

        // A missing extra gives 0, which goes into the list URL and the save body unchanged.
        workOrderID = getIntent().getIntExtra("WorkOrderID", 0);
        proposalid = getIntent().getIntExtra("ProposalID", 0);
        workName = getIntent().getStringExtra("WorkName");
        SharedPreferences myPrefs = this.getSharedPreferences("targetPrefs", MODE_PRIVATE);
        personid=myPrefs.getInt("PersonID",0);
        postid=myPrefs.getInt("PostID",0);
        txtWorkName.setText("Work Name : "+workName.toString().trim());
        txt_PostName = (TextView) findViewById(R.id.txt_PostName);
        // The post name comes from a static field of LoginActivity, not from this Intent.
        txt_PostName.setText(LoginActivity.Post_Name);


        // The first load runs only when Utils.checkNetwork reports a connection; otherwise a toast
        // is shown. The tab, Cancel and Save paths reload without this check.
        if (Utils.checkNetwork(getApplicationContext())) {
            // A new task object is made for every load, because an AsyncTask instance can be
            // executed only once.
            JsonAsyncGetSiteProgressList jaGetSiteProgressList = new JsonAsyncGetSiteProgressList();
            jaGetSiteProgressList.execute();
        } else {
            Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
        }
        // List tab: styles this tab as selected, hides the form and reloads from the server on
        // every tap.
        btnProgressList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnProgressList.setBackgroundResource(R.drawable.borderbottom);
                btnNewProgress.setBackgroundResource(R.drawable.borderbottomremove);
                btnProgressList.setTextColor(getResources().getColor(R.color.appcolor));
                btnNewProgress.setTextColor(getResources().getColor(R.color.black));
                list.setVisibility(View.VISIBLE);
                layNewProgress.setVisibility(View.GONE);
                JsonAsyncGetSiteProgressList jaGetSiteProgressList = new JsonAsyncGetSiteProgressList();
                jaGetSiteProgressList.execute();
            }
        });

        // Form tab: changes only visibility and styling, so anything typed earlier is still in the
        // form.
        btnNewProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnProgressList.setBackgroundResource(R.drawable.borderbottomremove);
                btnNewProgress.setBackgroundResource(R.drawable.borderbottom);
                btnProgressList.setTextColor(getResources().getColor(R.color.black));
                btnNewProgress.setTextColor(getResources().getColor(R.color.appcolor));
                list.setVisibility(View.GONE);
                textval.setVisibility(View.GONE);
                layNewProgress.setVisibility(View.VISIBLE);
            }
        });

        // Not focusable, so a tap goes to the click listener below. The field gets its text only
        // from the picker.
        visitDate.setFocusable(false);
        visitDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The picker opens on today's date. Calendar.MONTH is zero-based, which is what
                // DatePickerDialog expects.
                Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                System.out.println("the selected " + mDay);

                mDateSetListener mDateSetListener = new mDateSetListener();
                // Each date field has its own listener class, so the picked value lands in the
                // matching TextView.
                DatePickerDialog datePickerDialog = new DatePickerDialog(ProgressList.this, mDateSetListener, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

        // Same picker pattern as the visit date, writing to FromDate through mDateSetListener1.
        FromDate.setFocusable(false);
        FromDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                System.out.println("the selected " + mDay);

                mDateSetListener1 mDateSetListener1 = new mDateSetListener1();
                DatePickerDialog datePickerDialog = new DatePickerDialog(ProgressList.this, mDateSetListener1, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });


        // Same picker pattern, writing to ToDate through mDateSetListener2.
        ToDate.setFocusable(false);
        ToDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                System.out.println("the selected " + mDay);

                mDateSetListener2 mDateSetListener2 = new mDateSetListener2();
                DatePickerDialog datePickerDialog = new DatePickerDialog(ProgressList.this, mDateSetListener2, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });


        BtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copied into fields here because the save task reads them later on its background
                // thread.
                visitDateVal = visitDate.getText().toString();
                FromDateVal = FromDate.getText().toString();
                ToDateVal = ToDate.getText().toString();
                remarkVal = Remark.getText().toString();

                // Checks run in form order and stop at the first empty field, so one tap shows at
                // most one toast and sends nothing until all four are set.
                if (visitDateVal.equalsIgnoreCase("")) {
                    Toast.makeText(ProgressList.this, "Please Select Visit Date.", Toast.LENGTH_LONG).show();
                } else if (FromDateVal.equalsIgnoreCase("")) {
                    Toast.makeText(ProgressList.this, "Please Select From Date.", Toast.LENGTH_LONG).show();
                } else if (ToDateVal.equalsIgnoreCase("")) {
                    Toast.makeText(ProgressList.this, "Please Select To Date.", Toast.LENGTH_LONG).show();
                } else if (remarkVal.equalsIgnoreCase("")) {
                    Toast.makeText(ProgressList.this, "Please Enter Remark.", Toast.LENGTH_LONG).show();
                } else {
                    JsonAsyncRecordProjectProgress jaRecordProjectProgress = new JsonAsyncRecordProjectProgress();
                    jaRecordProjectProgress.execute();
                }

            }
        });

        // Cancel does the same reset as a successful save: back to the list tab, all four inputs
        // cleared, list reloaded.
        BtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnProgressList.setBackgroundResource(R.drawable.borderbottom);
                btnNewProgress.setBackgroundResource(R.drawable.borderbottomremove);
                btnProgressList.setTextColor(getResources().getColor(R.color.appcolor));
                btnNewProgress.setTextColor(getResources().getColor(R.color.black));
                list.setVisibility(View.VISIBLE);
                layNewProgress.setVisibility(View.GONE);
                visitDate.setText("");
                FromDate.setText("");
                ToDate.setText("");
                Remark.setText("");
                JsonAsyncGetSiteProgressList jaGetSiteProgressList = new JsonAsyncGetSiteProgressList();
                jaGetSiteProgressList.execute();
            }
        });

    }

    /**
     * Writes the picked date into ToDate as month/day/year with no zero padding and a trailing
     * space. monthOfYear is zero-based, so a picker value of 2 is shown as 3. The save task parses
     * this text with MM/dd/yyyy, which accepts one-digit fields and ignores the trailing space.
     */
    class mDateSetListener2 implements DatePickerDialog.OnDateSetListener {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            int mYear = year;
            int mMonth = monthOfYear;
            int mDay = dayOfMonth;
            System.out.println((mMonth + 1) + "/" + mDay + "/" + mYear + " ");
            ToDate.setText((mMonth + 1) + "/" + mDay + "/" + mYear + " ");
        }
    }

    /**
     * Same format as mDateSetListener2, writing into FromDate.
     */
    class mDateSetListener1 implements DatePickerDialog.OnDateSetListener {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            int mYear = year;
            int mMonth = monthOfYear;
            int mDay = dayOfMonth;
            System.out.println((mMonth + 1) + "/" + mDay + "/" + mYear + " ");
            FromDate.setText((mMonth + 1) + "/" + mDay + "/" + mYear + " ");
        }
    }

    /**
     * Same format again, writing into the visit date field.
     */
    class mDateSetListener implements DatePickerDialog.OnDateSetListener {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            int mYear = year;
            int mMonth = monthOfYear;
            int mDay = dayOfMonth;
            System.out.println((mMonth + 1) + "/" + mDay + "/" + mYear + " ");
            visitDate.setText((mMonth + 1) + "/" + mDay + "/" + mYear + " ");
        }
    }

    /**
     * Posts the saved form as JSON. The reply is read as an integer, and a positive value counts
     * as a created entry.
     */
    public class JsonAsyncRecordProjectProgress extends AsyncTask<String, Void, String> {
        /**
         * Blocking spinner shown in onPreExecute and dismissed in onPostExecute, both on the UI
         * thread.
         */
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(ProgressList.this, "",
                    Html.fromHtml("<font color='black'  ><big>Saving Site Progress...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(
                    R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {
            responseValue = null;

            String URL = "https://pms-services.example/SEPL.PWIMS.AppServices/Projectmanagement/ProjectProgress.svc/RecordProjectProgress";
            System.out.println("URL ==>" + URL.toString());
            try {

                // Parsing uses the device time zone, so each date becomes the epoch milliseconds
                // of local midnight on that day.
                SimpleDateFormat sdf = new SimpleDateFormat(
                        "MM/dd/yyyy");
                // Text that does not parse throws ParseException, which is caught below. Nothing
                // is sent and the save is reported as not created.
                Date date = sdf.parse(visitDateVal);

                Date date1 = sdf.parse(FromDateVal);

                Date date2 = sdf.parse(ToDateVal);
                JSONObject json = new JSONObject();
                // SiteID and OfficeID are sent as the constant 0. Only the proposal, work order,
                // dates and remark come from this screen.
                json.put("SiteID", 0);
                json.put("ProposalID", proposalid);
                json.put("OfficeID", 0);
                // Each date is wrapped as /Date(millis+suffix)/ with the same fixed suffix; 1000
                // ms becomes /Date(1000+0530)/. The list parser below undoes this.
                json.put("ReportDate", "/Date(" + date.getTime() + "+0530)/");
                json.put("FromDate", "/Date(" + date1.getTime() + "+0530)/");
                json.put("Todate", "/Date(" + date2.getTime() + "+0530)/");
                json.put("WorkOrderID", workOrderID);
                json.put("Remarks", remarkVal);

                System.out.println("JSON Created ==>" + json.toString());

                StringEntity se = new StringEntity(json.toString());

                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(URL);

                httppost.setHeader("Accept", "application/json");
                httppost.setHeader("Content-type", "application/json");

                httppost.setEntity(se);
                // A blocking network call, allowed here because doInBackground runs off the UI
                // thread.
                HttpResponse response = httpclient.execute(httppost);

                StatusLine statusLine = response.getStatusLine();
                // Only status 200 is read; any other status leaves responseValue null.
                if (statusLine.getStatusCode() == 200) {
                    HttpEntity entity = response.getEntity();
                    responseValue = EntityUtils.toString(entity);
                    System.out.println("output of site visit save==>" + responseValue);
                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // responseValue is a field, cleared at the start of each save, so a failed request
            // returns null.
            return responseValue;
        }

        @Override
        protected void onPostExecute(String responseValue) {

            // Dismissed first, so the spinner closes whichever branch runs.
            dialog.dismiss();
            // a failed request leaves no response; treat it as not created
            if (responseValue != null && Integer.parseInt(responseValue) > 0) {
                Toast.makeText(ProgressList.this, "Work Progress Created...", Toast.LENGTH_LONG).show();
                // On success the screen goes back to the list tab with a cleared form and reloads,
                // so the new entry shows up.
                btnProgressList.setBackgroundResource(R.drawable.borderbottom);
                btnNewProgress.setBackgroundResource(R.drawable.borderbottomremove);
                btnProgressList.setTextColor(getResources().getColor(R.color.appcolor));
                btnNewProgress.setTextColor(getResources().getColor(R.color.black));
                list.setVisibility(View.VISIBLE);
                layNewProgress.setVisibility(View.GONE);
                visitDate.setText("");
                FromDate.setText("");
                ToDate.setText("");
                Remark.setText("");
                JsonAsyncGetSiteProgressList jaGetSiteProgressList = new JsonAsyncGetSiteProgressList();
                jaGetSiteProgressList.execute();
            } else {
                Toast.makeText(ProgressList.this, "Work Progress not Created...", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Fetches the entries for workOrderID with a GET, turns them into ProgessData rows and binds
     * them to the list.
     */
    public class JsonAsyncGetSiteProgressList extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(ProgressList.this, "",
                    Html.fromHtml("<font color='black'  ><big>Loading Proposal List...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(
                    R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {
            responseEnquiry = null;

            // The work order id is appended as the last path segment; 0 is used when the extra was
            // missing.
            String URL = "https://pms-services.example/SEPL.PWIMS.AppServices/Projectmanagement/ProjectProgress.svc/GetSiteProgressList/" + workOrderID;
            System.out.println("URL=>" + URL);
            HttpGet request = new HttpGet(URL);
            HttpClient client = new DefaultHttpClient();

            try {
                HttpResponse response = client.execute(request);
                StatusLine statusLine = response.getStatusLine();
                // Only status 200 is read; any other status leaves the reply null, which leads to
                // the error dialog below.
                if (statusLine.getStatusCode() == 200) {
                    HttpEntity entity = response.getEntity();
                    responseEnquiry = EntityUtils.toString(entity);
                    System.out.println("responseValue for GetSiteProgressList" + responseEnquiry);
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // responseEnquiry is also a field, cleared at the start, so a failed request returns
            // null and the error dialog shows.
            return responseEnquiry;
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {

            System.out.println("responseEnquiry GetSiteProgressList===>" + responseEnquiry);
            // Replaced before the null check, so a failed load leaves rowItems empty while the
            // adapter keeps showing the old rows.
            rowItems = new ArrayList<ProgessData>();
            dialog.dismiss();
            if (responseEnquiry != null) {
                try {
                    // Expects an object holding a response array. A missing key or a malformed
                    // value throws into the catch below, which shows Utils.showPopUp and sets no
                    // adapter.
                    JSONObject json = new JSONObject(responseEnquiry);
                    JSONArray proposals = json.getJSONArray("response");
                    System.out.println("proposals  no.==>" + proposals.length());

                    for (int i = 0; i < proposals.length(); i++) {

                        progessData = new ProgessData();
                        JSONObject c = proposals.getJSONObject(i);

                        System.out.println("From DAte==>" + c.getString("FromDate"));
                        System.out.println("To DAte==>" + c.getString("Todate"));

                        progessData.setSiteID(c.getInt("SiteID"));
                        progessData.setRemark(c.getString("Remarks"));

                        // Undoes the save format: strip the leading /Date(, keep the digits before
                        // the first '+', read them as epoch ms and print dd-MM-yyyy.
                        // /Date(1000+0530)/ gives 1000 ms. A value with no '+' makes indexOf
                        // return -1, so substring throws and the catch handles it.
                        String jsonDate = c.getString("FromDate");
                        String results = jsonDate.replaceAll("^/Date\\(", "");
                        String results1 = results.substring(0, results.indexOf('+'));
                        long time = Long.parseLong(results1);
                        // Formatting uses the device time zone, matching how the save task turned
                        // dates into milliseconds.
                        java.sql.Date myDate = new java.sql.Date(time);
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                        String date = sdf.format(myDate);
                        System.out.println("from Date=>" + date);

                        String jsonDate1 = c.getString("Todate");
                        String results1a = jsonDate1.replaceAll("^/Date\\(", "");
                        String results11 = results1a.substring(0, results1a.indexOf('+'));
                        long time1 = Long.parseLong(results11);
                        java.sql.Date myDate1 = new java.sql.Date(time1);
                        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy");
                        String date1 = sdf1.format(myDate1);
                        System.out.println("To Date=>" + date1);

                        String jsonDate2 = c.getString("ReportDate");
                        String results2 = jsonDate2.replaceAll("^/Date\\(", "");
                        String results12 = results2.substring(0, results2.indexOf('+'));
                        long time2 = Long.parseLong(results12);
                        java.sql.Date myDate2 = new java.sql.Date(time2);
                        SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy");
                        String date2 = sdf2.format(myDate2);
                        System.out.println("Report Date=>" + date2);

                        // The start and end setters take FromDate and Todate; the report date is
                        // the visit date from the form.
                        progessData.setActualStartDate(date);
                        progessData.setActualEndDate(date1);
                        progessData.setReportDate(date2);

                        // i always equals the current size here, so this appends.
                        rowItems.add(i, progessData);
                    }

                    // Looks up the same view again before binding the new adapter.
                    list = (ListView) findViewById(R.id.list);
                    ProgressListCustomBaseAdapter adapter1 = new ProgressListCustomBaseAdapter(ProgressList.this, rowItems);
                    list.setAdapter(adapter1);

                    // Rows slide in from the bottom, each starting half an animation length after
                    // the one before it.
                    Animation animation = AnimationUtils.loadAnimation(ProgressList.this, R.anim.abc_slide_in_bottom);

                    LayoutAnimationController lac = new LayoutAnimationController(
                            animation, .5f);
                    list.setLayoutAnimation(lac);

                    // Installed after every successful load, replacing the previous listener.
                    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                                final View view, int position, long id) {

                            // The row comes from the adapter, so it is the one shown even when a
                            // failed reload has replaced rowItems.
                            ProgessData pr = (ProgessData) parent.getItemAtPosition(position);
                            // Sends the row's values plus this screen's work order and work name
                            // to the detail screen. Dates go as the dd-MM-yyyy strings built
                            // above.
                            Intent intent = new Intent(ProgressList.this, ProgressDeatil.class);
                            intent.putExtra("SiteID", pr.getSiteID());
                            intent.putExtra("WorkOrderID", workOrderID);
                            intent.putExtra("Remark", pr.getRemark());
                            intent.putExtra("FromDate", pr.getActualStartDate());
                            intent.putExtra("ToDate", pr.getActualEndDate());
                            intent.putExtra("WorkName", workName);
                            intent.putExtra("ReportDate", pr.getReportDate());
                            startActivity(intent);

                        }
                    });
                } catch (Exception ex) {
                    Utils.showPopUp(ProgressList.this);
                }
            } else {
                // A null reply (no connection, a non-200 status or an I/O error) shows a modal
                // error dialog instead of the list.
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        ProgressList.this);
                builder.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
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
