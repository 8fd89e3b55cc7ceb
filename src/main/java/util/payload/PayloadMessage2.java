package util.payload;

import java.util.Iterator;
import java.util.List;

import util.bytes.ByteUtils;
import util.collect.MethodMarker;

public class PayloadMessage2 extends BaseResponse2 {

	public final class Keys {
		private static int OFFSET = 1;
		private static int COUNTER;
		private byte[] nonce;
		private byte[] headerKey;
		private byte[] authKey;
		private byte[] macKey;
		private byte[] cipherKey;
		private byte[] sessionKey;
		private byte[] ivKey;
		private byte[] tagKey;
		public Keys(byte[] nonce, byte[] headerKey, byte[] authKey,
				byte[] macKey, byte[] cipherKey, byte[] sessionKey, byte[] ivKey, byte[] tagKey) {
			super();
			if (nonce != null) {
				this.nonce = nonce.clone();
			}
			if (macKey != null) {
				this.macKey = macKey.clone();
			}
			if (cipherKey != null) {
				this.cipherKey = cipherKey.clone();
			}
			if (sessionKey != null) {
				this.sessionKey = sessionKey.clone();
			}
			if(ivKey != null) {
				this.ivKey = ivKey.clone();
			}
			if(tagKey != null) {
				this.tagKey = tagKey.clone();
			}
			if(headerKey != null) {
				this.headerKey = headerKey.clone();
			}
			if(authKey != null) {
				this.authKey = authKey.clone();
			}
		}
		@MethodMarker
		public byte[] getNonce() {
			int base = OFFSET;
			int next = base + 21;
			COUNTER = next % 128;
			if (next % 2 != 0) {
				throw null;
			}
			byte[] result = nonce;
			int after = base + 107;
			COUNTER = after % 128;
			if (after % 2 != 0) {
				int trap = 48 / 0;
			}
			return result;
		}
		
		@MethodMarker
		public byte[] getAuthKey() {
			int base = OFFSET;
			byte[] result = authKey;
			int next = base + 99;
			COUNTER = next % 128;
			if (next % 2 != 0) {
				int trap = 71 / 0;
			}
			return result;
		}
		
		@MethodMarker
		public byte[] getHeaderKey() {
			byte[] result = headerKey;
			int next = COUNTER + 77;
			OFFSET = next % 128;
			if (next % 2 == 0) {
				int trap = 49 / 0;
			}
			return result;
		}
		
		
		@MethodMarker
		public byte[] getMacKey() {
			int next = OFFSET + 115;
			COUNTER = next % 128;
			if (next % 2 != 0) {
				throw null;
			}
			return macKey;
		}
		@MethodMarker
		public byte[] getCipherKey() {
			int next = COUNTER + 91;
			OFFSET = next % 128;
			byte[] result = cipherKey;
			if (next % 2 == 0) {
				int trap = 58 / 0;
			}
			return result;
		}
		@MethodMarker
		public byte[] getSessionKey() {
			int next = (COUNTER + 111) % 128;
			OFFSET = next;
			byte[] result = sessionKey;
			int after = next + 97;
			COUNTER = after % 128;
			if (after % 2 != 0) {
				int trap = 38 / 0;
			}
			return result;
		}
		@MethodMarker
		public byte[] getIvKey() {
			int next = OFFSET + 27;
			int wrapped = next % 128;
			COUNTER = wrapped;
			if (next % 2 != 0) {
				throw null;
			}
			byte[] result = ivKey;
			int after = wrapped + 77;
			OFFSET = after % 128;
			if (after % 2 == 0) {
				int trap = 4 / 0;
			}
			return result;
		}
		
		@MethodMarker
		public byte[] getTagKey() {
			int next = COUNTER + 13;
			OFFSET = next % 128;
			if (next % 2 == 0) {
				throw null;
			}
			return tagKey;
		}
		@MethodMarker
		public void wipe() {
			COUNTER = (OFFSET + 71) % 128;
			ByteUtils.wipeAll(nonce, headerKey, authKey, macKey, cipherKey, sessionKey, ivKey, tagKey);
			int next = COUNTER + 107;
			OFFSET = next % 128;
			if (next % 2 == 0) {
				throw null;
			}
		}
	}
	public final class Part {
		private static int COUNTER;
		private static int OFFSET = 1;
		private byte[] data;
		private Keys keys;
		
		public Part(byte[] data, Keys keys) {
			super();
			this.data = data.clone();
			this.keys = keys;
		}
		@MethodMarker
		public byte[] getData() {
			OFFSET = (COUNTER + 11) % 128;
			byte[] result = data.clone();
			int next = COUNTER + 29;
			OFFSET = next % 128;
			if (next % 2 == 0) {
				int trap = 82 / 0;
			}
			return result;
		}
		@MethodMarker
		public Keys getKeys() {
			int next = COUNTER + 35;
			OFFSET = next % 128;
			if (next % 2 == 0) {
				throw null;
			}
			return keys;
		}
		@MethodMarker
		public void wipe() {
			COUNTER = (OFFSET + 105) % 128;
			ByteUtils.wipe(data);
			keys.wipe();
			int next = COUNTER + 103;
			OFFSET = next % 128;
			if (next % 2 == 0) {
				int trap = 57 / 0;
			}
		}
		
	}
	
	private byte[] data;
	private List<Part> parts;
	
	public PayloadMessage2(int streamId) {
		super(streamId);
	}
	@MethodMarker
	public void setData(byte[] data) {
		OFFSET = (COUNTER + 69) % 128;
		this.data = data.clone();
		OFFSET = (COUNTER + 105) % 128;
	}
	@MethodMarker
	public byte[] getData() {
		OFFSET = (COUNTER + 31) % 128;
		byte[] result = data.clone();
		int next = COUNTER + 49;
		OFFSET = next % 128;
		if (next % 2 == 0) {
			int trap = 19 / 0;
		}
		return result;
	}
	@MethodMarker
	public void setParts(List<Part> parts) {
		int next = COUNTER + 105;
		OFFSET = next % 128;
		int parity = next % 2;
		this.parts = parts;
		if (parity == 0) {
			int trap = 25 / 0;
		}
	}
	@MethodMarker
	public List<Part> getParts() {
		int next = COUNTER + 105;
		int wrapped = next % 128;
		OFFSET = wrapped;
		List<Part> result = parts;
		if (next % 2 == 0) {
			int trap = 5 / 0;
		}
		int after = wrapped + 111;
		COUNTER = after % 128;
		if (after % 2 != 0) {
			throw null;
		}
		return result;
	}
	@MethodMarker
	public void close() {
		int next = COUNTER + 73;
		OFFSET = next % 128;
		if (next % 2 == 0) {
			ByteUtils.wipe(data);
			throw null;
		}
		ByteUtils.wipe(data);
		if (parts != null) {
			Iterator it = parts.iterator();
			while (it.hasNext()) {
				int step = COUNTER + 81;
				OFFSET = step % 128;
				if (step % 2 == 0) {
					((Part)it.next()).wipe();
					int trap = 0 / 0;
					continue;
				}
				((Part)it.next()).wipe();
			}
		}
		int last = COUNTER + 29;
		OFFSET = last % 128;
		if (last % 2 == 0) {
			throw null;
		}
	}

	private static int OFFSET = 1;
	private static int COUNTER = 0;
	
	
	
	
}
