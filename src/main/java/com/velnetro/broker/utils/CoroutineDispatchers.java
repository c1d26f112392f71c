package com.velnetro.broker.utils;

import kotlinx.coroutines.CoroutineDispatcher;

/** The coroutine dispatchers the view models and repositories run their work on (injected, see AppDispatchers). */
public interface CoroutineDispatchers {
    CoroutineDispatcher getIo();

    CoroutineDispatcher getDefault();
}
