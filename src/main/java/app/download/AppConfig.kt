package app.download

/**
 * Hidden configuration values, each decoded on first use.
 */
object AppConfig {

    /** AES key of Codec.decryptStoredValue. */
    val cipherKey: Lazy<String> = lazy { Codec.decode("") }
}
