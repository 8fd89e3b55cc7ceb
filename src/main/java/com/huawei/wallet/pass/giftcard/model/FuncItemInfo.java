/*
 * Holds one selectable function entry: a name, a description and checked and enabled flags, all
 * public fields with plain getters and setters, so any holder can change them directly.
 */
package com.huawei.wallet.pass.giftcard.model;

public class FuncItemInfo {
  public String name;
  public String desc;
  public boolean checked;
  public boolean enabled;

  /**
   * Arguments map in order to name, desc, checked and enabled; the order of the assignments inside
   * does not matter.
   */
  public FuncItemInfo(String acName, String acDesc, boolean isCheck, boolean enable) {
    name = acName;
    checked = isCheck;
    desc = acDesc;
    enabled = enable;
  }

  public String getName() {
    return name;
  }

  public String getDesc() {
    return desc;
  }

  public boolean isChecked() {
    return checked;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setChecked(boolean checked) {
    this.checked = checked;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setDesc(String desc) {
    this.desc = desc;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }
}
