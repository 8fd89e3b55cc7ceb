package util.h.xy.error;

// An entry of the SDK configuration that a ConfigException names.
public interface ConfigItem {
}
