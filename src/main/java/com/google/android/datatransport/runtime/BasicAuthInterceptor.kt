package com.google.android.datatransport.runtime

import ab.b_2
import ab.h0_2
import ab.i0_2
import ab.l0_2
import ab.o0_2

import com.google.android.datatransport.TransportScheduleCallback
import com.google.android.exoplayer2.offline.DownloadHelper
import com.google.android.exoplayer2.trackselection.TrackSelector
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentRegistrar
import com.google.firebase.components.ComponentRegistrarProcessor
import com.google.firebase.inject.Deferred

import ga.a_2

import nb.j_2

import app.util2.PrefKeys

/**
 * Adds HTTP basic credentials to requests for the configured host.
 */
class BasicAuthInterceptor : TrackSelector.InvalidationListener, b_2, Deferred.DeferredHandler<Any?>, ComponentRegistrarProcessor, TransportScheduleCallback {
    override fun k(route: o0_2?, response: l0_2): i0_2 {
        val originalRequest = response.a

        val requestBuilder = h0_2(originalRequest)
        // Credentials are added only when the request's host equals the configured auth host; any
        // other host gets an unchanged copy of the request.
        if (PrefKeys.authHost.value == originalRequest.a.d) {
            val username = PrefKeys.authUsername.value
            val password = PrefKeys.authPassword.value
            val charset = a_2.d
            val basic = "$username:$password"
            // Base64 of the encoded "username:password" pair
            val cred = j_2(basic.toByteArray(charset)).b()
            requestBuilder.b("Authorization", "Basic $cred")
        }
        // A rebuilt request is returned on every call, whether or not the header was added.
        return i0_2(requestBuilder)
    }

    override fun processRegistrar(registrar: ComponentRegistrar): List<Component<*>> {
        // The registrar's components pass through as they are, with nothing filtered here.
        return registrar.components
    }

    override fun onTrackSelectionsInvalidated() {
        DownloadHelper.d()
    }

    override fun b() {
    }

    override fun c() {
    }
}
