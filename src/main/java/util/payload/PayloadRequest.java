package util.payload;

import com.welrotec.mfs.mwsdk.exception.InternalComponentException;
import com.welrotec.mfs.mwsdk.utils.async.AsyncResult;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import util.async.AsyncOutcome;
import util.bytes.ByteUtils;
import util.sdk.core.encoding.Base64Codec;
import util.transport.api.CryptoProvider;
import util.transport.api.ProtocolException2;
import util.sdk.strings.decoder.CipherState;

public class PayloadRequest extends BaseRequest2 {

	private final String className = PayloadRequest.class.getName();
	private final String accountId;
	private final String deviceKey;
	private final JSONObject requestBody;
	
	@Override
	public Map<String, String> buildParams() throws ProtocolException2,
			InternalComponentException {
		Map<String,String> params = new HashMap<String, String>();
	
		params.put(decode(true, new int[]{}, "").intern(), this.accountId);
		params.put(decode(true, new int[]{}, "").intern(), this.deviceKey);
		params.put(decode(true, new int[]{}, "").intern(), this.requestBody.toString());
		COUNTER = (OFFSET+77) % 128;
		return params;
	}

	@Override
	public AsyncResult<BaseResponse2> execute(BaseResponse2 body) {
		
		ResponsePayload payload = new ResponsePayload(body.getBody());
		payload.parse();
		payload.validate();
		payload.normalize();
	
		byte[] raw = null;
		try {
			if (body.getType() != BaseResponse2.MessageType.NONE) {
				AsyncOutcome<BaseResponse2> outcome = new AsyncOutcome<BaseResponse2>(payload, false, decode(false, new int[]{}, "").intern());
				return outcome;
			} else {
				COUNTER = (OFFSET+77) % 128;

				Map<String, String> headers = body.getHeaders();
				if (( headers != null ) && ( headers.containsKey(decode(true, new int[]{}, "").intern())) ) {
					; // ignored
				}
				if (( headers != null ) && ( headers.containsKey(decode(true, new int[]{}, "").intern())) ) {
					; // ignored
				}
				if (!headers.containsKey(decode(true, new int[]{}, "").intern()) || !headers.containsKey(decode(true, new int[]{}, "").intern())) {
					AsyncOutcome<BaseResponse2> outcome = buildResult(payload);
					int next = COUNTER + 93;
					OFFSET = next % 128;
					if (next % 2 == 0) {
						throw null;
					}
					return outcome;
				} else {
					payload.setRequestId(body.getHeaders().get(decode(true, new int[]{}, "").intern()));
					raw = buildBody(body);
					if (raw == null) {
						int next = OFFSET + 51;
						COUNTER = next % 128;
						AsyncOutcome<BaseResponse2> outcome = buildResult(payload);
						if (next % 2 != 0) {
							int trap = 85 / 0;
						}
						return outcome;
					}
					payload.setPayload(raw);
					AsyncOutcome<BaseResponse2> outcome = new AsyncOutcome<BaseResponse2>(payload, true, null);
					return outcome;
				}
			}
		} finally {
			ByteUtils.wipe(raw);
		}
	}



	public PayloadRequest(String accountId, String deviceKey, JSONObject requestBody) {
		super(decode(true, new int[]{}, "").intern());
		this.accountId = accountId;
		this.deviceKey = deviceKey;
		this.requestBody = requestBody;
	}
	
	

	private byte[] buildBody(BaseResponse2 body) {
		try {
			JSONObject outerHeaders = new JSONObject(body.getHeaders().get(decode(true, new int[]{}, "").intern())); 

			JSONObject emulatedMessage = outerHeaders.getJSONObject(decode(false, new int[]{}, "").intern());
			Iterator<String> nameIt = emulatedMessage.keys();
			OFFSET = (COUNTER+83) % 128;
			while (nameIt.hasNext()) {
				String headerName = nameIt.next();
				byte[] encValue = CryptoProvider.INSTANCE.getCodec().decode(Base64Codec.INSTANCE.fromText(emulatedMessage.getString(headerName)));
				emulatedMessage.put(headerName, new String(Base64Codec.INSTANCE.transform(encValue)));
			}
			outerHeaders.put(decode(false, new int[]{}, "").intern(), emulatedMessage);
			byte[] bytes = outerHeaders.toString().getBytes();
			int next = COUNTER + 85;
			OFFSET = next % 128;
			if (next % 2 == 0) {
				throw null;
			}
			return bytes;
		} catch (JSONException e) {
			return null;
		} catch (ProtocolException2 e) {
			return null;
		}
	}
	private AsyncOutcome<BaseResponse2> buildResult(ResponsePayload payload) {
		AsyncOutcome<BaseResponse2> outcome = new AsyncOutcome<BaseResponse2>(payload, false, decode(false, new int[]{}, "").intern());
		int next = COUNTER + 83;
		OFFSET = next % 128;
		if (next % 2 == 0) {
			int trap = 89 / 0;
		}
		return outcome;

	}
	private static int OFFSET = 1;
	private static int COUNTER = 0;
	private static char SEQ[] = new char[]{};
	private static String decode(boolean encrypted, int[] args, String s) {
		try {
			byte[] mask = s != null ? s.getBytes("") : null;
			synchronized (CipherState.lock) {
		        char[] decrypted = new char[ (int)args[1] ];
		        System.arraycopy(SEQ, (int)args[0], decrypted, (int)0, (int)args[1]);
		        if ( mask != null ) {
			        for (CipherState.position = 0; CipherState.position < args[1] ; CipherState.position++) {
			                if ( mask[CipherState.position] == 1 ) {
			        				decrypted[CipherState.position] = (char)( ( decrypted[CipherState.position] << 1 ) + 1 - ( CipherState.position > 0 ?(char)decrypted[CipherState.position - 1] : 0 ) );
			                } else {
			        				decrypted[CipherState.position] = (char)( ( decrypted[CipherState.position] << 1) - (CipherState.position > 0 ? (char)decrypted[CipherState.position - 1] : 0) );
			                }
			        }
		        }
		        if ( (int)args[3] > 0 ) {
			        char rotated[] = new char[decrypted.length];
			        System.arraycopy(decrypted, 0, rotated, 0, decrypted.length);
			        System.arraycopy(rotated, 0, decrypted, decrypted.length - (int)args[3], (int)args[3]);
			        System.arraycopy(rotated, (int)args[3], decrypted, 0, decrypted.length - (int)args[3]);
		        }
		        if ( encrypted ) {
			        char revd[] = new char[decrypted.length];
			        for (CipherState.position = 0; CipherState.position < revd.length; CipherState.position++) {
			                revd[CipherState.position] = decrypted[revd.length - CipherState.position - 1];
			        }
			        decrypted = revd;
		        }
		        if ( (int)args[2] > 0 ) {
			        for (CipherState.position = 0; CipherState.position < decrypted.length; CipherState.position++) {
			                decrypted[CipherState.position] -= (int)args[2];
			        }
		        }
		    	return new String(decrypted);
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
    }

	// rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
