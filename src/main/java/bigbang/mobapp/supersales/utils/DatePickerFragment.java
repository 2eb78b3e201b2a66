package bigbang.mobapp.supersales.utils;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/**
 * A date picker shown as a dialog fragment, opening on today and handing the picked date to the
 * caller's listener. The tag given to show() becomes the dialog title, e.g. "Select Month".
 */
public class DatePickerFragment extends DialogFragment {

    private Context context;
    private DatePickerDialog.OnDateSetListener listener;

    /**
     * Needed by the system to recreate the fragment; a recreated picker has no listener and only
     * closes.
     */
    public DatePickerFragment() {
    }

    public DatePickerFragment(Context context, DatePickerDialog.OnDateSetListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(context != null ? context : requireActivity(), listener,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (getTag() != null) {
            dialog.setTitle(getTag());
        }
        return dialog;
    }
}
