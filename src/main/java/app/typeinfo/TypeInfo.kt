package app.typeinfo

import ea.c_2
import ea.n_2
import java.lang.reflect.Type

data class TypeInfo(
    val type: c_2,
    val reifiedType: Type,
    val kotlinType: n_2?
) {
}
