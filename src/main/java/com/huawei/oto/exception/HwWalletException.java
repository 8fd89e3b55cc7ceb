/*
 * Checked exception that can carry a numeric error code beside its message and cause.
 */
package com.huawei.oto.exception;

public class HwWalletException
  extends Exception
{
  public static final int INITIAL_CAPACITY = 128;
  public int errorCode;
  
  public HwWalletException(String message, Exception cause)
  {
    super(message, cause);
  }
  
  public HwWalletException(String message)
  {
    super(message);
  }
  
  /**
   * The message becomes the code, a space, then the text, so code 404 with "not found" gives "404
   * not found"; constructors without a code leave errorCode at 0.
   */
  public HwWalletException(int code, String message)
  {
    super(new StringBuilder(128).append(code).append(" ").append(message).toString());
    this.errorCode = code;
  }
  
  public HwWalletException(int code, String message, Exception cause)
  {
    super(new StringBuilder(128).append(code).append(" ").append(message).toString(), cause);
    this.errorCode = code;
  }
  
  public HwWalletException(Throwable cause)
  {
    super(cause);
  }
  
  public int getErrorCode()
  {
    return this.errorCode;
  }
}
