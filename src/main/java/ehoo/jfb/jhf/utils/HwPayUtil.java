package ehoo.jfb.jhf.utils;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Map;
import java.util.TreeMap;

/** Checks the signature of a payment result returned by the pay service. */
public class HwPayUtil {

	/** The signed text: non-empty fields sorted by name, as name=value joined with '&'. */
	public static String getSignData(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
			if (e.getValue() == null || e.getValue().length() == 0) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(e.getKey()).append('=').append(e.getValue());
		}
		return sb.toString();
	}

	/** The pay service's public key (Base64, X.509), from the string resource ckyc_hwpay_rsa_key; null when absent. */
	public static String getRsaKey(Context context) {
		int id = ResUtils.getId(context, "string", "ckyc_hwpay_rsa_key");
		return id == 0 ? null : context.getString(id);
	}

	/** True only when sign is a valid SHA256withRSA signature of content under the key. */
	public static boolean doCheck(String content, String sign, String publicKey) {
		if (content == null || sign == null || publicKey == null) {
			return false;
		}
		try {
			PublicKey key = KeyFactory.getInstance("RSA")
					.generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
			Signature signature = Signature.getInstance("SHA256withRSA");
			signature.initVerify(key);
			signature.update(content.getBytes(StandardCharsets.UTF_8));
			return signature.verify(Base64.decode(sign, Base64.DEFAULT));
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			return false;
		}
	}
}
