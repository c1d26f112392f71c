/*
 * Provides the coroutine dispatchers behind the CoroutineDispatchers interface, capturing the
 * library's shared Default and IO dispatchers once per instance and returning those same objects
 * on every call.
 */
package com.velnetro.broker.utils;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

public final class AppDispatchers implements CoroutineDispatchers{
    private final CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
    private final CoroutineDispatcher mainDispatcher = Dispatchers.getIO();
    private final MainCoroutineDispatcher scope = Dispatchers.getMain();

    @Override
    public CoroutineDispatcher getDefault() {
        return defaultDispatcher;
    }

    @Override
    public CoroutineDispatcher getIo() {
        return mainDispatcher;
    }
}
