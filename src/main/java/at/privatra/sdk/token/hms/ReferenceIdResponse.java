/*
 * Reads optional "reference" and "id" strings from a REST response body, in addition to whatever
 * JwtResponse takes from the same response.
 */
package at.privatra.sdk.token.hms;

import at.privatra.sdk.core.network.BCRestResponse;

import org.json.JSONException;
import org.json.JSONObject;

final class ReferenceIdResponse extends JwtResponse {
   public String reference;
   public String id;

   public ReferenceIdResponse(BCRestResponse response) throws JSONException {
      super(response);
      String body = response.getResponseBody();
      // A null body leaves both fields null, as does a key that is absent or JSON null. A body
      // that is not a JSON object makes the constructor throw JSONException.
      if (body != null) {
         JSONObject object = new JSONObject(body);
         if (!object.isNull("reference")) {
            this.reference = object.getString("reference");
         }

         if (!object.isNull("id")) {
            this.id = object.getString("id");
         }

      }
   }

   public final String getId() {
      return this.id;
   }

   public final String getReference() {
      return this.reference;
   }
}
