/*
 * Groups APDU command lists under string keys and records whether the lists under "num" and "date"
 * are the same sequence. Callers fill commandMap through putCommandList, where a repeated key
 * replaces the earlier list. They then call checkNumDateMatch before reading getMatched, which
 * stays false until that check has run and passed.
 */
package com.huawei.nfc.carrera.logic.appletcardinfo.model;

import com.huawei.nfc.carrera.logic.apdu.model.ApduCommand;

import java.util.HashMap;
import java.util.List;

public class ApduSet
{
  public boolean matched;
  public HashMap<String, List<ApduCommand>> commandMap = new HashMap<>();
  
  public void putCommandList(String key, List<ApduCommand> commands)
  {
    this.commandMap.put(key, commands);
  }
  
  // The "num" and "date" lists match when they hold the same APDUs in the same order
  public void checkNumDateMatch()
  {
    List<ApduCommand> numCommands = this.commandMap.get("num");
    List<ApduCommand> dateCommands = this.commandMap.get("date");
    if ((numCommands == null) || (numCommands.isEmpty()) || (dateCommands == null) || (dateCommands.isEmpty()))
    {
      this.matched = false;
      return;
    }
    if (numCommands.size() != dateCommands.size())
    {
      this.matched = false;
      return;
    }
    for (int i = 0; i < numCommands.size(); i++) {
      // APDU strings are compared ignoring case, so "00B0" and "00b0" count as equal.
      if (!numCommands.get(i).getApdu().equalsIgnoreCase(dateCommands.get(i).getApdu()))
      {
        this.matched = false;
        return;
      }
    }
    this.matched = true;
  }
  
  public List<ApduCommand> getCommandList(String key)
  {
    return this.commandMap.get(key);
  }
  
  public boolean getMatched()
  {
    return this.matched;
  }
}
