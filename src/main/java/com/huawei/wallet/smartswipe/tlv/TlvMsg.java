/*
 * Base for tag-value messages: it holds an int tag and a value of type T, both public and mutable,
 * and leaves the string encoding to subclasses.
 */
package com.huawei.wallet.smartswipe.tlv;

public abstract class TlvMsg<T>
{
  public int tag;
  public T value;

  public TlvMsg(int paramInt, T paramT)
  {
    this.tag = paramInt;
    this.value = paramT;
  }

  public abstract String encode();

  public int getTag()
  {
    return this.tag;
  }

  public T getValue()
  {
    return this.value;
  }

  public void setTag(int paramInt)
  {
    this.tag = paramInt;
  }

  public void setValue(T paramT)
  {
    this.value = paramT;
  }
}
