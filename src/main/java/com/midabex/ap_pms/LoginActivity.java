/*
 * Runs the sign-in screen: on start it restores a remembered username, updates several preference
 * stores and, when online, asks the server whether this app version is current, offering an update
 * dialog if it is not. Pressing login starts JsonAsyncAuthenticate, which sends the credentials as
 * GET path segments; on Status 1 it copies session values such as LoginID and AuthenticationKey
 * into static fields and opens the post dialog. That dialog runs JsonAsyncFillPost, which uses
 * LoginID to load the user's posts into three parallel arrays. customSpinner lets the user pick
 * one of those posts and copies its ids into static fields before OK starts MainActivity1. Each of
 * the three tasks does its network call in doInBackground and touches views only in onPostExecute.
 */
package com.midabex.ap_pms;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.regex.Pattern;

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
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    ProgressDialog prgDialog;
    EditText username, password, sp_Post;
    CheckBox reminder;
    String responseEnquiry;
    String AUTHENTICATION_KEY = "YOUR_AUTHENTICATION_KEY";
    Button BtnLogin;
    RequestParams params = new RequestParams();
    private SharedPreferences loginPreferences,
            appNamePreferences,
            TragetPreferences,
            RegPreferences,
            CCCountPreferences,
            OCCountPreferences,
            PlinthCountPreferences,
            ProposalTypePreferences,
            PushNotificationCountPreferences,
            RatingPreferences;
    private SharedPreferences.Editor loginPrefsEditor,
            appNamePrefsEditor,
            TragetPrefsEditor,
            RegPrefsEditor,
            CCPrefsEditor,
            OCPrefsEditor,
            PlinthPrefsEditor,
            ProposalTypePrefsEditor,
            PushNotificationCountPrefsEditor,
            RatingPrefsEditor;
    private Boolean saveLogin;

    /**
     * Session values written after login and post selection; being static they outlive this
     * activity instance and any class can read them without an Intent extra.
     */
    public static String AuthenticationKey;
    public static String Post_Name;

    public static final String REG_ID = "regId";
    public static final String EMAIL_ID = "eMailId";

    /**
     * PostID is first set from the login response and then overwritten by the post chosen in
     * customSpinner; LoginID must already be set when JsonAsyncFillPost builds its URL.
     */
    public static int
            PostID = 0,
            DesignationID = 0,
            LoginID = 0,
            OfficeID = 0;
    TextView txtversion;
    int CountVal;
    String VersionName;
    GoogleCloudMessaging gcmObj;
    Context applicationContext;
    String regId = "";
    AsyncTask<Void, Void, String> createRegIdTask;
    String emailID = null;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    int personid;
    public String name;
    Dialog dialog;
    int PostID1;
    ZoomControls zoom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        getSupportActionBar().hide();



        BtnLogin = (Button) findViewById(R.id.button8);
        reminder = (CheckBox) findViewById(R.id.checkBox);
        username = (EditText) findViewById(R.id.editText);
        password = (EditText) findViewById(R.id.editText3);
        txtversion = (TextView) findViewById(R.id.textView10);

        // JsonAsyncCheckVersion sends this literal as a path segment, so the server compares
        // against this string rather than the package's build version.
        VersionName = "1.0.2";
        System.out.println("VersionName=>" + VersionName);
        txtversion.setText("Version: " + VersionName);

        // Shows the difference between the two formats: println of the double prints
        // 1.2377889778E8, while toPlainString prints 123778897.78 with no exponent.
        double val = 123778897.78;
        System.out.println("val=>" + val);
        String dec = BigDecimal.valueOf(val).toPlainString();
        System.out.println("dec=>" + dec);

        String val11 = Utils.getCurrentFinancialYear();
        System.out.println("Financial year=>" + val11);


        // Restore preferences
        loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
        loginPrefsEditor = loginPreferences.edit();

        //For saving more preferences with one unique app Name
        appNamePreferences = getSharedPreferences("appNamePrefs", MODE_PRIVATE);
        appNamePrefsEditor = appNamePreferences.edit();

        //Save Target of user
        TragetPreferences = getSharedPreferences("targetPrefs", MODE_PRIVATE);
        TragetPrefsEditor = TragetPreferences.edit();

        //Save GCM Reg ID of user
        RegPreferences = getSharedPreferences("targetPrefs", MODE_PRIVATE);
        RegPrefsEditor = RegPreferences.edit();

        //save Push notification number
        PushNotificationCountPreferences = getSharedPreferences("CountPrefs", MODE_PRIVATE);
        PushNotificationCountPrefsEditor = PushNotificationCountPreferences.edit();
        // Resets the push notification count to 0 on every creation of this screen, committed at
        // once.
        PushNotificationCountPrefsEditor.putInt("Count", 0);
        PushNotificationCountPrefsEditor.commit();

        //save Civil CC identical
        CCCountPreferences = getSharedPreferences("CCPrefs", MODE_PRIVATE);
        CCPrefsEditor = CCCountPreferences.edit();

        //save Plinth CC identical
        PlinthCountPreferences = getSharedPreferences("PlinthPrefs", MODE_PRIVATE);
        PlinthPrefsEditor = PlinthCountPreferences.edit();

        //save OC CC identical
        OCCountPreferences = getSharedPreferences("OCPrefs", MODE_PRIVATE);
        OCPrefsEditor = OCCountPreferences.edit();

        //save Proposal Type
        ProposalTypePreferences = getSharedPreferences("ProTypePrefs", MODE_PRIVATE);
        ProposalTypePrefsEditor = ProposalTypePreferences.edit();

        // Only the saveLogin flag decides whether the fields are restored; the login click stores
        // the username and removes the password key.
        saveLogin = loginPreferences.getBoolean("saveLogin", false);
        if (saveLogin == true) {
            username.setText(loginPreferences.getString("username", ""));
            password.setText(loginPreferences.getString("password", ""));
            reminder.setChecked(true);
        }

        ProposalTypePrefsEditor.putString("ProposalType", "CC");

        //save Ratings values
        RatingPreferences = getSharedPreferences("ratingPrefs", MODE_PRIVATE);
        RatingPrefsEditor = RatingPreferences.edit();
        // Counts launches of this screen: the first run writes 0, and each later run adds one, so
        // a stored 3 becomes 4.
        if (RatingPreferences.contains("Count")) {
            CountVal = RatingPreferences.getInt("Count", 0);
            System.out.println("rating count==>" + CountVal);
            System.out.println("count contains");
            // This local editor shadows the field's name but edits the same ratingPrefs store.
            SharedPreferences.Editor RatingPreferences = this.RatingPreferences.edit();
            RatingPreferences.putInt("Count", CountVal + 1);
            RatingPreferences.commit();
        } else {
            System.out.println("count  NOT contains");
            RatingPrefsEditor.putInt("Count", 0);
            RatingPrefsEditor.commit();
        }

        Pattern gmailPattern = Patterns.EMAIL_ADDRESS;
        // Every account name that matches the e-mail pattern overwrites emailID, so the last match
        // in the returned order wins and it stays null when none match.
        Account[] accounts = AccountManager.get(this).getAccounts();
        for (Account account : accounts) {
            if (gmailPattern.matcher(account.name).matches()) {
                String possibleEmail = account.name;
                emailID = possibleEmail;
            }

        }
        //Check for internet connectivity..........
        ConnectivityManager cm = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // isConnectedOrConnecting is also true while a connection is still being set up, so a
        // request can start before the network is usable.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

        // The version check runs only if the device is online at creation; offline it shows a
        // toast and is not retried later in this method.
        if (isConnected) {
            JsonAsyncCheckVersion jaVersionCheck = new JsonAsyncCheckVersion();
            jaVersionCheck.execute();

        } else {
            Toast.makeText(LoginActivity.this, "Your device is currently not connected to the internet.Please try again.", Toast.LENGTH_LONG).show();
        }
        BtnLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                final String user = username.getText().toString();
                final String pwd = password.getText().toString();

                // When remember is ticked, the flag and username are saved and any stored password
                // key is removed; when unticked, the whole loginPrefs store is cleared.
                if (reminder.isChecked()) {
                    loginPrefsEditor.putBoolean("saveLogin", true);
                    loginPrefsEditor.putString("username", user);
                    loginPrefsEditor.remove("password");
                    loginPrefsEditor.commit();
                } else {
                    loginPrefsEditor.clear();
                    loginPrefsEditor.commit();
                }


                //Check for internet connectivity..........
                ConnectivityManager cm = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

                // When offline the click ends here with no message.
                if (isConnected) {
                    // equalsIgnoreCase with an empty string only matches an empty field; a field
                    // of spaces passes this check and is sent.
                    if (user.equalsIgnoreCase("") || pwd.equalsIgnoreCase("")) {
                        Toast.makeText(getApplicationContext(), "Please Enter Username and Password...", Toast.LENGTH_LONG).show();

                    } else {
                        JsonAsyncAuthenticate jaMiscAuthenticate = new JsonAsyncAuthenticate(user, pwd);
                        // The arguments given to execute are not read; doInBackground uses the
                        // values passed to the constructor.
                        jaMiscAuthenticate.execute(user, pwd);
                    }
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        // After finishing this activity and every activity below it in the task, launching the
        // home intent sends the user to the launcher instead of an earlier screen.
        super.onBackPressed();

        finish();
        finishAffinity();
        Intent a = new Intent(Intent.ACTION_MAIN);
        a.addCategory(Intent.CATEGORY_HOME);
        a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(a);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("resume call");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        System.out.println("restart call");
    }

    /**
     * Shown when the server reports a version mismatch; the dialog object is kept in the dialog
     * field.
     */
    private void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
        builder.setTitle("A New Update is Available");
        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The market: scheme asks the device's store app to open this package's listing.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.midabex.ap_pms")));
                dialog.dismiss();

            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

                // Cancel closes this screen and returns to the launcher, so the login screen
                // cannot be used without updating.
                finish();
                Intent a = new Intent(Intent.ACTION_MAIN);
                a.addCategory(Intent.CATEGORY_HOME);
                a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(a);

            }
        });
        // Without this, back or an outside tap could dismiss the dialog without either choice.
        builder.setCancelable(false);
        dialog = builder.show();
    }

    private void openDialog() {

        View promptsView = LayoutInflater.from(this).inflate(R.layout.post_dialog, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptsView);
        sp_Post = (EditText) promptsView.findViewById(R.id.sp_Roll);

        // The task fills PostName, Post_ID and Designation_ID on completion; tapping the field
        // before that shows whatever those arrays hold at that moment.
        JsonAsyncFillPost jaJsonAsyncFillPost = new JsonAsyncFillPost();
        jaJsonAsyncFillPost.execute();

        sp_Post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customSpinner(PostName, sp_Post);
            }
        });
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // selectedval stays -1 until customSpinner records a pick;
                                // AlertDialog buttons dismiss the dialog after this listener runs,
                                // so with no pick the toast shows and the dialog still closes.
                                if (selectedval == -1) {
                                    Toast.makeText(LoginActivity.this, "Please select post", Toast.LENGTH_LONG).show();
                                } else {

                                    Intent intent = new Intent(getApplicationContext(), MainActivity1.class);
                                    startActivity(intent);
                                }

                            }
                        })
                .setTitle("Select Post")
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }

    /**
     * Loads the additional posts for the logged-in LoginID and fills the parallel arrays used by
     * customSpinner.
     */
    public class JsonAsyncFillPost extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Cleared first so that a non-200 status or an exception returns null rather than a
            // body left in the shared field by an earlier request.
            responseEnquiry = null;
            String URL = "https://pms-services.example/AppServices/Projectmanagement/Projectmanagement.svc/GetAdditionalPost/" + LoginID;
            System.out.println("URL=>" + URL);
            HttpGet request = new HttpGet(URL);

            HttpClient client = new DefaultHttpClient();
            try {

                HttpResponse response = client.execute(request);
                StatusLine statusLine = response.getStatusLine();
                int statuscode = statusLine.getStatusCode();

                // Only an HTTP 200 body is kept; every other status and each caught exception
                // leave the result null.
                if (statuscode == HttpStatus.SC_OK) {
                    HttpEntity entity = response.getEntity();
                    responseEnquiry = EntityUtils.toString(entity);

                }
            } catch (ClientProtocolException e) {

                e.printStackTrace();
            } catch (IOException e) {

                e.printStackTrace();
            }

            return responseEnquiry;
        }

        @Override
        protected void onPostExecute(final String responseEnquiry) {
            System.out.println("GetDesignationListForPO===>" + responseEnquiry);
            int i = 0;
            JSONArray proposals = null;
            try {
                if (responseEnquiry != null) {

                    // Expects an object whose "response" array holds entries with PostName, PostID
                    // and DesigID; any missing key throws and the catch below drops the whole
                    // update.
                    JSONObject jsonObj = new JSONObject(responseEnquiry);

                    // Getting JSON Array node
                    proposals = jsonObj.getJSONArray("response");
                    System.out.println("proposals  no.==>" + proposals.length());
                    System.out.println("query count=>" + proposals.length());

                    // An empty array leaves the three arrays as they were, which before the first
                    // success means null.
                    if (proposals != null && proposals.length() != 0) {
                        // The three arrays share one length and index, so entry i of each
                        // describes the same post; customSpinner depends on this alignment.
                        PostName = new String[proposals.length()];
                        Post_ID = new int[proposals.length()];
                        Designation_ID = new int[proposals.length()];
                        // looping through all additional posts of the user
                        for (i = 0; i < proposals.length(); i++) {
                            JSONObject c = proposals.getJSONObject(i);
                            PostName[i] = c.getString("PostName");
                            Post_ID[i] = c.getInt("PostID");
                            Designation_ID[i] = c.getInt("DesigID");

                        }
                    }
                } else {
// Building an Alert Dialog
                    AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);

                    // Setting OK Button
                    builder.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();

                                }
                            });


                    // Create the Alert dialog
                    AlertDialog dialog11 = builder.create();

                    // Showing Alert Dialog
                    dialog11.setTitle("Error");
                    // Reached when doInBackground returned null, that is, a non-200 status or a
                    // network exception.
                    dialog11.setMessage("AP_PMS is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                    dialog11.setIcon(android.R.drawable.ic_dialog_alert);
                    dialog11.show();
                }
            }
            // Try Catch to handle potential errors in query
            catch (JSONException e) {

            }

        }
    }

    /**
     * SpinnerVal must be aligned with Post_ID and Designation_ID, since the chosen index is used
     * on all three arrays; in practice it is PostName.
     */
    public void customSpinner(final String[] SpinnerVal, final TextView v) {
        AlertDialog.Builder builderDialog = new AlertDialog.Builder(LoginActivity.this);

        builderDialog.setItems(SpinnerVal, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String Str = SpinnerVal[which];
                v.setText(Str);
                // For example, picking the third entry sets selectedval to 2 and copies
                // Post_ID[2], Designation_ID[2] and PostName[2] into the static session fields.
                selectedval = which;

                PostID = Post_ID[which];
                DesignationID = Designation_ID[which];
                Post_Name = PostName[which];

            }
        });
        AlertDialog alert = builderDialog.create();
        alert.show();
    }

    /**
     * -1 means no post has been chosen yet.
     */
    int selectedval = -1;
    String[] PostName;
    int[] Post_ID;
    int[] Designation_ID;

    /**
     * Sends VersionName to the server and opens the update dialog when the reply does not confirm
     * a match.
     */
    public class JsonAsyncCheckVersion extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String URL = "https://pms-services.example/AppServices/Projectmanagement/Projectmanagement.svc/CheckVersion/" + VersionName;
            System.out.println("URL=>" + URL);
            HttpGet request = new HttpGet(URL);

            HttpClient client = new DefaultHttpClient();
            try {

                HttpResponse response = client.execute(request);
                StatusLine statusLine = response.getStatusLine();
                int statuscode = statusLine.getStatusCode();

                if (statuscode == HttpStatus.SC_OK) {
                    HttpEntity entity = response.getEntity();
                    responseEnquiry = EntityUtils.toString(entity);

                }
            } catch (ClientProtocolException e) {

                e.printStackTrace();
            } catch (IOException e) {

                e.printStackTrace();
            }


            System.out.println("responseEnquiryList1===>" + responseEnquiry);
            return responseEnquiry;
        }

        @Override
        protected void onPostExecute(final String responseEnquiry) {

            if (responseEnquiry != null) {
                try {
                    final JSONObject jsonObj;

                    jsonObj = new JSONObject(responseEnquiry);

                    String IsVersionMatch = jsonObj.getString("IsVersionMatch");
                    System.out.println("IsVersionMatch===>" + IsVersionMatch);
                    // Any value other than "true" in any letter case, including "false", shows the
                    // update dialog; a missing key throws and the catch skips the dialog.
                    if (IsVersionMatch.equalsIgnoreCase("true")) {

                    } else {
                        showUpdateDialog();
                    }
                } catch (Exception ex) {

                }
            }
        }
    }

    /**
     * Holds the body of the last authentication response; doInBackground resets it to null before
     * each request.
     */
    String responseValue;

    /**
     * Authenticates the entered username and password and, on success, stores the session fields
     * and opens the post dialog.
     */
    public class JsonAsyncAuthenticate extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        String Username;
        String Password;

        public JsonAsyncAuthenticate(String Username, String Password) {
            this.Username = Username;
            this.Password = Password;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            responseValue = null;
            // Uri.encode escapes reserved characters so each value stays one path segment; for
            // example, username "a b" and password "p/q" give .../a%20b/p%2Fq/1.
            String URL = "https://pms-services.example/AppServices/UserDetails/UserDetails.svc/GetAuthUserByLoginID/" + Uri.encode(Username) + "/" + Uri.encode(Password) + "/1";
            // the password is masked in the log output
            String logURL = URL.replace("/" + Uri.encode(Password) + "/1", "/****/1");
            System.out.println("URL=>" + logURL);
            HttpGet request = new HttpGet(URL);


            HttpClient client = new DefaultHttpClient();
            try {
                System.out.println("URL in try=>" + logURL);
                HttpResponse response = client.execute(request);
                StatusLine statusLine = response.getStatusLine();
                int statuscode = statusLine.getStatusCode();

                if (statuscode == HttpStatus.SC_OK) {
                    HttpEntity entity = response.getEntity();
                    responseValue = EntityUtils.toString(entity);

                }
            } catch (ClientProtocolException e) {

            } catch (Exception e) {

                System.out.println("Exception =>" + e.toString());
            }

            return responseValue;
        }

        @Override
        protected void onPostExecute(final String responseValue) {
            if (responseValue != null) {

                final JSONObject jsonObj;

                try {
                    jsonObj = new JSONObject(responseValue);

                    // Status 1 means the credentials were accepted; any other value shows the
                    // invalid-login toast.
                    int Status = jsonObj.getInt("Status");
                    if (Status == 1) {
                        // Each getString or getInt throws if its key is missing, and the catch
                        // below swallows it, so openDialog runs only when every key read here is
                        // present.
                        JSONObject jsnobject = jsonObj.getJSONObject("response");

                        String DesignationName = jsnobject.getString("DesignationName");
                        int LangID = jsnobject.getInt("LangID");
                        String LoginName = jsnobject.getString("LoginName");
                        String Name = jsnobject.getString("Name");
                        int PersonSubClsID = jsnobject.getInt("PersonSubClsID");
                        PostID = jsnobject.getInt("PostID");
                        String PostName = jsnobject.getString("PostName");
                        int RoleID = jsnobject.getInt("RoleID");
                        String RoleName = jsnobject.getString("RoleName");
                        // AuthKey is read from the top-level object, not from the nested response
                        // object.
                        AuthenticationKey = jsonObj.getString("AuthKey");
                        // LoginID has to be stored before openDialog, because JsonAsyncFillPost
                        // puts it in its request URL.
                        LoginID = jsnobject.getInt("LoginID");
                        OfficeID = jsnobject.getInt("OfficeID");


                        openDialog();
                    } else {
                        Toast.makeText(LoginActivity.this, "Invalid Username or Password...", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {

                }
            } else {
// Building an Alert Dialog
                AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);

                // Setting OK Button
                builder.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();


                            }
                        });


                // Create the Alert dialog
                AlertDialog dialog11 = builder.create();

                // Showing Alert Dialog
                dialog11.setTitle("Error");
                // Reached when no 200 body arrived, that is, a non-200 status or an exception
                // during the request.
                dialog11.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                dialog11.setIcon(android.R.drawable.ic_dialog_alert);
                dialog11.show();
            }
        }
    }

}
