/*
 * Constructs VerifyRepository from its five dependencies. Its context field is set afterwards by
 * UserVerifyUseCaseMembersInjector.injectContext.
 */
package verify;

import app.storage.PersistentStorage;
import app.upload.Uploader;
import app.verification.VerifyStateStore;
import app.verify.storage.VerifyRepository;
import com.velnetro.broker.utils.CoroutineDispatchers;

import fcfiles.FileStore;

/** Builds the identity verification use case ({@link VerifyRepository}); its context is injected after. */
public final class UserVerifyUseCaseFactory {
    /**
     * Each argument is passed straight through, so this order must match the VerifyRepository
     * constructor.
     */
    public static VerifyRepository create(VerifyStateStore verifyState, PersistentStorage persistentStorage,
                                          FileStore fcFiles, CoroutineDispatchers corDispatchers, Uploader uploader) {
        return new VerifyRepository(verifyState, persistentStorage, fcFiles, corDispatchers, uploader);
    }

    private UserVerifyUseCaseFactory() {}
}
