package verify;

import android.content.Context;

import app.verify.storage.VerifyRepository;

/** Sets the injected fields of {@link VerifyRepository}: the application context. */
public final class UserVerifyUseCaseMembersInjector {
    public static void injectContext(VerifyRepository instance, Context context) {
        instance.context = context;
    }

    private UserVerifyUseCaseMembersInjector() {}
}
