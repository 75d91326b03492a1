/*
 * Builds the app's object graph by hand. A singleton component is created once from the
 * application context and hands out activity-retained and service components. Retained components
 * hand out activity builders, and activities hand out fragment builders and view model factories.
 * Each scope keeps references to its parents and reaches shared objects through them. Bindings
 * come from SwitchingProvider classes that pick an object by integer id; singleton bindings are
 * wrapped in DoubleCheck so each is built at most once, on first request, and the chat and theme
 * chains each end in their own Retrofit instance.
 */
package com.cydaria.blue;

import android.app.Activity;
import android.app.Application;
import android.app.Service;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.download.AppConfig;
import app.download.Codec;

import app.theme.ThemeCatalog;
import app.theme.ThemeRepository;
import app.theme.ThemeService;

import app.ui.handlers.AuthInterceptor;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.Contexts;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import chat.ChatRepositoryImpl;
import chat.ChatApi;

import com.cydaria.gui.mediabrowser.tabs.chat.ChatViewModel;
import com.cydaria.gui.mediabrowser.tabs.themes.ThemeViewModel;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import remote.ChatClientHolder;

/**
 * Dependency graph of the application: singleton, activity-retained, activity,
 * view model and fragment scopes.
 */
public final class DaggerAppComponent {
  /**
   * Entry point; setAppModule has to be called on the result before build.
   */
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    public ApplicationContextModule appModule;

    public final Builder setAppModule(ApplicationContextModule appModule) {
      this.appModule = appModule;
      return this;
    }

    /**
     * checkBuilderRequirement throws if setAppModule was never called, so a component never exists
     * without an application context.
     */
    public final injection.AppSingletonComponent build() {
      Preconditions.checkBuilderRequirement(appModule, ApplicationContextModule.class);
      return new SingletonCImpl(appModule);
    }
  }

  /**
   * Root component, one per application, holding the singleton-scoped providers that every child
   * scope reaches through its singletonCImpl field.
   */
  public static final class SingletonCImpl extends injection.AppSingletonComponent {
    public final ApplicationContextModule appModule;

    /**
     * Self reference handed to child providers and components so they can read this component's
     * provider fields later.
     */
    public final SingletonCImpl singletonCImpl = this;

    /**
     * The singleton providers below are set in the constructor; each wraps a SwitchingProvider
     * whose id selects the case in SwitchingProvider.get.
     */
    public Provider<Retrofit> retrofitChatProvider;

    public Provider<ChatApi> chatServiceProvider;

    public Provider<Retrofit> retrofitThemeProvider;

    public Provider<ThemeService> themeServiceProvider;

    public Provider<ThemeRepository> themeRepositoryProvider;

    public Provider<ThemeCatalog> remoteThemeRepositoryProvider;

    /**
     * Assignment order does not matter, because a SwitchingProvider reads the other provider
     * fields only when get is called, after construction has finished. DoubleCheck caches the
     * first value, so two requests for ThemeCatalog return the same object and the theme chain 2,
     * 3, 4, 5 is built once.
     */
    public SingletonCImpl(ApplicationContextModule appModuleParam) {
      this.appModule = appModuleParam;
      this.retrofitChatProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 1));
      this.chatServiceProvider = DoubleCheck.provider(new SwitchingProvider<ChatApi>(singletonCImpl, 0));
      this.retrofitThemeProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 5));
      this.themeServiceProvider = DoubleCheck.provider(new SwitchingProvider<ThemeService>(singletonCImpl, 4));
      this.themeRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ThemeRepository>(singletonCImpl, 3));
      this.remoteThemeRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ThemeCatalog>(singletonCImpl, 2));
    }

    /**
     * No module contributes entries here, so the set is empty.
     */
    @Override
    public final Set<Boolean> getEmptyModules() {
      return ImmutableSet.of();
    }

    /**
     * The application has no fields to inject, so this is empty; Hilt_BlueBaseApplication.onCreate
     * still calls it.
     */
    @Override
    public final void injectBlueBaseApplication() {
    }

    @Override
    public final ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // Each call makes a new activity-retained component that shares this singleton.
      return () -> new ActivityRetainedCImpl(singletonCImpl);
    }

    @Override
    public final ServiceComponentBuilder serviceComponentBuilder() {
      // Each call returns a new service builder bound to this singleton.
      return new ServiceCImpl(singletonCImpl);
    }

    /**
     * One class serves all singleton bindings, with the id choosing what get builds; every
     * instance is created in the constructor above inside a DoubleCheck wrapper, so get runs once
     * per id.
     */
    public static final class SwitchingProvider<T> implements Provider<T> {
      public final SingletonCImpl singletonCImpl;

      public final int id;

      public SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public final T get() {
        // Ids 0 and 1 form the chat chain and 2 to 5 the theme chain; an id with no case throws
        // AssertionError.
        switch (id) {
          case 0: { // chat service
            // Read through the cached provider, so the chat API is created from the single chat
            // Retrofit.
            Retrofit retrofitChat = singletonCImpl.retrofitChatProvider.get();
            Intrinsics.checkNotNullParameter(retrofitChat, "retrofitChat");
            Object chatService = retrofitChat.create(ChatApi.class);
            Intrinsics.checkNotNullExpressionValue(chatService, "retrofitChat.create(ChatApi::class.java)");
            return (T) chatService;
          }

          case 1: { // chat Retrofit client, with longer timeouts and an interceptor
            // The base URL comes from AppConfig.serverAddress, the same lookup the theme client
            // uses; Retrofit's builder rejects a URL it cannot parse.
            String baseUrl = AppConfig.serverAddress(Codec.decode(""));
            // Lenient Gson accepts loosely formed JSON from the server instead of failing on it.
            Gson gson = new GsonBuilder().setLenient().create();
            Intrinsics.checkNotNullExpressionValue(gson, "GsonBuilder()\n        .s\u2026nient()\n        .create()");
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            GsonConverterFactory converterFactory = GsonConverterFactory.create(gson);
            retrofitBuilder.addConverterFactory(converterFactory);
            retrofitBuilder.baseUrl(baseUrl);
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            TimeUnit unit = TimeUnit.MINUTES;
            // Three minutes for both connecting and reading.
            clientBuilder.connectTimeout(3L, unit);
            clientBuilder.readTimeout(3L, unit);
            // Every chat request passes through the shared AuthInterceptor; theme requests do not.
            AuthInterceptor interceptor = AuthInterceptor.INSTANCE;
            clientBuilder.addInterceptor(interceptor);
            retrofitBuilder.client(new OkHttpClient(clientBuilder));
            return (T) retrofitBuilder.build();
          }

          case 2: { // theme catalog
            // Each link of the theme chain pulls the next through its cached provider: catalog
            // from repository, repository from service, service from the theme Retrofit.
            ThemeRepository remoteData = singletonCImpl.themeRepositoryProvider.get();
            Intrinsics.checkNotNullParameter(remoteData, "remoteData");
            return (T) new ThemeCatalog(remoteData);
          }

          case 3: { // theme repository
            ThemeService mainService = singletonCImpl.themeServiceProvider.get();
            Intrinsics.checkNotNullParameter(mainService, "mainService");
            return (T) new ThemeRepository(mainService);
          }

          case 4: { // theme service
            Retrofit retrofitTheme = singletonCImpl.retrofitThemeProvider.get();
            Intrinsics.checkNotNullParameter(retrofitTheme, "retrofitTheme");
            Object themeService = retrofitTheme.create(ThemeService.class);
            Intrinsics.checkNotNullExpressionValue(themeService, "retrofitTheme.create(ThemeService::class.java)");
            return (T) themeService;
          }

          case 5: { // theme Retrofit client
            String baseUrl = AppConfig.serverAddress(Codec.decode(""));
            Gson gson = new GsonBuilder().setLenient().create();
            Intrinsics.checkNotNullExpressionValue(gson, "GsonBuilder()\n        .s\u2026nient()\n        .create()");
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            GsonConverterFactory converterFactory = GsonConverterFactory.create(gson);
            retrofitBuilder.addConverterFactory(converterFactory);
            retrofitBuilder.baseUrl(baseUrl);
            // No client is set, so Retrofit makes its own OkHttpClient with default timeouts and
            // without the interceptor.
            return (T) retrofitBuilder.build();
          }

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * One instance per view model build; it holds the providers that create ChatViewModel and
   * ThemeViewModel on request.
   */
  public static final class ViewModelCImpl extends injection.AppViewModelComponent {
    public final SingletonCImpl singletonCImpl;

    public SwitchingProvider chatViewModelProvider;

    public SwitchingProvider themeViewModelProvider;

    public ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      // These providers are not wrapped in DoubleCheck, so each get creates a new view model.
      this.chatViewModelProvider = new SwitchingProvider<>(singletonCImpl, this, 0);
      this.themeViewModelProvider = new SwitchingProvider<>(singletonCImpl, this, 1);
    }

    @Override
    public final Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      // Keys are fully qualified class names and must match the key set in
      // ActivityCImpl.getHiltInternalFactoryFactory; a view model named in only one of the two
      // places is not served by this map.
      return ImmutableMap.of("com.cydaria.gui.mediabrowser.tabs.chat.ChatViewModel", chatViewModelProvider,
          "com.cydaria.gui.mediabrowser.tabs.themes.ThemeViewModel", themeViewModelProvider);
    }

    public static final class SwitchingProvider<T> implements Provider<T> {
      public final SingletonCImpl singletonCImpl;

      public final ViewModelCImpl viewModelCImpl;

      public final int id;

      public SwitchingProvider(SingletonCImpl singletonCImpl, ViewModelCImpl viewModelCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public final T get() {
        switch (id) {
          case 0: { // ChatViewModel
            // The chat API is the shared singleton, but the ChatClientHolder and
            // ChatRepositoryImpl are new for each view model.
            ChatApi chatService = viewModelCImpl.singletonCImpl.chatServiceProvider.get();
            ChatClientHolder chatClientHolder = new ChatClientHolder(chatService);
            ChatRepositoryImpl chatRepository = new ChatRepositoryImpl(chatClientHolder);
            return (T) new ChatViewModel(chatRepository);
          }

          case 1: // ThemeViewModel
            // Takes the single cached ThemeCatalog, so every theme view model shares one catalog.
            return (T) new ThemeViewModel(singletonCImpl.remoteThemeRepositoryProvider.get());

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * One per retained activity scope; it owns the retained lifecycle object and creates activity
   * builders.
   */
  public static final class ActivityRetainedCImpl extends injection.AppActivityRetainedComponent {
    public final ActivityRetainedCImpl activityRetainedCImpl = this;

    public final SingletonCImpl singletonCImpl;

    public Provider activityRetainedProvider;

    public ActivityRetainedCImpl(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
      // DoubleCheck makes one RetainedLifecycleImpl per retained component, so repeated
      // getActivityRetainedLifecycle calls return the same object.
      this.activityRetainedProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>());
    }

    @Override
    public final ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return ((ActivityRetainedLifecycle) (activityRetainedProvider.get()));
    }

    @Override
    public final dagger.hilt.android.internal.builders.ActivityComponentBuilder activityComponentBuilder() {
      // Each builder ties a new activity component to this retained scope and the singleton.
      return new ActivityComponentBuilder(singletonCImpl, activityRetainedCImpl);
    }

    /**
     * Needs no id or parent fields, since the retained lifecycle is the only binding it makes.
     */
    public static final class SwitchingProvider<T> implements Provider<T> {
      @SuppressWarnings("unchecked")
      @Override
      public final T get() {
        return (T) new RetainedLifecycleImpl();
      }
    }
  }

  /**
   * Activity scope; it supplies the view model factory and builds fragment components.
   */
  public static final class ActivityCImpl extends injection.AppActivityComponent {
    public final ActivityCImpl activityCImpl = this;

    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    /**
     * Builds a fresh factory on each call from the Application behind the module's context, the
     * set of class names allowed as view models, and a ViewModelFactories builder that makes a new
     * ViewModelCImpl per view model build.
     */
    @Override
    public final DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      Application application = Contexts.getApplication(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.appModule));
      // Throws NullPointerException if the context cannot be resolved to an Application, rather
      // than passing null on.
      Objects.requireNonNull(application, "Cannot return null from a non-@Nullable @Provides method");
      // Must list the same names as ViewModelCImpl.getHiltViewModelMap.
      ImmutableSet viewModelKeys = ImmutableSet.of("com.cydaria.gui.mediabrowser.tabs.chat.ChatViewModel",
          "com.cydaria.gui.mediabrowser.tabs.themes.ThemeViewModel");
      ViewModelFactories viewModelFactories = new ViewModelFactories(singletonCImpl, activityRetainedCImpl);
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(viewModelKeys, viewModelFactories);
    }

    /**
     * Nothing is injected into the activity.
     */
    @Override
    public final void execute() {
    }

    /**
     * Fragment builders get all three parent scopes, though the built fragment component keeps
     * only the activity one.
     */
    @Override
    public final FragmentComponentBuilder fragmentComponentBuilder() {
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }
  }

  /**
   * Fragment scope; it injects nothing and shares its activity's view model factory.
   */
  public static final class FragmentCImpl extends injection.AppFragmentComponent {
    public final ActivityCImpl activityCImpl;

    public FragmentCImpl(ActivityCImpl activityCImpl) {
      this.activityCImpl = activityCImpl;
    }

    @Override
    public final DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Delegating means fragments and their activity resolve view models through the same key set
      // and bindings.
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    /**
     * Both fragment injections are empty, as neither fragment has fields injected here.
     */
    @Override
    public final void injectThemesFragment() {
    }

    @Override
    public final void injectChatFragment() {
    }
  }

  /**
   * Builder handed out by ActivityCImpl.fragmentComponentBuilder; the fragment passed in is
   * stored, and build returns a new component tied to the activity.
   */
  public static final class ViewWithFragmentCImpl implements FragmentComponentBuilder {
    public Fragment fragment;

    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public final ActivityCImpl activityCImpl;

    public ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public final FragmentComponentBuilder fragment(Fragment fragment) {
      this.fragment = fragment;
      return this;
    }

    @Override
    public final FragmentComponent build() {
      return new FragmentCImpl(activityCImpl);
    }
  }

  /**
   * Builder returned by ActivityRetainedCImpl.activityComponentBuilder; each build gives a new
   * ActivityCImpl under the same retained scope.
   */
  public static final class ActivityComponentBuilder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
    public Activity activity;

    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public ActivityComponentBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public final ActivityComponentBuilder activity(Activity activity) {
      this.activity = activity;
      return this;
    }

    @Override
    public final ActivityComponent build() {
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl);
    }
  }

  /**
   * Builder behind the view model factory; each build yields a new ViewModelCImpl with fresh view
   * model providers.
   */
  public static final class ViewModelFactories implements ViewModelComponentBuilder {
    public SavedStateHandle savedStateHandle;

    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public ViewModelFactories(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public final ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = handle;
      return this;
    }

    @Override
    public final ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
      return this;
    }

    @Override
    public final ViewModelComponent build() {
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl);
    }
  }

  /**
   * Service builder whose build returns an empty ServiceComponent, as there are no service
   * bindings.
   */
  public static final class ServiceCImpl implements ServiceComponentBuilder {
    public final SingletonCImpl singletonCImpl;

    public ServiceCImpl(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public final ServiceComponentBuilder service(Service service) {
      return this;
    }

    @Override
    public final ServiceComponent build() {
      return new ServiceComponent() {
      };
    }
  }
}
