/*
 * Turns a picked date into display text on AccountFillsActivity's From field and saves the year,
 * month and day there.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.ixmefen.activity.AccountFillsActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Writes the picked date into the statement's From field and keeps it for the next picker.
 */
public class FromDateListener implements DatePickerDialog.OnDateSetListener {
    public final AccountFillsActivity activity;

    public FromDateListener(AccountFillsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar date = Calendar.getInstance();
        // DatePicker months are zero-based like Calendar's, so they pass straight in: March 5
        // arrives as month 2.
        date.set(year, month, dayOfMonth);
        activity.fromDateInput.setText(new SimpleDateFormat(AppConstants.dateFormatDisplay).format(date.getTime()));
        // These fields let the next From picker open on this date rather than on today.
        activity.fromYear = year;
        activity.fromMonth = month;
        activity.fromDay = dayOfMonth;
    }
}
