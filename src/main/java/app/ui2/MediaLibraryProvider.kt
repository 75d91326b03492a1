/*
 * Supplies many unrelated values through one function type, with one shared instance per kind and
 * invoke() dispatching on kind. Some kinds read the device media store into id-to-name maps, some
 * build fixed resource lists or maps, some build key/value label lists or label strings, and some
 * only call markRationaleAsked and return Unit. The helpers buildLabels, queryMediaMap, getLabel
 * and markRationaleAsked each switch on kind again, so each one matters only for the kinds invoke
 * routes to it. The only shared state written here is Options.storageAccessRationaleAsked.
 */
package app.ui2

import android.net.Uri
import android.provider.MediaStore
import app.pairs.PairList
import app.pairs.PairListBuilder
import app.random.RandomSource
import app.state.DefaultState
import app.tags.LabeledTag
import app.text.TextJoiner
import app.util.AppUtils
import app.util2.MediaQueries
import app.util2.PermissionMessages
import app.util2.PrefKeys
import com.cydaria.components.options.Options
import com.bumptech.glide.c_2
import events.ActionFunction
import freemusic.player.R
import kotlin.jvm.internal.Lambda

// One class for many lazily computed values; kind selects which one invoke() produces.
internal class MediaLibraryProvider(@JvmField val kind: Int) : Lambda<Any>(0), ActionFunction {
  /**
   * Kinds 0 to 29 get one instance each. Kind 29 has no case of its own in invoke, so it falls to
   * the else branch, which calls getLabel.
   */
  companion object {
    @JvmField val variant0 = MediaLibraryProvider(0)
    @JvmField val variant1 = MediaLibraryProvider(1)
    @JvmField val variant2 = MediaLibraryProvider(2)
    @JvmField val variant3 = MediaLibraryProvider(3)
    @JvmField val variant4 = MediaLibraryProvider(4)
    @JvmField val variant5 = MediaLibraryProvider(5)
    @JvmField val variant6 = MediaLibraryProvider(6)
    @JvmField val variant7 = MediaLibraryProvider(7)
    @JvmField val variant8 = MediaLibraryProvider(8)
    @JvmField val variant9 = MediaLibraryProvider(9)
    @JvmField val variant10 = MediaLibraryProvider(10)
    @JvmField val variant11 = MediaLibraryProvider(11)
    @JvmField val variant12 = MediaLibraryProvider(12)
    @JvmField val variant13 = MediaLibraryProvider(13)
    @JvmField val variant14 = MediaLibraryProvider(14)
    @JvmField val variant15 = MediaLibraryProvider(15)
    @JvmField val variant16 = MediaLibraryProvider(16)
    @JvmField val variant17 = MediaLibraryProvider(17)
    @JvmField val variant18 = MediaLibraryProvider(18)
    @JvmField val variant19 = MediaLibraryProvider(19)
    @JvmField val variant20 = MediaLibraryProvider(20)
    @JvmField val variant21 = MediaLibraryProvider(21)
    @JvmField val variant22 = MediaLibraryProvider(22)
    @JvmField val variant23 = MediaLibraryProvider(23)
    @JvmField val variant24 = MediaLibraryProvider(24)
    @JvmField val variant25 = MediaLibraryProvider(25)
    @JvmField val variant26 = MediaLibraryProvider(26)
    @JvmField val variant27 = MediaLibraryProvider(27)
    @JvmField val variant28 = MediaLibraryProvider(28)
    @JvmField val variant29 = MediaLibraryProvider(29)
  }

  /**
   * For kinds 11 to 14, kind 11 adds six entries and kinds 12 and 13 add four each. Every other
   * kind, including 14, adds three entries with PrefKeys.mainKey. Branches 12, 13 and else read
   * their key once and reuse it, while branch 11 calls PrefKeys.defaultKey() for each entry.
   */
  fun buildLabels(): PairList {
    when (kind) {
      11 -> {
        val builder = PairListBuilder()
        builder.add(PrefKeys.defaultKey(), "")
        builder.add(PrefKeys.defaultKey(), "")
        builder.add(PrefKeys.defaultKey(), "")
        builder.add(PrefKeys.defaultKey(), "")
        builder.add(PrefKeys.defaultKey(), "")
        builder.add(PrefKeys.defaultKey(), "")
        return builder.build()
      }
      12 -> {
        val key = c_2.k("")
        val builder = PairListBuilder()
        builder.add(key, "")
        builder.add(key, "")
        builder.add(key, "")
        builder.add(key, "")
        return builder.build()
      }
      13 -> {
        val builder = PairListBuilder()
        val key = PrefKeys.altKey
        builder.add(key.value, "")
        builder.add(key.value, "")
        builder.add(key.value, "")
        builder.add(key.value, "")
        return builder.build()
      }
      else -> {
        val builder = PairListBuilder()
        val key = PrefKeys.mainKey
        builder.add(key.value, "")
        builder.add(key.value, "")
        builder.add(key.value, "")
        return builder.build()
      }
    }
  }

  /**
   * Kind 7 and any kind other than 5 or 6 take the else branch. Keys are Int for album and genre
   * ids but Long for audio ids. Boxed Int and Long never compare equal, so map[42] finds nothing
   * in the audio map, which needs map[42L].
   */
  fun queryMediaMap(): HashMap<Any, String> {
    when (kind) {
      5 -> {
        // album id -> album name, skipping unnamed albums
        val map = HashMap<Any, String>()
        // If query() returns null, the map comes back empty. use closes the cursor, if there is
        // one, when the loop ends or throws.
        AppUtils.getApp().contentResolver
          .query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, MediaQueries.albumColumns, null, null, null)
          .use { cursor ->
            if (cursor != null) {
              val count = cursor.count
              // Rows are visited by position from 0 to count - 1. Column indices follow the
              // projection order, so column 0 is read as the id and column 1 as the name.
              for (i in 0 until count) {
                cursor.moveToPosition(i)
                val string = cursor.getString(1)
                if (string != null && string != "<unknown>") {
                  // A repeated album id overwrites the earlier entry, so the last row wins.
                  map[cursor.getInt(0)] = string
                }
              }
            }
          }
        return map
      }
      6 -> {
        // audio id -> genre name
        val map = HashMap<Any, String>()
        AppUtils.getApp().contentResolver
          .query(
            Uri.parse("content://media/external/audio/genres/all/members"),
            arrayOf("audio_id", "genre_id"),
            null,
            null,
            null,
          )
          .use { cursor ->
            if (cursor != null) {
              val count = cursor.count
              for (i in 0 until count) {
                cursor.moveToPosition(i)
                // `or` evaluates both checks, and the row is skipped if either column is null.
                if (!(cursor.isNull(0) or cursor.isNull(1))) {
                  // The genre id is looked up as an Int in MediaQueries.genreNamesById. An id with
                  // no entry stores an empty name rather than skipping the row.
                  val genre: String = MediaQueries.genreNamesById.value[cursor.getInt(1)] ?: ""
                  map[cursor.getLong(0)] = genre
                }
              }
            }
          }
        return map
      }
      else -> {
        // genre id -> genre name
        val map = HashMap<Any, String>()
        AppUtils.getApp().contentResolver
          .query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, MediaQueries.genreColumns, null, null, null)
          .use { cursor ->
            if (cursor != null) {
              val count = cursor.count
              for (i in 0 until count) {
                cursor.moveToPosition(i)
                if (!(cursor.isNull(0) or cursor.isNull(1))) {
                  val genreId: Int = cursor.getInt(0)
                  val string: String = cursor.getString(1)
                  map[genreId] = string
                }
              }
            }
          }
        return map
      }
    }
  }

  /**
   * Handles kinds 15 and above. Each branch, including else for kind 29, returns the result of
   * c_2.k for its own argument.
   */
  fun getLabel(): String {
    return when (kind) {
      15 -> c_2.k("")
      16 -> c_2.k("")
      17 -> c_2.k("")
      18 -> c_2.k("")
      19 -> c_2.k("")
      20 -> c_2.k("")
      21 -> c_2.k("")
      22 -> c_2.k("")
      23 -> c_2.k("")
      24 -> c_2.k("")
      25 -> c_2.k("")
      26 -> c_2.k("")
      27 -> c_2.k("")
      28 -> c_2.k("")
      else -> c_2.k("")
    }
  }

  /**
   * Callers must cast the result by kind: Unit for 0, 1, 8 and 9; DefaultState for 2;
   * List<LabeledTag> for 3; Uri for 4; HashMap<Any, String> for 5 to 7; Map<Int,
   * PermissionMessages> for 10; PairList for 11 to 14; String for 15 and above. Nothing is cached
   * here, so each call repeats the work, such as running a new media query or drawing new random
   * tag keys.
   */
  override operator fun invoke(): Any {
    return when (kind) {
      0 -> {
        // For kind 0 this returns without writing the flag, and kinds 1 and 8 behave the same way.
        markRationaleAsked()
        Unit
      }
      1 -> {
        markRationaleAsked()
        Unit
      }
      2 -> DefaultState()
      3 -> {
        // Each entry becomes one tag with a random key, in list order. A resource listed twice,
        // such as R.string.focus, gives two tags with different keys.
        val tagNames: List<Int> =
          listOf(
            R.string.energetic_mood,
            R.string.romantic_mood,
            R.string.calm_mood,
            R.string.spacious_ambience,
            R.string.intimate_ambience,
            R.string.warm_ambience,
            R.string.ethereal_ambience,
            R.string.dark_ambience,
            R.string.energetic,
            R.string.focus,
            R.string.workout,
            R.string.sunny_weather,
            R.string.rainy_weather,
            R.string.snowy_weather,
            R.string.stormy_weather,
            R.string.cloudy_weather,
            R.string.morning,
            R.string.afternoon,
            R.string.Evening,
            R.string.Night,
            R.string.focus,
            R.string.workout,
            R.string.guitar,
            R.string.piano,
            R.string.drums,
            R.string.bass_guitar,
            R.string.violin,
            R.string.saxophone,
            R.string.trumpet,
            R.string.flute,
            R.string.cello,
            R.string.synthesizer,
            R.string.remixes_and_covers,
            R.string.b_side_tracks,
            R.string.tribute_songs,
            R.string.verse_chorus,
            R.string.aaba,
            R.string.abac,
            R.string.aab,
            R.string.through_composed,
            R.string.scratching,
            R.string.mixing,
            R.string.beatmatching,
            R.string.looping,
            R.string.crossfading,
            R.string.relaxation,
            R.string.motivation,
            R.string.pain_management,
            R.string.cognitive_skills,
            R.string.sleep_improvement,
            R.string.solos,
            R.string.cover_versions,
            R.string.remixes,
            R.string.live_performances,
            R.string.vocal_harmony,
            R.string.orchestral,
            R.string.experimental,
            R.string.breakup_songs,
            R.string.dance_anthems,
            R.string.music_from_ads,
            R.string.unplugged_versions,
            R.string.extended_versions,
            R.string.odd_time_signatures,
            R.string.rare_collaborations,
            R.string.multi_language_versions,
            R.string.unusual_instruments,
            R.string.choral_music,
            R.string.a_cappella,
            R.string.improvisations,
            R.string.samples_and_interpolations,
            R.string.unreleased_material,
            R.string.lo_fi_productions,
            R.string.hi_fi_productions,
            R.string.concept_albums,
            R.string.storytelling_songs,
            R.string.lyrical_wordplay,
          )
        // The six fixed tags come first, in this order. Their keys are built by TextJoiner.join
        // from the prefix, with no random part.
        val tags: MutableList<LabeledTag> =
          mutableListOf(
            LabeledTag(TextJoiner.join(PrefKeys.keyPrefix(), ""), R.string.happy_mood),
            LabeledTag(TextJoiner.join(PrefKeys.keyPrefix(), ""), R.string.sad_mood),
            LabeledTag(TextJoiner.join(PrefKeys.keyPrefix(), ""), R.string.genre_instrumental),
            LabeledTag(TextJoiner.join(PrefKeys.keyPrefix(), ""), R.string.slow_tempo),
            LabeledTag(TextJoiner.join(PrefKeys.keyPrefix(), ""), R.string.medium_tempo),
            LabeledTag(TextJoiner.join(PrefKeys.keyPrefix(), ""), R.string.fast_tempo),
          )
        // the remaining tags get the key prefix plus a random suffix
        for (nameRes in tagNames) {
          // The suffix is random, so these keys vary between calls, and a key saved from one call
          // need not match those of a later call.
          val key = PrefKeys.keyPrefix() + "" + RandomSource.shared.nextValue()
          tags.add(LabeledTag(key, nameRes))
        }
        // toList copies the tags into a read-only list, so callers cannot add to the mutable list
        // built here.
        tags.toList()
      }
      4 -> Uri.parse("content://media/external/audio/albumart")
      // Kinds 5 to 7 share queryMediaMap, which picks its table by kind.
      5 -> queryMediaMap()
      6 -> queryMediaMap()
      7 -> queryMediaMap()
      8 -> {
        markRationaleAsked()
        Unit
      }
      9 -> {
        // Kind 9 is the only path through invoke that sets Options.storageAccessRationaleAsked to
        // true.
        markRationaleAsked()
        Unit
      }
      // Each Int key maps to one permission's four messages, in the order denied, blocked,
      // rationale and settings walkthrough. Callers must look them up with these same Int keys.
      10 ->
        mapOf(
          Pair(
            25101,
            PermissionMessages(
              R.string.permission_record_audio_denied_response,
              R.string.permission_record_audio_blocked_response,
              R.string.permission_record_audio_rationale,
              R.string.permission_record_audio_settings_walkthrough,
            ),
          ),
          Pair(
            25102,
            PermissionMessages(
              R.string.permission_storage_denied_response,
              R.string.permission_storage_blocked_response,
              R.string.permission_storage_rationale,
              R.string.permission_storage_settings_walkthrough,
            ),
          ),
          Pair(
            25103,
            PermissionMessages(
              R.string.permission_notifications_denied_response,
              R.string.permission_notifications_blocked_response,
              R.string.permission_notifications_rationale,
              R.string.permission_notifications_settings_walkthrough,
            ),
          ),
        )
      // Kinds 11 to 14 share buildLabels, which switches on kind again.
      11 -> buildLabels()
      12 -> buildLabels()
      13 -> buildLabels()
      14 -> buildLabels()
      15 -> getLabel()
      16 -> getLabel()
      17 -> getLabel()
      18 -> getLabel()
      19 -> getLabel()
      20 -> getLabel()
      21 -> getLabel()
      22 -> getLabel()
      23 -> getLabel()
      24 -> getLabel()
      25 -> getLabel()
      26 -> getLabel()
      27 -> getLabel()
      28 -> getLabel()
      else -> getLabel()
    }
  }

  /**
   * Kinds 0, 1 and 8 return at once. Any other kind that calls this directly sets the flag, and
   * nothing here resets it to false.
   */
  fun markRationaleAsked() {
    when (kind) {
      0, 1, 8 -> return
      else -> Options.storageAccessRationaleAsked = true
    }
  }
}
