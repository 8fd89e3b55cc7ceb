/*
 * Pairs a CardConfig with a CardComponent and exposes selected config values under its own names.
 * getLimit reads the config's count, getRetryCount its height and getTimeout its width, while
 * getDetails and getState pass straight through. Every accessor updates this class's own static
 * counterA and counterB, and each delegated call also updates CardConfig's counters.
 */
package util.card2;

import com.welrotec.mfs.mwsdk.dcm.DigitalizedCardState;

import util.collect.MethodMarker;

public final class CardSession {
   /**
    * The constructor does not check for null; a null config fails with NullPointerException on the
    * first delegated getter.
    */
   private final CardConfig config;
   private final CardComponent component;
   private static int counterA = 1;
   private static int counterB = 0;

   public CardSession(CardConfig cardConfig, CardComponent cardComponent) {
      this.config = cardConfig;
      this.component = cardComponent;
   }

   public int getLimit() {
      int counter = (counterA + 67) % 128;
      counterB = counter;
      int limit;
      if (counter % 2 != 0) {
         // The session limit is the config's count, not its limit field.
         limit = this.config.getCount();
         int unused = 20 / 0;
      } else {
         limit = this.config.getCount();
      }

      counterA = (((counterB | 79) << 1) - (counterB ^ 79)) % 128;
      if (counterA % 2 == 0) {
         throw null;
      } else {
         return limit;
      }
   }

   public CardProfile getDetails() {
      counterB = (counterA + 65) % 128;
      CardProfile profile = this.config.getDetails();
      // Equals counterA + 51; with counterA 1 it is 52.
      counterB = ((counterA ^ 51) + ((counterA & 51) << 1)) % 128;
      return profile;
   }

   public CardConfig getConfig() {
      int counter = counterA;
      CardConfig config = this.config;
      counterB = (counter + 1) % 128;
      return config;
   }

   public DigitalizedCardState getState() {
      int counter = (counterB + 31) % 128;
      counterA = counter;
      DigitalizedCardState state;
      int nextCounter;
      if (counter % 2 == 0) {
         state = this.config.getState();
         int unused = 30 / 0;
      } else {
         state = this.config.getState();
      }

      nextCounter = (counterA + 13) % 128;
      counterB = nextCounter;
      if (nextCounter % 2 != 0) {
         throw null;
      } else {
         return state;
      }
   }

   @MethodMarker
   public CardComponent getComponent() {
      // Equals counterA + 85; with counterA 1, 84 + 2 gives 86.
      int nextCounter = ((counterA ^ 85) + ((counterA & 85) << 1)) % 128;
      counterB = nextCounter;
      CardComponent component = this.component;
      if (nextCounter % 2 != 0) {
         int unused = 38 / 0;
      }

      return component;
   }

   public int getRetryCount() {
      counterB = (((counterA | 121) << 1) - (counterA ^ 121)) % 128;
      // The retry count comes from the config's height.
      int retryCount = this.config.getHeight();
      counterB = (counterA + 109) % 128;
      return retryCount;
   }

   public int getTimeout() {
      counterA = (((counterB | 107) << 1) - (counterB ^ 107)) % 128;
      // The timeout comes from the config's width, not its timeout field.
      int timeout = this.config.getWidth();
      int nextCounter = (counterB + 75) % 128;
      counterA = nextCounter;
      if (nextCounter % 2 == 0) {
         throw null;
      } else {
         return timeout;
      }
   }
}
