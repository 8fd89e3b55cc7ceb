package util.card2;

import com.welrotec.mfs.mwsdk.dcm.DigitalizedCardState;
import com.welrotec.mfs.mwsdk.dcm.DigitalizedCardStatus;
import com.welrotec.mfs.mwsdk.exception.InternalComponentException;

import util.bytes.ByteUtils;
import util.encoding2.CharsetConstants;
import util.card.init.CardOperations;
import util.logging.SecureLogger;
import util.core.support.decoding.CipherState;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class CardStatusImpl implements DigitalizedCardStatus {
   private static char[] table;
   private final CardConfig source;
   private static int stateA = 1;
   private final String token;
   private static final String className;
   private static int stateB;

   public CardStatusImpl(CardConfig source, String token) {
      SecureLogger.logDebug(decode(false, new int[]{}, "").intern(), decode(true, new int[]{}, "").intern());
      this.source = source;
      this.token = token;
   }

   private boolean isExpiringSoon() {
      stateB = (stateA + 29) % 128;
      boolean expiring;
      try {
         CardData2 data = CardOperations.load(true, this.token.getBytes(), this.source.getOffset());
         if (data != null) {
            try {
               expiring = isWithinDays(data.getExpiry(), this.source.getLimit());
            } catch (ParseException e) {
               e.getMessage();
               return false;
            }
            stateA = (stateB + 91) % 128;
            return expiring;
         }

         stateA = (stateB + 35) % 128;
      } catch (InternalComponentException e) {
         e.getMessage();
         return false;
      }

      return false;
   }

   public static void initTable() {
      table = new char[]{};
   }

   static {
      initTable();
      className = CardStatusImpl.class.getName();
      stateB = (stateA + 61) % 128;
   }

   // Rebuilds an obfuscated string from a slice of the shared table.
   private static String decode(boolean reverse, int[] key, String mask) {
      try {
         byte[] bytes = mask != null ? mask.getBytes("") : null;
         synchronized (CipherState.lock) {
            int offset = key[0];
            int length = key[1];
            int delta = key[2];
            int rotation = key[3];
            char[] stored = table;
            char[] chars = new char[length];
            System.arraycopy(stored, offset, chars, 0, length);
            if (bytes != null) {
               char[] decoded = new char[length];
               CipherState.position = 0;
               char previous = 0;
               while (CipherState.position < length) {
                  int index = CipherState.position;
                  if (bytes[index] == 1) {
                     decoded[index] = (char) ((chars[index] << 1) + 1 - previous);
                  } else {
                     decoded[index] = (char) ((chars[index] << 1) - previous);
                  }
                  previous = decoded[index];
                  CipherState.position = index + 1;
               }
               chars = decoded;
            }

            if (rotation > 0) {
               char[] copy = new char[length];
               System.arraycopy(chars, 0, copy, 0, length);
               System.arraycopy(copy, 0, chars, length - rotation, rotation);
               System.arraycopy(copy, rotation, chars, 0, length - rotation);
            }

            if (reverse) {
               char[] reversed = new char[length];
               CipherState.position = 0;
               while (CipherState.position < length) {
                  int index = CipherState.position;
                  reversed[index] = chars[length - index - 1];
                  CipherState.position = index + 1;
               }
               chars = reversed;
            }

            if (delta > 0) {
               CipherState.position = 0;
               while (CipherState.position < length) {
                  int index = CipherState.position;
                  chars[index] -= key[2];
                  CipherState.position = index + 1;
               }
            }

            return new String(chars);
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // True when the parsed date lies no more than the given number of days ahead.
   public static boolean isWithinDays(String date, long days) throws ParseException {
      SecureLogger.logDebug(decode(false, new int[]{}, "").intern(), decode(true, new int[]{}, "").intern());
      Date parsed = new SimpleDateFormat(decode(false, new int[]{}, "").intern(), Locale.US)
            .parse(date + decode(true, new int[]{}, "").intern());
      parsed.getTime();
      new Date();
      new Date().getTime();
      if ((parsed.getTime() - new Date().getTime()) / 1000.0 <= days * 24.0 * 60.0 * 60.0) {
         stateB = (stateA + 91) % 128;
         int next = stateB + 91;
         stateA = next % 128;
         if (next % 2 == 0) {
            throw null;
         }
         return true;
      }
      return false;
   }

   @Override
   public String getExpiryDate() {
      SecureLogger.logDebug(decode(false, new int[]{}, "").intern(), decode(false, new int[]{}, "").intern());
      String expiry;
      try {
         CardData2 data = CardOperations.load(true, this.token.getBytes(), this.source.getOffset());
         if (data == null) {
            int next = stateB + 111;
            stateA = next % 128;
            if (next % 2 != 0) {
               return null;
            }
            try {
               throw null;
            } catch (Exception e) {
               e.getMessage();
            }
            return null;
         }
         expiry = data.getExpiry();
      } catch (InternalComponentException e) {
         e.getMessage();
         return null;
      } catch (Exception e) {
         e.getMessage();
         return null;
      }

      stateB = (stateA + 31) % 128;
      return expiry;
   }

   @Override
   public int getNumberOfPaymentsLeft() {
      stateB = (stateA + 57) % 128;
      SecureLogger.logDebug(decode(false, new int[]{}, "").intern(), decode(false, new int[]{}, "").intern());
      int left;
      if (this.source.getDetails() == CardProfile.DEFAULT) {
         int next = stateA + 97;
         stateB = next % 128;
         if (next % 2 != 0) {
            this.source.getTimeout();
            throw null;
         }
         left = this.source.getTimeout();
      } else {
         left = this.source.getHeight();
      }

      if (this.source.getDetails() != CardProfile.DEFAULT && this.source.getSize() != 0) {
         stateA = (stateB + 79) % 128;
         byte[] stored;
         byte[] tokenBytes;
         try {
            stored = CardOperations.store.read();
            tokenBytes = this.token.getBytes(CharsetConstants.charset);
            if (ByteUtils.isEmpty(stored)) {
               return left;
            }
         } catch (InternalComponentException e) {
            e.getMessage();
            return left;
         }

         stateB = (stateA + 53) % 128;
         if (!Arrays.equals(stored, tokenBytes)) {
            return left;
         }

         int next = stateB + 91;
         stateA = next % 128;
         if (next % 2 == 0) {
            return left + 22;
         }
         return left + 1;
      } else {
         return left;
      }
   }

   @Override
   public DigitalizedCardState getState() {
      stateB = (stateA + 1) % 128;
      SecureLogger.logDebug(decode(false, new int[]{}, "").intern(), decode(true, new int[]{}, "").intern());
      DigitalizedCardState state = this.source.getState();
      stateA = (stateB + 47) % 128;
      return state;
   }

   @Override
   public boolean needsReplenishment() {
      boolean result = false;
      SecureLogger.logDebug(decode(false, new int[]{}, "").intern(), decode(true, new int[]{}, "").intern());
      if (this.source.getState() == DigitalizedCardState.SUSPENDED) {
         int next = stateA + 97;
         stateB = next % 128;
         if (next % 2 != 0) {
            throw null;
         }
         return false;
      }

      int left = this.getNumberOfPaymentsLeft();
      this.source.getDepth();
      if (left <= this.source.getDepth()) {
         stateB = (stateA + 109) % 128;
      } else if (!this.isExpiringSoon()) {
         return result;
      }

      return true;
   }

   // Rethrows any throwable without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
