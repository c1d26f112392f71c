package com.velnetro.broker.interfaces;

import java.util.Calendar;

/** The date picked in a date picker (older screens; the new ones use listeners.DateSelectionListener). */
public interface DatePickerCallback {
    void callback(Calendar date);
}
