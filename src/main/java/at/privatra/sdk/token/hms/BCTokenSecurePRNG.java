package at.privatra.sdk.token.hms;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.security.SecureRandomSpi;

/** Random bytes for keys, IVs and salts: from /dev/urandom, or from a seeded SecureRandom. */
final class BCTokenSecurePRNG {
    private static final String URANDOM = "/dev/urandom";
    private static SecureRandom fallback;

    private BCTokenSecurePRNG() {
    }

    /** Makes the shared SecureRandom and seeds it from /dev/urandom when that can be read. */
    static synchronized void prepare() {
        if (fallback == null) {
            fallback = new SecureRandom();
            byte[] seed = new byte[32];
            try (DataInputStream in = new DataInputStream(new FileInputStream(URANDOM))) {
                in.readFully(seed);
                fallback.setSeed(seed);
            } catch (IOException ignored) {
                // The platform SecureRandom seeds itself.
            }
        }
    }

    /** URANDOM reads /dev/urandom (the shared SecureRandom when it cannot); RANDOM uses the shared SecureRandom. */
    static final class LinuxPRNGSecureRandom extends SecureRandomSpi {
        private final BCRandomMode mode;

        LinuxPRNGSecureRandom(BCRandomMode mode) {
            this.mode = mode;
            prepare();
        }

        @Override
        protected void engineSetSeed(byte[] seed) {
            fallback.setSeed(seed);
        }

        @Override
        public void engineNextBytes(byte[] bytes) {
            if (mode == BCRandomMode.URANDOM) {
                try (DataInputStream in = new DataInputStream(new FileInputStream(URANDOM))) {
                    in.readFully(bytes);
                    return;
                } catch (IOException ignored) {
                    // Falls through to the shared SecureRandom.
                }
            }
            fallback.nextBytes(bytes);
        }

        @Override
        protected byte[] engineGenerateSeed(int numBytes) {
            return fallback.generateSeed(numBytes);
        }
    }
}
