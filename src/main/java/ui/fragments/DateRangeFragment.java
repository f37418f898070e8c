/*
 * Picks a random date between a user-chosen from date and to date, showing a short run of changing
 * dates before stopping. onClick starts the run, and animateRandomDate redraws one date and
 * reposts itself on the main looper until its frame counter ends the chain. The rolling flag and
 * frameCount are shared by these calls and keep one chain running at a time. The two date buttons
 * open pickers that replace fromDate or toDate and then redraw the range texts.
 */
package ui.fragments;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.core.AdHelper;
import app.core.BillingManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateRangeFragment extends BaseFragment implements View.OnClickListener {
    ImageView rollButton;
    TextView weekdayText;
    TextView dayText;
    TextView monthYearText;
    TextView fromText;
    TextView toText;
    Date fromDate;
    Date toDate;
    /**
     * Set by onClick and cleared when the chain ends or the range is invalid. While it is set,
     * further roll clicks are ignored.
     */
    boolean rolling = false;
    /**
     * Frames drawn in the current run. It is reset to 0 whenever a run ends, so the next run
     * starts from the beginning.
     */
    int frameCount = 0;
    /**
     * Shown by refreshPickedDate in onCreateView before any roll has happened.
     */
    Date pickedDate = new Date();

    @Override // ui.fragments.BaseFragment
    public void performClick() {
        onClick(this.rollButton);
    }

    // Shows 12 random dates between the two picked dates, one every 83 ms.
    void animateRandomDate() {
        // The call that finds all frames done draws nothing and only ends the chain.
        if (this.frameCount >= 12) {
            this.frameCount = 0;
            this.rolling = false;
            return;
        }
        this.frameCount++;
        // The range is read on every frame, so a picker change made during a run takes effect on
        // the next frame.
        long from = this.fromDate.getTime();
        long to = this.toDate.getTime();
        // An equal or reversed range shows a toast and stops at once, resetting the counter that
        // was just incremented.
        if (to <= from) {
            Toast.makeText(getContext(), "\"To\" should be later than \"from\"", Toast.LENGTH_LONG).show();
            this.frameCount = 0;
            this.rolling = false;
        } else {
            // Math.random() is in [0, 1), so the result is at least from and below to. For
            // example, from 1000 and to 3000 with 0.25 gives 1500.
            this.pickedDate = new Date(from + ((long) (Math.random() * (to - from))));
            refreshPickedDate();
            // The next frame runs on the main thread, so every field change happens there.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    DateRangeFragment.this.animateRandomDate();
                }
            }, 83L);
        }
    }

    void refreshDateRange() {
        // Locale.ENGLISH keeps month names in English whatever the device language is.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
        this.fromText.setText(simpleDateFormat.format(this.fromDate));
        this.toText.setText(simpleDateFormat.format(this.toDate));
    }

    void refreshPickedDate() {
        // Full weekday name, two-digit day, then short month with year.
        this.weekdayText.setText(new SimpleDateFormat("EEEE", Locale.ENGLISH).format(this.pickedDate));
        this.dayText.setText(new SimpleDateFormat("dd", Locale.ENGLISH).format(this.pickedDate));
        this.monthYearText.setText(new SimpleDateFormat("MMM yyyy", Locale.ENGLISH).format(this.pickedDate));
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (view == this.rollButton) {
            if (this.rolling) {
                return;
            }
            this.rolling = true;
            animateRandomDate();
            // Reported once per roll, not once per frame.
            super.onRoll();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(LayoutRes.dateFragment, viewGroup, false);
        this.fromDate = new Date(System.currentTimeMillis());
        // The default range starts now and ends a fixed offset later.
        this.toDate = new Date(System.currentTimeMillis() + 2592000000L);
        this.rollButton = view.findViewById(IdRes.rollButton);
        this.rollButton.setOnClickListener(this);
        this.dayText = view.findViewById(IdRes.dayText);
        AdHelper.applyFont(getString(StringRes.mainFont), this.dayText);
        this.weekdayText = view.findViewById(IdRes.weekdayText);
        AdHelper.applyFont(getString(StringRes.mainFont), this.weekdayText);
        this.monthYearText = view.findViewById(IdRes.monthYearText);
        AdHelper.applyFont(getString(StringRes.mainFont), this.monthYearText);
        AdHelper.applyFont(getString(StringRes.mainFont), view.findViewById(IdRes.titleText));
        AdHelper.applyFont(getString(StringRes.secondaryFont), view.findViewById(IdRes.descriptionText));
        AdHelper.applyFont(getString(StringRes.mainFont), view.findViewById(IdRes.fromLabel));
        AdHelper.applyFont(getString(StringRes.mainFont), view.findViewById(IdRes.toLabel));
        this.fromText = view.findViewById(IdRes.fromDateText);
        this.toText = view.findViewById(IdRes.toDateText);
        // These two texts get their typeface directly from AdHelper.loadFont with the app context
        // instead of through applyFont.
        this.fromText.setTypeface(AdHelper.loadFont(getString(StringRes.mainFont), BillingManager.getAppContext()));
        this.toText.setTypeface(AdHelper.loadFont(getString(StringRes.mainFont), BillingManager.getAppContext()));
        view.findViewById(IdRes.fromDateButton).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view2) {
                AdHelper.logEvent("Date_From_Date_Clicked");
                Calendar calendar = Calendar.getInstance();
                // The picker opens on the current from date.
                calendar.setTime(DateRangeFragment.this.fromDate);
                // MONTH is 0-based, which is the form DatePickerDialog takes.
                int year = calendar.get(Calendar.YEAR);
                // MONTH is kept 0-based, as DatePickerDialog takes it.
                int month = calendar.get(Calendar.MONTH);
                int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                new DatePickerDialog(DateRangeFragment.this.getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override // android.app.DatePickerDialog.OnDateSetListener
                    public void onDateSet(DatePicker datePicker, int pickedYear, int pickedMonth, int pickedDay) {
                        // getInstance starts at the current moment, so only year, month and day
                        // are replaced, and the time of day is that of the pick.
                        Calendar calendar2 = Calendar.getInstance();
                        calendar2.set(Calendar.YEAR, pickedYear);
                        calendar2.set(Calendar.MONTH, pickedMonth);
                        calendar2.set(Calendar.DAY_OF_MONTH, pickedDay);
                        DateRangeFragment.this.fromDate = calendar2.getTime();
                        // Only the range texts are redrawn; the picked date shown stays as it was.
                        DateRangeFragment.this.refreshDateRange();
                    }
                }, year, month, dayOfMonth).show();
            }
        });
        view.findViewById(IdRes.toDateButton).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view2) {
                AdHelper.logEvent("Date_To_Date_Clicked");
                Calendar calendar = Calendar.getInstance();
                // The picker opens on the current to date.
                calendar.setTime(DateRangeFragment.this.toDate);
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                new DatePickerDialog(DateRangeFragment.this.getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override // android.app.DatePickerDialog.OnDateSetListener
                    public void onDateSet(DatePicker datePicker, int pickedYear, int pickedMonth, int pickedDay) {
                        Calendar calendar2 = Calendar.getInstance();
                        calendar2.set(Calendar.YEAR, pickedYear);
                        calendar2.set(Calendar.MONTH, pickedMonth);
                        calendar2.set(Calendar.DAY_OF_MONTH, pickedDay);
                        // No ordering check is made here; an invalid range is caught only when a
                        // roll starts.
                        DateRangeFragment.this.toDate = calendar2.getTime();
                        DateRangeFragment.this.refreshDateRange();
                    }
                }, year, month, dayOfMonth).show();
            }
        });
        // Fills both the range and the picked date before the view is returned.
        refreshDateRange();
        refreshPickedDate();
        return view;
    }
}
