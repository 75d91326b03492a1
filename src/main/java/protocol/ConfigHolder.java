/*
 * Wrapper holding one Config reference, fixed at construction.
 */
package protocol;

public final class ConfigHolder {
    public final Config wrapped;

    public ConfigHolder(Config config) {
        this.wrapped = config;
    }
}
