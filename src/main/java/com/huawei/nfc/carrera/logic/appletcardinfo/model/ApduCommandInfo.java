/*
 * Describes one APDU to send to a card applet. Besides the index, APDU text and checker kept by
 * ApduCommand, it carries command data, the operations to apply to the response, a parameter list,
 * a description and a record range. Each of the three constructors passes index, apdu and checker
 * to ApduCommand and fills progressively more of the extra fields. Any field a constructor leaves
 * out stays null until its setter runs.
 */
package com.huawei.nfc.carrera.logic.appletcardinfo.model;

import com.huawei.nfc.carrera.logic.apdu.model.ApduCommand;
import com.huawei.nfc.carrera.logic.appletcardinfo.operation.Operation;

import java.util.List;
import java.util.Objects;

public class ApduCommandInfo
  extends ApduCommand
{
  public String commandData;
  public List<Operation> operations;
  public List<String> paramList;
  public String description;
  /** For record reads: the card's record numbers as "first-last", such as "1-10". */
  public String recordRange;
  
  public ApduCommandInfo() {}
  
  public ApduCommandInfo(int index, String apdu, String checker, String commandData, List<Operation> operations)
  {
    super(index, apdu, checker);
    this.commandData = commandData;
    this.operations = operations;
  }
  
  public ApduCommandInfo(int index, String apdu, String checker, String commandData, List<Operation> operations, List<String> paramList)
  {
    super(index, apdu, checker);
    this.commandData = commandData;
    this.operations = operations;
    this.paramList = paramList;
  }
  
  public ApduCommandInfo(int index, String apdu, String checker, String commandData, List<Operation> operations, List<String> paramList, String description)
  {
    super(index, apdu, checker);
    this.commandData = commandData;
    this.operations = operations;
    this.paramList = paramList;
    this.description = description;
  }
  
  /**
   * Equality comes from ApduCommand alone, so two instances with the same base fields are equal
   * whatever their command data, operations or parameters.
   */
  public boolean equals(Object other)
  {
    return super.equals(other);
  }
  
  public int hashCode()
  {
    // The hash folds the base hash together with commandData, operations and paramList;
    // description and recordRange take no part in it.
    return Objects.hash(new Object[] { Integer.valueOf(super.hashCode()), this.commandData, this.operations, this.paramList });
  }
  
  public List<String> getParamList()
  {
    return this.paramList;
  }
  
  public List<Operation> getOperations()
  {
    return this.operations;
  }
  
  public String getDescription()
  {
    return this.description;
  }
  
  public String getCommandData()
  {
    return this.commandData;
  }
  
  public void setParamList(List<String> paramList)
  {
    this.paramList = paramList;
  }
  
  public void setOperations(List<Operation> operations)
  {
    this.operations = operations;
  }
  
  public void setDescription(String description)
  {
    this.description = description;
  }
  
  public void setCommandData(String commandData)
  {
    this.commandData = commandData;
  }

  public String getRecordRange()
  {
    return this.recordRange;
  }
  
  public void setRecordRange(String recordRange)
  {
    this.recordRange = recordRange;
  }
}
