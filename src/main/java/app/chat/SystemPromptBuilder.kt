/*
 * Fills a Content.Builder with fixed instruction text that asks the model to format artist and
 * track names in one style, explain its recommendations and end with a summary.
 */
package app.chat

import com.google.ai.client.generativeai.type.Content

object SystemPromptBuilder : (Content.Builder) -> Unit {
    override fun invoke(builder: Content.Builder) {
        builder.text("Hello! For artist - track names " +
                "\nalways use the following format ArtistName - \"SongName\"\n" +
                "Also bring some information about songs and why you recommend them.\n" +
                "At the end of answer always do a summary with more explanation and your opinion.                    ")
    }
}
