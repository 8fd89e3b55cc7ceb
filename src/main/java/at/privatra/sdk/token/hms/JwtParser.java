package at.privatra.sdk.token.hms;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

final class JwtParser {

    public JwtClaims payload;

    /**
     * Parses a JWT.
     *
     * @param token JSON Web Token
     * @throws JwtException Exception that is thrown when the JWT is invalid.
     */
    public JwtParser(String token) throws JwtException {
        parse(token);
    }

    /**
     * Returns the payload of a JWT.
     *
     * @return The JWT payload.
     */
    public final JwtClaims getPayload() {
        return payload;
    }

    /**
     * Parses the token to retrieve the payload.
     *
     * @param token The unparsed JWT including the signature.
     */
    public final void parse(String token) throws JwtException {

        String[] jwtParts = token.split("\\.");
        int jwtLength = jwtParts.length;

        if (jwtLength != 3) {
            throw new JwtException("Invalid number of token parts.");
        }

        try {
            String jwtHeaderJsonStr = new String(Base64.decode(jwtParts[0], Base64.URL_SAFE), StandardCharsets.UTF_8);
            if (jwtHeaderJsonStr.startsWith("{") && jwtHeaderJsonStr.endsWith("}")) {
                JSONObject jsonObjectHeader = new JSONObject(jwtHeaderJsonStr);
                if (!jsonObjectHeader.isNull("typ")) {
                    String typ = jsonObjectHeader.getString("typ"); // JWT
                }
                if (!jsonObjectHeader.isNull("alg")) {
                    String alg = jsonObjectHeader.getString("alg"); // HS256, RS256, PS256, ES256, etc ...
                }
            } else {
                throw new JwtException("The header json string doesn't have a valid JSON format.");
            }

            String jwtPayloadJsonStr = new String(Base64.decode(jwtParts[1], Base64.URL_SAFE), StandardCharsets.UTF_8);
            this.payload = new JwtClaims(jwtPayloadJsonStr);
        } catch (JSONException e) {
            throw new JwtException("Failed to decode JWT header and/or payload.");
        }
        String s1 = String.format("%s.%s", jwtParts[0], jwtParts[1]);
        byte[] messageBytes = s1.getBytes(StandardCharsets.UTF_8);
        byte[] signatureBytes = Base64.decode(jwtParts[2], Base64.URL_SAFE);

    }
}
