/*
 * Takes the date picked in the dialog, shows it in the DownActivity date field in the display
 * format, moves the cursor to the end of that text, and stores the year, month and day on the
 * activity.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.ixmefen.activity.DownActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DownDateListener implements DatePickerDialog.OnDateSetListener {
    public final DownActivity activity;

    public DownDateListener(DownActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // DatePicker months count from 0, so 1 is added: month 0, day 5 builds the text "1/5/"
        // plus the year, which the Date(String) constructor parses.
        Date date = new Date(month + 1 + "/" + dayOfMonth + "/" + year);
        DownActivity.getDateField(activity).setText(new SimpleDateFormat(AppConstants.dateFormatDisplay).format(date));
        DownActivity.getDateField(activity).setSelection(DownActivity.getDateField(activity).getText().length());

        DownActivity.setYear(activity, year);
        // The month is stored as received, still counting from 0.
        DownActivity.setMonth(activity, month);
        DownActivity.setDay(activity, dayOfMonth);
    }
}
