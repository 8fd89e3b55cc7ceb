/*
 * Checked exception that carries a DCMErrorCodes value and a map of extra details alongside its
 * message. The constructor makes sure extras is never null, and its accessors also update the
 * static counters counterA and counterB.
 */
package util.card2;

import com.welrotec.mfs.mwsdk.dcm.DCMErrorCodes;

import java.util.HashMap;

public final class CardException extends Exception {
   private DCMErrorCodes errorCode;
   private HashMap<String, Object> extras;
   private static int counterA = 1;
   private static int counterB = 0;

   public CardException(DCMErrorCodes errorCode, String message, HashMap<String, Object> extras) {
      super(message);
      // Starts with an empty map so that a null argument still leaves extras usable.
      this.extras = new HashMap<>();
      this.errorCode = errorCode;
      if (extras != null) {
         // The caller's map is stored by reference, not copied.
         this.extras = extras;
      }

   }

   @Override
   public String getMessage() {
      int counter = (counterA + 13) % 128;
      counterB = counter;
      String message;
      if (counter % 2 != 0) {
         message = super.getMessage();
         int unused = 2 / 0;
      } else {
         message = super.getMessage();
      }

      return message;
   }

   /**
    * Returns the stored map itself, so changes made by a caller show up in this exception.
    */
   public HashMap<String, Object> getExtras() {
      // The expression equals counterA + 33; with counterA 1 it is 66 - 32 = 34.
      counterB = (((counterA | 33) << 1) - (counterA ^ 33)) % 128;
      HashMap<String, Object> extras = this.extras;
      counterA = (((counterB | 11) << 1) - (counterB ^ 11)) % 128;
      if (counterA % 2 == 0) {
         throw null;
      } else {
         return extras;
      }
   }

   public DCMErrorCodes getErrorCode() {
      int counter = (counterB + 31) % 128;
      counterA = counter;
      DCMErrorCodes errorCode;
      if (counter % 2 == 0) {
         errorCode = this.errorCode;
         int unused = 13 / 0;
      } else {
         errorCode = this.errorCode;
      }

      return errorCode;
   }
}
