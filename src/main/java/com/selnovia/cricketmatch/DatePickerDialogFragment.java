package com.selnovia.cricketmatch;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Shows a date picker that starts on today and hands the chosen date to datePickerCallback, which
 * must be set before a date is chosen.
 */
public class DatePickerDialogFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    public DatePickerCallback datePickerCallback;

    public interface DatePickerCallback {
        void onDatePicked(Date date);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, the same convention DatePickerDialog expects, so no offset
        // is needed.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        DatePickerDialog dd = new DatePickerDialog(getActivity(), this, year, month, day);

        // Dates in the future cannot be picked
        if (Build.VERSION.SDK_INT > 10) {
            // setMaxDate needs API 11, so on older devices future dates stay selectable.
            dd.getDatePicker().setMaxDate(new Date().getTime());
        }
        return dd;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Do something with the date chosen by the user
        Calendar cal = Calendar.getInstance();
        // set() keeps the hour, minute and second of the current time, so the picked date carries
        // today's time of day.
        cal.set(year, month, day);
        Date selectedDate = new Date(cal.getTimeInMillis());
        this.datePickerCallback.onDatePicked(selectedDate);
    }
}
