/*
 * Builds fixed sample metro data in memory. buildLines makes three LineInfo objects and fills each
 * one's forward stations from one of the three station builders, so every station carries the
 * number and name of the line it belongs to. Nothing is read from storage or the network, and each
 * call returns new lists.
 */
package com.huawei.wallet.transportationcard.carrera.ridecode.util;

import com.huawei.nfc.carrera.server.card.model.LineInfo;
import com.huawei.nfc.carrera.server.card.model.StationInfo;

import java.util.ArrayList;
import java.util.List;

public class LineStationUtil
{
  /**
   * Returns five stations numbered "0" to "4". Each name is the line name, then a fixed fragment
   * chosen by index, then the index, so for line "0号线" the names end in "0" through "4".
   */
  public static List<StationInfo> buildLineOneStations(String lineNo, String lineName)
  {
    ArrayList stations = new ArrayList();
    int i = 0;
    while (i < 5)
    {
      StationInfo station = new StationInfo();
      station.setLineNo(lineNo);
      station.setLineName(lineName);
      station.setStationNo("" + i);
      if (i == 0) {
        station.setStationName(lineName + "秦淮站点" + i);
      } else if (i == 1) {
        station.setStationName(lineName + "新街口站点" + i);
      } else if (i == 2) {
        station.setStationName(lineName + "南京交院" + i);
      } else if (i == 3) {
        station.setStationName(lineName + "南京南站" + i);
      } else if (i == 4) {
        station.setStationName(lineName + "新立基大厦" + i);
      }
      stations.add(station);
      i += 1;
    }
    return stations;
  }
  
  /**
   * Same layout as buildLineOneStations, with five stations, but the fragments at indexes 1 and 3
   * differ.
   */
  public static List<StationInfo> buildLineThreeStations(String lineNo, String lineName)
  {
    ArrayList stations = new ArrayList();
    int i = 0;
    while (i < 5)
    {
      StationInfo station = new StationInfo();
      station.setLineNo(lineNo);
      station.setLineName(lineName);
      station.setStationNo("" + i);
      if (i == 0) {
        station.setStationName(lineName + "秦淮站点" + i);
      } else if (i == 1) {
        station.setStationName(lineName + "海口站" + i);
      } else if (i == 2) {
        station.setStationName(lineName + "南京交院" + i);
      } else if (i == 3) {
        station.setStationName(lineName + "夫子庙" + i);
      } else if (i == 4) {
        station.setStationName(lineName + "新立基大厦" + i);
      }
      stations.add(station);
      i += 1;
    }
    return stations;
  }
  
  /**
   * Builds six stations, numbered "0" to "5", with its own fragment at each index; it is the only
   * builder that goes past five stations.
   */
  public static List<StationInfo> buildLineTwoStations(String lineNo, String lineName)
  {
    ArrayList stations = new ArrayList();
    int i = 0;
    while (i < 6)
    {
      StationInfo station = new StationInfo();
      station.setLineNo(lineNo);
      station.setLineName(lineName);
      station.setStationNo("" + i);
      if (i == 0) {
        station.setStationName(lineName + "曲塘" + i);
      } else if (i == 1) {
        station.setStationName(lineName + "海安站点" + i);
      } else if (i == 2) {
        station.setStationName(lineName + "海院" + i);
      } else if (i == 3) {
        station.setStationName(lineName + "南京南站" + i);
      } else if (i == 4) {
        station.setStationName(lineName + "银行大厦" + i);
      } else if (i == 5) {
        station.setStationName(lineName + "大工站" + i);
      }
      stations.add(station);
      i += 1;
    }
    return stations;
  }
  
  /**
   * Sets only the number and the name; forward stations stay unset until buildLines assigns them.
   */
  public static LineInfo createLineInfo(String lineNo, String lineName)
  {
    LineInfo line = new LineInfo();
    line.setLineName(lineName);
    line.setLineNo(lineNo);
    return line;
  }
  
  public static List<LineInfo> buildLines()
  {
    ArrayList lines = new ArrayList();
    int i = 0;
    // Index 0 becomes line "0号" named "0号线", and so on up to index 2. Index 1 takes
    // buildLineTwoStations (six stations) and index 2 takes buildLineThreeStations.
    while (i < 3)
    {
      LineInfo line = createLineInfo(i + "号", i + "号线");
      if (i == 0) {
        line.setForwardStations(buildLineOneStations(line.getLineNo(), line.getLineName()));
      } else if (i == 1) {
        line.setForwardStations(buildLineTwoStations(line.getLineNo(), line.getLineName()));
      } else if (i == 2) {
        line.setForwardStations(buildLineThreeStations(line.getLineNo(), line.getLineName()));
      }
      lines.add(line);
      i += 1;
    }
    return lines;
  }
}
