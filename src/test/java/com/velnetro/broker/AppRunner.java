package com.velnetro.broker;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Robolectric as the app's host, starting it as Android does: the manifest's content providers (Firebase's
 * initialiser among them) are installed before the application's onCreate. Robolectric leaves that off by default.
 * The VM is named as Android's, so that libraries take their Android ways (Retrofit calls back on the main thread),
 * and a default uncaught-exception handler is in place, as Android's runtime installs one.
 */
public class AppRunner extends RobolectricTestRunner {
    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        // These properties are set again before every test, ahead of the super call that starts
        // the application.
        System.setProperty("java.vm.name", "Dalvik");
        System.setProperty("robolectric.installDefaultUncaughtExceptionHandler", "true");
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        // Called by name through reflection because the environment is only held as an Object
        // here.
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
        // Runs last, so that the application starts with the VM name, the handler and provider
        // installation already in place.
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
