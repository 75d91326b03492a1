/*
 * Holds the singleton component and two ChatViewModelFactory providers, bound to this instance
 * with id 0 for chat and id 1 for theme.
 */
package app.di;

import app.component.ComponentLifecycle;

import app.hilt.ViewModelComponentBuilder;

public final class ViewModelCImpl implements ViewModelComponentBuilder, ComponentLifecycle {
    public final SingletonComponent singletonComponent;
    public ChatViewModelFactory themeViewModelProvider;
    public ChatViewModelFactory chatViewModelProvider;

    public ViewModelCImpl(SingletonComponent singletonComponent, ApplicationComponent applicationComponent) {
        this.singletonComponent = singletonComponent;
        // The id passed here selects the view model that factory's get builds.
        this.chatViewModelProvider = new ChatViewModelFactory(singletonComponent, this, 0);
        this.themeViewModelProvider = new ChatViewModelFactory(singletonComponent, this, 1);
    }
}
