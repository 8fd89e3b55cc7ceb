package util.sdk.secure.provider;

// Names of the values handed to the secure provider.
public final class ProviderConstants {
    private ProviderConstants() {
    }

    // Keys of the cipher parameter map.
    public static final class CipherParams {
        public static final String KEY = "key";
        public static final String IV = "iv";
        public static final String SALT = "salt";
        public static final String HEADER = "header";

        private CipherParams() {
        }
    }
}
