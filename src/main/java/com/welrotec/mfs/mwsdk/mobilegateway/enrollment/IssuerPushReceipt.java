package com.welrotec.mfs.mwsdk.mobilegateway.enrollment;

public class IssuerPushReceipt {
   private static int stateIndex = 1;
   private static int seed;
   private String version;
   private String scheme;
   private String type;
   private String payload;

   public IssuerPushReceipt(String scheme, String type, String payload) {
      this.scheme = scheme;
      this.type = type;
      this.payload = payload;
   }

   public String getPayload() {
      int current = stateIndex;
      String result = this.payload;
      int next = current + 61;
      seed = next % 128;
      if (next % 2 != 0) {
         throw null;
      } else {
         return result;
      }
   }

   public String getScheme() {
      int current = stateIndex;
      int next = (current ^ 81) + ((current & 81) << 1);
      seed = next % 128;
      if (next % 2 != 0) {
         throw null;
      } else {
         String result = this.scheme;
         int following = (current ^ 57) + ((current & 57) << 1);
         seed = following % 128;
         if (following % 2 != 0) {
            throw null;
         } else {
            return result;
         }
      }
   }

   public String getType() {
      int next = stateIndex + 59;
      seed = next % 128;
      if (next % 2 != 0) {
         throw null;
      } else {
         return this.type;
      }
   }

   public String getVersion() {
      int current = stateIndex;
      int next = ((current | 75) << 1) - (current ^ 75);
      seed = next % 128;
      if (next % 2 != 0) {
         int unreachable = 60 / 0;
      }

      return this.version;
   }

   public void version(String value) {
      int current = stateIndex;
      int reduced = seed = ((current ^ 49) + ((current & 49) << 1)) % 128;
      this.version = value;
      stateIndex = (reduced + 27) % 128;
   }
}
