package util.eligibility;

import android.media.AudioTrack;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.welrotec.mfs.mwsdk.mobilegateway.enrollment.CardMetaData;

import util.codec2.Logger2;
import util.logging.SecureLogger;
import util.wallet.strings.cipher.BlockCipher;

final class CardMetaDataSuccessTask implements Runnable {

    final CardMetaDataTask outer;
    final CardMetaData metaData;

    public CardMetaDataSuccessTask(CardMetaDataTask o, CardMetaData metaData) {
        this.outer = o;
        this.metaData = metaData;
    }

    @Override
    public void run() {
        sequenceIndex = (cursor + 107) % 128;
        float minVolume = AudioTrack.getMinVolume();
        Logger2.log(decodeString(new int[]{}, 25 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1)).intern(),
                decodeString(new int[]{}, 8 - ExpandableListView.getPackedPositionChild(0L)).intern());
        SecureLogger.logDebug(decodeString(new int[]{}, KeyEvent.normalizeMetaState(0) + 4).intern(),
                decodeString(new int[]{}, 12 - (ViewConfiguration.getFadingEdgeLength() >> 16)).intern());

        outer.listener.onSuccess(metaData);
        int next = sequenceIndex + 97;
        cursor = next % 128;
        // counter parity check
        if (next % 2 != 0) {
            throw null;
        }
    }

    // Control-flow counters
    private static int sequenceIndex = 1;
    private static int cursor;
    private static int[] encryptedInts = {};

    /**
     * @param keys    encrypted input blocks
     * @param length1 length of the result
     */
    private static String decodeString(int[] keys, int length1) {
        synchronized (BlockCipher.lock) {
            char[] res = new char[4];
            char[] ans = new char[keys.length << 1];

            int[] key = encryptedInts.clone();

            for (BlockCipher.index = 0; BlockCipher.index < keys.length; BlockCipher.index += 2) {

                int tmp1 = keys[BlockCipher.index];
                int tmp2 = keys[BlockCipher.index + 1];

                char c1 = res[0] = (char) (tmp1 >> 16);
                char c2 = res[1] = (char) tmp1;
                char c3 = res[2] = (char) (tmp2 >> 16);
                char c4 = res[3] = (char) tmp2;

                BlockCipher.left = (c1 << 16) + c2;
                BlockCipher.right = (c3 << 16) + c4;

                BlockCipher.expandKey(key);

                // Feistel rounds
                for (int i = 0; i < 16; i++) {
                    BlockCipher.left ^= key[i];
                    BlockCipher.right = BlockCipher.transform(BlockCipher.left) ^ BlockCipher.right;
                    int tmp = BlockCipher.left;
                    BlockCipher.left = BlockCipher.right;
                    BlockCipher.right = tmp;
                }

                int tmp = BlockCipher.left;
                BlockCipher.left = BlockCipher.right;
                BlockCipher.right = tmp ^ key[16];
                BlockCipher.left ^= key[17];

                int l2 = BlockCipher.right;
                int r2 = BlockCipher.left;
                res[0] = (char) (r2 >>> 16);
                res[1] = (char) r2;
                res[2] = (char) (l2 >>> 16);
                res[3] = (char) l2;

                BlockCipher.expandKey(key);

                ans[BlockCipher.index << 1] = res[0];
                ans[(BlockCipher.index << 1) + 1] = res[1];
                ans[(BlockCipher.index << 1) + 2] = res[2];
                ans[(BlockCipher.index << 1) + 3] = res[3];
            }
            return new String(ans, 0, length1);
        }
    }
}
