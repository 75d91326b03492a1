/*
 * Bundles a class with its Java reflection Type and an optional KType.
 */
package app.typeinfo

import kotlin.reflect.KClass
import kotlin.reflect.KType
import java.lang.reflect.Type

data class TypeInfo(
    val type: KClass<*>,
    val reifiedType: Type,
    val kotlinType: KType?
) {
}
