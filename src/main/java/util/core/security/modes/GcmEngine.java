package util.core.security.modes;

import java.io.ByteArrayOutputStream;
import java.security.GeneralSecurityException;

import javax.crypto.AEADBadTagException;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import util.core.security.errors.CipherDataException;
import util.crypto.aead.CipherPacket;
import util.crypto.core.base.BlockCipherEngine;

// Galois/counter mode over AES: input is collected and sealed or opened with the platform's
// AES/GCM at doFinal. The packet carries key, tag length in bits, nonce and associated data.
public class GcmEngine {
    private final ByteArrayOutputStream input = new ByteArrayOutputStream();
    private boolean forEncryption;
    private CipherPacket params;

    public GcmEngine(BlockCipherEngine cipher) {
        if (cipher.getBlockSize() != 16) {
            throw new IllegalArgumentException("GCM needs a 128-bit block cipher");
        }
    }

    public void init(boolean forEncryption, CipherPacket params) {
        this.forEncryption = forEncryption;
        this.params = params;
        input.reset();
    }

    public int getOutputSize(int len) {
        int total = input.size() + len;
        int tag = params.getOffset() / 8;
        return forEncryption ? total + tag : Math.max(0, total - tag);
    }

    public int processBytes(byte[] in, int inOff, int len, byte[] out, int outOff) {
        input.write(in, inOff, len);
        return 0;
    }

    public int doFinal(byte[] out, int outOff) throws CipherDataException {
        try {
            Cipher gcm = Cipher.getInstance("AES/GCM/NoPadding");
            gcm.init(forEncryption ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
                    new SecretKeySpec(params.getSource().getData(), "AES"),
                    new GCMParameterSpec(params.getOffset(), params.getNonce()));
            if (params.getTag() != null) {
                gcm.updateAAD(params.getTag());
            }
            byte[] result = gcm.doFinal(input.toByteArray());
            System.arraycopy(result, 0, out, outOff, result.length);
            return result.length;
        } catch (AEADBadTagException e) {
            throw new CipherDataException("mac check in GCM failed");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e.getMessage(), e);
        } finally {
            input.reset();
        }
    }
}
