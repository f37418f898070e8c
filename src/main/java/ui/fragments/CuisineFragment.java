/*
 * Shows a randomly chosen cuisine name when the roll button is pressed. The button click and
 * performClick go through the same onClick path, which sets the text and then reports the roll to
 * the base class. onCreateView wires the views and fonts that this path uses.
 */
package ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import app.core.AdHelper;

import java.util.Random;

public class CuisineFragment extends BaseFragment implements View.OnClickListener {
    ImageView rollButton;
    ImageView iconView;
    AppCompatTextView cuisineText;

    @Override // ui.fragments.BaseFragment
    public void performClick() {
        // Running onClick with rollButton makes a programmatic roll take exactly the same path as
        // a tap.
        onClick(this.rollButton);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (view == this.rollButton) {
            String[] cuisines = {"Pizza", "Burgers", "Steakhouse", "Asian", "Home", "Mexican", "Diner", "BBQ", "American", "Seafood", "Sandwiches", "Italian"};
            // nextInt(12) yields 0..11, so every name in the array is equally likely. A new Random
            // is created on each click.
            this.cuisineText.setText(cuisines[new Random().nextInt(cuisines.length)]);
            // Called only after the new name is shown.
            super.onRoll();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(LayoutRes.cuisineFragment, viewGroup, false);
        this.rollButton = view.findViewById(IdRes.rollButton);
        this.rollButton.setOnClickListener(this);
        this.iconView = view.findViewById(IdRes.resultImage);
        this.cuisineText = view.findViewById(IdRes.cuisineText);
        // Fonts are chosen by name from string resources and applied through AdHelper.
        AdHelper.applyFont(getString(StringRes.mainFont), this.cuisineText);
        AdHelper.applyFont(getString(StringRes.mainFont), view.findViewById(IdRes.titleText));
        AdHelper.applyFont(getString(StringRes.secondaryFont), view.findViewById(IdRes.descriptionText));
        return view;
    }
}
