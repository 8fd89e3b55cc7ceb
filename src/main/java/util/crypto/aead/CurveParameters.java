package util.crypto.aead;

import java.math.BigInteger;

public final class CurveParameters extends AbstractParameters {
  private static int controlIndex;
  private static int controlRound = 1;
  private BigInteger coefficientA;
  private BigInteger coefficientB;
  private BigInteger order;
  private BigInteger cofactor;
  private BigInteger prime;
  
  public BigInteger getCoefficientA() {
    int index = controlIndex;
    BigInteger db = this.coefficientA;
    controlRound = ((index ^ 0x51) + ((index & 0x51) << 1)) % 128;
    return db;
  }
  
  public BigInteger getPrime() {
    int round = controlRound;
    int index = ((round ^ 0x61) + ((round & 0x61) << 1)) % 128;
    controlIndex = index;
    BigInteger db = this.prime;
    controlRound = ((index ^ 0xF) + ((index & 0xF) << 1)) % 128;
    return db;
  }
  
  public BigInteger getOrder() {
    int round = controlRound;
    BigInteger db = this.order;
    int next = round + 121;
    controlIndex = next % 128;
    if (next % 2 != 0) {
      int trap = 25 / 0;
    }
    return db;
  }
  
  public BigInteger getCoefficientB() {
    int index = controlIndex;
    int next = (index ^ 0x6B) + ((index & 0x6B) << 1);
    controlRound = next % 128;
    int parity = next % 2;
    BigInteger db = this.coefficientB;
    if (parity == 0) {
      int trap = 74 / 0;
    }
    return db;
  }
  
  public BigInteger getCofactor() {
    int index = controlIndex;
    BigInteger db = this.cofactor;
    int next = (index ^ 0xB) + ((index & 0xB) << 1);
    controlRound = next % 128;
    if (next % 2 == 0) {
      throw null;
    }
    return db;
  }
  
  protected CurveParameters() {
    super(false, null, null);
  }
}
