/*
 * Holds a tag as plain mutable data: key, value, label, source and target strings plus an int
 * priority. No accessor validates or transforms its value.
 */
package com.huawei.openalliance.ad.ppskit;

/**
 * 标签
 */
public class TagEntry {

  /**
   * 键
   */
  private String key;

  /**
   * 值
   */
  private String value;

  /**
   * 标签
   */
  private String label;

  /**
   * 优先级
   */
  private int priority;

  /**
   * 来源
   */
  private String source;

  /**
   * 目标
   */
  private String target;

  /**
   * Without arguments, priority starts at -1 and every string is null.
   */
  public TagEntry() {
    this.priority = -1;
  }

  /**
   * 构造函数
   *
   * @param key 键
   * @param value 值
   * @param priority 优先级
   */
  public TagEntry(String key, String value, int priority) {
    // label, source and target stay null until their setters are called.
    this.key = key;
    this.value = value;
    this.priority = priority;
  }

  public String getKey() {
    return key;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public int getPriority() {
    return priority;
  }

  public void setPriority(int priority) {
    this.priority = priority;
  }

  public String getSource() {
    return source;
  }

  public void setSource(String source) {
    this.source = source;
  }

  public String getTarget() {
    return target;
  }

  public void setTarget(String target) {
    this.target = target;
  }
}
