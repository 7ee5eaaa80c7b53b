/*
 * Copies the date picked in a DatePickerDialog into HistoryActivity. It shows the date in the
 * app's display format in the date field, places the cursor at the end, and saves the year, month
 * and day in the activity.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.ixmefen.activity.HistoryActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateSetListener implements DatePickerDialog.OnDateSetListener {
    public final HistoryActivity historyactivity;

    public DateSetListener(HistoryActivity activity) {
        this.historyactivity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Picker months start at zero, so monthOfYear 2 and dayOfMonth 5 give "3/5/<year>", which
        // the Date(String) constructor parses.
        Date date = new Date((monthOfYear + 1) + "/" + dayOfMonth + "/" + year);
        HistoryActivity.getDateInput(this.historyactivity).setText(new SimpleDateFormat(AppConstants.dateFormatDisplay).format(date));
        // Puts the cursor after the last character of the new text.
        HistoryActivity.getDateInput(this.historyactivity).setSelection(HistoryActivity.getDateInput(this.historyactivity).getText().length());
        HistoryActivity.setYear(this.historyactivity, year);
        // The month is stored zero-based, not in the one-based form parsed above.
        HistoryActivity.setMonth(this.historyactivity, monthOfYear);
        HistoryActivity.setDay(this.historyactivity, dayOfMonth);
    }
}
