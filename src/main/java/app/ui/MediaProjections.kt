package app.ui

import android.provider.MediaStore

/** The MediaStore columns the library sync reads, by position (FileSystemObserverJobService.getTracks / getVideos). */
object MediaProjections {
    /** 0 id, 1 title, 2 album id, 3 file path, 4 duration, 5 display name, 6 artist, 7 album. */
    @JvmField
    val TRACKS = arrayOf(
        MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ALBUM_ID,
        MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DISPLAY_NAME,
        MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM
    )

    /** 0 id, 1 title, 2 bucket id, 3 file path, 4 duration, 5 artist, 6 album. */
    @JvmField
    val VIDEOS = arrayOf(
        MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.BUCKET_ID,
        MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.ARTIST,
        MediaStore.Video.Media.ALBUM
    )
}
