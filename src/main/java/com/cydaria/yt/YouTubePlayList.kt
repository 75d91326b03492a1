/*
 * Holds one playlist's id, title, description, publish time and thumbnails, and passes it between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must keep the same
 * field order: id, title, description, publish time, thumbnails. The publish time travels as UTC
 * text without milliseconds and is read back through setPublishedAt, so sub-second precision is
 * lost on each round trip.
 */
package com.cydaria.yt

import android.os.Parcel
import android.os.Parcelable
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class YouTubePlayList : Parcelable {
    @JvmField
    var id: String? = ""

    @JvmField
    var title: String? = null

    @JvmField
    var description: String? = null

    @JvmField
    var publishedAt: Date? = null

    @JvmField
    var thumbnails: String? = ""

    constructor(parcel: Parcel) {
        id = parcel.readString()
        title = parcel.readString()
        description = parcel.readString()
        setPublishedAt(parcel.readString())
        thumbnails = parcel.readString()
    }

    constructor(title: String?) {
        this.title = title
        description = ""
        setPublishedAt("2013-12-23T16:22:14.000Z")
        thumbnails = ""
    }

    /**
     * Tries the seconds-only UTC pattern first, then the pattern with milliseconds. If both fail,
     * publishedAt is set to the current time. For example, a value ending in .000Z stops at the
     * dot under the first pattern and is accepted by the second.
     */
    fun setPublishedAt(value: String?) {
        var date = Date()
        var sdf: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        try {
            date = sdf.parse(value)
        } catch (ignored: ParseException) {
            // Retry with the millisecond variant of the timestamp
            sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
            sdf.timeZone = TimeZone.getTimeZone("UTC")
            try {
                date = sdf.parse(value)
            } catch (ignored2: ParseException) {
            }
        }
        publishedAt = date
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "id=$id:title=$title:description=$description:publishedAt=$publishedAt:thumbnails=$thumbnails"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(description)
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale("en_US"))
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        var pt = publishedAt
        // A missing publish time is replaced with now and stored back on the object, so writing
        // changes it and the reader never gets a null timestamp string.
        if (pt == null) {
            pt = Date()
            publishedAt = pt
        }
        parcel.writeString(sdf.format(pt))
        parcel.writeString(thumbnails)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<YouTubePlayList> = object : Parcelable.Creator<YouTubePlayList> {
            override fun createFromParcel(parcel: Parcel): YouTubePlayList {
                return YouTubePlayList(parcel)
            }

            override fun newArray(size: Int): Array<YouTubePlayList?> {
                return arrayOfNulls(size)
            }
        }
    }
}
