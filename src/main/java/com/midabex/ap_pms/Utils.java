package com.midabex.ap_pms;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Calendar;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Helpers shared by the screens: the network check, the "Data not available" and connection
 * alerts, the current financial year, and a request's answer.
 */
public class Utils {

    /**
     * True when the device has a network that is connected or connecting.
     */
    public static boolean checkNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * A generic alert shown when a list response cannot be parsed.
     */
    public static void showPopUp(Context context) {
        AlertDialog.Builder helpBuilder = new AlertDialog.Builder(context);
        helpBuilder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog helpDialog = helpBuilder.create();
        helpDialog.setTitle("Alert");
        helpDialog.setMessage("Data not available");
        helpDialog.setIcon(android.R.drawable.ic_dialog_alert);
        helpDialog.show();
    }

    /**
     * The alert shown when the server gave no answer.
     */
    public static void showConnectionError(Context context) {
        // With a null listener the Ok button only closes the dialog, as any AlertDialog button
        // does.
        AlertDialog error = new AlertDialog.Builder(context).setPositiveButton("Ok", null).create();
        error.setTitle("Error");
        error.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
        error.setIcon(android.R.drawable.ic_dialog_alert);
        error.show();
    }

    /**
     * The financial year runs from April to March, written as the server writes budget years,
     * for example "2026-2027".
     */
    public static String getCurrentFinancialYear() {
        Calendar now = Calendar.getInstance();
        // Calendar months count from zero, so compare with the APRIL constant, not the number 4.
        // April to December start the year now; January to March belong to the year that began
        // last April. In February 2027 startYear is 2026, giving "2026-2027".
        int startYear = now.get(Calendar.MONTH) >= Calendar.APRIL ? now.get(Calendar.YEAR) : now.get(Calendar.YEAR) - 1;
        return startYear + "-" + (startYear + 1);
    }

    /**
     * The body of a 200 answer, or null when none came.
     */
    public static String fetch(HttpUriRequest request) {
        try {
            HttpResponse response = new DefaultHttpClient().execute(request);
            // Any status but 200 falls through to null, the same as no connection, so callers
            // cannot tell a refusal from a failure.
            if (response.getStatusLine().getStatusCode() == 200) {
                return EntityUtils.toString(response.getEntity());
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed; the caller only ever sees null.
            System.out.println("Exception =>" + e.toString());
        }
        return null;
    }

    /**
     * Posts the JSON body and answers as fetch does.
     */
    public static String postJson(String url, JSONObject json) throws java.io.UnsupportedEncodingException {
        // Throws UnsupportedEncodingException because the StringEntity constructor declares it;
        // nothing else here throws.
        HttpPost httppost = new HttpPost(url);
        httppost.setHeader("Accept", "application/json");
        httppost.setHeader("Content-type", "application/json");
        httppost.setEntity(new StringEntity(json.toString()));
        return fetch(httppost);
    }
}
