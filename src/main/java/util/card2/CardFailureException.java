/*
 * Checked exception carrying only a message, with a fixed serialVersionUID for serialization.
 */
package util.card2;

public final class CardFailureException extends Exception {
   private static final long serialVersionUID = -8072811000818610804L;

   public CardFailureException(String message) {
      super(message);
   }
}
