/*
 * Pairs a title, which AutocompleteAdapter shows as row text, with a data string.
 */
package app.dialog

class NameValuePair(
    val title: String,
    val data: String
)
