package com.midabex.ap_pms;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

/**
 * Takes a site photo with the camera and uploads it with a remark and the device's last known
 * location (0.0 and 0.0 when there is none).
 */
public class ImageUploadProgressActivity extends AppCompatActivity {
    static final int CAMERA_REQUEST = 1888;
    int SiteID, WorkOrderID;
    String ImageUpload;
    Bitmap photo;
    double latitude, longitude;
    ImageView imgPhoto;
    EditText edtRemark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_upload);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#008B8B")));
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + AppConstant.App_Name + "</font>"));

        SiteID = getIntent().getIntExtra("SiteID", 0);
        WorkOrderID = getIntent().getIntExtra("WorkOrderID", 0);
        ImageUpload = getIntent().getStringExtra("ImageUpload");
        imgPhoto = (ImageView) findViewById(R.id.imgPhoto);
        edtRemark = (EditText) findViewById(R.id.edtRemark);

        readLocation();
        ((TextView) findViewById(R.id.txtLocation)).setText("Location: " + latitude + ", " + longitude);

        ((Button) findViewById(R.id.btnCamera)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_REQUEST);
            }
        });
        ((Button) findViewById(R.id.btnUpload)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photo == null) {
                    Toast.makeText(ImageUploadProgressActivity.this, "Please take a photo first.", Toast.LENGTH_SHORT).show();
                } else {
                    new JsonAsyncUploadPhoto(edtRemark.getText().toString()).execute();
                }
            }
        });
    }

    /**
     * The newest of the GPS and network providers' last known locations.
     */
    void readLocation() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location location = lm.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) best = location;
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (best != null) {
            latitude = best.getLatitude();
            longitude = best.getLongitude();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK && data != null) {
            photo = (Bitmap) data.getExtras().get("data");
            imgPhoto.setImageBitmap(photo);
        }
    }

    /**
     * Posts the photo as Base64 JPEG with its remark and location to UploadPhoto.
     */
    public class JsonAsyncUploadPhoto extends AsyncTask<String, Void, String> {
        final String remark;
        String image;
        ProgressDialog dialog;

        JsonAsyncUploadPhoto(String remark) {
            this.remark = remark;
        }

        @Override
        protected void onPreExecute() {
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            image = Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP);
            dialog = ProgressDialog.show(ImageUploadProgressActivity.this, "", Html.fromHtml("<font color='black'  ><big>Uploading photo...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                JSONObject json = new JSONObject();
                json.put("SiteID", SiteID);
                json.put("WorkOrderID", WorkOrderID);
                json.put("AttachType", ImageUpload);
                json.put("FileRemarks", remark);
                json.put("Latitude", "" + latitude);
                json.put("Longitude", "" + longitude);
                json.put("PostID", LoginActivity.PostID);
                json.put("ImageData", image);
                return Utils.postJson(AppConstant.URLlink1 + "/UploadPhoto", json);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String responseValue) {
            dialog.dismiss();
            if (responseValue == null) {
                Utils.showConnectionError(ImageUploadProgressActivity.this);
                return;
            }
            try {
                if (new JSONObject(responseValue).getString("Status_Message").equalsIgnoreCase("Success")) {
                    Toast.makeText(ImageUploadProgressActivity.this, "Photo uploaded successfully.", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(ImageUploadProgressActivity.this, "Photo not uploaded.", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
            }
        }
    }
}
