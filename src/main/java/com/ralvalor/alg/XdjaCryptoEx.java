/*
 * Wraps the status-returning XALG_ methods of an XdjaCrypto instance for RSA, SM2, SM3, SM4,
 * generic cipher, padding and digest operations, so that each method returns a result object,
 * array or true on success and null or false on failure. Each wrapper allocates the output object
 * or buffer the call fills, invokes crypto, and on a nonzero status calls recordError with that
 * status and the wrapper's own name, found by callerMethodName from the stack trace. recordError
 * stores both in a per-thread XdjaError, which getLastErrorCode and getLastErrorMessage read back.
 * Hashing follows a strict order: an init method returns a one-element long array holding a
 * context handle, update methods feed it, and the final method returns the digest and zeroes the
 * handle. Hex helpers convert between strings and byte arrays.
 */
package com.ralvalor.alg;

public class XdjaCryptoEx {
	/**
	 * Holds the latest failure for each thread and is shared by every XdjaCryptoEx instance.
	 * Nothing here resets it on success, so a code stays readable until the same thread records
	 * another failure.
	 */
	public static ThreadLocal<XdjaError> lastError = new ThreadLocal<XdjaError>();
	/**
	 * All operations go through this one instance. It is public, so callers can also reach the raw
	 * status-returning methods, which bypass error recording.
	 */
	public XdjaCrypto crypto = new XdjaCrypto();

	/**
	 * Mutable record: recordError reuses one per thread and overwrites both fields in place, so a
	 * reference held by a caller changes with the next failure on that thread.
	 */
	public static class XdjaError {
		public XdjaError(String strMsg, int nCode) {
			super();
			this.nCode = nCode;
			this.strMsg = strMsg;
		}

		public int getCode() {
			return nCode;
		}

		public String getMessage() {
			return strMsg;
		}

		public static int setCode(XdjaError err, int nCode) {
			err.nCode = nCode;
			return nCode;
		}

		public static String setMessage(XdjaError err, String strMsg) {
			err.strMsg = strMsg;
			return strMsg;
		}

		public int nCode;
		public String strMsg;
	};

	// rsa
	public RSAPrivateKey pemToRsaPrivateKey(String strPemData) {
		// A fresh key object is filled by the call and returned only when the status is 0. Any
		// other status is recorded and null is returned; most wrappers below follow this pattern.
		RSAPrivateKey rsaPrivateKey = new RSAPrivateKey();
		int nRet = crypto.XALG_PemToRSAPrivateKey(strPemData, rsaPrivateKey);
		if (nRet != 0) {
			// callerMethodName runs inside this method, so the name recorded is
			// "pemToRsaPrivateKey", the public wrapper, not the XALG_ method.
			recordError(callerMethodName(), nRet);
			return null;
		}
		return rsaPrivateKey;
	}

	public RSAPublicKey pemToRsaPublicKey(String strPemData) {
		RSAPublicKey rsaPublicKey = new RSAPublicKey();
		int nRet = crypto.XALG_PemToRSAPublicKey(strPemData, rsaPublicKey);
		if (nRet != 0) {
			recordError(callerMethodName(), nRet);
			return null;
		}
		return rsaPublicKey;
	}

	public String rsaPrivateKeyToPem(RSAPrivateKey rsaPrivateKey) {
		StringBuilder sb = new StringBuilder("");
		// The call appends the PEM text to the builder; on failure the builder is dropped and null
		// is returned.
		int nRet = crypto.XALG_RSAPrivateKeyToPem(rsaPrivateKey, sb);
		if (nRet != 0) {
			recordError(callerMethodName(), nRet);
			return null;
		}

		return sb.toString();
	}

	public String rsaPublicKeyToPem(RSAPublicKey rsaPublicKey) {
		StringBuilder sb = new StringBuilder("");
		int nRet = crypto.XALG_RSAPublicKeyToPem(rsaPublicKey, sb);
		if (nRet != 0) {
			recordError(callerMethodName(), nRet);
			return null;
		}

		return sb.toString();
	}

	public boolean rsaGenerateKeys(int nBitSize, RSAPublicKey rsaPublicKey, RSAPrivateKey rsaPrivateKey) {
		// The caller supplies both key objects, and the call fills them in place. The boolean
		// reports only the status.
		int nRet = crypto.XALG_RSAGenerateKeys(nBitSize, rsaPublicKey, rsaPrivateKey);
		if (nRet != 0) {
			recordError(callerMethodName(), nRet);
			return false;
		}

		return true;
	}

	public RSAPublicKey rsaExtractPublicKey(RSAPrivateKey rsaPrivateKey) {
		RSAPublicKey rsaPublicKey = new RSAPublicKey();
		int nRet = crypto.XALG_RSAExtractPublicKey(rsaPrivateKey, rsaPublicKey);
		if (nRet != 0) {
			recordError(callerMethodName(), nRet);
			return null;
		}

		return rsaPublicKey;
	}

	public byte[] rsaEncrypt(byte[] data,int nLen,  RSAPublicKey rsaPublicKey) {
		// Output goes into a fixed 256-byte buffer and is copied into a new array of the length
		// reported in nOutLen. For example, a reported 128 gives a 128-byte result with no unused
		// trailing bytes.
		byte[] outdata = new byte[256];
		int[] nOutLen = new int[1];
		int nRet = crypto.XALG_RSAEncrypt(data, nLen, rsaPublicKey, outdata, nOutLen);
		if (nRet != 0) {
			recordError(callerMethodName(), nRet);
			return null;
		}
		byte[] real = new byte[nOutLen[0]];
		System.arraycopy(outdata, 0, real, 0, real.length);
		return real;
	}

	public byte[] rsaDecrypt(byte[] data,int nLen,  RSAPrivateKey rsaPrivateKey) {
		// Same buffering as rsaEncrypt: a 256-byte buffer trimmed to the reported plaintext
		// length.
		byte[] outdata = new byte[256];
		int[] nOutLen = new int[1];
		int nRet = crypto.XALG_RSADecrypt(data, nLen, rsaPrivateKey, outdata, nOutLen);
		if (nRet != 0) {
			recordError(callerMethodName(), nRet);
			return null;
		}
		byte[] real = new byte[nOutLen[0]];
		System.arraycopy(outdata, 0, real, 0, real.length);
		return real;
	}

	public byte[] rsaPublicBlock(byte[] data,int nLen,  RSAPublicKey rsaPublicKey) {
		// The output array is sized to the input length nLen and returned whole. The length
		// written to pdwOutLen is not used, so the result always has nLen bytes.
		byte[] pbOut = new byte[nLen];
		int[] pdwOutLen = new int[1];
		int nRet = crypto.XALG_RSAPublicBlock(data, nLen,rsaPublicKey, pbOut, pdwOutLen);
		if (nRet != 0) {
			recordError(callerMethodName(), nRet);
			return null;
		}
		return pbOut;
	}

	public byte[] rsaPrivateBlock(byte[] data,int nLen,  RSAPrivateKey rsaPrivateKey) {
		// Like rsaPublicBlock: an nLen-byte result, with the reported length ignored.
		byte[] pbOut = new byte[nLen];
		int[] pdwOutLen = new int[1];
		int nRet = crypto.XALG_RSAPrivateBlock(data, nLen,rsaPrivateKey, pbOut, pdwOutLen);
		if (nRet != 0) {
			recordError(callerMethodName(), nRet);
			return null;
		}
		return pbOut;
	}

	public byte[] rsaSign(byte[] data,int nLen,  RSAPrivateKey rsaPrivateKey) {
		// Signature bytes land in a 256-byte buffer and are trimmed to nRealLen.
		byte[] real = new byte[256];
		int[] nRealLen = new int[1];

		int nRet = crypto.XALG_RSASign(data, nLen, rsaPrivateKey, real, nRealLen);
		if (nRet != 0) {
			recordError(callerMethodName(), nRet);
			return null;
		}
		byte[] byExact = new byte[nRealLen[0]];
		System.arraycopy(real, 0, byExact, 0, byExact.length);
		return byExact;
	}

	public boolean rsaVerify(byte[] data,int nLen,  byte[] sign,int nSignLen,  RSAPublicKey rsaPublicKey) {

		 // Any nonzero status yields false, whether the signature does not match or another error
		 // occurred. getLastErrorCode on the same thread tells the two apart.
		 int nRet = crypto.XALG_RSAVerify(data, nLen, sign, nSignLen,
		 rsaPublicKey);

		if (nRet != 0) {
			recordError(callerMethodName(), nRet);
			return false;
		}

		return true;
	}

	// sm2
	public boolean sm2GenerateKey(SM2PublicKey publicKey, SM2PrivateKey privateKey) {
		// Both key objects are filled in place; only the status is returned.
		int nRet = crypto.XALG_SM2Genkey(publicKey, privateKey);
		if (nRet != 0) {
			recordError(callerMethodName(), nRet);
			return false;
		}
		return true;
	}

	public SM2PrivateKey bytesToSm2PrivateKey(byte[] priData) {
		SM2PrivateKey privateKey = new SM2PrivateKey();
		int nRet = crypto.XALG_ByteToSM2PrivateKey(priData, privateKey);
		if (nRet != 0) {
			recordError(callerMethodName(), nRet);
			return null;
		}
		return privateKey;
	}

	public SM2PrivateKey pemToSm2PrivateKey(String strPemData ) {
		SM2PrivateKey privateKey = new SM2PrivateKey();
		int nRet = crypto.XALG_PemToSM2PrivateKey(strPemData, privateKey);
		if (nRet != 0) {
			recordError(callerMethodName(), nRet);
			return null;
		}
		return privateKey;
	}

	public String sm2PrivateKeyToPem(SM2PrivateKey privateKey) {
		StringBuilder sb = new StringBuilder("");
		int nRet = crypto.XALG_SM2PrivateKeyToPem(privateKey, sb);
		if (nRet != 0) {
			recordError(callerMethodName(), nRet);
			return null;
		}
		return sb.toString();
	}

	public byte[] sm2PrivateKeyToBytes(SM2PrivateKey privateKey) {
		// The private key is exported into a fixed 32-byte array, which is returned untrimmed.
		byte[] priData = new byte[32];
		int nRet = crypto.XALG_SM2PrivateKeyToByte(privateKey, priData);
		if (nRet != 0) {
			recordError(callerMethodName(), nRet);
			return null;
		}
		return priData;
	}

	public SM2PublicKey bytesToSm2PublicKey(byte[] pubData,int nLength) {
		SM2PublicKey publicKey = new SM2PublicKey();
		int nRet = crypto.XALG_ByteToSM2PublicKey(pubData, nLength, publicKey);
		if (nRet != 0) {
			recordError(callerMethodName(), nRet);
			return null;
		}
		return publicKey;
	}

	public SM2PublicKey pemToSm2PublicKey(String strPemData) {
		SM2PublicKey publicKey = new SM2PublicKey();
		int nRet = crypto.XALG_PemToSM2PublicKey(strPemData, publicKey);
		if (nRet != 0) {
			recordError(callerMethodName(), nRet);
			return null;
		}
		return publicKey;
	}

	public String sm2PublicKeyToPem(SM2PublicKey publicKey) {
		StringBuilder sb = new StringBuilder("");
		int nRet = crypto.XALG_SM2PublicKeyToPem(publicKey, sb);
		if (nRet != 0) {
			recordError(callerMethodName(), nRet);
			return null;
		}
		return sb.toString();
	}

	public byte[] sm2PublicKeyToBytes(SM2PublicKey publicKey) {
		// The public key is exported into a fixed 65-byte array, which is returned untrimmed.
		byte[] pubData = new byte[65];
		int nRet = crypto.XALG_SM2PublicKeyToByte(publicKey, pubData);
		if (nRet != 0) {
			recordError(callerMethodName(), nRet);
			return null;
		}
		return pubData;
	}
	
	public SM2PublicKey calcSm2PublicKey(byte[] privateKeyData) {
		// Works from raw private key bytes rather than an SM2PrivateKey object.
		SM2PublicKey publicKey = new SM2PublicKey();
		int nRet = crypto.XALG_SM2CalPublicKey(privateKeyData,publicKey);
		if (nRet != 0) {
			recordError(callerMethodName(), nRet);
			return null;
		}
		return publicKey;
	}

	public SM2Signature bytesToSm2Signature(byte[] SignData) {
		SM2Signature signature = new SM2Signature();
		int nRet = crypto.XALG_ByteToSM2Signature(SignData, signature);
		if (nRet != 0) {
			recordError(callerMethodName(), nRet);
			return null;
		}
		return signature;
	}

	public SM2Signature asn1ToSm2Signature(byte[] SignData,int nLength) {
		SM2Signature signature = new SM2Signature();
		int nRet = crypto.XALG_Asn1ToSM2Signature(SignData, nLength, signature);
		if (nRet != 0) {
			recordError(callerMethodName(), nRet);
			return null;
		}
		return signature;
	}

	public byte[] sm2SignatureToBytes(SM2Signature signature) {
		// Fixed 64-byte output, returned untrimmed.
		byte[] SignData = new byte[64];
		int nRet = crypto.XALG_SM2SignatureToByte(signature, SignData);
		if (nRet != 0) {
			recordError(callerMethodName(), nRet);
			return null;
		}
		return SignData;
	}

	public byte[] sm2SignatureToAsn1(SM2Signature signature) {
		// The encoded length varies, so the 72-byte buffer is trimmed to the length reported in
		// nLength.
		int[] nLength = new int[1];
		byte[] SignData = new byte[72];
		int nRet = crypto.XALG_SM2SignatureToAsn1(signature, SignData, nLength);
		if (nRet != 0) {
			recordError(callerMethodName(), nRet);
			return null;
		}
		byte[] result = new byte[nLength[0]];
		System.arraycopy(SignData, 0, result, 0, nLength[0]);
		return result;
	}

	public boolean sm2CheckKey(SM2PublicKey pbPublicKey,  SM2PrivateKey pbPrivateKey) {
		int iRet = crypto.XALG_SM2CheckKey(pbPublicKey, pbPrivateKey);
		if (iRet != 0) {
			recordError(callerMethodName(), iRet);
			return false;
		}
		return true;
	}

	public SM2Signature sm2Sign(SM2PublicKey pbPublicKey,  SM2PrivateKey pbPrivateKey,byte[] data, int nDataLen, byte[] pbUserId, int nUserIdLen) {
		// The user ID and its length go straight to the call; the filled signature object is the
		// result.
		SM2Signature signature = new SM2Signature();
		int iRet = crypto.XALG_SM2Sign(pbPublicKey, pbPrivateKey,data, nDataLen, pbUserId, nUserIdLen ,signature);
		if (iRet != 0) {
			recordError(callerMethodName(), iRet);
			return null;
		}
		return signature;
	}

	public boolean sm2Verify(SM2PublicKey pbPublicKey, byte[] data, int nDataLen, byte[] pbUserId, int nUserIdLen ,SM2Signature signature) {
		int iRet = crypto.XALG_SM2Verify(pbPublicKey, data, nDataLen, pbUserId, nUserIdLen ,signature);
		if (iRet != 0) {
			recordError(callerMethodName(), iRet);
			return false;
		}
		return true;
	}

	public boolean sm2Init() {
		// Only reports the call's status. No method in this class calls sm2Init or sm2InitLut, so
		// any ordering with other SM2 calls is up to the caller.
		int iRet = crypto.XALG_SM2Init();
		if (iRet != 0) {
			recordError(callerMethodName(), iRet);
			return false;
		}
		return true;
	}

	public boolean sm2InitLut(byte[] nLt) {
		int iRet = crypto.XALG_SM2InitLUT(nLt);
		if (iRet != 0) {
			recordError(callerMethodName(), iRet);
			return false;
		}
		return true;
	}

	public byte[] sm2Encrypt(SM2PublicKey key, byte[] inData, int nInDataLen)
	{
		// The ciphertext buffer is the plaintext length plus 97 bytes (32 + 65); for example, a
		// 16-byte message gets a 113-byte buffer. The result is trimmed to the length reported.
		byte[] outData = new byte[nInDataLen + 32 + 65];
		int[] nOutDataLen = new int[1];
		int iRet = crypto.XALG_SM2Encrypt(key,inData,nInDataLen,outData,nOutDataLen);
		if (iRet != 0)
		{
			recordError(callerMethodName(), iRet);
			return null;
		}
		byte[] real = new byte[nOutDataLen[0]];
		System.arraycopy(outData, 0, real, 0, real.length);
		return real;
	}

	public byte[] sm2Decrypt(SM2PrivateKey key, byte[] outData, int nOutDataLen)
	{
		// Rejected before any call, each case recorded as -11: a null array, an array of 97 bytes
		// or fewer, or nOutDataLen below 97. The array must exceed 97 bytes, while nOutDataLen may
		// equal 97.
		if( (outData == null) ||(outData.length <= 32 + 65) || (nOutDataLen < 32 + 65) )
		{
			recordError(callerMethodName(), -11);
			return null;
		}
		// The plaintext buffer is the declared ciphertext length minus 97; for example, 113 gives
		// 16 bytes. The result is then trimmed to the reported length.
		byte[] inData = new byte[nOutDataLen - 65 - 32];
		int[] nInDataLen = new int[1];
		int iRet = crypto.XALG_SM2Decrypt(key,outData,nOutDataLen,inData,nInDataLen);
		if (iRet != 0)
		{
			recordError(callerMethodName(), iRet);
			return null;
		}
		byte[] real = new byte[nInDataLen[0]];
		System.arraycopy(inData, 0, real, 0, real.length);
		return real;
	}

	// sm3
	public long[] sm3Init() {
		// The handle sits in a one-element array so the call can write it. A value of 0 means no
		// live context.
		long[] pContext = { 0 };
		int nRet = crypto.XALG_SM3Init(pContext);
		if (nRet != 0) {
			recordError(callerMethodName(), nRet);
			return null;
		}
		return pContext;
	}

	public boolean sm3Update(long[] pContext, byte[] pData, int nDataLen) {
		// Blocks never-initialised or already-finalised contexts with -11, without calling crypto.
		if ((pContext == null) || (0 == pContext[0])) {
			recordError(callerMethodName(), -11);
			return false;
		}

		int nRet = crypto.XALG_SM3Update(pContext[0], pData, nDataLen);
		if (nRet != 0) {
			recordError(callerMethodName(), nRet);
			return false;
		}

		return true;
	}

	public byte[] sm3Final(long[] pContext) {
		// The digest always comes back as a fixed 32-byte array.
		byte hash[] = new byte[32]; // 不需要判断长度
		if ((pContext == null) || (0 == pContext[0])) {
			recordError(callerMethodName(), -11);
			return null;
		}
		int nRet = crypto.XALG_SM3Final(hash, pContext[0]);
		if (nRet != 0) {
			recordError(callerMethodName(), nRet);
			return null;
		}

		// Cleared only after a successful final, so later update or final calls on this array fail
		// the guard with -11 and a new sm3Init is needed. After a failed final the handle stays
		// nonzero.
		pContext[0] = 0; // Final 之后，将pContext的值置0
		return hash;
	}

	// sm4
	public byte[] sm4Cbc(byte[] inData, int offset, int dataLen, byte[] key, byte[] iv) {
		// No padding: input is read from offset, and the output has exactly dataLen bytes.
		byte[] outdata = new byte[dataLen];

		int nRet = crypto.XALG_SM4Cbc(inData, offset, dataLen, key, iv, outdata);
		if (nRet != 0) {
			recordError(callerMethodName(), nRet);
			return null;
		}

		return outdata;
	}

	public byte[] sm4Ecb(byte[] indata, int offset, int datalen, byte[] key) {

		byte[] outdata = new byte[datalen];
		int nRet = crypto.XALG_SM4Ecb(indata, offset, datalen, key, outdata);
		if (nRet != 0) {
			recordError(callerMethodName(), nRet);
			return null;
		}

		return outdata;
	}

	public byte[] sm4PaddingCbc(byte[] inData, int nMode, int offset, int dataLen, byte[] Key, byte[] IV) {
		int[] outLen;
		byte[] outdata;
		// Mode 1 rounds the buffer up to the next multiple of 16, always adding at least one byte:
		// 20 gives 32, 32 gives 48 and 0 gives 16. outLen is preloaded with that capacity. Other
		// modes get a dataLen buffer with outLen starting at 0.
		if (1 == nMode) {
			int nAlign = 16;
			outLen = new int[] { (dataLen / nAlign + 1) * nAlign };
			outdata = new byte[outLen[0]];
		} else {
			outdata = new byte[dataLen];
			outLen = new int[1];
		}

		int nRet = crypto.XALG_SM4PaddingCbc(inData, nMode, offset, dataLen, Key, IV, outdata, outLen);
		if (nRet != 0) {
			recordError(callerMethodName(), nRet);
			return null;
		}

		// The result is trimmed to the length the call wrote into outLen.
		byte[] real = new byte[outLen[0]];
		System.arraycopy(outdata, 0, real, 0, real.length);
		return real;
	}

	public byte[] sm4PaddingEcb(byte[] inData, int nMode, int offset, int dataLen, byte[] Key) {
		int[] outLen;
		byte[] outdata;
		// Same sizing as sm4PaddingCbc: in mode 1, (dataLen / 16 + 1) * 16 bytes; otherwise
		// dataLen bytes.
		if (1 == nMode) {
			int nAlign = 16;
			outLen = new int[] { (dataLen / nAlign + 1) * nAlign };
			outdata = new byte[outLen[0]];
		} else {
			outdata = new byte[dataLen];
			outLen = new int[1];
		}

		int nRet = crypto.XALG_SM4PaddingEcb(inData, nMode, offset, dataLen, Key, outdata, outLen);
		if (nRet != 0) {
			recordError(callerMethodName(), nRet);
			return null;
		}

		byte[] real = new byte[outLen[0]];
		System.arraycopy(outdata, 0, real, 0, real.length);
		return real;
	}

	public int[] sm4Ff1(byte[] key, int keylen, byte[] intweak, int[] indata, int linlen, int radix) {
		// The output int array matches linlen; radix and the tweak pass straight to the call.
		int[] outdata = new int[linlen];

		int nRet = crypto.XALG_SM4FF1(key, keylen, intweak, indata, linlen, radix, outdata);
		if (nRet != 0) {
			recordError(callerMethodName(), nRet);
			return null;
		}
		return outdata;
	}

	public byte[] sm4Ctr(byte[] inData, int offset, int dataLen, byte[] key, byte[] iv) {
		byte[] outdata = new byte[dataLen];

		int nRet = crypto.XALG_SM4Ctr(inData, offset, dataLen, key, iv, outdata);
		if (nRet != 0) {
			recordError(callerMethodName(), nRet);
			return null;
		}

		return outdata;
	}

	public byte[] encrypt(int nAlg, byte[] pData, int offset, int nDataLen, byte[] Key, byte[] IV) {
		// The output length equals nDataLen; the algorithm is selected by nAlg in the call.
		byte[] outdata = new byte[nDataLen];
		int nRet = crypto.XALG_Encrypt(nAlg, pData, offset, nDataLen, Key, IV, outdata);
		if (nRet != 0) {
			recordError(callerMethodName(), nRet);
			return null;
		}

		return outdata;
	}

	public byte[] decrypt(int nAlg, byte[] pData, int offset, int nDataLen, byte[] Key, byte[] IV) {
		byte[] outdata = new byte[nDataLen];
		int nRet = crypto.XALG_Decrypt(nAlg, pData, offset, nDataLen, Key, IV, outdata);
		if (nRet != 0) {
			recordError(callerMethodName(), nRet);
			return null;
		}

		return outdata;
	}

	public byte[] paddingEncrypt(int nAlg, int nMode, byte[] pData, int offset, int nDataLen, byte[] Key, byte[] IV) {
		// The output buffer is 32 bytes larger than the input, so 100 gives 132. It is trimmed to
		// nOutLen afterwards.
		int nAdditionLen = 32;
		int[] nOutLen = new int[1];
		byte[] byOut = new byte[nDataLen + nAdditionLen];
		int nRet = crypto.XALG_PaddingEncrypt(nAlg, nMode, pData, offset, nDataLen, Key, IV, byOut, nOutLen);
		if (nRet != 0) {
			recordError(callerMethodName(), nRet);
			return null;
		}

		byte[] byExact = new byte[nOutLen[0]];
		System.arraycopy(byOut, 0, byExact, 0, byExact.length);
		return byExact;
	}

	public byte[] paddingDecrypt(int nAlg, int nMode, byte[] pData, int offset, int nDataLen, byte[] Key, byte[] IV) {
		int[] nOutLen = new int[1];
		// The buffer equals the input length, then is trimmed to the reported plaintext length.
		byte[] byOut = new byte[nDataLen];
		int nRet = crypto.XALG_PaddingDecrypt(nAlg, nMode, pData, offset, nDataLen, Key, IV, byOut, nOutLen);
		if (nRet != 0) {
			recordError(callerMethodName(), nRet);
			return null;
		}

		byte[] byExact = new byte[nOutLen[0]];
		System.arraycopy(byOut, 0, byExact, 0, byExact.length);
		return byExact;
	}

	// hash
	public long[] digestInit(int digestAlg) {
		// The handle works as in sm3Init; digestAlg is passed through to pick the algorithm.
		long[] pContext = { 0 };
		int nRet = crypto.XALG_DigestInit(pContext, digestAlg);
		if (nRet != 0) {
			recordError(callerMethodName(), nRet);
			return null;
		}
		return pContext;
	}

	/**
	 * Argument order differs from sm3Update: length comes before the data and its offset.
	 */
	public boolean digestUpdate(long[] pContext, int length,  byte[] pData, int offset) {
		if ((pContext == null) || (0 == pContext[0])) {
			recordError(callerMethodName(), -11);
			return false;
		}

		int nRet = crypto.XALG_DigestUpdate(pContext[0], length, pData, offset);
		if (nRet != 0) {
			recordError(callerMethodName(), nRet);
			return false;
		}
		return true;
	}

	public byte[] digestFinal(long[] pContext, int nDigestLen) {
		if ((pContext == null) || (0 == pContext[0])) {
			recordError(callerMethodName(), -11);
			return null;
		}

		// The buffer is at least 32 bytes and grows to nDigestLen when that is larger: 20 gives
		// 32, 64 gives 64. The result is trimmed to pnActualDigestLen.
		byte hash[] = new byte[Math.max(32, nDigestLen)];
		int[] pnActualDigestLen = { 0 };
		// nDigestLen is passed through, and the array returned is trimmed to the reported length.
		int nRet = crypto.XALG_DigestFinal(pContext[0], nDigestLen, hash, pnActualDigestLen);
		if (nRet != 0) {
			recordError(callerMethodName(), nRet);
			return null;
		}
		pContext[0] = 0; // Final 之后，将pContext的值置0
		byte[] byExact = new byte[pnActualDigestLen[0]];
		System.arraycopy(hash, 0, byExact, 0, byExact.length);
		return byExact;
	}

	public boolean sm2CheckPublicKey(SM2PublicKey pbPublicKey)
	{
		int nRet = crypto.XALG_SM2CheckPublicKey(pbPublicKey);
		if (nRet != 0) {
			recordError(callerMethodName(), nRet);
			return false;
		}

		return true;
	}

	public boolean sm2CheckPrivateKey(SM2PrivateKey pbPrivateKey)
	{
		int nRet = crypto.XALG_SM2CheckPrivateKey(pbPrivateKey);
		if (nRet != 0) {
			recordError(callerMethodName(), nRet);
			return false;
		}

		return true;
	}

	public void sm2ThreadCleanup()
	{
		// The call's status is not checked, and nothing is recorded.
		crypto.XALG_SM2ThreadCleanup();
	}
	public final void recordError(String funcName, int code) {
		// Zero means success and leaves any earlier error untouched.
		if (code == 0)
			return;
		XdjaError obje = lastError.get();
		if (obje == null) {
			// The message field holds the wrapper's method name, not a description. The first
			// failure on a thread creates the record; later failures overwrite it.
			obje = new XdjaError(funcName, code);
			lastError.set(obje);
		} else {
			XdjaError.setCode(obje, code);
			XdjaError.setMessage(obje, funcName);
		}
	}

	public int getLastErrorCode() {
		// Returns 0 here, and "" from getLastErrorMessage, when this thread has recorded no
		// failure.
		XdjaError lastErr = lastError.get();
		if (lastErr == null) {
			return 0;
		} else {
			return lastErr.getCode();
		}
	}

	public String getLastErrorMessage() {
		XdjaError lastErr = lastError.get();
		if (lastErr == null) {
			return "";
		} else {
			return lastErr.getMessage();
		}
	}

	public String getVersion(){
		return crypto.XALG_GetVersion();
	}
	// 获取调用函数名字
	public final String callerMethodName() {
		// On a typical JVM, ste[0] is Thread.getStackTrace and ste[1] is this method, which is the
		// first match, so ste[2] is returned: the wrapper that called it, for example "rsaSign".
		// The match uses the literal class name, so renaming or moving the class makes every
		// lookup return null.
		StackTraceElement ste[] = Thread.currentThread().getStackTrace();
		int i = 0;
		for (i = 0; i < ste.length; ++i) {
			if ((ste[i].getClassName() + "").compareTo("com.ralvalor.alg.XdjaCryptoEx") == 0) {
				return ste[i + 1].getMethodName();
			}
		}
		return null;
	}
	// 16进制字符串转化为字节数组
	public byte[] parseHex(String strHexData) {
		// The output is half the string length, rounded down, so "0A1" gives the single byte 0x0A
		// and the odd trailing character is ignored.
		byte[] outdata = new byte[strHexData.length() / 2];
		parseHexInto(strHexData, outdata, null);
		return outdata;
	}

	public void parseHexInto(String strHexData, byte[] outData, int[] realDataLen) {
		int i = 0;
		// Stops at whichever runs out first, output slots or complete digit pairs, leaving later
		// bytes unchanged. realDataLen receives the count written: "0AFF" into a 5-byte array
		// gives 2. A non-hex pair throws NumberFormatException from Integer.parseInt.
		while (i < outData.length) {
			if (2 * (i + 1) > strHexData.length()) {
				break;
			}
			outData[i] = (byte) Integer.parseInt(strHexData.substring(2 * i, 2 * (i + 1)), 16);
			++i;
		}

		if (realDataLen != null) {
			realDataLen[0] = i;
		}
	}
	// 字节数组转化为16进制字符串
	public String toHexRange(byte[] indata, int start, int length) {
		StringBuilder result = new StringBuilder("");
		// Writes two uppercase digits per byte. Formatter maps a negative byte by adding 256, so
		// {0x0A, (byte) 0xFF} gives "0AFF". The range is not checked against the array length.
		for (int i = start; i < start + length; ++i) {
			result.append(String.format("%02X", indata[i]));
		}
		return result.toString();
	}

	public String toHex(byte[] indata) {
		return toHexRange(indata, 0, indata.length);
	}

	public String toHexPrefix(byte[] indata, int length) {
		// Encodes only the first length bytes, starting at index 0.
		return toHexRange(indata, 0, length);
	}
}
