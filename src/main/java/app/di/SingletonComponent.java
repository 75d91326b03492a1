/*
 * Root component holding the application context module and six Providers. Each Provider is a
 * SingletonSwitchingProvider bound to this component and to an id from 0 to 5, wrapped by
 * ProviderSupplier.of. ChatViewModelFactory reads retrofitSupplier and modelSupplier from it.
 */
package app.di;

import app.component.ComponentLifecycle;

import app.database.schema.ApplicationContextModule;

import app.inject.Provider;

import app.scope.ProviderSupplier;

import app.singleton.SingletonHooks;

public final class SingletonComponent implements SingletonEntryPoint, SingletonHooks,
      dagger.hilt.android.internal.managers.c_2, ComponentLifecycle {
   public final ApplicationContextModule applicationContextModule;
   public final SingletonComponent self;
   public Provider modelSupplier;
   public Provider preferencesSupplier;
   public Provider databaseSupplier;
   public Provider repositorySupplier;
   public Provider retrofitSupplier;
   public Provider httpClientSupplier;

   public SingletonComponent(ApplicationContextModule applicationContextModule) {
      this.self = this;
      this.applicationContextModule = applicationContextModule;
      // The ids pair with fields as follows: retrofit 0, http client 1, model 2, preferences 3,
      // database 4, repository 5. Changing an id changes which provider a field gets.
      this.httpClientSupplier = ProviderSupplier.of(new SingletonSwitchingProvider(this, 1));
      this.retrofitSupplier = ProviderSupplier.of(new SingletonSwitchingProvider(this, 0));
      this.repositorySupplier = ProviderSupplier.of(new SingletonSwitchingProvider(this, 5));
      this.databaseSupplier = ProviderSupplier.of(new SingletonSwitchingProvider(this, 4));
      this.preferencesSupplier = ProviderSupplier.of(new SingletonSwitchingProvider(this, 3));
      this.modelSupplier = ProviderSupplier.of(new SingletonSwitchingProvider(this, 2));
   }
}
