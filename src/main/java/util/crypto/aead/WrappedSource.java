package util.crypto.aead;

import util.crypto.engine.core.CipherParameters;

public final class WrappedSource implements CipherParameters {
  private static int controlIndex;
  private static int controlRound = 1;
  private byte[] data;
  private CipherParameters source;
  
  public byte[] getData() {
    int index = controlIndex = (controlRound + 47) % 128;
    byte[] db = this.data;
    controlRound = (index + 101) % 128;
    return db;
  }
  
  public CipherParameters getSource() {
    int round = controlRound;
    int next = (round & 0x4F) + (round | 0x4F);
    controlIndex = next % 128;
    int parity = next % 2;
    CipherParameters db = this.source;
    if (parity != 0) {
      int trap = 22 / 0;
    }
    return db;
  }
  
  public WrappedSource(CipherParameters source, byte[] foreignBuffer) {
    this(source, foreignBuffer, 0, foreignBuffer.length);
  }
  
  public WrappedSource(CipherParameters source, byte[] foreignBuffer, int offset, int length) {
    this.data = new byte[length];
    this.source = source;
    System.arraycopy(foreignBuffer, offset, this.data, 0, length);
  }
}
