/*
 * Rolls one to four dice and shows them in the layout for the chosen count. Ten DiceView slots are
 * grouped by count: slot 0 for one die, 1-2 for two, 3-5 for three and 6-9 for four. DiceState
 * holds the selected count and the ten values. The values are loaded in onCreateView and saved
 * after every roll, and showDiceFaces redraws from both. Mode buttons update DiceState first and
 * then redraw.
 */
package ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.core.AdHelper;

import com.galrifen.random.DiceView;

import java.util.Random;

public class DiceFragment extends BaseFragment implements View.OnClickListener {
    ImageView rollButton;
    /**
     * Index k is the button for k+1 dice; diceCountLayouts uses the same indexing.
     */
    ImageView[] diceCountButtons;
    ConstraintLayout[] diceCountLayouts;
    DiceView[] diceViews;
    /**
     * One stored value per slot. Hidden groups keep their last values, so switching back shows the
     * previous roll.
     */
    int[] diceValues;

    @Override // ui.fragments.BaseFragment
    public void performClick() {
        onClick(this.rollButton);
    }

    // Shows the stored values and highlights the layout for the selected number of dice.
    public void showDiceFaces() {
        for (int i = 0; i < 10; i++) {
            // Redraws use false here; true is passed only for freshly rolled values in onClick.
            this.diceViews[i].setFace(this.diceValues[i], false);
        }
        int mode = DiceState.getMode();
        // All four buttons are first set to their off image and every layout is hidden. Then only
        // the current mode is turned on.
        this.diceCountButtons[0].setImageResource(DrawableRes.oneDieOff);
        this.diceCountButtons[1].setImageResource(DrawableRes.twoDiceOff);
        this.diceCountButtons[2].setImageResource(DrawableRes.threeDiceOff);
        this.diceCountButtons[3].setImageResource(DrawableRes.fourDiceOff);
        this.diceCountLayouts[0].setVisibility(View.GONE);
        this.diceCountLayouts[1].setVisibility(View.GONE);
        this.diceCountLayouts[2].setVisibility(View.GONE);
        this.diceCountLayouts[3].setVisibility(View.GONE);
        // Once every button is off and every layout is hidden, the branch for the current mode
        // turns on one button and shows one layout.
        if (mode == 1) {
            this.diceCountButtons[0].setImageResource(DrawableRes.oneDieOn);
            this.diceCountLayouts[0].setVisibility(View.VISIBLE);
            return;
        }
        if (mode == 2) {
            this.diceCountButtons[1].setImageResource(DrawableRes.twoDiceOn);
            this.diceCountLayouts[1].setVisibility(View.VISIBLE);
        } else if (mode == 3) {
            this.diceCountButtons[2].setImageResource(DrawableRes.threeDiceOn);
            this.diceCountLayouts[2].setVisibility(View.VISIBLE);
        } else {
            // A mode outside 1..4 leaves all buttons off and all layouts hidden.
            if (mode != 4) {
                return;
            }
            this.diceCountButtons[3].setImageResource(DrawableRes.fourDiceOn);
            this.diceCountLayouts[3].setVisibility(View.VISIBLE);
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // If any die is still rolling, every click is ignored, including mode switches.
        for (int i = 0; i < 10; i++) {
            if (this.diceViews[i].isRolling()) {
                return;
            }
        }
        int id = view.getId();
        if (id == IdRes.rollButton) {
            int mode = DiceState.getMode();
            Random random = new Random();
            // Four values in 1..6 are always drawn, since nextInt(6) gives 0..5, but only as many
            // as the mode needs are stored. For example, mode 2 puts roll1 and roll2 into slots 1
            // and 2.
            int roll1 = random.nextInt(6) + 1;
            int roll2 = random.nextInt(6) + 1;
            int roll3 = random.nextInt(6) + 1;
            int roll4 = random.nextInt(6) + 1;
            if (mode == 1) {
                this.diceValues[0] = roll1;
                this.diceViews[0].setFace(roll1, true);
            } else if (mode == 2) {
                this.diceValues[1] = roll1;
                this.diceViews[1].setFace(roll1, true);
                this.diceValues[2] = roll2;
                this.diceViews[2].setFace(roll2, true);
            } else if (mode == 3) {
                this.diceValues[3] = roll1;
                this.diceViews[3].setFace(roll1, true);
                this.diceValues[4] = roll2;
                this.diceViews[4].setFace(roll2, true);
                this.diceValues[5] = roll3;
                this.diceViews[5].setFace(roll3, true);
            } else if (mode == 4) {
                this.diceValues[6] = roll1;
                this.diceViews[6].setFace(roll1, true);
                this.diceValues[7] = roll2;
                this.diceViews[7].setFace(roll2, true);
                this.diceValues[8] = roll3;
                this.diceViews[8].setFace(roll3, true);
                this.diceValues[9] = roll4;
                this.diceViews[9].setFace(roll4, true);
            }
            // All ten values are saved, including slots this roll did not touch.
            DiceState.saveValues(this.diceValues);
            super.onRoll();
        }
        if (id == IdRes.oneDieButton) {
            // The mode is set before showDiceFaces because that method reads it back from
            // DiceState.
            DiceState.setMode(1);
            showDiceFaces();
            AdHelper.logEvent("Dice_Switch_To_1_Clicked");
        }
        if (id == IdRes.twoDiceButton) {
            // The two-, three- and four-dice buttons log before switching; the one-die button logs
            // after.
            AdHelper.logEvent("Dice_Switch_To_2_Clicked");
            DiceState.setMode(2);
            showDiceFaces();
        }
        if (id == IdRes.threeDiceButton) {
            AdHelper.logEvent("Dice_Switch_To_3_Clicked");
            DiceState.setMode(3);
            showDiceFaces();
        }
        if (id == IdRes.fourDiceButton) {
            AdHelper.logEvent("Dice_Switch_To_4_Clicked");
            DiceState.setMode(4);
            showDiceFaces();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(LayoutRes.diceFragment, viewGroup, false);
        this.rollButton = view.findViewById(IdRes.rollButton);
        this.rollButton.setOnClickListener(this);
        this.diceCountButtons = new ImageView[4];
        this.diceCountButtons[0] = view.findViewById(IdRes.oneDieButton);
        this.diceCountButtons[0].setOnClickListener(this);
        this.diceCountButtons[1] = view.findViewById(IdRes.twoDiceButton);
        this.diceCountButtons[1].setOnClickListener(this);
        this.diceCountButtons[2] = view.findViewById(IdRes.threeDiceButton);
        this.diceCountButtons[2].setOnClickListener(this);
        this.diceCountButtons[3] = view.findViewById(IdRes.fourDiceButton);
        this.diceCountButtons[3].setOnClickListener(this);
        this.diceCountLayouts = new ConstraintLayout[4];
        this.diceCountLayouts[0] = view.findViewById(IdRes.oneDieLayout);
        this.diceCountLayouts[1] = view.findViewById(IdRes.twoDiceLayout);
        this.diceCountLayouts[2] = view.findViewById(IdRes.threeDiceLayout);
        this.diceCountLayouts[3] = view.findViewById(IdRes.fourDiceLayout);
        // Loaded before the views are looked up; both arrays must be filled before showDiceFaces
        // runs.
        this.diceValues = DiceState.loadValues();
        // Slot order follows the grouping that onClick and showDiceFaces index into.
        this.diceViews = new DiceView[10];
        this.diceViews[0] = view.findViewById(IdRes.oneDie);
        this.diceViews[1] = view.findViewById(IdRes.twoDiceFirst);
        this.diceViews[2] = view.findViewById(IdRes.twoDiceSecond);
        this.diceViews[3] = view.findViewById(IdRes.threeDiceFirst);
        this.diceViews[4] = view.findViewById(IdRes.threeDiceSecond);
        this.diceViews[5] = view.findViewById(IdRes.threeDiceThird);
        this.diceViews[6] = view.findViewById(IdRes.fourDiceFirst);
        this.diceViews[7] = view.findViewById(IdRes.fourDiceSecond);
        this.diceViews[8] = view.findViewById(IdRes.fourDiceThird);
        this.diceViews[9] = view.findViewById(IdRes.fourDiceFourth);
        // Runs after every view is found, since it touches all ten dice, buttons and layouts.
        showDiceFaces();
        AdHelper.applyFont(getString(StringRes.mainFont), view.findViewById(IdRes.titleText));
        AdHelper.applyFont(getString(StringRes.secondaryFont), view.findViewById(IdRes.descriptionText));
        return view;
    }
}
