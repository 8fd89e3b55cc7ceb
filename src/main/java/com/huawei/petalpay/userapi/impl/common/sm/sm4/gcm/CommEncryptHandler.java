/*
 * Encrypts plain text given to one of the from methods and returns the result as raw bytes, Base64
 * or hex. The plain bytes are held until an output method runs. That call asks the EncryptProvider
 * for a CipherText, keeps it, and has the CipherTextCodec serialize it, so a from call has to come
 * before any output call.
 */
package com.huawei.petalpay.userapi.impl.common.sm.sm4.gcm;

import java.nio.charset.StandardCharsets;

public class CommEncryptHandler implements EncryptHandler {

  private byte[] plainBytes;
  private CipherText cipherText = new CipherText();
  private CipherTextCodec cipherTextCodec;
  private EncryptProvider encryptProvider;

  @Override
  public EncryptHandler from(String plainText) throws CipherException {
    // A null plainText throws NullPointerException here; a string is always turned into UTF-8
    // bytes.
    this.plainBytes = plainText.getBytes(StandardCharsets.UTF_8);
    return this;
  }

  @Override
  public EncryptHandler from(byte[] plainBytes) throws CipherException {
    this.plainBytes = ByteUtil.clone(plainBytes);
    return this;
  }

  @Override
  public byte[] to() throws CipherException {
    try {
      // Each output call encrypts again, so calling to() twice encrypts the same plain bytes twice
      // rather than reusing the earlier result.
      doEncrypt();
      return cipherTextCodec.encode(cipherText);
    } catch (CodecException e) {
      // Codec failures are wrapped in CipherException so callers handle one checked type, and the
      // codec's message is kept.
      throw new CipherException("Fail to encode cipher bytes: " + e.getMessage(), e);
    }
  }

  private String to(Encoder encoder) throws CipherException {
    try {
      doEncrypt();
      return cipherTextCodec.encode(cipherText, encoder);
    } catch (CodecException e) {
      throw new CipherException("Fail to encode cipher bytes: " + e.getMessage(), e);
    }
  }

  public CommEncryptHandler(EncryptProvider encryptProvider, CipherTextCodec cipherTextCodec) {
    this.cipherTextCodec = cipherTextCodec;
    this.encryptProvider = encryptProvider;
  }

  private void doEncrypt() throws CipherException {
    cipherText = this.encryptProvider.doEncrypt(this.plainBytes);
  }

  @Override
  public String toBase64() throws CipherException {
    return to(Encoder.BASE64);
  }

  @Override
  public String toHex() throws CipherException {
    return to(Encoder.HEX);
  }
}
