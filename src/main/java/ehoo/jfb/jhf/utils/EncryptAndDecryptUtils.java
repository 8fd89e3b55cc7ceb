/*
 * Adapts EncryptUtil to the Post.Encryptor interface, keying each call with the string from
 * AccountInfo.getDES for the stored context. Any failure, in fetching the key or in the cipher,
 * returns Post.stringToJson("502") instead of throwing.
 */
package ehoo.jfb.jhf.utils;

import android.content.Context;

import ehoo.jfb.jhf.constant.AccountInfo;
import ehoo.lib.network.Post;
import ehoo.lib.network.Post.Encryptor;

public class EncryptAndDecryptUtils implements Encryptor {

	private static final String TAG = "EncryptAndDecryptUtils";

	private Context context;

	public EncryptAndDecryptUtils(Context context) {
		this.context = context;
	}

	@Override
	public String decrypt(String encrString) {
		String jsonString = null;
		try {
			// The key is fetched again on every call, so a key change in AccountInfo applies to
			// the next request.
			String sid = AccountInfo.getDES(context);
			EncryptUtil encrypty = new EncryptUtil(sid);
			jsonString = encrypty.decrypt(encrString);
		} catch (Exception e) {
			jsonString = Post.stringToJson("502");
		}
		return jsonString;
	}

	@Override
	public String encrypt(String jsonString) {
		String encrString = null;
		try {
			String sid = AccountInfo.getDES(context);
			EncryptUtil encrypty = new EncryptUtil(sid);
			encrString = encrypty.encrypt(jsonString);
		} catch (Exception e) {
			encrString = Post.stringToJson("502");
		}
		return encrString;
	}

}
