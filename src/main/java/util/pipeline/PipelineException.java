package util.pipeline;

public final class PipelineException extends Exception {
   private static int stateB;
   private Throwable cause;
   private static int stateA = 1;

   public PipelineException(String message, Throwable cause) {
      super(message);
      this.cause = cause;
   }

   @Override
   public Throwable getCause() {
      Throwable result = this.cause;
      stateB = (stateA + 101) % 128;
      return result;
   }
}
