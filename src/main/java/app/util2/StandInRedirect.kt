package app.util2

import com.cydaria.components.options.Options
import okhttp3.Interceptor
import okhttp3.Response

/** Sends requests for outside servers to the stand-in server when a run sets Options.useStandInServers. */
object StandInRedirect : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val url = chain.request().url.toString()
        val target = standIn(url)
        return chain.proceed(if (target == url) chain.request() else chain.request().newBuilder().url(target).build())
    }

    /** The address that answers for [url]: itself, or its stand-in (https://host/path -> standInServer/host/path). */
    @JvmStatic
    fun standIn(url: String): String {
        if (!Options.useStandInServers || url.startsWith(Options.standInServer)) return url
        val rest = url.substringAfter("://", "")
        return if (rest.isEmpty()) url else Options.standInServer + rest
    }
}
