package util.provisioning;

import android.text.TextUtils;

import util.logging.SecureLogger;
import util.sdk.support.cipher.BlockCipher;

final class CompleteNotifier implements Runnable {
    private static int pIndex;
    private static int sIndex = 1;
    private static int[] keySchedule = {};
    final /* synthetic */ ByteOps$15 this$1;

    public CompleteNotifier(ByteOps$15 r1) {
        this.this$1 = r1;
    }

    @Override // java.lang.Runnable
    public void run() {
        pIndex = (sIndex + 69) % 128;
        SecureLogger.logDebug(decryptString(new int[0], TextUtils.indexOf("", "") + 4).intern(), decryptString(new int[0], TextUtils.lastIndexOf("", '0', 0, 0) + 13).intern());
        ByteOps.getListener(this.this$1.this$0).onComplete();
        sIndex = (pIndex + 81) % 128;
    }

    // Decodes two ints per block with a 16-round Feistel network.
    private static String decryptString(int[] iArr, int i) {
        synchronized (BlockCipher.lock) {
            char[] cArr2 = new char[4];
            char[] cArr = new char[iArr.length << 1];
            int[] iArr2 = (int[]) keySchedule.clone();
            BlockCipher.blockIndex = 0;
            while (true) {
                int i6 = BlockCipher.blockIndex;
                if (i6 >= iArr.length) {
                    return new String(cArr, 0, i);
                }
                cArr2[0] = (char) (iArr[i6] >> 16);
                cArr2[1] = (char) iArr[i6];
                cArr2[2] = (char) (iArr[i6 + 1] >> 16);
                cArr2[3] = (char) iArr[i6 + 1];
                BlockCipher.left = (cArr2[0] << 16) + cArr2[1];
                BlockCipher.right = (cArr2[2] << 16) + cArr2[3];
                BlockCipher.expandKey(iArr2);
                for (int round = 0; round < 16; round++) {
                    BlockCipher.left ^= iArr2[round];
                    BlockCipher.right = BlockCipher.mix(BlockCipher.left) ^ BlockCipher.right;
                    int swap = BlockCipher.left;
                    BlockCipher.left = BlockCipher.right;
                    BlockCipher.right = swap;
                }
                int swap = BlockCipher.left;
                BlockCipher.left = BlockCipher.right;
                BlockCipher.right = swap;
                BlockCipher.right ^= iArr2[16];
                BlockCipher.left ^= iArr2[17];
                cArr2[0] = (char) (BlockCipher.left >>> 16);
                cArr2[1] = (char) BlockCipher.left;
                cArr2[2] = (char) (BlockCipher.right >>> 16);
                cArr2[3] = (char) BlockCipher.right;
                BlockCipher.expandKey(iArr2);
                int i7 = BlockCipher.blockIndex;
                cArr[(i7 << 1)] = cArr2[0];
                cArr[(i7 << 1) + 1] = cArr2[1];
                cArr[(i7 << 1) + 2] = cArr2[2];
                cArr[(i7 << 1) + 3] = cArr2[3];
                BlockCipher.blockIndex = i7 + 2;
            }
        }
    }
}
