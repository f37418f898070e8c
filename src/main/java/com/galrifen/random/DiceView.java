/*
 * Image view that shows one of six dice faces and, on request, spins with a rotate animation.
 * setFace always stores the value first. While a spin runs, a rolling placeholder image is shown
 * and face drawing is suppressed. The end callback then draws the face for the latest stored
 * value, so a value set mid-spin still appears once it stops.
 */
package com.galrifen.random;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Dice roll animation and face rendering view.
 */
public class DiceView extends AppCompatImageView {

	/**
	 * Last requested face. Values outside 1 to 6 are stored but leave the current image unchanged.
	 */
	private int value = 1;
	/**
	 * True between the animation's start and end callbacks. It blocks both face redraws and new
	 * spins.
	 */
	private boolean rolling = false;

	public DiceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();

	}

	public DiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setBackgroundResource(R.drawable.dice_background);
		setFace(1, false);
	}

	public boolean isRolling() {
		return rolling;
	}

	/**
	 * Shows the given face; when {@code rolled} is set and no roll is running, plays the roll animation.
	 */
	public void setFace(int i, boolean rolled) {
		value = i;
		// Skipped while rolling so the placeholder stays visible; onAnimationEnd redraws the face
		// from value.
		if (!rolling) switch (i) {
			case 1:
				setImageResource(R.drawable.dice_one);
				break;
			case 2:
				setImageResource(R.drawable.dice_two);
				break;
			case 3:
				setImageResource(R.drawable.dice_three);
				break;
			case 4:
				setImageResource(R.drawable.dice_four);
				break;
			case 5:
				setImageResource(R.drawable.dice_five);
				break;
			case 6:
				setImageResource(R.drawable.dice_six);
				break;
		}

		if (!rolled)
			return;

		// A roll request during a spin only updates value and does not restart the animation.
		if (rolling)
			return;

		// Five full turns (1800 degrees) about the view's centre in 500 ms, which is 3600 degrees
		// per second.
		Animation anim = new RotateAnimation(0f, 5 * 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(500);
		// false lets the view return to its unrotated pose when the spin ends.
		anim.setFillAfter(false);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				rolling = true;
				setImageResource(R.drawable.dice_rolling);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				rolling = false;
				switch (value) {
					case 1:
						setImageResource(R.drawable.dice_one);
						break;
					case 2:
						setImageResource(R.drawable.dice_two);
						break;
					case 3:
						setImageResource(R.drawable.dice_three);
						break;
					case 4:
						setImageResource(R.drawable.dice_four);
						break;
					case 5:
						setImageResource(R.drawable.dice_five);
						break;
					case 6:
						setImageResource(R.drawable.dice_six);
						break;
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

		startAnimation(anim);
	}
}
