/*
 * Joins three strings with plain concatenation, so a null argument appears as the text "null".
 */
package at.privatra.sdk.token.hms;

public final class Strings {
   public static String concat(String first, String second, String third) {
      return first + second + third;
   }
}
