package com.velnetro.broker.ui.partnership;

import dagger.hilt.internal.UnsafeCasts;

import app.partnership.injection.FinStatementFragInjector;

import app.di.InjectingFragment;

/** Hilt base of {@link FinStatementFrag}: injects it from the fragment component when it is attached. */
public abstract class Hilt_FinStatementFrag extends InjectingFragment {
    Hilt_FinStatementFrag(int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    protected void injectMembers() {
        FinStatementFragInjector access = (FinStatementFragInjector) generatedComponent();
        access.inject((FinStatementFrag) UnsafeCasts.unsafeCast(this));
    }
}
