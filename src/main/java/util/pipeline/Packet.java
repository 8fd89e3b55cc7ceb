package util.pipeline;

import util.core.sdk.stage.DataStage;

public final class Packet {
   private DataStage stage;
   private static int stateB;
   private static int stateA = 1;
   private Object data;

   public Packet(DataStage stage, byte[] data) {
      this.stage = stage;
      this.data = data;
   }

   public Object getData() {
      int next = stateA + 75;
      stateB = next % 128;
      if (next % 2 != 0) {
         throw null;
      }
      return this.data;
   }
}
