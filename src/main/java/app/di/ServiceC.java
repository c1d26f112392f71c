package app.di;

import com.velnetro.broker.data.web.FCMServiceInjector;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;

/** The component of a service: injects the push messaging service. */
public abstract class ServiceC implements ServiceComponent, GeneratedComponent, FCMServiceInjector {
}
