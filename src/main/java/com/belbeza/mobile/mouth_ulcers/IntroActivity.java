/*
 * Shows the intro layout and reacts to its buttons and logo: one button opens MainActivity,
 * another opens an about page in WebViewActivity, and the logo opens a link in an outside viewer.
 * Opening the main screen runs on a new thread that first initializes the player key if it is not
 * yet set up, then posts the launch back to the main looper.
 */
package com.belbeza.mobile.mouth_ulcers;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.belbeza.lucid.mobile.LucidPlayer;
import com.belbeza.lucid.mobile.app.MainActivity;
import com.belbeza.lucid.mobile.app.WebViewActivity;
import com.belbeza.lucid.mobile.app.constants.Constants;
import com.belbeza.lucid.mobile.app.tools.LucidActivity;
import com.belbeza.lucid.mobile.core.utils.L;

public class IntroActivity extends LucidActivity implements Constants {

	private static final String LOG_TAG = "IntroActivity";

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intro);

	}

	/**
	 * Views with ids other than the two buttons are logged and otherwise ignored.
	 */
	public void onButtonClick(View v) {
		L.d(LOG_TAG, "onButtonClick, view: " + v);
		if (v.getId() == R.id.button_diagnostic_tool) {
			startMain(v);
		} else if (v.getId() == R.id.button_about) {
			showAboutPage(v);
		}
	}

	public void onLogoClick(View v) {

		L.d(LOG_TAG, "onLogoClick, view: " + v);
		// Stays null for any view but the Lucid logo, in which case no intent is sent.
		String destUrl = null;
		switch (v.getId()) {
		case R.id.intro_logo_lucid:
			destUrl = getResources().getString(R.string.logo_lucid_url);
			break;
		}


		if (destUrl != null) {
			L.d(LOG_TAG, "onLogoClick, opening destUrl: "+destUrl);
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(destUrl));
			startActivity(i);
		}
	}

	private void startMain(View v) {
		L.d(LOG_TAG, "startMain...");

		// Key setup runs off the UI thread, and the activity is launched only after it finishes.
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				if (!LucidPlayer.getInstance().getPlayerKey().isInit()) {
					LucidPlayer.getInstance().initKey();
				}
				Intent i = new Intent(IntroActivity.this, MainActivity.class);
				i.putExtra("_on_start", true);
				i.putExtra("_welcome_on_start", true);
				startIntentFromMain(i);
			}
		});
		t.start();
	}

	private void showAboutPage(View v) {
		L.d(LOG_TAG, "showAboutPage...");

		Intent i = new Intent(IntroActivity.this, WebViewActivity.class);
		i.putExtra(EXTRAS_TITLE, getResources().getString(R.string.about_title));
		i.putExtra(EXTRAS_CONTENT_PATH, getString(R.string.about_path));
		startActivity(i);

	}

	private void startIntentFromMain(final Intent intent) {
		// The worker thread from startMain hands its startActivity call to the main thread here.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {

			@Override
			public void run() {
				startActivity(intent);
			}
		});
	}
}
