/*
 * Connects a fragment to Hilt by lazily building a FragmentComponentManager, wrapping the host
 * context so lookups go through the fragment's component, and injecting members on first attach.
 * Both onAttach overloads set up the context wrapper before calling injectMembersOnce. getContext
 * and onGetLayoutInflater hand out wrapped contexts instead of the raw ones, and the default
 * ViewModel factory is routed through Hilt's fragment factory.
 */
package com.velnetro.broker.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import app.fragments.HeaderInjector;

public abstract class BaseHiltFragment extends Fragment
    implements GeneratedComponentManager<Object>  {

 private ContextWrapper contextWrapper;

 private boolean contextAvailable;

 /** Lazily creates the component manager, guarded by a lock. */
 public final FragmentComponentManager componentManager() {
  // Double-checked locking: the unlocked read skips the lock once the manager exists, and the
  // second check inside the lock stops two threads from each creating one; this depends on the
  // componentManager field being volatile.
  if (componentManager == null) {
   synchronized (componentLock) {
    if (componentManager == null) {
     componentManager = createComponentManager();
    }
   }
  }
  return componentManager;
 }

 protected FragmentComponentManager createComponentManager() {
  return new FragmentComponentManager(this);
 }

 private void initContext() {
  // The wrapper is built once, so a later attach keeps the first wrapper.
  if (contextWrapper == null) {
   contextWrapper =
       FragmentComponentManager.createContextWrapper(super.getContext(), this);
   // The flag read from the same base context is kept so getContext can decide what a detached
   // fragment returns.
   contextAvailable = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
  }
 }

 @Override
 public Context getContext() {
  // When the base context is null and the flag is false, null is returned instead of wrapping a
  // null context; otherwise the wrapper is created on demand or the cached one is returned.
  if (super.getContext() == null && !contextAvailable) {
   return null;
  }
  initContext();
  return contextWrapper;
 }

 @Override
 public final Object generatedComponent() {
  return componentManager().generatedComponent();
 }

 BaseHiltFragment() {
  super();
 }

 @Override
 public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
  // Wraps the framework default factory with Hilt's fragment factory so ViewModels can receive
  // injected dependencies.
  return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
 }

 private volatile FragmentComponentManager componentManager;

 private final Object componentLock = new Object();

 private boolean injected = false;

 @Override
 public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
  LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
  // Inflated views get a context wrapper tied to this fragment rather than the plain inflater
  // context.
  return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
 }

 @Override
 public void onAttach(Context context) {
  super.onAttach(context);
  initContext();
  injectMembersOnce();
 }

 @Override
 public void onAttach(Activity activity) {
  super.onAttach(activity);
  // If a wrapper already exists from an earlier attach, it must belong to the same activity, or
  // checkState throws with the message below.
  Preconditions.checkState(
      contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
      "onAttach called multiple times with different Context! "
          + "Hilt Fragments should not be retained.");
  initContext();
  injectMembersOnce();
 }

 /** Injects the fragment's dependencies the first time it is attached. */
 protected void injectMembersOnce() {
  // The flag limits injection to one run, though both onAttach overloads call this and a fragment
  // can be attached more than once.
  if (!injected) {
   injected = true;
   ((HeaderInjector) generatedComponent())
       .injectHeaderFrag((HeaderFrag) UnsafeCasts.unsafeCast(this));
  }
 }
}
