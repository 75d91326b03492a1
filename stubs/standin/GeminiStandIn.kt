/*
 * Stand-in for Google's generative-AI service (Gemini), which the SDK stand-in in com.google.ai.client.generativeai
 * asks instead of the network. It is not that service and has no language model. While the run has given it no songs
 * it is out of reach, as Gemini is from this machine: every request fails. Given songs, it answers a prompt with
 * those whose artist or title the prompt names, one "**Artist - Song**" line each.
 */
package standin

import java.io.IOException
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

object GeminiStandIn {
    /** The songs the run gave, each {artist, title}; null while Gemini is out of reach. */
    @JvmField
    @Volatile
    var songs: List<Array<String>>? = null

    /** The prompts received, in order. */
    @JvmField
    val prompts = CopyOnWriteArrayList<String>()

    /** The lines of the answer to [prompt]. */
    fun answer(prompt: String): List<String> {
        prompts.add(prompt)
        val given = songs ?: throw IOException("Gemini stand-in: not reachable")
        val asked = prompt.lowercase(Locale.ROOT)
        val lines = given.filter { asked.contains(it[0].lowercase(Locale.ROOT)) || asked.contains(it[1].lowercase(Locale.ROOT)) }
            .map { "**" + it[0] + " - " + it[1] + "**" }
        return listOf((if (lines.isEmpty()) "No songs for: " else "Songs for: ") + prompt) + lines
    }
}
