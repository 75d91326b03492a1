/*
 * Builds one cached instance from a source object on demand. A volatile field plus a lock on the
 * holder means concurrent callers create it only once. The three entry points read the source
 * differently: as a config factory, as a one-argument creator, or as a provider.
 */
package app.home

import app.config.Config
import app.config.ConfigFactory
import app.di.Provider
import app.storage.Checks
import app.support.DefaultConfig

/** Creates a single instance from its source on first use and caches it. */
class LazyHolder(@JvmField var source: Any?) : Provider<Any?> {
    @Volatile
    @JvmField
    var instance: Any? = null

    constructor() : this(::AppSettings)

    fun config(): Config {
        // The first check runs without the lock, so calls after creation skip synchronization.
        if (instance as Config? == null) {
            synchronized(this) {
                // This is checked again under the lock so that a thread which waited for the lock
                // does not build a second instance.
                if (instance as Config? == null) {
                    instance = (source as ConfigFactory).create()
                }
                // If the factory returns null, the holder caches a DefaultConfig instead, so
                // config() never returns null.
                if (instance as Config? == null) {
                    instance = DefaultConfig(19)
                }
            }
        }
        return instance as Config
    }

    fun getInstance(argument: Any?): Any? {
        var value = instance
        if (value == null) {
            synchronized(this) {
                value = instance
                if (value == null) {
                    @Suppress("UNCHECKED_CAST")
                    val creator = source as ((Any?) -> Any?)?
                    value = creator!!(argument)
                    instance = value
                    // The creator is released once the instance exists, and later calls return the
                    // cached value without reading source.
                    source = null
                }
            }
        }
        return value
    }

    override fun get(): Any? {
        if (instance == null) {
            synchronized(this) {
                if (instance == null) {
                    val value = (source as Provider<*>).get()
                    // The value must pass Checks.checkValue before it is cached. The source is
                    // kept, unlike in getInstance.
                    Checks.checkValue(value)
                    instance = value
                }
            }
        }
        return instance
    }
}
