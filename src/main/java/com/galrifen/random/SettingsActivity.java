/*
 * Builds the settings screen by wiring each button to one action. The actions are closing the
 * screen, opening the privacy policy URL, composing feedback mail, starting the rate guide, buying
 * the premium SKU, and refreshing purchases through the application. Each handler except the rate
 * button logs an analytics event.
 */
package com.galrifen.random;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import app.core.AdHelper;

import com.ht.commons.rate.RateGuideActivity;
import com.ht.commons.v2.BSV2InsetsActivity;

/**
 * Settings/about screen with policy, feedback, and purchase actions.
 */
public class SettingsActivity extends BSV2InsetsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_settings);

		findViewById(R.id.settings_close_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The event is still logged after finish, because finish only schedules the
				// activity's end.
				finish();
				AdHelper.logEvent("Settings_Closed");
			}
		});

		// All three captions use the font named by the settings_font string resource.
		AdHelper.applyFont(getString(R.string.settings_font), findViewById(R.id.settings_title_text));
		AdHelper.applyFont(getString(R.string.settings_font), findViewById(R.id.settings_subtitle_text));
		AdHelper.applyFont(getString(R.string.settings_font), findViewById(R.id.settings_caption_text));

		findViewById(R.id.privacy_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AdHelper.logEvent("Settings_Privacy_Clicked");

				// An implicit VIEW intent leaves it to the system to choose an app for the policy
				// page.
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
				intent.setData(Uri.parse(BuildConfig.PP_URL));
				startActivity(intent);
			}
		});

		findViewById(R.id.feedback_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AdHelper.logEvent("Settings_Feedback_Clicked");
				AdHelper.sendFeedback(SettingsActivity.this, BuildConfig.RATE_EXTRA_EMAIL, BuildConfig.RATE_EXTRA_SUBJECT, BuildConfig.RATE_EXTRA_BODY);
			}
		});

		findViewById(R.id.rate_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingsActivity.this, RateGuideActivity.class);
				// The rate guide receives the same three values that the feedback button passes to
				// sendFeedback.
				intent.putExtra("EXTRA_EMAIL", BuildConfig.RATE_EXTRA_EMAIL);
				intent.putExtra("EXTRA_BODY", BuildConfig.RATE_EXTRA_BODY);
				intent.putExtra("EXTRA_SUBJECT", BuildConfig.RATE_EXTRA_SUBJECT);
				startActivity(intent);
			}
		});

		findViewById(R.id.purchase_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses RandomApplication.getInstance, the same cast of the BillingManager context
				// that PremiumActivity performs inline.
				RandomApplication.getInstance().purchase(SettingsActivity.this, BuildConfig.SKU_PRO_INAPP);
				AdHelper.logEvent("Settings_Purchase_Clicked");
			}
		});

		findViewById(R.id.restore_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Restore calls refresh on the application; this screen neither waits for nor
				// shows its outcome.
				RandomApplication.getInstance().refresh();
				AdHelper.logEvent("Settings_Restore_Clicked");
			}
		});
	}
}
