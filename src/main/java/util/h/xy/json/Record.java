package util.h.xy.json;

import org.json.JSONArray;

public final class Record
{
  private static int flowState;
  private static int flowCounter = 1;
  private final int type;
  private final String name;
  private final JSONArray values;

  public Record(int type, String name, JSONArray values)
  {
    this.type = type;
    this.name = name;
    this.values = values;
  }

  public String getName()
  {
    int i = flowCounter;
    int i1 = ((i | 0x5f) << 1) - (i ^ 0x5f);
    flowState = i1 % 128;
    int i2 = i1 % 2;
    String result = name;
    if (i2 != 0)
    {
      int i3 = 83 / 0;
    }
    return result;
  }

  public int getKind()
  {
    int i = flowCounter;
    int i1 = (i & 0x1d) + (i | 0x1d);
    flowState = i1 % 128;
    if (i1 % 2 != 0)
      throw null;
    int kind = type;
    int i3 = ((i | 0x35) << 1) - (i ^ 0x35);
    flowState = i3 % 128;
    if (i3 % 2 != 0)
    {
      int i4 = 42 / 0;
    }
    return kind;
  }
}
