/*
 * Holds per-class lookup tables for serializers and resolves which serialization strategy applies
 * to a value when it is viewed as a given base class. The lookup first checks that the value is an
 * instance of the base class. It then looks in the per-base table under the value's exact runtime
 * class and falls back to the provider function stored for that base.
 */
package app.serialization

import serializer.SerializationStrategy
import kotlin.reflect.KClass

internal class PolymorphicRegistry {
    val serializersByClass: Map<KClass<*>, Any> = emptyMap()
    /**
     * The outer key is the base class and the inner key is the exact concrete class, so a subclass
     * of a registered class finds no entry.
     */
    val polymorphicSerializers: Map<KClass<*>, Map<KClass<*>, Any>> = emptyMap()
    val defaultSerializers: Map<KClass<*>, Any> = emptyMap()
    val defaultDeserializers: Map<KClass<*>, Any> = emptyMap()
    val contextualSerializers: Map<KClass<*>, Any> = emptyMap()

    fun assertRegistered(kClass: KClass<*>) {
        android.support.v4.media.b_2.w(serializersByClass[kClass])
    }

    @Suppress("UNCHECKED_CAST")
    fun findPolymorphicSerializerOrNull(value: Any, baseClass: KClass<*>): SerializationStrategy<Any>? {
        if (!baseClass.isInstance(value)) return null
        // A registered serializer for the concrete class wins; otherwise ask the base class's default provider.
        return (polymorphicSerializers[baseClass]?.get(value::class) as? SerializationStrategy<Any>
            ?: (defaultSerializers[baseClass] as? (Any) -> SerializationStrategy<Any>?)?.invoke(value))
    }
}
