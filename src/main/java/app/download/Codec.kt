/*
 * Turns stored Base64 text back into strings by XOR-ing the decoded bytes with a key that is built
 * once and cached. Encoding runs the same steps in reverse order: XOR, then Base64.
 * decryptStoredValue separately AES-decrypts a fixed ciphertext with a key read from AppConfig.
 * applyDarkMode forces WebView dark rendering when the light option is off.
 */
package app.download

import android.os.Build
import android.util.Base64
import android.webkit.WebSettings
import android.webkit.WebView
import com.cydaria.components.options.Options
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

object Codec {

    @JvmField
    var cachedKey: ByteArray? = null

    // The XOR key is built from these two encoded halves
    @JvmField
    val keyParts = arrayOf("G0BOra3UKruS0Jm1nWZMRlJt", "WGQvlciLQIqjj6rz+FMMcRNV")

    /**
     * XOR with the same key is its own inverse, so decode undoes encode.
     */
    @JvmStatic
    fun decode(encoded: String): String {
        val decoded = Base64.decode(encoded, 0)
        xor(decoded, key())
        return String(decoded, Charsets.UTF_8)
    }

    /** The text of the app's encoded files and config: decode. */
    @JvmStatic
    fun decodeString(encoded: String): String = decode(encoded)

    /**
     * The UTF-8 bytes of the configured string are the AES key, so their length must be 16, 24 or
     * 32. Any failure prints the trace and returns an empty string.
     */
    @JvmStatic
    fun decryptStoredValue(): String {
        return try {
            val secret = AppConfig.cipherKey.value as String
            val bytes = secret.toByteArray(Charsets.UTF_8)
            val spec = SecretKeySpec(bytes, "AES")
            val cipher = Cipher.getInstance("AES")
            cipher.init(Cipher.DECRYPT_MODE, spec)
            val decrypted = cipher.doFinal(Base64.decode("lVwvgHZ90cz9osIsWX1uWbWFr4aILHsozSlAkmib3DpfxLShn5lvA2tEycgFVW4RZxluixY16DQ78eh9dl5wEYFT+kAYsRsMWxvcYtKKGe0=", 0))
            String(decrypted, Charsets.UTF_8)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Changes the caller's array in place before encoding it.
     */
    @JvmStatic
    fun encode(bytes: ByteArray): String {
        xor(bytes, key())
        return Base64.encodeToString(bytes, 0)
    }

    /**
     * On the first call, XORs the two decoded halves byte by byte into cachedKey; later calls
     * return the cached array.
     */
    @JvmStatic
    fun key(): ByteArray {
        if (cachedKey == null) {
            val first = Base64.decode(keyParts[0], 0)
            val second = Base64.decode(keyParts[1], 0)
            cachedKey = ByteArray(first.size)
            for (i in second.indices) {
                cachedKey!![i] = (first[i].toInt() xor second[i].toInt()).toByte()
            }
        }
        return cachedKey as ByteArray
    }

    @JvmStatic
    fun applyDarkMode(view: WebView) {
        // Forced dark needs API 29; in light mode or on older versions the settings stay
        // unchanged.
        if (!Options.light && Build.VERSION.SDK_INT >= 29) {
            view.settings.forceDark = WebSettings.FORCE_DARK_ON
        }
    }

    // XORs the data in place with the repeating key and returns the processed length
    @JvmStatic
    fun xor(data: ByteArray, pwd: ByteArray): Int {
        var i = 0
        while (i < data.size) {
            // The key repeats: with a 3-byte key, data index 4 uses key index 4 % 3 = 1.
            data[i] = (pwd[i % pwd.size].toInt() xor data[i].toInt()).toByte()
            i++
        }
        return i
    }

}
