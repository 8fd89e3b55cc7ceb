package com.huawei.petalpay.userapi.impl.common.sm.sm4.gcm;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import org.bouncycastle.util.encoders.Hex;

public interface Encoder {
	/**
	 * Encode value string from raw bytes.
	 */
	String encode(byte[] value) throws CodecException;

	/**
	 * Base64 encoder
	 */
	Encoder BASE64 = new Encoder() {
		@Override
		public String encode(byte[] value) throws CodecException {
			// NO_WRAP gives a single line without line breaks, as Decoder.BASE64 expects.
			return Base64.encodeToString(value, android.util.Base64.NO_WRAP);
		}
	};

	/**
	 * Hex string encoder,
	 */
	Encoder HEX = new Encoder() {
		@Override
		public String encode(byte[] value) throws CodecException {
			return (value == null) ? null : Hex.toHexString(value);
		}
	};

	/**
	 * Raw bytes encoder,<br>
	 * caution: It's not safe to protect secure data
	 *
	 */
	Encoder RAW = new Encoder() {
		@Override
		public String encode(byte[] value) throws CodecException {
			// Bytes that are not valid UTF-8 are replaced, so arbitrary cipher bytes do not
			// survive a round trip.
			return new String(value, StandardCharsets.UTF_8);
		}
	};
}
