/*
 * Lets the user edit or delete one measurement row whose values arrive as intent extras. onCreate
 * fills five text fields from those extras and wires three controls. The delete link asks for
 * confirmation and then runs JsonAsyncDeleteItemMM, Save copies the field text into the lowercase
 * string fields and runs JsonAsyncPutMBData, and Cancel goes back. Both tasks post JSON to a
 * service, keep the reply body in the shared responseValue field, and finish the activity when the
 * reply's status message is Success. A null reply shows a connection error dialog.
 */
package com.midabex.ap_pms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditMBActivity extends Activity {

	/**
	 * Editable inputs for description, number, length, width and depth; their text is read only
	 * when Save is pressed.
	 */
	EditText mb_dec, mb_no, mb_length, mb_width, mb_depth;

	Button btnSave, btnCancel;
	LinearLayout layDeleteMB;
	/**
	 * The capitalised strings hold the values received through extras and only prefill the inputs.
	 * The lowercase ones hold the edited text that GridData and the save task read.
	 */
	String responseValue, Decription, Number, Length, Width, Depth, dec, no,
			length, width, depth;

	/**
	 * Each comes from an int extra that defaults to 0 when absent, so a missing MB_ID makes the
	 * delete task send nothing.
	 */
	int groupID, ItemID, MMUnit, TabValue, MB_ID, MMQty;

	/**
	 * Sent unchanged by the delete task; it is not recomputed from the inputs.
	 */
	double Qty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_mb);

		mb_dec = (EditText) findViewById(R.id.mb_dec);
		mb_no = (EditText) findViewById(R.id.mb_no);
		mb_length = (EditText) findViewById(R.id.mb_length);
		mb_width = (EditText) findViewById(R.id.mb_width);
		mb_depth = (EditText) findViewById(R.id.mb_depth);

		btnSave = (Button) findViewById(R.id.btnSave);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		layDeleteMB = (LinearLayout) findViewById(R.id.layDeleteMB);
		Decription = getIntent().getStringExtra("MB_des");
		Number = getIntent().getStringExtra("MB_no");
		Length = getIntent().getStringExtra("MB_length");
		Width = getIntent().getStringExtra("MB_width");
		Depth = getIntent().getStringExtra("MB_depth");
		groupID = getIntent().getIntExtra("groupID", 0);
		ItemID = getIntent().getIntExtra("ItemID", 0);
		MMUnit = getIntent().getIntExtra("MMUnit", 0);
		TabValue = getIntent().getIntExtra("TabValue", 0);
		MB_ID = getIntent().getIntExtra("MB_ID", 0);
		MMQty = getIntent().getIntExtra("MMQty", 0);
		Qty = getIntent().getDoubleExtra("Qty", 0);

		mb_dec.setText(Decription);
		mb_no.setText(Number);
		mb_length.setText(Length);
		mb_width.setText(Width);
		mb_depth.setText(Depth);

		layDeleteMB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				AlertDialog.Builder builder = new AlertDialog.Builder(
						EditMBActivity.this);
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(
									DialogInterface dialog, int id) {
								dialog.dismiss();
								// Delete has no network check. An offline request throws inside
								// the task, leaves responseValue null and ends in the connection
								// error dialog.
								new JsonAsyncDeleteItemMM().execute();
							}

						});
				builder.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(
									DialogInterface dialog, int id) {
								dialog.dismiss();

							}

						});
				AlertDialog dialog = builder.create();
				dialog.setTitle("Delete");
				dialog.setMessage("Do you want do delete?");
				dialog.setIcon(android.R.drawable.ic_dialog_alert);
				dialog.show();

			}
		});

		btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// When the check fails, only a toast is shown and the edited strings keep their
				// previous values.
				if (Utils.checkNetwork(EditMBActivity.this)) {
					// These fields must be set before the task is constructed on the next lines,
					// because its constructor calls GridData, which reads them.
					dec = mb_dec.getText().toString();
					no = mb_no.getText().toString();
					length = mb_length.getText().toString();
					width = mb_width.getText().toString();
					depth = mb_depth.getText().toString();

					// Creating the task builds the row JSON immediately on the UI thread. execute
					// then runs the request on a background thread.
					JsonAsyncPutMBData jaJsonAsyncPutMBData = new JsonAsyncPutMBData();
					jaJsonAsyncPutMBData.execute();
				} else
					Toast.makeText(getApplicationContext(),
							"You don't have Internet connection.",
							Toast.LENGTH_SHORT).show();

			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

	}

	/**
	 * Returns a one-element JSON array string for the edited row. SubTotal is the product of the
	 * four numeric inputs. For example, number 2, length 3.5, width 1 and depth 0.5 give 3.5. Any
	 * exception, including a NumberFormatException from an empty input, is swallowed and yields an
	 * empty string.
	 */
	public String GridData() {

		String gridData = "";
		try {

			// Parsing happens before any JSON is built, so an unparsable input leaves gridData as
			// the empty string.
			double subtotal = Double.parseDouble(no)
					* Double.parseDouble(length) * Double.parseDouble(width)
					* Double.parseDouble(depth);

			JSONArray jArray = new JSONArray();
			JSONObject json = new JSONObject();

			// Number, Length, Width and Depth go out as the raw typed strings, while SubTotal is
			// the computed double.
			json.put("SrNo", 1);
			json.put("Description", dec);
			json.put("Number", no);
			json.put("NumberFormula", 0);
			json.put("Length", length);
			json.put("Width", width);
			json.put("Depth", depth);
			json.put("SubTotal", subtotal);
			json.put("LastVerifiedBy", LoginActivity.LoginID);
			json.put("IsVerified", 0);
			json.put("AttachId", 0);
			json.put("AttachId", 0);
			json.put("RefId", 0);
			json.put("OwnerPersonId", LoginActivity.LoginID);
			json.put("OwnerId", 0);
			// The same TabValue extra fills both MMGroupId and TabberId, and Id ties the row to
			// the MB_ID being edited.
			json.put("MMGroupId", TabValue);
			json.put("TabberId", TabValue);
			json.put("Id", MB_ID);
			json.put("TobePay", 1);

			jArray.put(json);
			gridData = jArray.toString();

		} catch (Exception e) {
		}

		return gridData;

	}

	/**
	 * Saves the edited row. The constructor captures the row JSON, the background step posts it
	 * with totals, and onPostExecute reports the result on the UI thread.
	 */
	public class JsonAsyncPutMBData extends AsyncTask<String, Void, String> {

		String gridData1;

		ProgressDialog dialog;

		public JsonAsyncPutMBData() {
			gridData1 = GridData();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(EditMBActivity.this, "", Html
					.fromHtml("<font color='black'  ><big>Saving data...</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(
					R.drawable.progress_medium));
		}

		@Override
		protected String doInBackground(String... params) {
			// Clearing the shared field stops a body from an earlier request from being returned
			// when this one stores nothing.
			responseValue = null;
			String URL = "https://pms-service.example/SEPL.PWIMS.AppServices/Projectmanagement/Projectmanagement.svc/PutMBData";

			try {
				// The same product as GridData's SubTotal fills DisplayQty, MMQty, Qty, Quantity
				// and UpQty. With inputs 2, 3.5, 1 and 0.5, each is 3.5.
				double total1 = Double.parseDouble(no)
						* Double.parseDouble(length)
						* Double.parseDouble(width)
						* Double.parseDouble(depth);

				JSONObject json = new JSONObject();

				json.put("DisplayQty", total1);
				json.put("GroupID", groupID);
				json.put("ItemID", ItemID);
				json.put("LangID", "1");
				// MMObject carries the array as a string value, so the row reaches the server as
				// escaped JSON text inside this object, not as a nested array.
				json.put("MMObject", gridData1);
				json.put("MMQty", total1);
				json.put("MMUnit", MMUnit);
				json.put("PersonID", LoginActivity.LoginID);
				json.put("PostID", LoginActivity.PostID);
				json.put("Qty", total1);
				json.put("Quantity", total1);
				json.put("TabValue", TabValue);
				json.put("TemplateID", 1);
				json.put("UpQty", total1);
				json.put("UpdateSayQty", true);

				System.out.println("JSON Created PutMBData==>" + json.toString());
				Log.e("Grid -- ", gridData1);
				StringEntity se = new StringEntity(json.toString());
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost(URL);
				httppost.setHeader("Accept", "application/json");
				httppost.setHeader("Content-type", "application/json");
				httppost.setEntity(se);
				HttpResponse response = httpclient.execute(httppost);
				StatusLine statusLine = response.getStatusLine();
				// Only a 200 response stores a body. Any other status leaves responseValue null.
				if (statusLine.getStatusCode() == 200) {
					HttpEntity entity = response.getEntity();
					responseValue = EntityUtils.toString(entity);

				}

			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException | NumberFormatException e) {
				// A blank or non-numeric entry sends nothing.
				e.printStackTrace();
			}
			// responseValue is the activity field, not a local, cleared above; it is null when
			// this request stores nothing.
			return responseValue;
		}

		@Override
		protected void onPostExecute(String responseValue) {
			// The progress dialog is dismissed first on every path, so the toasts and error dialog
			// are not hidden behind it.
			dialog.dismiss();
			if (responseValue != null) {

				try {
					JSONObject message = new JSONObject(responseValue);
					String msg = message.getString("Status_Message");

					// The match is case-insensitive. A response without Status_Message throws, and
					// the catch then reports the failure.
					if (msg.equalsIgnoreCase("Success")) {

						Toast.makeText(EditMBActivity.this,
								"Data updated successfully.",
								Toast.LENGTH_SHORT).show();
						// The inputs are cleared before finish, so the screen does not show stale
						// values while closing.
						mb_dec.setText("");
						mb_no.setText("");
						mb_length.setText("");
						mb_width.setText("");
						mb_depth.setText("");

						Intent returnIntent = new Intent();
						// The caller receives RESULT_CANCELED with an empty intent after a
						// successful save, just as after a successful delete.
						setResult(RESULT_CANCELED, returnIntent);
						finish();
					} else {
						Toast.makeText(EditMBActivity.this,
								"Failed to save data.", Toast.LENGTH_SHORT)
								.show();
					}

				} catch (Exception e) {
					Toast.makeText(EditMBActivity.this, "Failed to save data.", Toast.LENGTH_SHORT).show();
				}

			} else {

				// A null result covers a non-200 status, an IOException and unparsable inputs, and
				// every one of these gets this same dialog.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						EditMBActivity.this);
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(
									DialogInterface dialog, int id) {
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
	 * Deletes the row identified by MB_ID. It uses the same progress, request and reply handling
	 * as the save task, but takes its quantities from the extras rather than from the inputs.
	 */
	public class JsonAsyncDeleteItemMM extends AsyncTask<String, Void, String> {

		ProgressDialog dialog;

		public JsonAsyncDeleteItemMM() {

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(EditMBActivity.this, "", Html
					.fromHtml("<font color='black'  ><big>Deleting data...</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(
					R.drawable.progress_medium));
		}

		@Override
		protected String doInBackground(String... params) {
			// The shared field is cleared again, so a reply left by an earlier save cannot be
			// mistaken for a delete reply.
			responseValue = null;
			String URL = "https://pms-service.example/SEPL.PWIMS.AppServices/Projectmanagement/Projectmanagement.svc/DeleteItemMM";

			try {

				JSONObject json = new JSONObject();
				// IDs start at 1. The default of 0 from a missing MB_ID extra skips the request,
				// so responseValue stays null.
				if (MB_ID > 0) {
					JSONArray arr = new JSONArray();
					// The service takes a list of IDs, so the single row is wrapped in a
					// one-element array.
					arr.put(MB_ID);

					json.put("GroupID", groupID);
					json.put("ID", arr);
					json.put("ItemID", ItemID);
					json.put("LangID", "1");
					// The quantities come from the extras and not from the edited inputs, so
					// unsaved edits do not affect the delete request.
					json.put("MMQty", MMQty);
					json.put("Qty", Qty);
					json.put("TabValue", TabValue);
					json.put("UnitId", MMUnit);

					System.out.println("JSON Created DeleteMBData==>"
							+ json.toString());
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
				} else
					// Toasts must be shown from the UI thread
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(EditMBActivity.this,
									"Please select atleast one MM", Toast.LENGTH_SHORT)
									.show();
						}
					});

			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return responseValue;
		}

		@Override
		protected void onPostExecute(String responseValue) {
			dialog.dismiss();
			// The same status handling as save applies. Null leads to the connection error dialog
			// when a request was sent; a row without an ID has had its toast already.
			if (responseValue != null) {
				try {
					JSONObject message = new JSONObject(responseValue);
					String msg = message.getString("Status_Message");
					if (msg.equalsIgnoreCase("Success")) {
						Toast.makeText(EditMBActivity.this,
								"Data deleted successfully.",
								Toast.LENGTH_SHORT).show();

						// Success finishes the activity right away. The toast still appears
						// because it is shown with the activity as its context before finish runs.
						Intent returnIntent = new Intent();
						setResult(RESULT_CANCELED, returnIntent);
						finish();

					} else {
						Toast.makeText(EditMBActivity.this,
								"Failed to delete data.", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (Exception e) {
					Toast.makeText(EditMBActivity.this, "Failed to delete data.", Toast.LENGTH_SHORT).show();
				}
			} else if (MB_ID > 0) {

				AlertDialog.Builder builder = new AlertDialog.Builder(
						EditMBActivity.this);
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(
									DialogInterface dialog, int id) {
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
