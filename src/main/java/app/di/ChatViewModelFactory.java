/*
 * Provider that builds one of two view models, chosen by switchId: 0 yields a ChatViewModel, 1 a
 * ThemeViewModel, and any other value throws AssertionError. For 0 it fetches a ChatApi from
 * retrofitSupplier and wraps it twice in WebViewBridge, then adds a new v_2 and an
 * AnimationProvider over the application context. For 1 it passes the repository from
 * modelSupplier. ViewModelCImpl creates one instance per id.
 */
package app.di;

import android.content.Context;

import androidx.work.v_2;

import app.anim.AnimationProvider;

import app.chat.ChatApi;

import app.inject.Provider;

import app.theme.MainRepository;

import app.webview.WebViewBridge;

import com.cydaria.gui.mediabrowser.tabs.chat.ChatViewModel;
import com.cydaria.gui.mediabrowser.tabs.themes.ThemeViewModel;

public final class ChatViewModelFactory implements Provider {
    public final SingletonComponent singletonComponent;
    public final ViewModelCImpl viewModelComponent;
    public final int switchId;

    public ChatViewModelFactory(SingletonComponent singletonComponent, ViewModelCImpl viewModelComponent, int switchId) {
        this.singletonComponent = singletonComponent;
        this.viewModelComponent = viewModelComponent;
        this.switchId = switchId;
    }

    @Override
    public final Object get() {
        switch (switchId) {
            case 0:
                // Reached through viewModelComponent rather than the singletonComponent field;
                // ViewModelCImpl passes the same component to both, so either path gives the same
                // supplier.
                ChatApi chatApi = (ChatApi) viewModelComponent.singletonComponent.retrofitSupplier.get();
                WebViewBridge chatHttpClient = new WebViewBridge(chatApi);
                WebViewBridge httpService = new WebViewBridge(chatHttpClient);
                v_2 androidDeviceInfo = new v_2(0);
                Context context = viewModelComponent.singletonComponent.applicationContextModule.context;
                // A null application context throws NullPointerException with this message before
                // the ChatViewModel is built.
                if (context == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
                }
                return new ChatViewModel(httpService, androidDeviceInfo, new AnimationProvider(context, 2));
            case 1:
                MainRepository repository = (MainRepository) singletonComponent.modelSupplier.get();
                return new ThemeViewModel(repository);
            default:
                // The switchId becomes the error detail, so an unexpected id appears in the
                // message.
                throw new AssertionError(switchId);
        }
    }
}
