/*
 * Hosts seven feature pages in a swipeable pager, with an indicator that slides over a row of
 * dots. Scrolling moves the indicator and counts page changes in preferences, and that count paces
 * interstitial ads against a remotely configured interval. Selecting a page saves it, so the next
 * start reopens there. A shake calls performClick on the current page's fragment when it is
 * Clickable, then plays a sound. ShakeDetector is started in onCreate, resumed in onResume,
 * stopped in onStop and released in onDestroy.
 */
package com.galrifen.random;

import ui.fragments.AppState;
import ui.fragments.Clickable;
import ui.fragments.CuisineFragment;
import ui.fragments.DateRangeFragment;
import ui.fragments.DiceFragment;
import ui.fragments.FirstPageFragment;
import ui.fragments.LastPageFragment;
import ui.fragments.LotteryFragment;
import ui.fragments.RandomColorFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.core.AdHelper;
import app.core.AdManager;
import app.core.DebugLog;
import app.core.PrefsManager;
import app.core.RemoteConfig;
import app.shake.ShakeDetector;

import com.ht.commons.v2.BSV2IronSourceActivity;

/**
 * Main host activity for all random-feature pages.
 */
public class MainActivity extends BSV2IronSourceActivity {

	ViewPager viewPager;
	PagesAdapter pagesAdapter;
	ImageView settingsButton;

	private LinearLayout indicatorContainer;
	private ImageView indicator;

	/**
	 * One slot per page, filled by PagesAdapter.instantiateItem as fragments are created. A slot stays null
	 * until then.
	 */
	Fragment[] fragments = new Fragment[]{null, null, null, null, null, null, null};

	/**
	 * Margin in pixels on each side of every dot, and also the indicator's left offset at page 0.
	 */
	int edgePadding = 20;
	/**
	 * Pixel distance between neighbouring dots. It stays 0 until the first global layout measures
	 * it, so scrolling before then leaves the indicator at edgePadding.
	 */
	float dotSpacing = 0;

	int pendingIndex = 0;

	SoundPlayer soundPlayer = null;

	/**
	 * Page index last seen in onPageScrolled; each change to it counts as one page move.
	 */
	int lastPage = 0;

	/**
	 * Each dot gets edgePadding on both sides. The real distance between dots is measured later in
	 * onGlobalLayout.
	 */
	private void addIndicatorDots() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.setMargins(edgePadding, 0, edgePadding, 0);
		// Seven dots, one per page; this count must match PagesAdapter.getCount().
		for (int i = 0; i < 7; i++) {
			ImageView image = new ImageView(this);
			image.setImageResource(R.drawable.indicator_dot);
			indicatorContainer.addView(image, lp);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		AdHelper.logEvent("MainActivity_Shown");

		viewPager = findViewById(R.id.view_pager);
		pagesAdapter = new PagesAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagesAdapter);

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// page scrolled: moves the indicator and counts page changes
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Example: with edgePadding 20 and dotSpacing 60, halfway from page 2 to page 3
				// (position 2, offset 0.5) gives 20 + 60 * 2.5 = 170 px.
				float offset = edgePadding + dotSpacing * (position + positionOffset);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
				layoutParams.leftMargin = (int) offset;
				indicator.setLayoutParams(layoutParams);

				if (viewPager.getCurrentItem() != lastPage) {
					lastPage = viewPager.getCurrentItem();

					// scroll_count grows by one per page change and is not reset here;
					// last_interstitial_show_count stores its value when an interstitial closes.
					PrefsManager.getInstance().putInt("scroll_count", PrefsManager.getInstance().getInt("scroll_count", 0) + 1);
					// Example: scroll_count 12, last recorded 5, interval 6: 12 - 5 = 7 > 6, so an
					// interstitial may be offered. At scroll_count 11 the gap is 6, which is not
					// enough.
					if (PrefsManager.getInstance().getInt("scroll_count", 0) - PrefsManager.getInstance().getInt("last_interstitial_show_count", 0) > RemoteConfig.getInstance().getInt(0, "Data", "PopUpNextInterval")) {
						// show interstitial
						if (AdManager.getInstance().shouldShow("InterstitialShowProbability")) {
							if (AdHelper.canShowAds() && !AdHelper.isPremium()) {
								AdManager.getInstance().show("InterstitialShowProbability", MainActivity.this, new AdManager.InterstitialCallback() {
									@Override
									public void onClosed() {
										// Recording only on close means that a show skipped by
										// probability, premium status or ad rules leaves the gap
										// open, so the next page change tries again.
										PrefsManager.getInstance().putInt("last_interstitial_show_count", PrefsManager.getInstance().getInt("scroll_count", 0));
									}
								});
							}
						}
					}
				}

				DebugLog.logDebug("CurrentIndex" + viewPager.getCurrentItem());
			}

			@Override
			public void onPageScrollStateChanged(int value) {

			}

			// stores the page so it is restored on the next start
			@Override
			public void onPageSelected(int page) {
				AppState.savePage(page);
			}
		});

		settingsButton = findViewById(R.id.settings_button);
		settingsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
				startActivity(intent);
				AdHelper.logEvent("Main_Settings_Clicked");
			}
		});

		indicator = findViewById(R.id.page_indicator);
		indicatorContainer = findViewById(R.id.indicator_dots);

		addIndicatorDots();

		int savedPage = AppState.getSavedPage();
		// Saved indexes of 7 or more are out of range for the seven pages and are ignored, leaving
		// the pager on page 0.
		if (savedPage < 7)
			viewPager.setCurrentItem(savedPage);

		indicator.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Child left positions exist only after layout, which is why spacing is measured
				// here. It needs at least two dots, and addIndicatorDots adds seven.
				dotSpacing = indicatorContainer.getChildAt(1).getLeft() - indicatorContainer.getChildAt(0).getLeft();

				int savedPage = AppState.getSavedPage();
				float offset = edgePadding + dotSpacing * savedPage;
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
				layoutParams.leftMargin = (int) offset;
				indicator.setLayoutParams(layoutParams);

				// Removed after the first pass, so the saved-page position is applied once and
				// onPageScrolled moves the indicator from then on.
				indicator.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});

		soundPlayer = new SoundPlayer(MainActivity.this);

		ShakeDetector.start(this, new ShakeDetector.ShakeListener() {
			@Override
			public void onShake() {
				// The slot is null if that page's fragment has not been instantiated yet.
				// instanceof is false for null, so no click happens, but the sound below still
				// plays.
				Fragment fragment = fragments[viewPager.getCurrentItem()];
				if (fragment instanceof Clickable) {
					((Clickable) fragment).performClick();
					AdHelper.logEvent("User_Shake");
				}

				if (soundPlayer != null)
					soundPlayer.play(R.raw.shake_sound);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShakeDetector.release();

		// Nulling the field makes any later onShake skip the sound.
		if (soundPlayer != null) {
			soundPlayer.release();
			soundPlayer = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		ShakeDetector.resume();

		// Shown at most once: the show_premium flag is set before the activity opens. It requires
		// a non-premium user, more than three sessions and permission to show ads.
		if (!AdHelper.isPremium() && AdHelper.getSessionCount() > 3 && AdHelper.canShowAds()) {
			if (!AdHelper.hasFlag("show_premium")) {
				AdHelper.setFlag("show_premium");
				Intent intent = new Intent(this, PremiumActivity.class);
				startActivity(intent);
				AdHelper.logEvent("Premium_Shown");
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		ShakeDetector.stop();
	}

	/**
	 * Supplies the seven pages in a fixed order and records each fragment the pager attaches, so
	 * shake handling can reach the live page.
	 */
	public class PagesAdapter extends FragmentPagerAdapter {

		public PagesAdapter(FragmentManager fm) {
			super(fm);
		}

		// number of pages
		@Override
		public int getCount() {
			return 7;
		}

		// remembers each created page fragment by position
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// super may return a fragment the FragmentManager already holds instead of calling
			// getItem. Recording here rather than in getItem keeps the array pointing at the
			// attached fragment.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);

			fragments[position] = fragment;

			return fragment;
		}

		// page fragment for a position
		@Override
		public Fragment getItem(int position) {
			switch (position) {
				case 0:
					return new FirstPageFragment();
				case 1:
					return new RandomColorFragment();
				case 2:
					return new LotteryFragment();
				case 3:
					return new DateRangeFragment();
				case 4:
					return new DiceFragment();
				case 5:
					return new CuisineFragment();
				case 6:
					return new LastPageFragment();
				// Unreachable while getCount() returns 7.
				default:
					return null;
			}
		}
	}
}
