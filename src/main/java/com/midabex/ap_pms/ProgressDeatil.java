/*
 * Shows the details of one progress entry received through intent extras, and lists the photos
 * uploaded for that site and work order. onCreate fills the header views from the extras and
 * starts JsonAsyncGetUploadedImageList. That task fetches a JSON photo list with an HTTP GET on a
 * background thread. Its onPostExecute then splits each record into parallel arrays and binds them
 * to UploadedImageListAdapter1. onRestart runs the same task again, so the list is refetched when
 * the user returns, for example from the upload screen opened by the upload button. A missing
 * response, an empty list or an unparsable body each show an alert dialog instead of a list.
 */
package com.midabex.ap_pms;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.LinearLayout;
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
import org.json.JSONObject;

public class ProgressDeatil extends AppCompatActivity {
    ListView list;
    String responseEnquiry, responseValue;
    int personid, postid;
    UploadedImageListAdapter1 adapter;
    ListView listNorth;
    TextView txtWorkName, visitDate, FromDate, ToDate, Remark, txt_PostName, txt_nophoto;
    Button BtnSave, BtnCancel, uploadImage;
    Button btnNewProgress;
    LinearLayout layNewProgress;
    ArrayList<ProgessData> rowItems;
    ProgessData progessData;
    String workName, visitDateVal, FromDateVal, ToDateVal, remarkVal;
    JSONArray proposals = null;
    ArrayList<String> arrNorth = new ArrayList<String>();
    int WorkOrderID, siteID;

    /**
     * Parallel arrays with one slot per photo record in the latest response; index i of each array
     * describes the same record.
     */
    String[] DateOfUploading;
    String[] FileName;
    String[] FileRemarks;
    int[] ID;
    String[] Latitude;
    String[] Longitude;
    int[] ParentId;
    String[] PhysicalFilePath;
    int[] RecordSubType;
    int[] SiteId;
    String[] VirtualFilePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress_detail);

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#008B8B")));
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>City Works</font>"));

        txtWorkName = (TextView) findViewById(R.id.txtWorkName);
        visitDate = (TextView) findViewById(R.id.dateVisitDate);
        FromDate = (TextView) findViewById(R.id.dateFromDate);
        ToDate = (TextView) findViewById(R.id.dateToDate);
        Remark = (TextView) findViewById(R.id.txtRemark);

        txt_nophoto = (TextView) findViewById(R.id.txt_nophoto);
        txt_nophoto = (TextView) findViewById(R.id.txt_nophoto);
        uploadImage = (Button) findViewById(R.id.uploadImage);
        listNorth = (ListView) findViewById(R.id.uploadedImageList);

        // Missing int extras default to 0, and that 0 is then sent as an id in the request URL.
        siteID = getIntent().getIntExtra("SiteID", 0);
        WorkOrderID = getIntent().getIntExtra("WorkOrderID", 0);
        workName = getIntent().getStringExtra("WorkName");
        remarkVal = getIntent().getStringExtra("Remark");
        FromDateVal = getIntent().getStringExtra("FromDate");
        ToDateVal = getIntent().getStringExtra("ToDate");
        visitDateVal = getIntent().getStringExtra("ReportDate");

        // A missing name is concatenated as the text "null", while the plain setText calls below
        // show an empty view for null.
        txtWorkName.setText("Work Name : " + workName);
        visitDate.setText(visitDateVal);
        FromDate.setText(FromDateVal);
        ToDate.setText(ToDateVal);
        Remark.setText(remarkVal);

        txt_PostName = (TextView) findViewById(R.id.txt_PostName);
        // Read from a static field on LoginActivity, so it shows whatever the login step last
        // stored there.
        txt_PostName.setText(LoginActivity.Post_Name);

        // The fetch is asynchronous, so the list stays empty until onPostExecute binds the
        // adapter.
        JsonAsyncGetUploadedImageList ja = new JsonAsyncGetUploadedImageList();
        ja.execute();

        // Passes the same site and work order ids, plus an "ImageUpload" marker, to the upload
        // screen. When this activity is restarted afterwards, onRestart reloads the list so new
        // photos appear.
        uploadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProgressDeatil.this, ImageUploadProgressActivity.class);
                intent.putExtra("SiteID",siteID);
                intent.putExtra("WorkOrderID",WorkOrderID);
                intent.putExtra("ImageUpload","Progess");
                startActivity(intent);

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRestart() {
        System.out.println("====onRestart====");
        // A fresh task instance is needed on every restart because an AsyncTask can be executed
        // only once.
        JsonAsyncGetUploadedImageList ja = new JsonAsyncGetUploadedImageList();
        ja.execute();
        super.onRestart();
    }

    /**
     * Inner class so it can read siteID and WorkOrderID and write the activity's arrays and views.
     * The params passed to execute are not used.
     */
    public class JsonAsyncGetUploadedImageList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            // Cleared first so a failed request returns null rather than a previous response.
            responseEnquiry = null;

            int psSiteID = siteID;
            int psAttachType = 0;
            // The site id fills two path segments, the attachment type is fixed at 0, and
            // LoginActivity's static key is the last segment. Example: work order 12 and site 7
            // give .../GetPhotoList/12/7/7/0/ followed by the key.
            String URL = "https://pms-service.example/AppServices/Projectmanagement/Projectmanagement.svc/GetPhotoList/"+WorkOrderID+"/"+psSiteID+"/"+siteID+"/"+psAttachType+"/"+LoginActivity.AuthenticationKey;
            HttpGet request = new HttpGet(URL);
            HttpClient client = new DefaultHttpClient();
            try {
                // Runs on the task's worker thread, so the blocking network call stays off the UI
                // thread.
                HttpResponse response = client.execute(request);
                StatusLine statusLine = response.getStatusLine();
                // Only an HTTP 200 stores the body. On other statuses or an IOException the field
                // stays null, as it is cleared at the start.
                if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                    HttpEntity entity = response.getEntity();
                    responseEnquiry = EntityUtils.toString(entity);
                }
            } catch (ClientProtocolException e) {
                // Errors are only printed; the null result then reaches onPostExecute and shows
                // the connection-error dialog.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return responseEnquiry;


        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            // Runs on the UI thread, so it may touch views and show dialogs. The parameter shadows
            // the field of the same name but carries the value returned by doInBackground.
            if (!(responseEnquiry == null)) {
                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);

                    // getJSONArray throws JSONException when "response" is missing or is not an
                    // array. The catch below reports that with the same "Data not available" popup
                    // as an empty array.
                    JSONArray proposals = jsonObj.getJSONArray("response");
                    if (proposals == null || proposals.length() == 0) {
                        showPopUp();
                    } else {
                        proposals = jsonObj.getJSONArray("response");
                        // Every array is sized to the record count before the loop so index i
                        // lines up across them; for example, 3 records give 3 slots in each.
                        VirtualFilePath = new String[proposals.length()];
                        DateOfUploading = new String[proposals.length()];
                        FileName = new String[proposals.length()];
                        FileRemarks = new String[proposals.length()];
                        ID = new int[proposals.length()];
                        Latitude = new String[proposals.length()];
                        Longitude = new String[proposals.length()];
                        ParentId = new int[proposals.length()];

                        PhysicalFilePath = new String[proposals.length()];
                        SiteId = new int[proposals.length()];


                        for (int i = 0; i < proposals.length(); i++) {
                            // Each record must carry every key read here. A missing key, or a
                            // non-numeric ID, ParentId or SiteId, throws and abandons the whole
                            // list in favour of the popup.
                            JSONObject c = proposals.getJSONObject(i);
                            DateOfUploading[i] = c.getString("DateOfUploading");
                            FileName[i] = c.getString("FileName");
                            FileRemarks[i] = c.getString("FileRemarks");
                            ID[i] = c.getInt("ID");
                            Latitude[i] = c.getString("Latitude");
                            Longitude[i] = c.getString("Longitude");
                            ParentId[i] = c.getInt("ParentId");
                            PhysicalFilePath[i] = c.getString("PhysicalFilePath");
                            SiteId[i] = c.getInt("SiteId");
                            VirtualFilePath[i] = c.getString("VirtualFilePath");
                        }

                        // A new adapter is built on each successful fetch and replaces the
                        // previous one. It receives only paths, names, coordinates and remarks;
                        // the ids, dates and physical paths stay in the activity fields.
                        list = (ListView) findViewById(R.id.uploadedImageList);
                        adapter = new UploadedImageListAdapter1(ProgressDeatil.this, VirtualFilePath,FileName, Latitude, Longitude,FileRemarks);
                        list.setAdapter(adapter);

                        // Rows slide in from the bottom, each starting half an animation duration
                        // after the one before it, because the delay is 0.5.
                        LayoutAnimationController lac = new LayoutAnimationController(
                                AnimationUtils.loadAnimation(ProgressDeatil.this, R.anim.abc_slide_in_bottom), 0.5f);
                        list.setLayoutAnimation(lac);

                    }
                } catch (Exception e) {
                    // Any JSON or binding failure is reported as missing data, not as a connection
                    // problem.
                    showPopUp();
                }

            } else {
                // No response received from the service.
                AlertDialog.Builder builder = new AlertDialog.Builder(ProgressDeatil.this);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                AlertDialog d = builder.create();
                d.setTitle("Error");
                d.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                d.setIcon(android.R.drawable.ic_dialog_alert);
                d.show();
            }

        }

        /**
         * Shared by the empty-array and failure paths; the dialog only dismisses itself and does
         * not retry.
         */
        private void showPopUp() {
            AlertDialog.Builder builder = new AlertDialog.Builder(ProgressDeatil.this);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            AlertDialog d = builder.create();
            d.setTitle("Alert");
            d.setMessage("Data not available");
            d.setIcon(android.R.drawable.ic_dialog_alert);
            d.show();
        }
    }
    /**
     * Public listener that clears the adapter's image loader cache and redraws the rows. It must
     * only fire after a fetch has bound an adapter, because adapter is null before that.
     */
    public View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            adapter.imageLoader.clearCache();
            adapter.notifyDataSetChanged();
        }
    };
}
