package com.velnetro.broker.interfaces;

import android.os.Bundle;

/** The deposit/withdraw host activity: a step fragment hands it its result and the number of the step to show next. */
public interface DepositAndWithdrawCommunicator {
    void callback(Bundle bundle, int position);
}
