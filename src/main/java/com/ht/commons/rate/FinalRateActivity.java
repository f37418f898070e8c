/*
 * Shows the final rate prompt and records analytics through AdHelper. It logs a view event on
 * creation, then one "Final_Rate_Dialog_Dismissed" event whose type says whether the user chose
 * Later, chose Rate or pressed Back. Choosing Rate also calls AdHelper.rateApp before the screen
 * closes.
 */
package com.ht.commons.rate;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import app.core.AdHelper;
import shared.Ids;
import shared.Layouts;

public class FinalRateActivity extends Activity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        //find the id//
        Map<String,String> params = new HashMap<String, String>();
        int id = v.getId();
        if(id== Ids.buttonLater){
            params.put("type", "Later");
            AdHelper.logEventWithParams("Final_Rate_Dialog_Dismissed", params);
        }else if (id==Ids.buttonRate){
            params.put("type", "DoRate");
            AdHelper.logEventWithParams("Final_Rate_Dialog_Dismissed", params);
            AdHelper.rateApp(this);
        }

        // Runs for every click, including ids that match neither button, so one tap always closes
        // the prompt.
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.finalRateLayout);

        //adding buttons to onClickListeners//
        findViewById(Ids.buttonLater).setOnClickListener(this);
        // Both buttons share this activity as listener, and onClick tells them apart by view id.
        findViewById(Ids.buttonRate).setOnClickListener(this);
        AdHelper.logEvent("Final_Rate_Alert_View_Shown");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back logs its own dismissal type and then goes to the default key handling, as every
        // other key does.
        if(keyCode== KeyEvent.KEYCODE_BACK){
            Map<String ,String > params = new HashMap<>();
            params.put("type","BackPress");
            AdHelper.logEventWithParams("Final_Rate_Dialog_Dismissed",params);
            return super.onKeyDown(keyCode,event);
        }else{
            return super.onKeyDown(keyCode,event);
        }
    }
}
