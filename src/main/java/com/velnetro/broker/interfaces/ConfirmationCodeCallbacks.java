package com.velnetro.broker.interfaces;

import androidx.appcompat.app.AlertDialog;

/** The code typed in the code verification dialog (older DialogUtils). */
public interface ConfirmationCodeCallbacks {
    void callback(String code, AlertDialog dialog);
}
