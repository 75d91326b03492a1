package com.google.android.datatransport.runtime

import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

import com.google.android.exoplayer2.trackselection.TrackSelector
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentRegistrar
import com.google.firebase.components.ComponentRegistrarProcessor

import okio.ByteString.Companion.toByteString

import app.util2.PrefKeys

/**
 * Adds HTTP basic credentials to requests for the configured host.
 */
class BasicAuthInterceptor : TrackSelector.InvalidationListener, Authenticator, ComponentRegistrarProcessor {
    override fun authenticate(route: Route?, response: Response): Request? {
        val originalRequest = response.request

        val requestBuilder = originalRequest.newBuilder()
        // Credentials are added only when the request's host equals the configured auth host; any
        // other host, or credentials the server already refused, give up (null) and the 401 stands.
        if (PrefKeys.authHost.value == originalRequest.url.host) {
            val username = PrefKeys.authUsername.value
            val password = PrefKeys.authPassword.value
            val charset = Charsets.ISO_8859_1
            val basic = "$username:$password"
            // Base64 of the encoded "username:password" pair
            val cred = basic.toByteArray(charset).toByteString().base64()
            if (originalRequest.header("Authorization") == "Basic $cred") return null
            requestBuilder.header("Authorization", "Basic $cred")
            return requestBuilder.build()
        }
        return null
    }

    override fun processRegistrar(registrar: ComponentRegistrar): List<Component<*>> {
        // The registrar's components pass through as they are, with nothing filtered here.
        return registrar.components
    }

    override fun onTrackSelectionsInvalidated() {
        // ExoPlayer's DownloadHelper passes a listener that does nothing here.
    }

    fun b() {
    }

    fun c() {
    }
}
