/*
 * Shows a rating guide screen with Feedback, OK and Rate for us buttons. Each button logs a
 * "Guide_Rate_Dialog_Clicked" event with its type and then closes the screen. The feedback email,
 * subject and body come from the launching intent's extras, which onCreate stores in fields until
 * Feedback passes them to AdHelper.sendFeedback. Rate for us opens FinalRateActivity, and finish
 * is guarded so that it runs only once.
 */
package com.ht.commons.rate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import app.core.AdHelper;
import shared.Anims;
import shared.Ids;
import shared.Layouts;

public class RateGuideActivity extends Activity implements View.OnClickListener{
    /**
     * These stay null when the intent has no extras or lacks a key, and are passed on to
     * sendFeedback as they are.
     */
    private String email;
    private String subject;
    private String body;

    @Override
    public void onClick(View v) {
        Map<String,String> params = new HashMap<String, String>();
        int id = v.getId();
        if (id == Ids.buttonFeedback) {

            params.put("type", "Feedback");
            AdHelper.logEventWithParams("Guide_Rate_Dialog_Clicked", params);

             AdHelper.sendFeedback(this,email,subject,body);

        }else if( id == Ids.buttonOk){
            params.put("type", "OK");
            AdHelper.logEventWithParams("Guide_Rate_Dialog_Clicked", params);
        }
        else if (id == Ids.buttonRateForUs){
            params.put("type", "Rate for us");
            AdHelper.logEventWithParams("Guide_Rate_Dialog_Clicked", params);
            // Started before the finish below, so the final prompt takes this screen's place.
            startActivity(new Intent(this, FinalRateActivity.class));
        }

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        // Any failure while inflating the layout, wiring the buttons or reading extras closes the
        // screen rather than leaving it half set up.
        try {
            setContentView(Layouts.rateGuideLayout);
            findViewById(Ids.buttonFeedback).setOnClickListener(this);
            findViewById(Ids.buttonOk).setOnClickListener(this);
            findViewById(Ids.buttonRateForUs).setOnClickListener(this);

            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                email = bundle.getString("EXTRA_EMAIL");
                subject = bundle.getString("EXTRA_SUBJECT");
                body = bundle.getString("EXTRA_BODY");
            }
        }catch (Exception e){
            finish();
        }

    }

    /**
     * Set by the first finish call. Later calls, from a click or from the onCreate catch, return
     * at once, so the base finish and the transition run only once.
     */
    boolean finished;


    @Override
    public void finish(){
        if(finished){
            return;
        }
        finished= true;

        super.finish();
        // Must follow super.finish. The 0 gives no enter animation for the screen beneath, and
        // Anims supplies the exit animation.
        overridePendingTransition(0, Anims.exitAnimation);

    }

}
