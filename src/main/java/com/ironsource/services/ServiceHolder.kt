/*
 * A process-wide singleton created on the first getInstance or getDefaultService call. Both calls
 * return the same object, and its store and drawableSource expose one shared ServiceStore.
 */
package com.ironsource.services

/** @noinspection MemberVisibilityCanBePrivate */
class ServiceHolder private constructor() : StoreProvider, ServiceRegistry {

    private val serviceStore = ServiceStore()

    override val store: Storage.Store get() = serviceStore

    override val drawableSource: Storage get() = serviceStore

    companion object {

        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls still create one
         * instance.
         */
        private val lazyInstance by lazy { ServiceHolder() }

        @JvmStatic
        fun getInstance(): ServiceRegistry = lazyInstance

        @JvmStatic
        fun getDefaultService(): StoreProvider = lazyInstance
    }
}
