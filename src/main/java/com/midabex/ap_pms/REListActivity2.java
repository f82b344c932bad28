/*
 * Shows the RE entries of one work order and a form for adding a new RE, backed by a remote JSON
 * web service. onCreate reads the work order details from intent extras and wires three chained
 * date pickers. It then queues a list fetch and a last-RE-number fetch, and sets up two tab
 * buttons that switch between the list and the form. The three AsyncTask subclasses share the
 * activity's fields: the list task fills parallel arrays that row clicks read, and the number task
 * sets lastRENo, which the new-RE tab copies into the form. The save task posts the copied form
 * values and restarts the activity on success, so both fetches run again.
 */
package com.midabex.ap_pms;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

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

public class REListActivity2 extends AppCompatActivity {
    EditText edtReNo,edtReDate, edtFromDate,edtToDate,edtBookNo,edtFromPage,edtToPage;
    Button REList,newRe,btnSave;
    TextView txtWODate,txtWONumber,txtProjectName,txt_PostName,edtWinNo;
    String  winNo;
    long ProjectID;
    ListView listView;
    String responseValue;
    /**
     * Parallel arrays that the list task rebuilds on each successful fetch; index i of every array
     * describes the same RE row, and the row click listener reads them by list position at click
     * time.
     */
    String[] BookNo,CreatedBy,OwnerId, PageSide,RENo,ReDate,ReFromDate,ReToDate,Status;
    int[] LoginId,OfficeId,PageNo,Postid,ProposalID,REId,WOID;
    /**
     * Holds the same "ProjectID" extra as ProjectID; it is the id in the list and number request
     * paths and is sent as WOID when saving.
     */
    long psWOID;
    LinearLayout linearREList,linearNewREList;
    CoordinatorLayout coordinatorLayout;
    TextView dataNotFound;
    String fromDate,toDate;
    String WONumber;
    String WODate;
    String ProjectName,MinDate,MaxDate;
    /**
     * Form values copied on the UI thread when Save is tapped, so the background save task reads
     * plain strings rather than touching the views.
     */
    String BookNo_val,PageNo_val,PageSide_val,RENo_val,date3_3,date1_1,date2_2;
    /**
     * Stays 0 until the RE number task gets a "Success" reply, so the new-RE tab shows 0 if that
     * reply has not arrived or failed.
     */
    int ProposalID_val,lastRENo;
    /**
     * Millisecond bounds for the from-date picker, parsed from the MinDate and MaxDate extras;
     * both stay 0 when parsing fails.
     */
    long MinDateVal,MaxDateVal;
    String MinDates,MaxDates;

    /**
     * Builds the whole screen: it binds views, copies extras into fields and headers, and sets the
     * save handler, the date pickers and the tab handlers. It also starts the first list and
     * RE-number fetches when the network check passes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relist);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>Project Portal</font>"));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#008B8B")));
        REList=(Button)findViewById(R.id.REList);
        newRe=(Button)findViewById(R.id.newRE);
        listView = (ListView) findViewById(R.id.listView);
        linearREList=(LinearLayout)findViewById(R.id.linearReList);
        linearNewREList=(LinearLayout)findViewById(R.id.linearNewReList);
        edtReDate=(EditText) findViewById(R.id.txtREDate);
        edtFromDate=(EditText) findViewById(R.id.edtFromDate);
        edtToDate=(EditText) findViewById(R.id.edtToDate);
        edtBookNo=(EditText) findViewById(R.id.txtBookNo);
        edtFromPage=(EditText) findViewById(R.id.txtFrom);
        edtToPage=(EditText) findViewById(R.id.txtTo);
        edtReNo=(EditText) findViewById(R.id.txtRENo);
        coordinatorLayout=(CoordinatorLayout)findViewById(R.id.coordinatelay);
        dataNotFound = (TextView) findViewById(R.id.dataNotFound);
        txtWODate =(TextView) findViewById(R.id.txtWoDate);
        txtWONumber =(TextView) findViewById(R.id.txtWONo);
        txtProjectName =(TextView) findViewById(R.id.txt11);
        btnSave=(Button)findViewById(R.id.btnSave);
        edtWinNo=(TextView) findViewById(R.id.WINNo);

        // Missing string extras leave these fields null. Missing "ProjectID" and "ProposalID"
        // extras fall back to 0. The strings shown here are forwarded unchanged to the item screen
        // on a row click.
        WODate=getIntent().getStringExtra("WODate");
        txtWODate.setText(getIntent().getStringExtra("WODate"));
        WONumber=getIntent().getStringExtra("WONumber");
        txtWONumber.setText(getIntent().getStringExtra("WONumber"));
        ProjectName=getIntent().getStringExtra("ProjectName");
        txtProjectName.setText(getIntent().getStringExtra("ProjectName"));
        winNo=getIntent().getStringExtra("WINNO");
        MaxDate=getIntent().getStringExtra("MaxDate");
        MinDate=getIntent().getStringExtra("MinDate");
        edtWinNo.setText(winNo);
        psWOID=getIntent().getLongExtra("ProjectID",0);
        ProjectID=getIntent().getLongExtra("ProjectID",0);
        ProposalID_val=getIntent().getIntExtra("ProposalID",0);
        txt_PostName=(TextView) findViewById(R.id.txt_PostName);
        // Read from a static field of LoginActivity once at creation, so a later change to that
        // field is not shown until the activity is recreated.
        txt_PostName.setText(LoginActivity.Post_Name);

        System.out.println("Min date=>"+MinDate);
        System.out.println("Max date=>"+MaxDate);

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Utils.checkNetwork gates each request. Without a connection an indefinite
                // snackbar is shown and nothing is sent.
                if(Utils.checkNetwork(REListActivity2.this)) {
                    BookNo_val=edtBookNo.getText().toString();
                    PageNo_val=edtFromPage.getText().toString();
                    PageSide_val=edtToPage.getText().toString();
                    RENo_val=edtReNo.getText().toString();
                    date3_3 =edtReDate.getText().toString();
                    date1_1=edtFromDate.getText().toString();
                    date2_2=edtToDate.getText().toString();
                    // The copies above must be made before execute, because doInBackground runs
                    // off the UI thread and reads only these fields. The from-page box is sent as
                    // PageNo and the to-page box as PageSide.
                    new JsonAsyncSaveREList().execute();
                }
                else {
                    Snackbar snackbar = Snackbar.make(coordinatorLayout, "Please check your network connection.", Snackbar.LENGTH_INDEFINITE);
                    snackbar.getView().setBackgroundColor(Color.parseColor("#4dd0e1"));
                    snackbar.show();
                }
            }
        });

        //Date convert from string to millis------------
        try {
            // The pattern uses hh, a 12-hour clock, and the device's default locale and zone. If
            // MinDate fails to parse, MaxDate is never reached and both bounds stay 0.
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss");
            Date d = sdf.parse(MinDate);
            MinDateVal=d.getTime();
            Date d1 = sdf.parse(MaxDate);
            MaxDateVal=d1.getTime();
        } catch (ParseException e) {
            // Only ParseException is caught, and the message is discarded, so the pickers just go
            // on with whatever bounds were set.
            e.getMessage();
        }

        //DatePicker Start from date
        final Calendar myCalendar = Calendar.getInstance();
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DATE, dayOfMonth);
                // Calendar.DATE and DAY_OF_MONTH are the same field, so this repeats the previous
                // set.
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "MM/dd/yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                fromDate = sdf.format(myCalendar.getTime());
                edtFromDate.setText(fromDate);
                // MinDates receives the same MM/dd/yyyy text as the box. It is only logged here.
                MinDates=fromDate;
                Log.e("Date from -- ", String.valueOf(MinDates));

            }
        };
        edtFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DatePickerDialog mDatePicker = new DatePickerDialog(REListActivity2.this, date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
                mDatePicker.show();
                // The bounds are applied to the picker after show. A pick outside
                // MinDateVal..MaxDateVal is blocked by the DatePicker itself, not by the listener.
                mDatePicker.getDatePicker().setMinDate(MinDateVal);
                mDatePicker.getDatePicker().setMaxDate(MaxDateVal);
            }
        });

        //DatePicker to date------------------------------------
        final Calendar myCalendar1 = Calendar.getInstance();
        final DatePickerDialog.OnDateSetListener date1 = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar1.set(Calendar.YEAR, year);
                myCalendar1.set(Calendar.MONTH, monthOfYear);
                myCalendar1.set(Calendar.DATE, dayOfMonth);
                myCalendar1.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // compareTo compares full instants, time of day included, against the from-date
                // calendar. The to-date calendar keeps the picked day even when the toast rejects
                // it, and the RE-date check and minimum below use that value.
                if(myCalendar1.compareTo(myCalendar)>=0){
                    String myFormat = "MM/dd/yyyy";
                    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                    edtToDate.setText(sdf.format(myCalendar1.getTime()));
                    Log.e("Date To --", sdf.format(myCalendar1.getTime()));
                }else {
                    Toast.makeText(getApplicationContext(), "Please select a valid date.", Toast.LENGTH_SHORT).show();
                }
            }
        };
        edtToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DatePickerDialog mDatePicker = new DatePickerDialog(REListActivity2.this, date1, myCalendar1.get(Calendar.YEAR), myCalendar1.get(Calendar.MONTH), myCalendar1.get(Calendar.DAY_OF_MONTH));
                // The minimum is the current moment, so this picker offers no past days whatever
                // the from-date is. The range check then happens in the listener.
                mDatePicker.getDatePicker().setMinDate(System.currentTimeMillis());
                mDatePicker.show();
            }
        });

        final Calendar myCalendar2 = Calendar.getInstance();
        final DatePickerDialog.OnDateSetListener date2 = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar2.set(Calendar.YEAR, year);
                myCalendar2.set(Calendar.MONTH, monthOfYear);
                myCalendar2.set(Calendar.DATE, dayOfMonth);
                myCalendar2.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // The RE date must not be earlier than the to-date calendar. On success the box is
                // filled in MM/dd/yyyy form, and otherwise it keeps its old text.
                if(myCalendar2.compareTo(myCalendar1)>=0){
                    String myFormat = "MM/dd/yyyy";
                    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                    edtReDate.setText(sdf.format(myCalendar2.getTime()));
                }else {
                    Toast.makeText(getApplicationContext(), "Please select a valid re date.", Toast.LENGTH_SHORT).show();
                }
            }
        };

        //DatePicker RE date------------------------------------
        edtReDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DatePickerDialog mDatePicker = new DatePickerDialog(REListActivity2.this, date2, myCalendar2.get(Calendar.YEAR), myCalendar2.get(Calendar.MONTH), myCalendar2.get(Calendar.DAY_OF_MONTH));
                mDatePicker.show();

                // Before any to-date pick, myCalendar1 holds the activity's start time, so that
                // instant becomes the minimum offered for the RE date.
                if(myCalendar1.getTimeInMillis()!=0){
                    mDatePicker.getDatePicker().setMinDate(myCalendar1.getTimeInMillis());
                }
            }
        });

        // Both fetches are started with the default execute, so they run one after another on
        // AsyncTask's serial executor, with the list fetch first.
        if (Utils.checkNetwork(this)) {
            new JsonAsyncGetREList(psWOID,LoginActivity.AuthenticationKey).execute();
        } else {
            Snackbar snackbar = Snackbar.make(coordinatorLayout,"Please check your network connection.", Snackbar.LENGTH_INDEFINITE);
            snackbar.getView().setBackgroundColor(Color.parseColor("#4dd0e1"));
            snackbar.show();
        }

        // Fetches the number that the new-RE tab copies into the RE number box.
        if (Utils.checkNetwork(this)) {
            new JsonAsyncGetRENumber(psWOID,LoginActivity.AuthenticationKey).execute();
        } else {
            Snackbar snackbar = Snackbar.make(coordinatorLayout,"Please check your network connection.", Snackbar.LENGTH_INDEFINITE);
            snackbar.getView().setBackgroundColor(Color.parseColor("#4dd0e1"));
            snackbar.show();
        }

        //Switch between RE list and new RE form------------------------
        REList .setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The list tab hides the "no data" text and the form, highlights itself, and
                // refetches the list each time it is tapped.
                dataNotFound.setVisibility(View.GONE);
                REList.setBackgroundResource(R.drawable.borderbottom);
                newRe.setBackgroundResource(R.drawable.borderbottomremove);
                REList.setTextColor(Color.parseColor("#009faf"));
                newRe.setTextColor(Color.parseColor("#000000"));
                listView.setVisibility(View.VISIBLE);
                linearNewREList.setVisibility(View.GONE);
                if (Utils.checkNetwork(REListActivity2.this))
                {
                    new JsonAsyncGetREList(psWOID,LoginActivity.AuthenticationKey).execute();
                }
                else
                {
                    Snackbar snackbar=Snackbar.make(coordinatorLayout,"Please check your network connection.", Snackbar.LENGTH_INDEFINITE);
                    snackbar.getView().setBackgroundColor(Color.parseColor("#4dd0e1"));
                    snackbar.show();
                }
            }
        });

        newRe.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dataNotFound.setVisibility(View.GONE);
                REList.setBackgroundResource(R.drawable.borderbottomremove);
                newRe.setBackgroundResource(R.drawable.borderbottom);
                REList.setTextColor(Color.parseColor("#000000"));
                newRe.setTextColor(Color.parseColor("#009faf"));
                // This copies lastRENo as it stands at tap time, not at load time, so tapping
                // again after the number task finishes shows the fetched value.
                int newRENo = lastRENo;
                edtReNo.setText(String.valueOf(newRENo));
                listView.setVisibility(View.GONE);
                linearNewREList.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Inflates R.menu.main2 and returns true so the menu is displayed.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main2, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The home item starts MainActivity1 on top of the stack. This activity is not finished,
        // so back returns here.
        int id = item.getItemId();
        if (id == R.id.action_home) {
            Intent nextScreen = new Intent(this, MainActivity1.class);
            startActivity(nextScreen);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Adds nothing to the default preparation.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    //Get GetRENumber
    public class JsonAsyncGetRENumber extends AsyncTask<String,Void,String>
    {
        /**
         * Fetches the last RE number for the work order with a GET request and stores it in
         * lastRENo. The dialog field is not assigned by this task.
         */
        ProgressDialog dialog;

        long pswoId;
        String AuthenticationKey;

        /**
         * The id and key are fixed at construction and become path segments of the request URL.
         */
        public JsonAsyncGetRENumber(long wpId,String authKey)
        {
            pswoId=wpId;
            AuthenticationKey=authKey;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params)
        {
            // Clears the shared field first, so any failure below, or a status other than 200,
            // makes the task return null.
            responseValue=null;
            String URL="https://services.example/SEPL.PWIMS.AppServices/Projectmanagement/Projectmanagement.svc/GetRENumber/"+pswoId+"/"+AuthenticationKey;
            // the authentication key is the last path segment and is left out of the log
            System.out.println("URL=>"+URL.substring(0, URL.lastIndexOf('/') + 1));
            HttpGet request = new HttpGet(URL);
            HttpClient client = new DefaultHttpClient();

            try
            {
                System.out.println("URL in try=>"+URL.substring(0, URL.lastIndexOf('/') + 1));
                HttpResponse response=client.execute(request);
                StatusLine statusLine=response.getStatusLine();

                // Only status 200 reads the body. Any other status leaves the null result, and the
                // user sees the connection error dialog.
                if(statusLine.getStatusCode()==200)
                {
                    HttpEntity entity=response.getEntity();
                    responseValue= EntityUtils.toString(entity);
                    System.out.println("output==Q>"+responseValue);
                }
            }
            catch(ClientProtocolException e) {}
            catch (Exception e)
            {
                // Every exception, including the silently caught ClientProtocolException, leaves
                // responseValue null, which onPostExecute treats as a connection failure.
                System.out.println("Exception =>"+e.toString());
            }
            return responseValue;
        }

        @Override
        protected void onPostExecute(String responseValue)
        {
            System.out.println("responseValue in post=>"+responseValue);
            // The parameter shadows the activity's responseValue field, so this checks the value
            // doInBackground returned.
            if(responseValue!=null)
            {
                try
                {
                    JSONObject jsonObj=new JSONObject(responseValue);
                    String Status_Message=jsonObj.getString("Status_Message");
                    // The "Success" match ignores case. Any other status leaves lastRENo unchanged
                    // and shows nothing.
                    if(Status_Message.equalsIgnoreCase("Success"))
                    {
                        // "ID" is read as a string and parsed, so a non-numeric value throws
                        // NumberFormatException into the catch below, and lastRENo keeps its
                        // previous value.
                        lastRENo =Integer.parseInt(jsonObj.getString("ID"));
                        System.out.println("lastRENo=>"+ lastRENo);
                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                // A null result gives the same error dialog as the other tasks, with one Ok button
                // that only dismisses it.
                AlertDialog.Builder builder = new AlertDialog.Builder(REListActivity2.this);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface d, int id)
                    {
                        d.dismiss();
                    }
                });
                AlertDialog dialog=builder.create();
                dialog.setTitle("Error");
                dialog.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                dialog.setIcon(android.R.drawable.ic_dialog_alert);
                dialog.show();
            }
        }
    }

    public class JsonAsyncGetREList extends AsyncTask<String,Void,String>
    {
        /**
         * Fetches the RE list for the work order and the logged-in post, then fills the parallel
         * arrays and sets the list adapter and row click handler. The dialog field is not assigned
         * by this task.
         */
        ProgressDialog dialog;
        long pswoId;
        String AuthenticationKey;
        public JsonAsyncGetREList(long wpId,String authKey) {
            pswoId = wpId;
            AuthenticationKey = authKey;
        }
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params)
        {
            responseValue=null;
            // The path carries the work order id, LoginActivity.PostID and the authentication key,
            // in that order.
            String URL="https://services.example/SEPL.PWIMS.AppServices/Projectmanagement/Projectmanagement.svc/GetREList/"+ pswoId +"/"+LoginActivity.PostID+"/"+AuthenticationKey;
            // the authentication key is the last path segment and is left out of the log
            System.out.println("URL=>"+URL.substring(0, URL.lastIndexOf('/') + 1));
            HttpGet request = new HttpGet(URL);
            HttpClient client = new DefaultHttpClient();

            try
            {
                System.out.println("URL in try=>"+URL.substring(0, URL.lastIndexOf('/') + 1));
                HttpResponse response=client.execute(request);
                StatusLine statusLine=response.getStatusLine();
                // Like the number task, only status 200 yields a body. Everything else returns
                // null.
                if(statusLine.getStatusCode()==200)
                {
                    HttpEntity entity=response.getEntity();
                    responseValue= EntityUtils.toString(entity);
                    System.out.println("output==Q>"+responseValue);
                }
            }
            catch(ClientProtocolException e) {}
            catch (Exception e)
            {
                System.out.println("Exception =>"+e.toString());
            }
            return responseValue;
        }
        @Override
        protected void onPostExecute(String responseValue)
        {
            System.out.println("responseValue in post=>"+responseValue);
            if(responseValue!=null)
            {
                try
                {
                    JSONObject jsonObj=new JSONObject(responseValue);
                    // "response" is read before the status. If that key is missing, or it is not
                    // an array, a JSONException skips the "No Data" handling, and only a stack
                    // trace is printed.
                    JSONArray proposals=jsonObj.getJSONArray("response");
                    String Status_Message=jsonObj.getString("Status_Message");
                    System.out.println("responseValue Status_Message =>"+Status_Message);
                    // "No Data" in any letter case shows the empty-state text and leaves the old
                    // adapter and arrays in place.
                    if(Status_Message.equalsIgnoreCase("No Data"))
                    {
                        dataNotFound.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        // An empty array is treated like "No Data". The arrays are only rebuilt
                        // when there is at least one row.
                        if (proposals!=null && proposals.length()!=0)
                        {
                            dataNotFound.setVisibility(View.GONE);
                            // All arrays get the same length as the JSON array, which keeps them
                            // parallel. They are replaced before the loop, so an exception inside
                            // the loop leaves the fields holding partly filled arrays.
                            BookNo = new String[proposals.length()];
                            CreatedBy = new String[proposals.length()];
                            LoginId  = new int[proposals.length()];
                            OfficeId = new int[proposals.length()];
                            OwnerId = new String[proposals.length()];
                            PageNo  = new int[proposals.length()];
                            PageSide   = new String[proposals.length()];
                            Postid  = new int[proposals.length()];
                            ProposalID  = new int[proposals.length()];
                            REId  = new int[proposals.length()];
                            RENo    = new String[proposals.length()];
                            ReDate    = new String[proposals.length()];
                            ReFromDate  = new String[proposals.length()];
                            ReToDate     = new String[proposals.length()];
                            Status     = new String[proposals.length()];
                            WOID  = new int[proposals.length()];

                            // Each key is read with a typed getter. A missing key or a wrong type
                            // throws JSONException, which stops the loop, and no adapter is set
                            // for this response.
                            for (int i = 0; i < proposals.length(); i++)
                            {
                                JSONObject obj=proposals.getJSONObject(i);
                                BookNo[i]=obj.getString("BookNo");
                                CreatedBy[i]=obj.getString("CreatedBy");
                                LoginId[i]=obj.getInt("LoginId");
                                OfficeId[i]=obj.getInt("OfficeId");
                                OwnerId[i]=obj.getString("OwnerId");
                                PageNo[i]=obj.getInt("PageNo");
                                PageSide[i]=obj.getString("PageSide");
                                Postid[i]=obj.getInt("PostID");
                                ProposalID[i]=obj.getInt("ProposalID");
                                REId[i]=obj.getInt("REId");
                                RENo[i]=obj.getString("RENo");
                                ReDate[i]=obj.getString("ReDate");
                                ReFromDate[i]=obj.getString("ReFromDate");
                                ReToDate[i]=obj.getString("ReToDate");
                                WOID[i]=obj.getInt("WOID");
                                //Date format in dd-MM-yyyy format------------------------
                                final String results1 = ReDate[i].replaceAll("^/Date\\(", "");
                                // Everything before the first '+' is the millisecond count. For
                                // "/Date(86400000+0530)/" this gives "86400000", one day after the
                                // epoch, which prints as 02-01-1970 on a device set to UTC. A
                                // value with no '+' makes indexOf return -1, and substring then
                                // throws, which ends up in showPopUp.
                                String result2 = results1.substring(0, results1.indexOf('+'));
                                final long time1 = Long.parseLong(result2);
                                final java.sql.Date myDate1 = new java.sql.Date(time1);
                                // The date is formatted in the device's default zone, so the
                                // printed day depends on the device rather than on the offset in
                                // the string.
                                SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                                String toDate = formatter.format(myDate1);
                                ReDate[i]=toDate;

                            }
                            // Only six of the arrays reach the adapter. The rest, such as REId and
                            // OwnerId, are used by the click handler below.
                            REListAdapter adapter1=new REListAdapter(REListActivity2.this,CreatedBy,RENo ,BookNo,ReDate ,PageNo,PageSide );
                            listView.setAdapter(adapter1);
                            // Each row slides in from the bottom. Each one starts half an
                            // animation duration after the previous row.
                            LayoutAnimationController lac = new LayoutAnimationController(
                                    AnimationUtils.loadAnimation(REListActivity2.this, R.anim.abc_slide_in_bottom), 0.5f);
                            listView.setLayoutAnimation(lac);

                            // A new listener is set on every successful fetch. It reads the
                            // activity's arrays at click time, so the position indexes the latest
                            // response.
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                                    Intent intent=new Intent(REListActivity2.this,REItemListActivity.class);
                                    // REId and OwnerId come from the tapped row. The project,
                                    // proposal and work order values are the ones this activity
                                    // received, passed along unchanged.
                                    intent.putExtra("psREId",REId[position]);
                                    intent.putExtra("pswoId",pswoId);
                                    // ProjectID and pswoId carry the same extra value under
                                    // different keys.
                                    intent.putExtra("ProjectID",ProjectID);
                                    intent.putExtra("ProposalID",ProposalID_val);
                                    intent.putExtra("ProjectName",txtProjectName.getText().toString());
                                    intent.putExtra("WONumber",txtWONumber.getText().toString());
                                    intent.putExtra("WODate",txtWODate.getText().toString());
                                    intent.putExtra("CreatedBy",CreatedBy[position]);
                                    intent.putExtra("MaxDate",MaxDate);
                                    intent.putExtra("MinDate",MinDate);
                                    intent.putExtra("OwnerId",OwnerId[position]);
                                    startActivity(intent);
                                }
                            });
                        }
                        else
                        {
                            dataNotFound.setVisibility(View.VISIBLE);
                        }
                    }
                }
                catch (JSONException e) {
                    // JSON structure errors only print a stack trace. No dialog is shown, and the
                    // empty-state text keeps its current visibility.
                    e.printStackTrace();
                }
                catch(Exception e){
                    // Other failures, such as the date string errors above, end with the "Data not
                    // available" popup.
                    System.out.println("Exception==" + e.toString());
                    showPopUp();
                }
            }
            else
            {
                // A null result means no body was received, so the connection error dialog is
                // shown instead of the data popup.
                AlertDialog.Builder builder = new AlertDialog.Builder(REListActivity2.this);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface d, int id)
                    {
                        d.dismiss();
                    }
                });
                AlertDialog dialog=builder.create();
                dialog.setTitle("Error");
                dialog.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                dialog.setIcon(android.R.drawable.ic_dialog_alert);
                dialog.show();
            }
        }

        /**
         * Shows a one-button "Data not available" alert. The only caller is the general exception
         * branch in onPostExecute.
         */
        private void showPopUp() {
            AlertDialog.Builder builder = new AlertDialog.Builder(REListActivity2.this);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.setTitle("Alert");
            dialog.setMessage("Data not available");
            dialog.setIcon(android.R.drawable.ic_dialog_alert);
            dialog.show();
        }
    }


    //Save RE
    public class JsonAsyncSaveREList extends AsyncTask<String,Void,String>
    {
        /**
         * Sends the new RE to the PutRE endpoint as a JSON POST. A progress dialog is held open
         * from onPreExecute until onPostExecute, which dismisses it before handling the result.
         */
        ProgressDialog dialog;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // The dialog must be created here, before doInBackground, because onPostExecute
            // dismisses it unconditionally.
            dialog=ProgressDialog.show(REListActivity2.this,"", Html.fromHtml("<font color='black'  ><big>Saving data...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params)
        {
            // Resetting the shared field makes a non-200 status or an IOException return null,
            // which shows the error dialog.
            responseValue=null;
            String URL="https://services.example/SEPL.PWIMS.AppServices/Projectmanagement/Projectmanagement.svc/PutRE";
            System.out.println("URl=" + URL.toString());

            try
            {
                // The keys are filled from the copied form fields and LoginActivity statics.
                // CreatedBy, OfficeId, REId and Status are sent as fixed empty or zero values.
                JSONObject json=new JSONObject();
                json.put("BookNo",BookNo_val);
                json.put("CreatedBy","");
                json.put("LoginId",LoginActivity.LoginID);
                json.put("OfficeId",0);
                // OwnerId and PostID both carry LoginActivity.PostID.
                json.put("OwnerId",LoginActivity.PostID);
                // The page values go out as the raw box text, not as numbers.
                json.put("PageNo",PageNo_val);
                json.put("PageSide",PageSide_val);
                json.put("PostID",LoginActivity.PostID);
                json.put("ProposalID",ProposalID_val);
                json.put("REId",0);
                json.put("RENo",RENo_val);
                // Each date is parsed in its own try block, so an empty or malformed box leaves
                // out only that key and the request is still sent. The parse uses the device's
                // default zone, so a day is sent as local midnight.
                try
                {
                    SimpleDateFormat sdf3 = new SimpleDateFormat("MM/dd/yyyy");
                    Date date3 = sdf3.parse(date3_3);
                    // Wraps the millis in the same "/Date(...)/" form the list parser reads back,
                    // with a fixed "+0530" suffix whatever the device zone. On a UTC device, the
                    // day after the epoch becomes "/Date(86400000+0530)/".
                    json.put("ReDate","/Date("+date3.getTime()+"+0530)/");
                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                }
                try
                {
                    SimpleDateFormat sdf1 = new SimpleDateFormat("MM/dd/yyyy");
                    Date date1 = sdf1.parse(date1_1);
                    json.put("ReFromDate","/Date("+date1.getTime()+"+0530)/");
                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                }
                try
                {
                    SimpleDateFormat sdf2 = new SimpleDateFormat("MM/dd/yyyy");
                    Date date2 = sdf2.parse(date2_2);
                    json.put("ReToDate","/Date("+date2.getTime()+"+0530)/");
                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                }
                json.put("Status","");
                // The work order id is the long read from the "ProjectID" extra, the same id used
                // in the fetch URLs.
                json.put("WOID",psWOID);
                // OrgID comes from AppConstant. It is sent with every save.
                json.put("OrgID",AppConstant.orgID);
                System.out.println("JSON Created ==>" + json.toString());

                // The body is the JSON text itself. The headers below declare JSON for both the
                // request and the expected reply.
                StringEntity se = new StringEntity(json.toString());
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(URL);
                httppost.setHeader("Accept", "application/json");
                httppost.setHeader("Content-type", "application/json");
                httppost.setEntity(se);
                HttpResponse response = httpclient.execute(httppost);
                StatusLine statusLine = response.getStatusLine();

                // Only status 200 reads the reply. Any other status returns null.
                if(statusLine.getStatusCode()==200)
                {
                    HttpEntity entity=response.getEntity();
                    responseValue= EntityUtils.toString(entity);
                }
            }
            catch (IOException e) {
                // writing exception to log
                e.printStackTrace();
            }
            catch (JSONException e) {
                // writing exception to log
                e.printStackTrace();
            }
            // IOException and JSONException are printed and the task returns null. Other runtime
            // exceptions are not caught here.
            return responseValue;
        }

        @Override
        protected void onPostExecute(String responseValue)
        {
            // The dismiss comes first, so the spinner closes whatever the outcome.
            dialog.dismiss();
            if(responseValue!=null)
            {
                try
                {
                    JSONObject jsonObject=new JSONObject(responseValue);
                    String Status_Message=jsonObject.getString("Status_Message");
                    // On a "Success" status the toast is shown. The activity then finishes and
                    // starts again with its own intent, so onCreate reloads the list and the RE
                    // number with the same extras.
                    if(Status_Message.equalsIgnoreCase("Success"))
                    {
                        Toast.makeText(REListActivity2.this, "Data saved successfully.", Toast.LENGTH_SHORT).show();
                        Intent intent=getIntent();
                        finish();
                        startActivity(intent);
                    }
                    else
                    {
                        // Any other status leaves the form as it was, so the user can change it
                        // and save again.
                        Toast.makeText(REListActivity2.this, "Failed to save data.", Toast.LENGTH_SHORT).show();
                    }
                }
                catch(Exception e){}
            }
            else
            {
                // A null result, from a non-200 status or a caught exception, shows the shared
                // connection error dialog. A body that is not valid JSON is ignored silently by
                // the empty catch above.
                AlertDialog.Builder builder = new AlertDialog.Builder(REListActivity2.this);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface d, int id)
                    {
                        d.dismiss();
                    }
                });
                AlertDialog dialog=builder.create();
                dialog.setTitle("Error");
                dialog.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                dialog.setIcon(android.R.drawable.ic_dialog_alert);
                dialog.show();
            }
        }
    }
}
