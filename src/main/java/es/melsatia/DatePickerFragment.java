package es.melsatia;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Date;

/**
 * Dialog that opens a date picker on a chosen date. The picked date goes to the external listener.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    // Variables.
    private Date dFecha;
    private DatePickerDialog.OnDateSetListener listener;

    // Constructor.
    public DatePickerFragment() {
    }

    /**
     * The empty constructor is kept because the system uses it when it recreates the fragment.
     */
    public static DatePickerFragment newInstance(DatePickerDialog.OnDateSetListener listener, Date date) {
        DatePickerFragment datePickerFragment = new DatePickerFragment();
        datePickerFragment.setListener(listener, date);
        return datePickerFragment;
    }

    public void setListener(DatePickerDialog.OnDateSetListener listener, Date date) {
        this.listener = listener;
        dFecha = date;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made again by the system (a turn of the phone), the picker has no listener to give the
        // date to, so it closes and the user opens it again from the form.
        if (listener == null) dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final Calendar c = Calendar.getInstance();
        // With no date given, the dialog opens on today.
        if (dFecha != null) c.setTime(dFecha);

        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based (January = 0), and DatePickerDialog expects the same, so
        // there is no +1 here. The listener also receives a zero-based month.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Results go to the supplied listener, not to this class's onDateSet.
        return new DatePickerDialog(getActivity(), listener, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

    }
}
