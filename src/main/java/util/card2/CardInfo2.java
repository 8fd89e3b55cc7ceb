/*
 * Holds a card's DigitalizedCardState, its reference, alias and token strings, and a label that
 * can be changed after construction. Its accessors and setLabel also update the static counters
 * counterA and counterB, which are shared by all instances and kept in 0..127 by the modulo.
 */
package util.card2;

import com.welrotec.mfs.mwsdk.dcm.DigitalizedCardState;

public class CardInfo2 {
   /**
    * Package-private, so classes in util.card2 can read it directly without going through
    * getState.
    */
   final DigitalizedCardState state;
   /**
    * Not final, though the constructor shown is the only place that assigns it.
    */
   private String reference;
   private final String alias;
   private final String token;
   private String label;
   private static int counterA = 1;
   private static int counterB = 0;
   private static final String TAG = "util.h.xy.e.e";

   static {
      counterB = (counterA + 13) % 128;
   }

   public void setLabel(String label) {
      counterB = (((counterA | 111) << 1) - (counterA ^ 111)) % 128;
      this.label = label;
      if (counterB % 2 != 0) {
         throw null;
      }
   }

   public String getReference() {
      // (x & 87) + (x | 87) equals x + 87; with counterB 0 this gives 87.
      counterA = ((counterB & 87) + (counterB | 87)) % 128;
      if (counterA % 2 == 0) {
         throw null;
      } else {
         String reference = this.reference;
         int nextCounter = (counterB + 73) % 128;
         counterA = nextCounter;
         if (nextCounter % 2 == 0) {
            int unused = 17 / 0;
         }

         return reference;
      }
   }

   public CardInfo2(DigitalizedCardState state, String reference, String alias, String token) {
      this.state = state;
      this.reference = reference;
      this.alias = alias;
      this.token = token;
   }

   public String getLabel() {
      int counter = counterB;
      // Equals counter + 27; with counterB 0 counterA becomes 27.
      counterA = (((counter | 27) << 1) - (counter ^ 27)) % 128;
      String label = this.label;
      return label;
   }

   public String getAlias() {
      counterB = (counterA + 71) % 128;
      String alias = this.alias;
      counterA = (((counterB | 105) << 1) - (counterB ^ 105)) % 128;
      return alias;
   }

   public String getToken() {
      counterB = (counterA + 85) % 128;
      String token = this.token;
      // (x ^ 57) + ((x & 57) << 1) equals x + 57.
      counterA = ((counterB ^ 57) + ((counterB & 57) << 1)) % 128;
      if (counterA % 2 == 0) {
         throw null;
      } else {
         return token;
      }
   }

   public DigitalizedCardState getState() {
      counterA = (((counterB | 25) << 1) - (counterB ^ 25)) % 128;
      if (counterA % 2 == 0) {
         throw null;
      } else {
         DigitalizedCardState state = this.state;
         counterA = ((counterB & 123) + (counterB | 123)) % 128;
         return state;
      }
   }
}
