package util.core.security.engines;

// The GCM code's name for util.core.crypto.engines.AesEngine.
public class AesEngine extends util.core.crypto.engines.AesEngine {
}
