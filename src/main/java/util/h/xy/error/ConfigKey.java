package util.h.xy.error;

// Keys of the SDK asset configuration.
public enum ConfigKey implements ConfigItem {
    WRAP_KEY
}
