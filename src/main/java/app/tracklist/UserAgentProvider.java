/*
 * Works out a user-agent string once, when built: the system WebView default if it can be read and
 * names itself mobile, otherwise a fixed mobile string. lazy holds the shared instance, created
 * from the Context given to its first get.
 */
package app.tracklist;

import android.content.Context;
import android.webkit.WebSettings;

import java.util.Locale;

import app.download.AppInfo;

public final class UserAgentProvider {

    public volatile String userAgent;
    public static final UserAgentProvider.UserAgentLazy lazy = new UserAgentProvider.UserAgentLazy();

    public static final class UserAgentLazy extends LazyValue<UserAgentProvider, Context> {
    }

    public UserAgentProvider(Context ctx) {
        String agent = null;
        try {
            agent = WebSettings.getDefaultUserAgent(ctx);
        } catch (Exception e) {
            if (AppInfo.isCommon) {
                e.getMessage();
            }
        }
        // fall back to a fixed mobile agent when the system one is missing or not mobile
        if (agent != null) {
            // Locale.ROOT keeps the lowercasing independent of the device language, so "mobile" is
            // matched in any letter case of the original string.
            String lowerUA = agent.toLowerCase(Locale.ROOT);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(lowerUA, "this as java.lang.String).toLowerCase(Locale.ROOT)");
            if (!kotlin.text.StringsKt.contains(lowerUA, "mobile", false)) {
                agent = "Mozilla/5.0 (Linux; Android 4.0.0; AppleWebKit/537.36 (KHTML, like Gecko) Chrome/67.0.3396.87 Mobile Safari/537.36'";
            }
        } else {
            agent = "Mozilla/5.0 (Linux; Android 4.0.0; AppleWebKit/537.36 (KHTML, like Gecko) Chrome/67.0.3396.87 Mobile Safari/537.36'";
        }
        userAgent = agent;
    }
}
