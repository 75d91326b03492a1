/*
 * Holds one Delta, which may be null, so readers must handle its absence.
 */
package com.cydaria.gui.mediabrowser.tabs.chat

data class CompletionChoice(val delta: Delta?)
