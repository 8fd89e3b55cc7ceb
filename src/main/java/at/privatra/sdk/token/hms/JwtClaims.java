package at.privatra.sdk.token.hms;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

final class JwtClaims {

    public HashMap claims;

    /**
     * Creates instance of class JwtClaims.
     * Initializes the field claims with data given as String.
     *
     * @param data String
     */
    public JwtClaims(String data) throws JSONException, JwtException {
        if (data.startsWith("{") && data.endsWith("}")) {
            claims = new HashMap();
            JSONObject jsonObjectHeader = new JSONObject(data);
            final Iterator keyIterator = jsonObjectHeader.keys();
            while (keyIterator.hasNext()) {
                final String key = (String) keyIterator.next();
                final Object value = jsonObjectHeader.get(key);
                claims.put(key, value);
            }
        } else {
            throw new JwtException("The header json string doesn't have a valid JSON format." );
        }
    }

    /**
     * Returns the topic of a given JWT.
     *
     * @return The topic of the JWT.
     */
    public final Object getTopic() {
        return claims.get("topic");
    }
}
