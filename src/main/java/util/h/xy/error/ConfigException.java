package util.h.xy.error;

public final class ConfigException extends Exception
{
  private static final long serialVersionUID = -3796529400124172389L;
  private ConfigItem item;

  public ConfigException(String message)
  {
    super(message);
  }

  public ConfigException(ConfigItem r, String msg, Throwable th)
  {
    super(msg, th);
    item = r;
  }
}
