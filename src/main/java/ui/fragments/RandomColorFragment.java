/*
 * Shows a random color together with its hex code, changing it over a short run of frames. onClick
 * sets the rolling flag and starts animateColors. That method draws one color per call and reposts
 * itself on the main looper until frameCount ends the run. The flag blocks a second run while one
 * is in progress.
 */
package ui.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.AdHelper;

import java.util.Random;

public class RandomColorFragment extends BaseFragment implements View.OnClickListener {
    ImageView rollButton;
    ImageView colorView;
    TextView hexText;
    String currentColor;
    boolean rolling = false;
    int frameCount = 0;

    @Override // ui.fragments.BaseFragment
    public void performClick() {
        onClick(this.rollButton);
    }

    // Shows 12 random colors in a row, one every 83 ms.
    void animateColors() {
        // The call that finds all frames done draws nothing and resets the counter and flag for
        // the next roll.
        if (this.frameCount >= 12) {
            this.frameCount = 0;
            this.rolling = false;
            return;
        }
        this.frameCount++;
        Random random = new Random();
        // Each channel is drawn in 0..255.
        int red = random.nextInt(256);
        int green = random.nextInt(256);
        int blue = random.nextInt(256);
        // Two uppercase hex digits per channel; for example 255, 0, 16 becomes "#FF0010".
        String hex = String.format("#%02X%02X%02X", red, green, blue);
        this.currentColor = hex;
        this.hexText.setText(hex);
        // The hex string is parsed back into a color, so the swatch always matches the text shown.
        this.colorView.setBackgroundColor(Color.parseColor(this.currentColor));
        // The next frame runs on the main thread after the delay.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                RandomColorFragment.this.animateColors();
            }
        }, 83L);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (view == this.rollButton) {
            // Ignores clicks while a run is in progress.
            if (this.rolling) {
                return;
            }
            this.rolling = true;
            animateColors();
            super.onRoll();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(LayoutRes.colorFragment, viewGroup, false);
        this.rollButton = view.findViewById(IdRes.rollButton);
        this.rollButton.setOnClickListener(this);
        this.colorView = view.findViewById(IdRes.resultImage);
        this.hexText = view.findViewById(IdRes.colorHexText);
        AdHelper.applyFont(getString(StringRes.mainFont), this.hexText);
        AdHelper.applyFont(getString(StringRes.mainFont), view.findViewById(IdRes.titleText));
        AdHelper.applyFont(getString(StringRes.secondaryFont), view.findViewById(IdRes.descriptionText));
        // White text and background match each other until the first roll.
        this.hexText.setText("#FFFFFF");
        this.colorView.setBackgroundColor(Color.WHITE);
        return view;
    }
}
