/*
 * Shows a splash screen, settles runtime permissions and then opens LoginActivity. If
 * READ_PHONE_STATE is already granted, onCreate calls startLoginAfterDelay, which posts a
 * one-second task that starts the login screen and finishes this one. Otherwise RequestPermission
 * asks for each of five permissions not yet granted, and onRequestPermissionsResult opens the
 * login screen once a non-empty answer arrives. Only one of these two paths runs from onCreate.
 */
package com.midabex.ap_pms;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class SplashActivity extends AppCompatActivity {
	/**
	 * Delay in milliseconds before the login screen opens on the already-granted path.
	 */
	private final int SPLASH_DISPLAY_LENGTH = 1000;

	String responseValue;
	String VersionName;
	/**
	 * Request code shared by the permission request and its result handler. Results carrying any
	 * other code are ignored.
	 */
	private static final int REQUEST_READ_PERMISSION = 123;

	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		setContentView(R.layout.activity_splash);

		ActionBar actionBar = getSupportActionBar();
		// The title text is wrapped in a font tag, so the action bar shows it in white.
		actionBar.setTitle(Html
				.fromHtml("<font color='#ffffff'>" + "JMC Works" + "</font>"));

		VersionName = "1.0.2";

		System.out.println("VersionName=>" + VersionName);

		// ------Run Time Permission Code---//
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		// Check permission
		if (CheckPermission(this, Manifest.permission.READ_PHONE_STATE)) {
			startLoginAfterDelay();
			System.out
					.println("First Time READ_PHONE_STATE==>");
		} else {
			// Asking for permission
			RequestPermission(this, Manifest.permission.READ_PHONE_STATE,
					REQUEST_READ_PERMISSION);

			System.out
					.println("Second Time READ_PHONE_STATE==>");

			// On this path the login screen is started by onRequestPermissionsResult, once the
			// answer is given.
		}

		// ------/Run Time Permission Code---//
	}

	// -------------------------------Activity startLoginAfterDelay
	private void startLoginAfterDelay() {

		PackageInfo pInfo = null;
		try {
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String versionName = pInfo.versionName;

		/* Start the login screen and close this splash screen after a short delay.*/
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {

						// The registration flag is only read and printed. The login screen opens
						// whatever its value, and the value is an empty string when the key is
						// missing.
						SharedPreferences sharedPrefsIsReg = SplashActivity.this.getSharedPreferences("isregPrefs", MODE_PRIVATE);
						String isRegval = sharedPrefsIsReg.getString("IsReg", "");
						System.out.println("Register value==>" + isRegval.toString());

						Intent mainIntent = new Intent(SplashActivity.this,
								LoginActivity.class);
						// Finishing removes the splash screen from the back stack, so pressing
						// Back on the login screen does not return here.
						SplashActivity.this.startActivity(mainIntent);
						SplashActivity.this.finish();

					}
				}, SPLASH_DISPLAY_LENGTH);
			}
	// ----GET RUNTIME PERMISSION ------//
	@Override
	public void onRequestPermissionsResult(int permsRequestCode,
			String[] permissions, int[] grantResults) {
		switch (permsRequestCode) {
		case REQUEST_READ_PERMISSION:
			// An empty result, which can occur when the request is interrupted, starts nothing and
			// leaves the splash screen open.
			if (grantResults.length > 0) {
				for (int i = 0; i < grantResults.length; i++) {

					String permission = permissions[i];
					if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
						int grant = grantResults[i];
					}
					if (Manifest.permission.WRITE_EXTERNAL_STORAGE
							.equals(permission)) {
						int grant = grantResults[i];
					}

					if (Manifest.permission.CAMERA.equals(permission)) {
						int grant = grantResults[i];
					}

					if (Manifest.permission.ACCESS_FINE_LOCATION
							.equals(permission)) {
						int grant = grantResults[i];
					}

					if (Manifest.permission.ACCESS_COARSE_LOCATION
							.equals(permission)) {
						int grant = grantResults[i];
					}
				}

				// The login screen opens after any answer, granted or denied, since no grant value
				// is tested here.
				Intent mainIntent = new Intent(SplashActivity.this,
						LoginActivity.class);
				startActivity(mainIntent);
				finish();
			}

			break;
		}
	}

	public void RequestPermission(Activity thisActivity, String Permission,
			int Code) {
		// Collects only the permissions not yet granted, checked in a fixed order of five. They
		// are then requested together in one system dialog under REQUEST_READ_PERMISSION.
		ArrayList<String> arrPerm = new ArrayList<>();
		if (ActivityCompat.checkSelfPermission(this,
				Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			arrPerm.add(Manifest.permission.READ_PHONE_STATE);
		}

		if (ActivityCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			arrPerm.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}

		if (ActivityCompat.checkSelfPermission(this,
				Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			arrPerm.add(Manifest.permission.CAMERA);
		}

		if (ActivityCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			arrPerm.add(Manifest.permission.ACCESS_FINE_LOCATION);
		}

		if (ActivityCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			arrPerm.add(Manifest.permission.ACCESS_COARSE_LOCATION);
		}

		// When all five are already granted, no request is made, so no result callback follows.
		if (!arrPerm.isEmpty()) {
			String[] permissions = new String[arrPerm.size()];
			permissions = arrPerm.toArray(permissions);
			ActivityCompat.requestPermissions(this, permissions,
					REQUEST_READ_PERMISSION);
		}
	}

	// End RequestPermisssion

	public boolean CheckPermission(Context context, String Permission) {
		// Returns true only when the given permission is granted for the given context.
		if (ContextCompat.checkSelfPermission(context,
				Permission) == PackageManager.PERMISSION_GRANTED) {
			return true;
		} else {
			return false;
		}
	}
	// ----/GET RUNTIME PERMISSION ---//

}
