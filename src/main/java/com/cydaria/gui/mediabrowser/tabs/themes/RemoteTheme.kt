/*
 * Immutable value holding a theme's name, type and background string.
 */
package com.cydaria.gui.mediabrowser.tabs.themes

data class RemoteTheme(
    val name: String,
    val type: String,
    val background: String
)
