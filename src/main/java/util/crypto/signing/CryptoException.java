package util.crypto.signing;

public final class CryptoException extends Exception
{
  private static final long serialVersionUID = -8208748247352059308L;

  public CryptoException(String msg)
  {
    super(msg);
  }
}
