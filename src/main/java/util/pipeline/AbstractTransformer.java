package util.pipeline;

import util.core.sdk.stage.DataStage;

public abstract class AbstractTransformer implements Transformer2 {
   private DataStage stage;
   private static int stateB;
   private static int stateA = 1;

   public AbstractTransformer(DataStage stage) {
      this.stage = stage;
   }

   public DataStage getStage() {
      int next = stateA + 125;
      int reduced = next % 128;
      stateB = reduced;
      DataStage result;
      if (next % 2 != 0) {
         result = this.stage;
         int fault = 8 / 0;
      } else {
         result = this.stage;
      }

      int following = (reduced ^ 0x37) + ((reduced & 0x37) << 1);
      stateA = following % 128;
      if (following % 2 == 0) {
         throw null;
      }
      return result;
   }
}
