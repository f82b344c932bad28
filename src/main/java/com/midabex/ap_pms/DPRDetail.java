/*
 * Shows the details of one daily progress report handed in through the launching Intent, then asks
 * the server for that work order's milestone list. onCreate binds the views, copies the Intent
 * extras into fields and writes them into the TextViews. It then starts JsonAsyncGetMilestoneList.
 * That task builds a GET URL from WorkOrderID, a fixed "1" segment and
 * LoginActivity.AuthenticationKey, runs it on a background thread and keeps the body of a 200
 * response in responseEnquiry.
 */
package com.midabex.ap_pms;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.util.ArrayList;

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

public class DPRDetail extends AppCompatActivity {

    /**
     * Written only by the milestone task on a 200 response; on any other outcome doInBackground
     * returns whatever value the field held before, which is null on the first run.
     */
    String responseEnquiry;
    UploadedImageListAdapter1 adapter;
    ListView listNorth;
    ListView list;
    JSONArray proposals = null;
    Button uploadImage;
    ArrayList<ProgessData> rowItems;
    int [] ID;
    int WorkOrderID,siteID;
    int personid,postid;
    TextView visitDate,FromDate,ToDate,Remark,txtWorkName;
    String workName,remarkVal,FromDateVal,ToDateVal,visitDateVal;
    TextView txt_nophoto;
    String responseValue;



    @Override
    protected void onCreate(Bundle savedInstanceState) {



         super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dpr_detail);

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#008B8B")));

         txtWorkName=(TextView)findViewById(R.id.txtWorkName);
        visitDate=(TextView)findViewById(R.id.dateVisitDate);
        FromDate=(TextView)findViewById(R.id.dateFromDate);
        ToDate=(TextView)findViewById(R.id.dateToDate);
        Remark=(TextView)findViewById(R.id.txtRemark);
        txt_nophoto= (TextView) findViewById(R.id.txt_nophoto);
        txt_nophoto = (TextView) findViewById(R.id.txt_nophoto);
        uploadImage = (Button) findViewById(R.id.uploadImage);
        listNorth=(ListView) findViewById(R.id.uploadedImageList);

        // getIntExtra falls back to 0 when the launching Intent has no such extra, so a missing
        // WorkOrderID asks the server for work order 0.
        siteID=getIntent().getIntExtra("SiteID", 0);
        WorkOrderID=getIntent().getIntExtra("WorkOrderID", 0);
        workName=getIntent().getStringExtra("WorkName");

        remarkVal=getIntent().getStringExtra("Remark");
        FromDateVal=getIntent().getStringExtra("FromDate");
        ToDateVal=getIntent().getStringExtra("ToDate");
        visitDateVal=getIntent().getStringExtra("ReportDate");

        // The string extras are null when absent, and string concatenation then turns a missing
        // work name into the text "Work Name : null".
        txtWorkName.setText("Work Name : "+workName);
        visitDate.setText(visitDateVal);
        FromDate.setText(FromDateVal);
        ToDate.setText(ToDateVal);
        Remark.setText(remarkVal);

         // Started last, so the details are already on screen while the request runs; an AsyncTask
         // instance can execute only once, so each onCreate makes a new one.
         JsonAsyncGetMilestoneList ja1 = new JsonAsyncGetMilestoneList();
         ja1.execute();


    }

    public  class JsonAsyncGetMilestoneList extends AsyncTask<String,Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {


            String URL =  "https://works-portal.example/SEPL.PWIMS.AppServices/Projectmanagement/Projectmanagement.svc/GetMilestoneList/"+WorkOrderID+"/"+"1"+"/"+LoginActivity.AuthenticationKey;

            HttpGet request = new HttpGet(URL);
            // A new DefaultHttpClient is made for each request and is not shared between runs.
            HttpClient client = new DefaultHttpClient();
            try {
                HttpResponse response = client.execute(request);
                StatusLine statusLine = response.getStatusLine();
                if(statusLine.getStatusCode() == HttpStatus.SC_OK ){

                    HttpEntity entity = response.getEntity();
                    responseEnquiry = EntityUtils.toString(entity);

                }
            } catch (ClientProtocolException e) {
                // Protocol and I/O failures are only printed; the task still returns the field.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return responseEnquiry;
        }
        @Override
        protected void onPostExecute(String responseEnquiry) {


        }
 }
    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onRestart(){
        super.onRestart();
    }

}
