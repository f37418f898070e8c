/*
 * Draws a lottery line of five distinct main numbers and one extra number, with limits that depend
 * on the selected game type. The game buttons call selectGame, which sets selectedType and swaps
 * the button backgrounds. The roll button fills the shared numbers array and shows it zero-padded.
 * The copy button reads the same array and puts it on the clipboard.
 */
package ui.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import app.core.AdHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class LotteryFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Game type codes stored in selectedType.
     */
    static int POWER = 0;
    static int MEGA = 1;
    ImageView rollButton;
    ImageView iconView;
    ImageView powerButton;
    ImageView megaButton;
    /**
     * The field starts at POWER, but onCreateView switches it to MEGA before the user can
     * interact.
     */
    int selectedType = POWER;
    /**
     * Slots 0-4 hold the main numbers and slot 5 the extra one. They stay 0 until the first roll,
     * so copying before a roll gives all "00".
     */
    int[] numbers = {0, 0, 0, 0, 0, 0};
    List<AppCompatTextView> numberViews;

    @Override // ui.fragments.BaseFragment
    public void performClick() {
        onClick(this.rollButton);
    }

    /**
     * Only one of the two buttons shows its on background at a time; any type other than POWER
     * counts as MEGA.
     */
    void selectGame(int type) {
        if (type == POWER) {
            this.powerButton.setBackgroundResource(DrawableRes.powerOn);
            this.megaButton.setBackgroundResource(DrawableRes.megaOff);
        } else {
            this.powerButton.setBackgroundResource(DrawableRes.powerOff);
            this.megaButton.setBackgroundResource(DrawableRes.megaOn);
        }
        this.selectedType = type;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (view == this.rollButton) {
            Random random = new Random();
            int mainLimit;
            // POWER draws main numbers in 1..69 with an extra in 1..26; MEGA draws main numbers in
            // 1..70 with an extra in 1..25.
            if (this.selectedType == POWER) {
                mainLimit = 69;
            } else {
                mainLimit = 70;
            }
            int extraLimit = 25;
            if (this.selectedType == POWER) {
                extraLimit = 26;
            }
            // Five different main numbers followed by the extra ball; a repeat is drawn again.
            for (int index = 0; index < 5; index++) {
                this.numbers[index] = random.nextInt(mainLimit) + 1;
                for (int before = 0; before < index; before++) {
                    if (this.numbers[before] == this.numbers[index]) {
                        // Stepping index back lets the loop's increment redraw the same slot. For
                        // example, if slots 0 and 1 both draw 12, index goes back to 0, returns to
                        // 1, and slot 1 is drawn again.
                        index--;
                        break;
                    }
                }
            }
            // The extra number is not checked against the main numbers and may repeat one of them.
            this.numbers[5] = random.nextInt(extraLimit) + 1;
            for (int index = 0; index < 6; index++) {
                // "%02d" pads single digits, so 7 is shown as "07".
                this.numberViews.get(index).setText(String.format("%02d", this.numbers[index]));
            }
            super.onRoll();
        }
        // Separate checks instead of else-if, but each view matches at most one of them.
        if (this.powerButton == view) {
            selectGame(POWER);
            AdHelper.logEvent("Lottery_Switch_To_Power_Clicked");
        }
        if (view == this.megaButton) {
            selectGame(MEGA);
            AdHelper.logEvent("Lottery_Switch_To_Mega_Clicked");
        }
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(LayoutRes.lotteryFragment, viewGroup, false);
        this.rollButton = view.findViewById(IdRes.rollButton);
        this.rollButton.setOnClickListener(this);
        this.iconView = view.findViewById(IdRes.resultImage);
        this.numberViews = new ArrayList<>();
        this.numberViews.add(view.findViewById(IdRes.lotteryNumber1));
        this.numberViews.add(view.findViewById(IdRes.lotteryNumber2));
        this.numberViews.add(view.findViewById(IdRes.lotteryNumber3));
        this.numberViews.add(view.findViewById(IdRes.lotteryNumber4));
        this.numberViews.add(view.findViewById(IdRes.lotteryNumber5));
        this.numberViews.add(view.findViewById(IdRes.lotteryNumber6));
        for (AppCompatTextView numberView : this.numberViews) {
            AdHelper.applyFont(getString(StringRes.mainFont), numberView);
            // The numbers stay blank until the first roll.
            numberView.setText("");
        }
        AdHelper.applyFont(getString(StringRes.mainFont), view.findViewById(IdRes.titleText));
        AdHelper.applyFont(getString(StringRes.secondaryFont), view.findViewById(IdRes.descriptionText));
        this.powerButton = view.findViewById(IdRes.powerButton);
        this.powerButton.setOnClickListener(this);
        this.megaButton = view.findViewById(IdRes.megaButton);
        this.megaButton.setOnClickListener(this);
        // Also sets the initial game type.
        selectGame(MEGA);
        view.findViewById(IdRes.copyButton).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view2) {
                // Two spaces set the extra number apart from the five main numbers.
                String str = String.format("%02d %02d %02d %02d %02d  %02d", LotteryFragment.this.numbers[0], LotteryFragment.this.numbers[1], LotteryFragment.this.numbers[2], LotteryFragment.this.numbers[3], LotteryFragment.this.numbers[4], LotteryFragment.this.numbers[5]);
                Toast.makeText(LotteryFragment.this.getActivity(), str + " copied to clipboard.", Toast.LENGTH_LONG).show();
                ((ClipboardManager) LotteryFragment.this.getActivity().getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("text", str));
                AdHelper.logEvent("Lottery_Copy_Clicked");
            }
        });
        return view;
    }
}
