package connectivity;

import android.content.Context;

import com.velnetro.broker.utils.PreferenceHelper;

import app.storage.PersistentStorage;

/**
 * The application's {@link PersistentStorage} (one instance, held by the singleton component): keeps the values in
 * the app's preferences, where VerificationStateStore reads the verification state back.
 */
public class ConnectivityImpl implements PersistentStorage {
    private final Context context;

    public ConnectivityImpl(Context context) {
        this.context = context;
    }

    @Override
    public void save(String key, String value) {
        PreferenceHelper.putStringPref(context, key, value);
    }

    @Override
    public String read(String key) {
        return PreferenceHelper.getStringPref(context, key, null);
    }
}
