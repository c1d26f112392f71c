package com.velnetro.broker.utils;

import w8.I_2;
import w8.J0_2;
import w8.b0_2;

public final class AppDispatchers implements CoroutineDispatchers{
    private final I_2 defaultDispatcher = b0_2.a();
    private final I_2 mainDispatcher = b0_2.b();
    private final J0_2 scope = b0_2.c();

    @Override
    public I_2 getDefault() {
        return defaultDispatcher;
    }

    @Override
    public I_2 getMainDispatcher() {
        return mainDispatcher;
    }
}
