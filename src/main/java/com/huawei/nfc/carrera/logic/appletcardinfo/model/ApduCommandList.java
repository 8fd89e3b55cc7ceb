/*
 * Holds a list of APDU commands behind a getter and setter; the list stays null until setCommands
 * is called.
 */
package com.huawei.nfc.carrera.logic.appletcardinfo.model;

import com.huawei.nfc.carrera.logic.apdu.model.ApduCommand;

import java.util.List;

public class ApduCommandList
{
  public List<ApduCommand> commands;
  
  public List<ApduCommand> getCommands()
  {
    return this.commands;
  }
  
  public void setCommands(List<ApduCommand> commands)
  {
    this.commands = commands;
  }
}
