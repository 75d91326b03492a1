/*
 * Component that holds the singleton component and a factory Provider, which wraps a
 * ServiceProvider through ProviderSupplier.of. Each ServiceProvider.get call builds a new
 * ActivityRetainedLifecycle.
 */
package app.di;

import app.component.ComponentLifecycle;
import app.inject.Provider;
import app.retained.ApplicationLifecycle;
import app.scope.ProviderSupplier;

public final class ApplicationComponent implements ApplicationLifecycle, dagger.hilt.android.internal.managers.a_2,
        dagger.hilt.android.internal.managers.e_2, ComponentLifecycle {
    public final SingletonComponent singletonComponent;
    public Provider factory;
    public final ApplicationComponent self;

    public ApplicationComponent(SingletonComponent singletonComponent) {
        this.self = this;
        this.singletonComponent = singletonComponent;
        this.factory = ProviderSupplier.of(new ServiceProvider());
    }
}
