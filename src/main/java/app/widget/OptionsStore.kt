/*
 * Stores the fields of Options in a freemusic.properties file through reflection. The init block
 * indexes every declared Options field by name. loadOptionsFile copies each matching property into
 * its field, and saveOptionsFile reads the fields back and writes them through a temporary file.
 * The loaded flag is set once a load finishes, even when no file exists. A save requested before
 * that point loads the file instead of writing it.
 */
package app.widget

import android.content.Context
import app.task.ShowToastTask
import com.cydaria.components.options.Options
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.lang.reflect.Field
import java.util.HashMap
import java.util.Properties

object OptionsStore {
    /**
     * Filled once in init; a property whose name is not a key here is ignored on load.
     */
    val fieldsByName: MutableMap<String, Field> = HashMap<String, Field>()
    @Volatile
    var loaded: Boolean = false
    init {
        val fields = Options::class.java.declaredFields
        for (field in fields) {
            fieldsByName[field.name] = field
        }
    }

    // Returns the fallback when the value is null or only whitespace.
    fun valueOrDefault(value: String?, defaultValue: String?): String? {
        return if (value.isNullOrBlank()) defaultValue else value
    }

    /**
     * Reads the file only while loaded is false; later calls return at once, even when the first
     * load found no file.
     */
    fun loadOptionsIfAbsent(file: File?) {
        if (!loaded) {
            loadOptionsFile(file)
        }
    }
    fun saveOptionsAsync(context: Context) {
        // Runs ShowToastTask with kind 3 on a new thread, so the caller does not wait for it.
        Thread(ShowToastTask(context, 3)).start()
    }
    fun loadOptionsFile(file: File?) {
        var properties: Properties? = null
        // A missing file leaves properties null, so the fields keep their defaults and loaded is
        // still set. An IOException while reading keeps whatever keys were read before it.
        if (File(file, "freemusic.properties").exists()) {
            properties = Properties()
            try {
                val propertiesFile = File(file, "freemusic.properties")
                if (propertiesFile.exists()) {
                    FileInputStream(propertiesFile).use { input -> properties.load(input) }
                }
            } catch (ignored: IOException) {
            }
        }
        if (properties == null) {
            loaded = true
            return
        }
        for (key in properties.keys) {
            val name = key.toString()
            val field = fieldsByName[name]
            if (field != null) {
                val isSerialVersionUid = "serialVersionUID" == field.name
                // Values stored under these names are never applied, so those fields keep their
                // current values.
                if (!isSerialVersionUid && "pip" != field.name && "pipDisallowed" != field.name && "splitScreen" != field.name) {
                    val property = properties[name].toString()
                    try {
                        val fieldStr = field.toString()
                        if (!isSerialVersionUid) {
                            if ("IncrementalChange" !in fieldStr && "INSTANCE" != field.name) {
                                val type = field.type
                                when {
                                    type == Boolean::class.javaPrimitiveType -> {
                                        // Reflection ignores the receiver for static fields, so
                                        // these calls rely on the Options fields being static.
                                        // parseBoolean turns anything but "true" into false, while
                                        // a value such as "abc" for an Int throws
                                        // NumberFormatException, which is swallowed and leaves
                                        // that field unchanged.
                                        field.setBoolean(Options::class.java, java.lang.Boolean.parseBoolean(property))
                                    }
                                    type == Int::class.javaPrimitiveType -> {
                                        field.setInt(Options::class.java, Integer.parseInt(property))
                                    }
                                    type == Float::class.javaPrimitiveType -> {
                                        field.setFloat(Options::class.java, java.lang.Float.parseFloat(property))
                                    }
                                    type == Long::class.javaPrimitiveType -> {
                                        field.setLong(Options::class.java, java.lang.Long.parseLong(property))
                                    }
                                    else -> {
                                        // Any other type gets the raw string; a field that cannot
                                        // hold a String throws IllegalArgumentException, and the
                                        // catch below swallows it.
                                        field.set(Options::class.java, property)
                                    }
                                }
                            }
                        }
                    } catch (ignored: Exception) {
                    }
                }
            }
        }
        loaded = true
    }
    fun saveOptionsFile(context: Context?) {
        if (!loaded) {
            // Before the first load, saving only loads from filesDir and writes nothing; context
            // must then be non-null or !! throws.
            val filesDir = context!!.filesDir
            loadOptionsFile(filesDir)
        } else if (context != null) {
            val properties = Properties()
            val fields = Options::class.java.declaredFields
            for (field in fields) {
                val name = field.name
                // Starts as empty text, so a field whose read throws IllegalAccessException, or
                // whose type is not handled, is saved as an empty value.
                var value: String? = ""
                try {
                    value = when (field.type) {
                        java.lang.String::class.java -> field.get(Options::class.java) as String?
                        Boolean::class.javaPrimitiveType -> field.getBoolean(Options::class.java).toString()
                        Int::class.javaPrimitiveType -> field.getInt(Options::class.java).toString()
                        Float::class.javaPrimitiveType -> field.getFloat(Options::class.java).toString()
                        Long::class.javaPrimitiveType -> field.getLong(Options::class.java).toString()
                        else -> ""
                    }
                } catch (ignored: IllegalAccessException) {
                }
                // Only a null String field is left out, since Properties does not accept null
                // values.
                if (value != null) {
                    properties[name] = value
                }
            }
            var outputStream: FileOutputStream? = null
            val targetFile = File(context.filesDir, "freemusic.properties")
            val tempFile = File(context.filesDir, "freemusic.properties.tmp")
            var written = false
            try {
                outputStream = FileOutputStream(tempFile)
                properties.store(outputStream, null as String?)
                outputStream.flush()
                // sync forces the bytes to storage before the rename, so the target is not
                // replaced by a file whose data is still held only in memory.
                outputStream.fd.sync()
                written = true
            } catch (ignored: IOException) {
            } finally {
                try {
                    outputStream?.flush()
                    outputStream?.close()
                } catch (ignored: IOException) {
                    // A failed flush or close marks the write as failed, so the temporary file is
                    // deleted rather than renamed.
                    written = false
                }
            }
            // The previous file is only replaced once the new contents were fully written.
            if (!written || !tempFile.renameTo(targetFile)) {
                // Also reached when renameTo returns false; the old properties file then stays in
                // place.
                tempFile.delete()
            }
        }
    }
}
