/*
 * Passes the picked parts through a month/day/year string and the Date(String) constructor before
 * formatting them with AppConstants.dateFormatDisplay.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.ixmefen.activity.ReportActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes the picked date into the report's date field and keeps it for the next picker.
 */
public class ReportDateListener implements DatePickerDialog.OnDateSetListener {

    public final ReportActivity activity;

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // DatePicker months are zero-based, so 0 becomes 1 in this string; the month stored below
        // stays zero-based.
        String selectedDate = (month + 1) + "/" + day + "/" + year;
        Date date = new Date(selectedDate);
        // A new SimpleDateFormat is built on each call, using the device's default locale.
        SimpleDateFormat formatter = new SimpleDateFormat(AppConstants.dateFormatDisplay);
        ReportActivity.getDateView(activity).setText(formatter.format(date));
        ReportActivity.setYear(activity, year);
        ReportActivity.setMonth(activity, month);
        ReportActivity.setDay(activity, day);
    }

    public ReportDateListener(ReportActivity activity) {
        this.activity = activity;
    }
}
