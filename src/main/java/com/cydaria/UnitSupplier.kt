/*
 * A singleton no-op function object that returns Unit, usable wherever a () -> Unit callback is
 * expected.
 */
package com.cydaria

object UnitSupplier : () -> Unit {
    override fun invoke() = Unit
}
