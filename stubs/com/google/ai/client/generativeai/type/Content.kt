/*
 * Stand-in for the Google AI client SDK's content types (com.google.ai.client:generativeai, not served here): only
 * the members the app calls.
 */
package com.google.ai.client.generativeai.type

class Content(val role: String?, val parts: List<String>) {
    class Builder {
        val parts = ArrayList<String>()
        fun text(text: String) = apply { parts.add(text) }
    }
}

fun content(role: String? = "user", init: Content.Builder.() -> Unit): Content =
    Content(role, Content.Builder().apply(init).parts)

class GenerateContentResponse(val text: String?)
