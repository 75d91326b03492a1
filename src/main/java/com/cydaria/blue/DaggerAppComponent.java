package com.cydaria.blue;

import a8.i_2;

import android.app.Activity;
import android.app.Application;

import androidx.activity.k_2;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.h0_2;
import androidx.lifecycle.o0_2;

import app.download.Codec;

import app.theme.ThemeCatalog;
import app.theme.ThemeRepository;
import app.theme.ThemeService;

import app.ui.handlers.AuthInterceptor;

import c9.a0_2;

import chat.ChatRepositoryImpl;
import chat.ChatService;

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

import o8.w_2;

import remote.ChatClientHolder;

import app.util2.s_2;

/**
 * Dependency graph of the application: singleton, activity-retained, activity,
 * view model and fragment scopes.
 */
public final class DaggerAppComponent {
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    public i7.a_2 appModule;

    public final Builder setAppModule(i7.a_2 appModule) {
      this.appModule = appModule;
      return this;
    }

    public final injection.AppSingletonComponent build() {
      s_2.e(appModule, i7.a_2.class);
      return new SingletonCImpl(appModule);
    }
  }

  public static final class SingletonCImpl extends injection.AppSingletonComponent {
    public final i7.a_2 appModule;

    public final SingletonCImpl singletonCImpl = this;

    public l7.a_2<a0_2> retrofitChatProvider;

    public l7.a_2<ChatService> chatServiceProvider;

    public l7.a_2<a0_2> retrofitThemeProvider;

    public l7.a_2<ThemeService> themeServiceProvider;

    public l7.a_2<ThemeRepository> themeRepositoryProvider;

    public l7.a_2<ThemeCatalog> remoteThemeRepositoryProvider;

    public SingletonCImpl(i7.a_2 appModuleParam) {
      this.appModule = appModuleParam;
      this.retrofitChatProvider = k7.a_2.a(new SwitchingProvider<a0_2>(singletonCImpl, 1));
      this.chatServiceProvider = k7.a_2.a(new SwitchingProvider<ChatService>(singletonCImpl, 0));
      this.retrofitThemeProvider = k7.a_2.a(new SwitchingProvider<a0_2>(singletonCImpl, 5));
      this.themeServiceProvider = k7.a_2.a(new SwitchingProvider<ThemeService>(singletonCImpl, 4));
      this.themeRepositoryProvider = k7.a_2.a(new SwitchingProvider<ThemeRepository>(singletonCImpl, 3));
      this.remoteThemeRepositoryProvider = k7.a_2.a(new SwitchingProvider<ThemeCatalog>(singletonCImpl, 2));
    }

    @Override
    public final Set<Boolean> getEmptyModules() {
      return ImmutableSet.u();
    }

    @Override
    public final void injectBlueBaseApplication() {
    }

    @Override
    public final g7.b_2 serviceComponentBuilder() {
      return new ServiceCImpl(singletonCImpl);
    }

    public static final class SwitchingProvider<T> implements l7.a_2<T> {
      public final SingletonCImpl singletonCImpl;

      public final int id;

      public SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public final T get() {
        switch (id) {
          case 0: { // chat service
            a0_2 retrofitChat = singletonCImpl.retrofitChatProvider.get();
            i_2.f(retrofitChat, "retrofitChat");
            Object chatService = retrofitChat.b(ChatService.class);
            i_2.e(chatService, "retrofitChat.create(ChatService::class.java)");
            return (T) chatService;
          }

          case 1: { // chat Retrofit client, with longer timeouts and an interceptor
            String baseUrl = Codec.decode("");
            Gson gson = new GsonBuilder().setLenient().create();
            i_2.e(gson, "GsonBuilder()\n        .s\u2026nient()\n        .create()");
            a0_2.b_2 retrofitBuilder = new a0_2.b_2();
            d9.a_2 converterFactory = new d9.a_2(gson);
            retrofitBuilder.d.add(converterFactory);
            retrofitBuilder.a(baseUrl);
            w_2.b_2 clientBuilder = new w_2.b_2();
            TimeUnit unit = TimeUnit.MINUTES;
            clientBuilder.y = p8.c_2.d(3L, unit);
            clientBuilder.z = p8.c_2.d(3L, unit);
            AuthInterceptor interceptor = AuthInterceptor.INSTANCE;
            clientBuilder.e.add(interceptor);
            retrofitBuilder.b = new w_2(clientBuilder);
            return (T) retrofitBuilder.b();
          }

          case 2: { // theme catalog
            ThemeRepository remoteData = singletonCImpl.themeRepositoryProvider.get();
            i_2.f(remoteData, "remoteData");
            return (T) new ThemeCatalog(remoteData);
          }

          case 3: { // theme repository
            ThemeService mainService = singletonCImpl.themeServiceProvider.get();
            i_2.f(mainService, "mainService");
            return (T) new ThemeRepository(mainService);
          }

          case 4: { // theme service
            a0_2 retrofitTheme = singletonCImpl.retrofitThemeProvider.get();
            i_2.f(retrofitTheme, "retrofitTheme");
            Object themeService = retrofitTheme.b(ThemeService.class);
            i_2.e(themeService, "retrofitTheme.create(ThemeService::class.java)");
            return (T) themeService;
          }

          case 5: { // theme Retrofit client
            String baseUrl = Codec.decode("");
            Gson gson = new GsonBuilder().setLenient().create();
            i_2.e(gson, "GsonBuilder()\n        .s\u2026nient()\n        .create()");
            a0_2.b_2 retrofitBuilder = new a0_2.b_2();
            d9.a_2 converterFactory = new d9.a_2(gson);
            retrofitBuilder.d.add(converterFactory);
            retrofitBuilder.a(baseUrl);
            return (T) retrofitBuilder.b();
          }

          default: throw new AssertionError(id);
        }
      }
    }
  }

  public static final class ViewModelCImpl extends injection.AppViewModelComponent {
    public final SingletonCImpl singletonCImpl;

    public SwitchingProvider chatViewModelProvider;

    public SwitchingProvider themeViewModelProvider;

    public ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.chatViewModelProvider = new SwitchingProvider<>(singletonCImpl, this, 0);
      this.themeViewModelProvider = new SwitchingProvider<>(singletonCImpl, this, 1);
    }

    @Override
    public final Map<String, l7.a_2<o0_2>> getHiltViewModelMap() {
      return ImmutableMap.m(chatViewModelProvider, themeViewModelProvider);
    }

    public static final class SwitchingProvider<T> implements l7.a_2<T> {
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
            ChatService chatService = viewModelCImpl.singletonCImpl.chatServiceProvider.get();
            ChatClientHolder chatClientHolder = new ChatClientHolder(chatService);
            ChatRepositoryImpl chatRepository = new ChatRepositoryImpl(chatClientHolder);
            return (T) new ChatViewModel(chatRepository);
          }

          case 1: // ThemeViewModel
            return (T) new ThemeViewModel(singletonCImpl.remoteThemeRepositoryProvider.get());

          default: throw new AssertionError(id);
        }
      }
    }
  }

  public static final class ActivityRetainedCImpl extends injection.AppActivityRetainedComponent {
    public final ActivityRetainedCImpl activityRetainedCImpl = this;

    public final SingletonCImpl singletonCImpl;

    public l7.a_2 activityRetainedProvider;

    public ActivityRetainedCImpl(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedProvider = k7.a_2.a(new SwitchingProvider<d7.a_2>());
    }

    @Override
    public final d7.a_2 getActivityRetainedLifecycle() {
      return ((d7.a_2) (activityRetainedProvider.get()));
    }

    @Override
    public final g7.a_2 activityComponentBuilder() {
      return new ActivityComponentBuilder(singletonCImpl, activityRetainedCImpl);
    }

    public static final class SwitchingProvider<T> implements l7.a_2<T> {
      @SuppressWarnings("unchecked")
      @Override
      public final T get() {
        return (T) new dagger.hilt.android.internal.managers.c_2.d_2();
      }
    }
  }

  public static final class ActivityCImpl extends injection.AppActivityComponent {
    public final ActivityCImpl activityCImpl = this;

    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public final h7.b_2 getViewModelFactory() {
      Application application = k_2.j(singletonCImpl.appModule.a);
      Objects.requireNonNull(application, "Cannot return null from a non-@Nullable @Provides method");
      ImmutableSet viewModelKeys = ImmutableSet.w("com.cydaria.gui.mediabrowser.tabs.chat.ChatViewModel",
          "com.cydaria.gui.mediabrowser.tabs.themes.ThemeViewModel");
      ViewModelFactories viewModelFactories = new ViewModelFactories(singletonCImpl, activityRetainedCImpl);
      return new h7.b_2(application, viewModelKeys, viewModelFactories);
    }

    @Override
    public final void initialize() {
    }

    @Override
    public final g7.c_2 fragmentComponentBuilder() {
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }
  }

  public static final class FragmentCImpl extends injection.AppFragmentComponent {
    public final ActivityCImpl activityCImpl;

    public FragmentCImpl(ActivityCImpl activityCImpl) {
      this.activityCImpl = activityCImpl;
    }

    @Override
    public final void injectThemesFragment() {
    }

    @Override
    public final void injectChatFragment() {
    }
  }

  public static final class ViewWithFragmentCImpl implements g7.c_2 {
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
  }

  public static final class ActivityComponentBuilder implements g7.a_2 {
    public Activity activity;

    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public ActivityComponentBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }
  }

  public static final class ViewModelFactories implements g7.d_2 {
    public h0_2 savedStateHandle;

    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public ViewModelFactories(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }
  }

  public static final class ServiceCImpl implements g7.b_2 {
    public final SingletonCImpl singletonCImpl;

    public ServiceCImpl(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }
  }
}
