/*
 * Component holding one ActivityComponent; ChatFragmentBase.n reaches it through an
 * ActivityEntryPoint lookup to read that component's parts.
 */
package app.di;

import app.chat.FragmentInjector;

import app.component.ComponentLifecycle;

import app.hilt.ActivityEntryPoint;

import app.theme.ThemeHooks;

public final class ViewModelComponent implements FragmentInjector, ThemeHooks, ActivityEntryPoint, ComponentLifecycle {
   public final ActivityComponent activityComponent;

   public ViewModelComponent(ActivityComponent activityComponent) {
      this.activityComponent = activityComponent;
   }

}
