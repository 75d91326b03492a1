package app.tracks2

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Locale

/** The parser of hearthis and podcast entries: artwork is optional, and blocked names are refused in any locale. */
@RunWith(RobolectricTestRunner::class)
class TrackParserTest {
    private fun entry(title: String) = JSONObject()
        .put("stream_url", "https://hearthis.example/$title").put("title", title).put("downloadable", 1)
        .put("duration", 60).put("playback_count", 1).put("user", JSONObject().put("username", "Ann"))

    @Test
    fun anEntryWithoutArtworkIsReadAndABlockedNameIsRefusedUnderATurkishLocale() {
        assertEquals("Song", TrackParser.parser.parseTrack(entry("Song"))!!.title)
        assertEquals(listOf("Song"), TrackParser.parser.parseTrackList("[" + entry("Song") + "]").map { it.title })
        val saved = Locale.getDefault()
        try {
            Locale.setDefault(Locale.forLanguageTag("tr-TR"))
            assertNull(TrackParser.parser.parseTrack(entry("AAI PAAPI live")))
        } finally {
            Locale.setDefault(saved)
        }
    }
}
