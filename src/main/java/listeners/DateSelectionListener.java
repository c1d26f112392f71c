package listeners;

import java.util.Calendar;

/** The date chosen in the picker opened by AppUtils.showDatePicker. */
public interface DateSelectionListener {
    /**
     * Receives the date chosen in AppUtils.showDatePicker as a Calendar.
     */
    void onDateSelected(Calendar calendar);
}
