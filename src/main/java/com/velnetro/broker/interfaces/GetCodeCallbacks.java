package com.velnetro.broker.interfaces;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/** "Get code" pressed in the code verification dialog (older DialogUtils). */
public interface GetCodeCallbacks {
    void callback(View getCodeButton, AlertDialog dialog);
}
