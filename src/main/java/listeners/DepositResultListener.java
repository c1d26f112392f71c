package listeners;

import com.velnetro.broker.interfaces.DepositAndWithdrawCommunicator;

/**
 * The deposit/withdraw host activity, under the name the new payment fragments use: a step fragment hands it
 * its result with callback(bundle, step).
 */
public interface DepositResultListener extends DepositAndWithdrawCommunicator {
}
