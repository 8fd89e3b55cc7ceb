/*
 * Holds a fixed set of card settings (width, height, depth, offset, size, limit, index, count,
 * timeout, a DigitalizedCardState, an enabled flag and a CardProfile) and returns them through
 * getters. Every getter also updates the static counters stepA and stepB. These counters are
 * shared by all instances and kept in 0..127 by the modulo. configure deciphers a built-in string
 * with decipherBlocks and hands it to initialize, which reads back the settings through their
 * getters. isTokenValid uses width and count to decide whether to personalize a token through
 * CardManager2.
 */
package util.card2;

import android.util.TypedValue;

import com.welrotec.mfs.mwsdk.dcm.DigitalizedCardState;
import com.welrotec.mfs.mwsdk.exception.InternalComponentException;

import util.card.init.CardManager2;
import util.sdk.crypto.cipher.BlockCipher;

public class CardConfig {
   private final int width;
   private final int height;
   private final int depth;
   private final DigitalizedCardState state;
   private final boolean enabled;
   private final int offset;
   private final int size;
   private final int limit;
   private final int index;
   private final int count;
   private final CardProfile details;
   private final int timeout;
   /**
    * Static counters shared by every instance; each accessor rewrites one or both from the other,
    * modulo 128.
    */
   private static int stepA;
   private static int stepB;
   /**
    * Round keys for decipherBlocks: entries 0..15 feed the sixteen rounds, and 16 and 17 are
    * applied after the last round.
    */
   private static int[] keyTable;
   private static String className;

   static {
      stepB = 1;
      // Runs at class load, so keyTable is filled before any call to decipherBlocks can clone it.
      initKeyTable();
      className = CardConfig.class.getName();
      // stepA still holds its default 0 here, so stepB becomes 15.
      stepB = (stepA + 15) % 128;
   }

   public boolean isEnabled() {
      boolean enabled = this.enabled;
      stepA = (stepB + 111) % 128;
      return enabled;
   }

   public int getDepth() {
      int depth = this.depth;
      stepB = (stepA + 83) % 128;
      if (stepB % 2 == 0) {
         int unused = 54 / 0;
      }

      return depth;
   }

   public int getWidth() {
      stepA = (stepB + 103) % 128;
      if (stepA % 2 != 0) {
         throw null;
      } else {
         return this.width;
      }
   }

   public int getHeight() {
      stepB = (stepA + 67) % 128;
      if (stepB % 2 == 0) {
         throw null;
      } else {
         return this.height;
      }
   }

   // Decodes pairs of packed ints with a 16-round Feistel network keyed by keyTable.
   private static String decipherBlocks(int[] data, int outLength) {
      // BlockCipher.index, left and right are static fields of BlockCipher, so the whole decode
      // holds BlockCipher.lock to keep other callers from overwriting them mid-block.
      synchronized(BlockCipher.lock) {
         char[] tempBlock = new char[4];
         char[] result = new char[data.length * 2];
         // scheduleKeys receives a copy, so nothing it does to the array reaches keyTable.
         int[] subKeys = (int[])keyTable.clone();
         BlockCipher.index = 0;

         // Reads data[index + 1] on each step, so data must have an even length; an odd length
         // ends in ArrayIndexOutOfBoundsException.
         while(BlockCipher.index < data.length) {
            // Splits the two ints into high and low 16-bit chars and rebuilds them into the
            // halves; for example 0x00010002 gives chars 0x0001 and 0x0002, and left becomes
            // 0x00010002 again.
            tempBlock[0] = (char)(data[BlockCipher.index] >> 16);
            tempBlock[1] = (char)data[BlockCipher.index];
            tempBlock[2] = (char)(data[BlockCipher.index + 1] >> 16);
            tempBlock[3] = (char)data[BlockCipher.index + 1];
            BlockCipher.left = (tempBlock[0] << 16) + tempBlock[1];
            BlockCipher.right = (tempBlock[2] << 16) + tempBlock[3];
            BlockCipher.scheduleKeys(subKeys);

            int temp;
            int swap;
            for(temp = 0; temp < 16; ++temp) {
               BlockCipher.left ^= subKeys[temp];
               BlockCipher.right = BlockCipher.roundFunction(BlockCipher.left) ^ BlockCipher.right;
               swap = BlockCipher.left;
               BlockCipher.left = BlockCipher.right;
               BlockCipher.right = swap;
            }

            // Undoes the swap made by the sixteenth round before the two extra keys are applied.
            swap = BlockCipher.left;
            BlockCipher.left = BlockCipher.right;
            BlockCipher.right = swap;
            BlockCipher.right ^= subKeys[16];
            BlockCipher.left ^= subKeys[17];
            temp = BlockCipher.right;
            swap = BlockCipher.left;
            tempBlock[0] = (char)(swap >>> 16);
            tempBlock[1] = (char)swap;
            temp = BlockCipher.right;
            tempBlock[2] = (char)(temp >>> 16);
            tempBlock[3] = (char)temp;
            BlockCipher.scheduleKeys(subKeys);
            // Each pair of ints yields four chars at result[2*index] through result[2*index + 3];
            // with index 2 this writes positions 4 to 7.
            result[BlockCipher.index << 1] = tempBlock[0];
            result[(BlockCipher.index << 1) + 1] = tempBlock[1];
            result[(BlockCipher.index << 1) + 2] = tempBlock[2];
            result[(BlockCipher.index << 1) + 3] = tempBlock[3];
            BlockCipher.index += 2;
         }

         // outLength must not exceed data.length * 2, because that is the size of result.
         return new String(result, 0, outLength);
      }
   }

   /**
    * Returns false only when both width and count are below 65535. Otherwise it personalizes the
    * token and returns true. For example, width 100 and count 70000 personalize, and width 70000
    * personalizes whatever the count.
    */
   public boolean isTokenValid(String tokenId) {
      stepB = (stepA + 55) % 128;
      this.getWidth();
      this.getCount();
      if (this.getWidth() < 65535) {
         stepB = (stepA + 69) % 128;
         if (this.getCount() < 65535) {
            return false;
         }
      }

      // A failed personalization is swallowed, so the method still returns true.
      try {
         CardManager2.personalizeCard(tokenId);
      } catch (InternalComponentException ignored) {
      }

      return true;
   }

   public void configure(String data) {
      stepB = (stepA + 113) % 128;
      // Six ints form three blocks and decode to twelve chars.
      int[] encryptedData = new int[]{-1840620365, 603258682, -620830664, 227664764, 1816134778, -50027179};
      float complexToFloat = TypedValue.complexToFloat(0);
      // TypedValue.complexToFloat(0) yields 0.0, so the sign term is 0 and the output length is 11
      // - 0 = 11 of the twelve chars.
      this.initialize(data, decipherBlocks(encryptedData, 11 - (complexToFloat > 0.0F ? 1 : (complexToFloat == 0.0F ? 0 : -1))).intern());
      stepB = (stepA + 67) % 128;
   }

   /**
    * Reads every setting through its getter; getDetails is called only when details is non-null.
    */
   public void initialize(String data, String value) {
      if (this.details != null) {
         stepB = (stepA + 53) % 128;
         this.getWidth();
         this.isEnabled();
         this.getDetails();
         this.getOffset();
         this.getSize();
         this.getLimit();
         this.getIndex();
         this.getHeight();
         this.getCount();
         this.getState();
         this.getDepth();
         this.getTimeout();
      } else {
         this.getWidth();
         this.isEnabled();
         this.getOffset();
         this.getSize();
         this.getLimit();
         this.getIndex();
         this.getHeight();
         this.getCount();
         this.getState();
         this.getDepth();
         this.getTimeout();
         stepA = (stepB + 79) % 128;
      }

   }

   /**
    * The parameter order differs from the field order: details comes before limit, offset and
    * size, so callers must pass those values in this order.
    */
   public CardConfig(int width, int height, int depth, DigitalizedCardState state, boolean enabled, CardProfile details, int limit, int offset, int size, int index, int count, int timeout) {
      this.width = width;
      this.height = height;
      this.depth = depth;
      this.state = state;
      this.enabled = enabled;
      this.details = details;
      this.limit = limit;
      this.offset = offset;
      this.size = size;
      this.index = index;
      this.count = count;
      this.timeout = timeout;
   }

   /**
    * Public, and replaces keyTable with a new eighteen-entry array each time it runs.
    */
   public static void initKeyTable() {
      keyTable = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
   }

   public int getLimit() {
      int nextCounter = (stepB + 27) % 128;
      stepA = nextCounter;
      int limit = this.limit;
      stepB = (nextCounter + 53) % 128;
      if (stepB % 2 == 0) {
         throw null;
      } else {
         return limit;
      }
   }

   public int getOffset() {
      int nextCounter = (stepB + 89) % 128;
      stepA = nextCounter;
      int offset = this.offset;
      stepB = (nextCounter + 123) % 128;
      if (stepB % 2 == 0) {
         throw null;
      } else {
         return offset;
      }
   }

   public int getSize() {
      stepA = (stepB + 1) % 128;
      if (stepA % 2 != 0) {
         throw null;
      } else {
         return this.size;
      }
   }

   public int getCount() {
      stepA = (stepB + 35) % 128;
      int count = this.count;
      stepB = (stepA + 83) % 128;
      return count;
   }

   public int getTimeout() {
      stepB = (stepA + 21) % 128;
      if (stepB % 2 == 0) {
         throw null;
      } else {
         int timeout = this.timeout;
         stepB = (stepA + 125) % 128;
         return timeout;
      }
   }

   public DigitalizedCardState getState() {
      stepA = (stepB + 69) % 128;
      DigitalizedCardState state = this.state;
      stepB = (stepA + 61) % 128;
      return state;
   }

   public CardProfile getDetails() {
      stepB = (stepA + 83) % 128;
      if (stepB % 2 == 0) {
         throw null;
      } else {
         return this.details;
      }
   }

   public int getIndex() {
      int nextCounter = (stepA + 103) % 128;
      stepB = nextCounter;
      int index;
      if (nextCounter % 2 == 0) {
         index = this.index;
         int unused = 16 / 0;
      } else {
         index = this.index;
      }

      stepB = (stepA + 111) % 128;
      return index;
   }
}
