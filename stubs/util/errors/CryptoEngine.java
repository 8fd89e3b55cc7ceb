package util.errors;

import android.content.Context;

import com.welrotec.mfs.mwsdk.exception.InternalComponentException;

// Stand-in for the SDK's native crypto engine (its library is not shipped): every operation
// reports the engine as not available.
public final class CryptoEngine {
    public static final CryptoEngine instance = new CryptoEngine();
    public static final CryptoEngine INSTANCE = instance;

    private CryptoEngine() {
    }

    private static InternalComponentException unavailable() {
        return new InternalComponentException("native engine not available");
    }

    // The engine's one-shot encoder.
    public static final class Encoder {
        private Encoder() {
        }

        public static byte[] encode(byte[] input) throws InternalComponentException {
            throw unavailable();
        }
    }

    public byte[] process(byte[] nonce, byte[] data) throws InternalComponentException {
        throw unavailable();
    }

    public byte[] transformWithKey(byte[] header, byte[] key, byte[] data) throws InternalComponentException {
        throw unavailable();
    }

    public byte[] transformDefault(byte[] data) throws InternalComponentException {
        throw unavailable();
    }

    public long processAa(Context context, byte[] headers) throws InternalComponentException {
        throw unavailable();
    }

    public byte[] processAc(Context context, byte[] headers) throws InternalComponentException {
        throw unavailable();
    }

    public int processZx(Context context, byte[] headers) throws InternalComponentException {
        throw unavailable();
    }

    public long processZz(Context context, byte[] headers) throws InternalComponentException {
        throw unavailable();
    }

    public byte[] processXy(byte[] data, byte[] extra) throws InternalComponentException {
        throw unavailable();
    }

    public byte[] processA1(byte[] data) throws InternalComponentException { throw unavailable(); }
    public byte[] processB(byte[] data) throws InternalComponentException { throw unavailable(); }
    public byte[] processB1(byte[] data) throws InternalComponentException { throw unavailable(); }
    public byte[] processC1(byte[] data) throws InternalComponentException { throw unavailable(); }
    public byte[] processD1(byte[] data) throws InternalComponentException { throw unavailable(); }
    public byte[] processE(byte[] data) throws InternalComponentException { throw unavailable(); }
    public byte[] processE1(byte[] data) throws InternalComponentException { throw unavailable(); }
    public byte[] processF(byte[] data) throws InternalComponentException { throw unavailable(); }
    public byte[] processF1(byte[] data) throws InternalComponentException { throw unavailable(); }
    public byte[] processG(byte[] data) throws InternalComponentException { throw unavailable(); }
    public byte[] processG1(byte[] data) throws InternalComponentException { throw unavailable(); }
    public byte[] processH(byte[] data) throws InternalComponentException { throw unavailable(); }
    public byte[] processH1(byte[] data) throws InternalComponentException { throw unavailable(); }
    public byte[] processI(byte[] data) throws InternalComponentException { throw unavailable(); }
    public byte[] processI2(byte[] data) throws InternalComponentException { throw unavailable(); }
    public byte[] processI4(byte[] data) throws InternalComponentException { throw unavailable(); }
    public byte[] processJ(byte[] data) throws InternalComponentException { throw unavailable(); }
    public byte[] processJ2(byte[] data) throws InternalComponentException { throw unavailable(); }
    public byte[] processJ4(byte[] data) throws InternalComponentException { throw unavailable(); }
    public byte[] processK(byte[] data) throws InternalComponentException { throw unavailable(); }
    public byte[] processK1(byte[] data) throws InternalComponentException { throw unavailable(); }
    public byte[] processL(byte[] data) throws InternalComponentException { throw unavailable(); }
    public byte[] processL1(byte[] data) throws InternalComponentException { throw unavailable(); }
    public byte[] processL2(byte[] data) throws InternalComponentException { throw unavailable(); }
    public byte[] processL3(byte[] data) throws InternalComponentException { throw unavailable(); }
    public byte[] processL4(byte[] data) throws InternalComponentException { throw unavailable(); }
    public byte[] processM(byte[] data) throws InternalComponentException { throw unavailable(); }
    public byte[] processM1(byte[] data) throws InternalComponentException { throw unavailable(); }
    public byte[] processN(byte[] data) throws InternalComponentException { throw unavailable(); }
    public byte[] processN1(byte[] data) throws InternalComponentException { throw unavailable(); }
    public byte[] processO(byte[] data) throws InternalComponentException { throw unavailable(); }
    public byte[] processO1(byte[] data) throws InternalComponentException { throw unavailable(); }
    public byte[] processO2(byte[] data) throws InternalComponentException { throw unavailable(); }
    public byte[] processP(byte[] data) throws InternalComponentException { throw unavailable(); }
    public byte[] processP1(byte[] data) throws InternalComponentException { throw unavailable(); }
    public byte[] processQ(byte[] data) throws InternalComponentException { throw unavailable(); }
    public byte[] processR(byte[] data) throws InternalComponentException { throw unavailable(); }
    public byte[] processS(byte[] data) throws InternalComponentException { throw unavailable(); }
    public byte[] processT(byte[] data) throws InternalComponentException { throw unavailable(); }
    public byte[] processT1(byte[] data) throws InternalComponentException { throw unavailable(); }
    public byte[] processV(byte[] data) throws InternalComponentException { throw unavailable(); }
    public byte[] processV1(byte[] data) throws InternalComponentException { throw unavailable(); }
    public byte[] processV3(byte[] data) throws InternalComponentException { throw unavailable(); }
    public byte[] processW(byte[] data) throws InternalComponentException { throw unavailable(); }
    public byte[] processX(byte[] data) throws InternalComponentException { throw unavailable(); }
    public byte[] processXx(byte[] data) throws InternalComponentException { throw unavailable(); }
    public byte[] processXz(byte[] data) throws InternalComponentException { throw unavailable(); }
    public byte[] processY(byte[] data) throws InternalComponentException { throw unavailable(); }
    public byte[] processZ(byte[] data) throws InternalComponentException { throw unavailable(); }
}
