package es.melsatia;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/**
 * Dialog that opens a 24-hour time picker on the current time. The picked time goes to the
 * external listener.
 */
public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    // Variables.
    private TimePickerDialog.OnTimeSetListener listener;

    // Constructor.
    public TimePickerFragment() {
    }

    /**
     * The empty constructor is kept because the system uses it when it recreates the fragment.
     */
    public static TimePickerFragment newInstance(TimePickerDialog.OnTimeSetListener listener) {
        TimePickerFragment timePickerFragment = new TimePickerFragment();
        timePickerFragment.setListener(listener);
        return timePickerFragment;
    }

    public void setListener(TimePickerDialog.OnTimeSetListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The dialog opens on the current time.
        final Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        // 24-hour form: callers build "H:mm" texts from hourOfDay and minute.
        // Results go to the supplied listener, not to this class's onTimeSet.
        return new TimePickerDialog(getActivity(), listener, hour, minute, true);
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

    }
}
