/*
 * Loads a Drawable from an https URL through connectionFactory, and treats any other string as a
 * local file path. loadDrawable catches any Exception from either path and returns it as
 * Result.failure. Decode failures and missing files also come back as failures rather than nulls.
 */
package com.ironsource.sdk.utils.loaders

import android.graphics.drawable.Drawable
import android.webkit.URLUtil
import network.DefaultConnectionFactory
import java.io.File

class DrawableLoader(
    private val connectionFactory: ConnectionFactory = DefaultConnectionFactory
) : DrawableSource {

    override fun loadDrawable(url: String): Result<Drawable> =
        try {
            when {
                // Only https counts as remote; an http URL goes to loadFromFile and fails there as
                // a missing file.
                URLUtil.isHttpsUrl(url) -> loadFromStream(url)
                else -> loadFromFile(url)
            }
        } catch (e: Exception) {
            Result.failure(e)
        }

    private fun loadFromFile(path: String): Result<Drawable> {
        val file = File(path)
        return when {
            file.exists() -> {
                // createFromPath returns null when the file cannot be decoded.
                val drawable = Drawable.createFromPath(file.path)
                    ?: return Result.failure(Exception("failed to create a drawable"))
                Result.success(drawable)
            }

            else -> Result.failure(Exception("file does not exists"))
        }
    }

    private fun loadFromStream(url: String): Result<Drawable> {
        // use closes the stream after decoding; the name passed is the URL's last path segment,
        // taken through File(url).name.
        val drawable = connectionFactory.open(url).use { stream ->
            Drawable.createFromStream(stream, File(url).name)
        }
        return if (drawable == null) {
            Result.failure(Exception("failed to create a drawable"))
        } else {
            Result.success(drawable)
        }
    }
}
