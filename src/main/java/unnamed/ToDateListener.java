/*
 * Handles the date picked for the To field. It parses the date, formats it with
 * AppConstants.dateFormatDisplay into the activity's To input, and attaches a DateTextWatcher to
 * that input. It then stores the picked year, month and day in the activity through its static
 * setters.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import com.ixmefen.activity.AccountFillsActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes the picked date into the statement's To field and keeps it for the next picker.
 */
public class ToDateListener implements DatePickerDialog.OnDateSetListener {
    public final AccountFillsActivity activity;

    public ToDateListener(AccountFillsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {
        // DatePicker months are 0-based, so one is added to build month/day/year text for the
        // deprecated Date(String) parser. For example, monthOfYear 0 and day 5 give "1/5/"
        // followed by the year.
        Date date = new Date((monthOfYear + 1) + "/" + dayOfMonth + "/" + year);
        TextView toDateInput = AccountFillsActivity.getToDateInput(activity);
        SimpleDateFormat displayFormat = new SimpleDateFormat(AppConstants.dateFormatDisplay);
        toDateInput.setText(displayFormat.format(date));
        // The watcher is attached after setText, so this change of text does not reach it.
        AccountFillsActivity.getToDateInput(activity).addTextChangedListener(activity.new DateTextWatcher(AccountFillsActivity.getToDateInput(activity)));

        // Set the Selected Date in Select date Globals
        AccountFillsActivity.setToYear(activity, year);
        // Stored 0-based as the picker delivers it, unlike the month in the displayed text, which
        // had one added.
        AccountFillsActivity.setToMonth(activity, monthOfYear);
        AccountFillsActivity.setToDay(activity, dayOfMonth);
    }
}
