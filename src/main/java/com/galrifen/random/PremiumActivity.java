/*
 * Shows the premium offer screen. The buy button starts an in-app purchase of the premium SKU
 * through the application object, and the close button finishes the activity. Both buttons get the
 * same bundled font, loaded with the application context.
 */
package com.galrifen.random;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.core.AdHelper;
import app.core.BillingManager;

import com.ht.commons.v2.BSV2InsetsActivity;

/**
 * Premium upsell activity.
 */
public class PremiumActivity extends BSV2InsetsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_premium);

		// The purchase handler casts BillingManager.getAppContext() to RandomApplication; if that
		// context is any other type, the click throws ClassCastException.
		TextView buyButton = findViewById(R.id.premium_buy_button);
		buyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// start in-app purchase flow.
				AdHelper.logEvent("Premium_Buy_Premium_Clicked");
				((RandomApplication) BillingManager.getAppContext()).purchase(PremiumActivity.this, BuildConfig.SKU_PRO_INAPP);
			}
		});

		TextView closeButton = findViewById(R.id.premium_close_button);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AdHelper.logEvent("Premium_Close_Clicked");
				finish();
			}
		});

		// The font is loaded with the application context rather than this activity.
		buyButton.setTypeface(AdHelper.loadFont("fonts/BebasNeueBold.ttf", BillingManager.getAppContext()));
		closeButton.setTypeface(AdHelper.loadFont("fonts/BebasNeueBold.ttf", BillingManager.getAppContext()));
	}
}
