/*
 * Shows the progress records of one work order and lets the user add a new record. The work order
 * ID, proposal ID and work name arrive as intent extras, and onCreate wires two tab buttons that
 * switch between the record list and an entry form, three date pickers that fill the form, and
 * Save and Cancel buttons. Loading runs JsonAsyncGetSiteProgressList, which GETs the records as
 * JSON, turns each into a ProgessData row with dd-MM-yyyy dates and binds the rows to the list,
 * where a tap opens DPRDetail. Saving copies the form text into fields, and
 * JsonAsyncRecordProjectProgress POSTs them; on a positive numeric reply it clears the form and
 * reloads the list.
 */
package com.midabex.ap_pms;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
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
import org.apache.http.HttpStatus;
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

public class DPRList extends AppCompatActivity {
	/**
	 * The four *Val fields are copied from the form on Save so the save task can read them on its
	 * worker thread; responseValue and responseEnquiry hold the last raw reply of the save task
	 * and the list task.
	 */
	String responseValue, responseEnquiry, visitDateVal, FromDateVal, ToDateVal, remarkVal, workName;
	TextView txtWorkName, visitDate, FromDate, ToDate, Remark, textval;
	ListView list;
	/**
	 * Replaced with a new list on every load, so rows from an earlier load are never mixed in.
	 */
	ArrayList<ProgessData> rowItems;
	ProgessData progessData;
	/**
	 * workOrderID and proposalid fall back to 0 when the calling intent lacks the extra, and
	 * personid and postid do the same when the preference is missing.
	 */
	int workOrderID, proposalid, personid, postid;
	LinearLayout layNewProgress;
	Button btnProgressList, btnNewProgress, BtnSave, BtnCancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dpr_list);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		// This will set the color of actionbar
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.titlebac));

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

		// -------------Get Intent object passed from calling activity----------------------
		Intent intent = getIntent();
		// workOrderID is appended to the list URL and is also sent in every save; proposalid is
		// only sent in saves.
		workOrderID = intent.getIntExtra("WorkOrderID", 0);
		proposalid = intent.getIntExtra("ProposalID", 0);
		workName = intent.getStringExtra("WorkName");

		// Read Person and Post ID from shared preferences
		SharedPreferences myPrefs = this.getSharedPreferences("targetPrefs", MODE_PRIVATE);
		personid = myPrefs.getInt("PersonID", 0);
		postid = myPrefs.getInt("PostID", 0);

		txtWorkName.setText("Work Name : " + workName.toString().trim());

		// Fetch the site progress list from the server in the background
		if (Utils.checkNetwork(getApplicationContext())) {
			JsonAsyncGetSiteProgressList jaGetSiteProgressList = new JsonAsyncGetSiteProgressList();
			jaGetSiteProgressList.execute();
		} else {
			Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
		}

		btnProgressList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// The selected tab gets the borderbottom background and appcolor text, and the
				// other tab is reset. Each click reloads the list, so it shows what the server
				// holds now.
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

		btnNewProgress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Mirror of the list tab: hides the list and the textval view and shows the entry
				// form without any request.
				btnProgressList.setBackgroundResource(R.drawable.borderbottomremove);
				btnNewProgress.setBackgroundResource(R.drawable.borderbottom);
				btnProgressList.setTextColor(getResources().getColor(R.color.black));
				btnNewProgress.setTextColor(getResources().getColor(R.color.appcolor));
				list.setVisibility(View.GONE);
				textval.setVisibility(View.GONE);
				layNewProgress.setVisibility(View.VISIBLE);

			}
		});

		// Not focusable, so a tap goes straight to the click listener and opens a date picker
		// instead of a text cursor.
		visitDate.setFocusable(false);
		visitDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Calendar c = Calendar.getInstance();
				int mYear = c.get(Calendar.YEAR); // current year
				int mMonth = c.get(Calendar.MONTH); // current month
				int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
				System.out.println("the selected " + mDay);
				// date picker dialog
				DatePickerDialog datePickerDialog = new DatePickerDialog(DPRList.this, new mDateSetListener(), mYear, mMonth, mDay);
				datePickerDialog.show();
			}
		});

		FromDate.setFocusable(false);
		FromDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Calendar c = Calendar.getInstance();
				int mYear = c.get(Calendar.YEAR); // current year
				int mMonth = c.get(Calendar.MONTH); // current month
				int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
				System.out.println("the selected " + mDay);
				// date picker dialog
				DatePickerDialog datePickerDialog = new DatePickerDialog(DPRList.this, new mDateSetListener1(), mYear, mMonth, mDay);
				datePickerDialog.show();
			}
		});

		ToDate.setFocusable(false);
		ToDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Calendar c = Calendar.getInstance();
				int mYear = c.get(Calendar.YEAR); // current year
				int mMonth = c.get(Calendar.MONTH); // current month
				int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
				System.out.println("the selected " + mDay);
				// date picker dialog
				DatePickerDialog datePickerDialog = new DatePickerDialog(DPRList.this, new mDateSetListener2(), mYear, mMonth, mDay);
				datePickerDialog.show();
			}
		});

		BtnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Read on the UI thread before the task starts, because doInBackground runs on a
				// worker thread and works only from these copies.
				visitDateVal = visitDate.getText().toString();
				FromDateVal = FromDate.getText().toString();
				ToDateVal = ToDate.getText().toString();
				remarkVal = Remark.getText().toString();
				JsonAsyncRecordProjectProgress jaRecordProjectProgress = new JsonAsyncRecordProjectProgress();
				jaRecordProjectProgress.execute();
			}
		});

		BtnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Same tab reset as the list tab, plus clearing the form so the next entry starts
				// empty.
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

	}// ===============================  END ON CREATE METHOD  =================================================================================

	/**
	 * monthOfYear is zero-based, so it gets +1: picking the first month, day 5, gives "1/5/<year>
	 * " with a trailing space. SimpleDateFormat.parse reads from the start of the text and ignores
	 * what follows, so the space does not stop the save from parsing it.
	 */
	class mDateSetListener2 implements DatePickerDialog.OnDateSetListener {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			int mYear = year;
			int mMonth = monthOfYear;
			int mDay = dayOfMonth;
			System.out.println(((mMonth + 1) + "/" + mDay + "/" + mYear) + " ");

			ToDate.setText(((mMonth + 1) + "/" + mDay + "/" + mYear) + " ");
		}
	}

	/**
	 * Same formatting as mDateSetListener2, written into FromDate.
	 */
	class mDateSetListener1 implements DatePickerDialog.OnDateSetListener {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			int mYear = year;
			int mMonth = monthOfYear;
			int mDay = dayOfMonth;
			System.out.println(((mMonth + 1) + "/" + mDay + "/" + mYear) + " ");

			FromDate.setText(((mMonth + 1) + "/" + mDay + "/" + mYear) + " ");
		}
	}

	/**
	 * Same formatting again, written into visitDate.
	 */
	class mDateSetListener implements DatePickerDialog.OnDateSetListener {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			int mYear = year;
			int mMonth = monthOfYear;
			int mDay = dayOfMonth;
			System.out.println(((mMonth + 1) + "/" + mDay + "/" + mYear) + " ");

			visitDate.setText(((mMonth + 1) + "/" + mDay + "/" + mYear) + " ");
		}
	}

	// ========================================   ASYNC TASK HERE FOR Saving ProjectProgress  =====================================================
	public class JsonAsyncRecordProjectProgress extends AsyncTask<String, Void, String> {
		/**
		 * Created in onPreExecute and dismissed in onPostExecute, both on the UI thread.
		 */
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(DPRList.this, "", Html.fromHtml("<font color='black'  ><big>Saving Site Progress...</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));

		}

		@Override
		protected String doInBackground(String... params) {
			String URL = "https://pms-server.example/PWIMS.AppServices/Projectmanagement/ProjectProgress.svc/RecordProjectProgress";
			System.out.println("URL ==>" + URL.toString());

			// Clear any result left over from an earlier save
			responseValue = null;

			try {
				// The pattern matches the M/d/yyyy text the pickers write, and parsing accepts
				// single-digit months and days. An empty field or text in another form throws
				// ParseException, which is caught, so the task returns null and the failure toast
				// shows.
				SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
				Date date = sdf.parse(visitDateVal);
				Date date1 = sdf.parse(FromDateVal);
				Date date2 = sdf.parse(ToDateVal);

				JSONObject json = new JSONObject();
				// SiteID and OfficeID are always sent as 0; the record is identified by ProposalID
				// and WorkOrderID.
				json.put("SiteID", 0);
				json.put("ProposalID", proposalid);
				json.put("OfficeID", 0);
				// Each date goes as "/Date(<millis>+0530)/", where millis comes from parsing the
				// picker text in the device's default time zone; the +0530 suffix is fixed text
				// and does not follow the device.
				json.put("ReportDate", "/Date(" + date.getTime() + "+0530)/");
				json.put("FromDate", "/Date(" + date1.getTime() + "+0530)/");
				json.put("Todate", "/Date(" + date2.getTime() + "+0530)/");
				json.put("WorkOrderID", workOrderID);
				json.put("Remarks", remarkVal);

				System.out.println("JSON Created ==>" + json.toString());
				StringEntity se = new StringEntity(json.toString());

				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost(URL);

				//Set header and content in HTTP Request
				httppost.setHeader("Accept", "application/json");
				httppost.setHeader("Content-type", "application/json");
				httppost.setEntity(se);

				//Finally call the service and collect its output
				HttpResponse response = httpclient.execute(httppost);

				//Collect header from response
				StatusLine statusLine = response.getStatusLine();

				// Any status other than 200 leaves responseValue null, so the reply body is read
				// only on success.
				if (statusLine.getStatusCode() == HttpStatus.SC_OK) {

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
			// Returns the field, which is still null after a non-200 status or any of the caught
			// exceptions.
			return responseValue;

		}

		@Override
		protected void onPostExecute(String responseValue) {
			dialog.dismiss();

			// Success means a numeric body above zero, for example "12"; null or "0" shows the
			// failure toast and keeps the form filled so the user can retry.
			if (responseValue != null && Integer.parseInt(responseValue) > 0) {
				Toast.makeText(DPRList.this, "Work Progress Created...", Toast.LENGTH_LONG).show();

				// On success this does the same tab reset and form clearing as Cancel, then
				// reloads so the new record appears.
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
				Toast.makeText(DPRList.this, "Work Progress not Created...", Toast.LENGTH_LONG).show();
			}

		}
	}

	// ========================================   ASYNC TASK HERE FOR PROGRESS LIST  =====================================================
	public class JsonAsyncGetSiteProgressList extends AsyncTask<String, Void, String> {

		/**
		 * Shown while the list loads and dismissed first thing in onPostExecute, before parsing.
		 */
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(DPRList.this, "", Html.fromHtml("<font color='black'  ><big>Loading Proposal List...</big></font>"));

			dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));

		}

		@Override
		protected String doInBackground(String... params) {
			responseEnquiry = null;
			String URL = "https://pms-server.example/PWIMS.AppServices/Projectmanagement/ProjectProgress.svc/GetSiteProgressList/" + workOrderID;
			System.out.println("URL=>" + URL);
			HttpGet request = new HttpGet(URL);
			HttpClient client = new DefaultHttpClient();
			try {

				HttpResponse response = client.execute(request);

				StatusLine statusLine = response.getStatusLine();

				if (statusLine.getStatusCode() == HttpStatus.SC_OK) {

					HttpEntity entity = response.getEntity();// Get the httpResponse object
					responseEnquiry = EntityUtils.toString(entity);// Read the responsebody as String format
					System.out.println("responseValue for GetSiteProgressList" + responseEnquiry);
				}

			} catch (ClientProtocolException cpex) {
				cpex.printStackTrace();
			} catch (IOException ioex) {
				ioex.printStackTrace();

			}
			// responseEnquiry is a field, cleared at the start, so after a failed or non-200 request
			// this returns null and the error dialog shows.
			return responseEnquiry;
		}

		@Override
		protected void onPostExecute(String responseEnquiry) {
			// Runs on the UI thread with the value doInBackground returned.
			System.out.println("responseEnquiry GetSiteProgressList===>" + responseEnquiry);

			// The list is rebuilt from scratch on every load. The click listener reads the row from
			// the adapter, so it stays in step with the rows shown even when a reload fails.
			rowItems = new ArrayList<ProgessData>();
			dialog.dismiss();

			// null means this request did not return 200; any other body,
			// even an error page, goes on to JSON parsing.
			if (responseEnquiry != null) {

				try {
					// The body must be an object holding an array under "response"; a missing key
					// or a body that is not JSON throws and ends in the catch below.
					JSONArray proposals = new JSONObject(responseEnquiry).getJSONArray("response");
					System.out.println("proposals  no.==>" + proposals.length());

					for (int i = 0; i < proposals.length(); i++) {
						progessData = new ProgessData();
						JSONObject c = proposals.getJSONObject(i);

						System.out.println("From DAte==>" + c.getString("FromDate"));
						System.out.println("To DAte==>" + c.getString("Todate"));

						// getInt and getString throw if a record lacks the key, which also ends in
						// the catch and drops the whole load.
						progessData.setSiteID(c.getInt("SiteID"));
						progessData.setRemark(c.getString("Remarks"));

						// Example: "/Date(1700+0530)/" loses its leading "/Date(" to give
						// "1700+0530)/", the part before the first '+' is "1700", and that many
						// milliseconds since the epoch are formatted as dd-MM-yyyy in the device's
						// time zone. The offset suffix is ignored. A value with no '+' makes
						// indexOf return -1, so substring throws and the catch handles it.
						String jsonDate = c.getString("FromDate");
						String results = jsonDate.replaceAll("^/Date\\(", "");
						String results1 = results.substring(0, results.indexOf('+'));
						long time = Long.parseLong(results1);
						java.sql.Date myDate = new java.sql.Date(time);
						SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
						String date = sdf.format(myDate);
						System.out.println("from Date=>" + date);

						//For To Date Parsing
						String jsonDate1 = c.getString("Todate");
						// Same steps as FromDate, for the Todate key the server uses.
						String results2 = jsonDate1.replaceAll("^/Date\\(", "");
						String results3 = results2.substring(0, results2.indexOf('+'));
						long time1 = Long.parseLong(results3);
						java.sql.Date myDate1 = new java.sql.Date(time1);
						SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy");
						String date1 = sdf1.format(myDate1);
						System.out.println("To Date=>" + date1);

						//For Report Date Parsing
						String jsonDate2 = c.getString("ReportDate");
						// Same steps again for ReportDate.
						String results4 = jsonDate2.replaceAll("^/Date\\(", "");
						String results5 = results4.substring(0, results4.indexOf('+'));
						long time2 = Long.parseLong(results5);
						java.sql.Date myDate2 = new java.sql.Date(time2);
						SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy");
						String date2 = sdf2.format(myDate2);
						System.out.println("Report Date=>" + date2);

						progessData.setActualStartDate(date);
						progessData.setActualEndDate(date1);
						progessData.setReportDate(date2);

						// i always equals the current size here, so this appends rows in server
						// order.
						rowItems.add(i, progessData);
					}
					list = (ListView) findViewById(R.id.list);
					//********** To Display animation while task list load *********
					ProgressListCustomBaseAdapter customBaseAdapter = new ProgressListCustomBaseAdapter(DPRList.this, rowItems);
					list.setAdapter(customBaseAdapter);
					// Each row slides in from the bottom, starting half an animation duration
					// after the row before it.
					LayoutAnimationController lac = new LayoutAnimationController(AnimationUtils.loadAnimation(DPRList.this, R.anim.abc_slide_in_bottom), 0.5f);
					list.setLayoutAnimation(lac);

					list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// The clicked row's values go to DPRDetail as extras, together with
							// the work order ID and work name this screen received.
							ProgessData pr = (ProgessData) parent.getItemAtPosition(position);

							// To enable the DPRDetail activity to load on click of item from list
							Intent intent;
							intent = new Intent(DPRList.this, DPRDetail.class);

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
					Utils.showPopUp(DPRList.this);
				}
			} else {
				// A null reply (non-200 or a network exception) gets a plain error dialog whose
				// only button closes it; no retry is started.
				AlertDialog.Builder builder = new AlertDialog.Builder(DPRList.this);
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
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
