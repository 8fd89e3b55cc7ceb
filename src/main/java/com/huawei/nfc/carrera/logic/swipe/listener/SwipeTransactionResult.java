/*
 * Mutable result of a swipe transaction, handed to SwipeTransactionResultCallback. It holds a
 * status code from the STATUS_ constants, two byte payloads, optional text fields and a result
 * type. A new or reset object holds STATUS_UNKNOWN (99) and empty arrays. Setters copy the arrays
 * they are given, and getData and getExtraData return copies, so neither side can change the
 * other's bytes afterwards. Most setters skip a null array and keep the previous one, while
 * setData and setExtraData replace null with an empty array.
 */
package com.huawei.nfc.carrera.logic.swipe.listener;

import android.text.TextUtils;

public class SwipeTransactionResult
{
  public static final int STATUS_ABORTED = -2;
  public static final int STATUS_CANCELLED = -1;
  public static final int STATUS_ERROR = 2;
  public static final int STATUS_FINISHED = 1;
  public static final int STATUS_SUCCESS = 0;
  public static final int STATUS_UNKNOWN = 99;
  public byte[] data;
  public byte[] extraData;
  public String message;
  /**
   * Holds one of the STATUS_ values; the setters store literal numbers rather than the constants,
   * so editing a constant does not change what they store.
   */
  public int resultCode;
  public String traceId;
  public String extraInfo;
  /**
   * What an HCI result reports: RESULT_TYPE_SELECT (an application was selected) or
   * RESULT_TYPE_SWITCH (the card was switched); 0 for a plain swipe result.
   */
  public int resultType;

  public static final int RESULT_TYPE_SELECT = 1;
  public static final int RESULT_TYPE_SWITCH = 2;

  public SwipeTransactionResult()
  {
    initialize();
  }

  /**
   * reset also runs this, so only the code and both arrays are restored; message, traceId,
   * extraInfo and resultType keep their last values.
   */
  public final void initialize()
  {
    this.resultCode = 99;
    this.data = new byte[0];
    this.extraData = new byte[0];
  }

  public byte[] getData()
  {
    // A null field can only come from direct assignment of the public field; it still yields an
    // empty array, never null.
    if (null != this.data)
      return this.data.clone();
    return new byte[0];
  }

  public byte[] getExtraData()
  {
    if (null != this.extraData)
      return this.extraData.clone();
    return new byte[0];
  }

  public String getMessage()
  {
    return this.message;
  }

  public String getExtraInfo()
  {
    return this.extraInfo;
  }

  public int getResultCode()
  {
    return this.resultCode;
  }

  public String getTraceId()
  {
    return this.traceId;
  }

  /**
   * True only for STATUS_CANCELLED (-1); an aborted result (-2) does not count as cancelled.
   */
  public boolean isCancelled()
  {
    return -1 == this.resultCode;
  }

  public void reset()
  {
    initialize();
  }

  public void setAborted()
  {
    this.resultCode = -2;
  }

  public void setCancelled()
  {
    this.resultCode = -1;
  }

  public void setCancelledWithData(byte[] data, byte[] extraData)
  {
    this.resultCode = -1;
    if (null != data)
      this.data = data.clone();
    if (null != extraData)
      this.extraData = extraData.clone();
  }

  public void setData(byte[] data)
  {
    if (null != data)
      this.data = data.clone();
    else
      this.data = new byte[0];
  }

  public void setExtraData(byte[] extraData)
  {
    if (null != extraData)
      this.extraData = extraData.clone();
    else
      this.extraData = new byte[0];
  }

  /**
   * Marks the result STATUS_ERROR (2), the code isFail checks; a null array keeps the earlier
   * data.
   */
  public void setPartialResult(byte[] data)
  {
    this.resultCode = 2;
    if (null != data)
      this.data = data.clone();
  }

  public void setResultCode(int resultCode)
  {
    this.resultCode = resultCode;
  }

  /**
   * Null arguments leave the stored arrays unchanged, here and in setCancelledWithData, so a
   * reused object keeps earlier data unless reset is called first.
   */
  public void setSuccess(byte[] data, byte[] extraData)
  {
    this.resultCode = 0;
    if (null != data)
      this.data = data.clone();
    if (null != extraData)
      this.extraData = extraData.clone();
  }

  /**
   * Sets STATUS_FINISHED (1), not STATUS_SUCCESS, and skips null or empty strings, so earlier text
   * survives. For example, setSuccessWithInfo(aid, "", "t1", null) stores only aid and traceId
   * "t1".
   */
  public void setSuccessWithInfo(byte[] data, String extraInfo, String traceId, String message)
  {
    this.resultCode = 1;
    if (null != data)
      this.data = data.clone();
    if (!TextUtils.isEmpty(message))
      this.message = message;
    if (!TextUtils.isEmpty(traceId))
      this.traceId = traceId;
    if (!TextUtils.isEmpty(extraInfo))
      this.extraInfo = extraInfo;
  }

    private int result;

    public void setResult(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }

  public int getResultType()
  {
    return this.resultType;
  }

  /**
   * True only for STATUS_ERROR (2), which setPartialResult, setSwipeFailResult and
   * setOpenChannelFail all set.
   */
  public boolean isFail()
  {
    return 2 == this.resultCode;
  }

  /**
   * The swipe finished: the swipe-done data (it carries the card's AID) and its extra data.
   */
  public void setSwipeDoneResult(byte[] data, byte[] extraData)
  {
    setSuccess(data, extraData);
  }

  /**
   * Unlike setSuccess, this stores null arrays as empty arrays, so no earlier data survives a
   * failure result.
   */
  public void setSwipeFailResult(byte[] data, byte[] extraData)
  {
    this.resultCode = 2;
    setData(data);
    setExtraData(extraData);
  }

  public void setOpenChannelFail()
  {
    this.resultCode = 2;
  }

  /**
   * A timeout is reported as STATUS_ABORTED (-2), the same code FieldOffTimeoutManager.timeout
   * sends.
   */
  public void setTimeoutResult()
  {
    setAborted();
  }

  /**
   * The card with this AID was switched to; the pass type goes with it as the extra info, like the
   * fields of setSuccessWithInfo.
   */
  public void setSwitchCardResult(byte[] aid, String passId, String traceId, String message)
  {
    // The passId argument is stored as extraInfo; the code becomes STATUS_FINISHED (1) through
    // setSuccessWithInfo.
    this.resultType = RESULT_TYPE_SWITCH;
    setSuccessWithInfo(aid, passId, traceId, message);
  }

  /**
   * The terminal selected the application with this AID.
   */
  public void setHciSwitchResult(byte[] data)
  {
    // The code becomes STATUS_SUCCESS (0); passing null as extraData keeps any extra data already
    // stored.
    this.resultType = RESULT_TYPE_SELECT;
    setSuccess(data, null);
  }
}
