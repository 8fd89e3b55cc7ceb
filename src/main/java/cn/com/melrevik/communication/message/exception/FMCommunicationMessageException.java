package cn.com.melrevik.communication.message.exception;

import cn.com.melrevik.FM_Exception;

public class FMCommunicationMessageException extends FM_Exception
{
  private static final long serialVersionUID = -1234652175900084508L;

  public FMCommunicationMessageException(String msg)
  {
    super(msg);
  }
}
