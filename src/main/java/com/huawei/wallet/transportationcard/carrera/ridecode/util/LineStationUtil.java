package com.huawei.wallet.transportationcard.carrera.ridecode.util;

import com.huawei.nfc.carrera.server.card.model.LineInfo;
import com.huawei.nfc.carrera.server.card.model.StationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds fixed sample line and station data in memory; nothing is read from storage or the
 * network, and each call returns new objects.
 */
public class LineStationUtil
{
  /**
   * Returns five stations numbered "0" to "4". Each carries the given line number and name, and
   * its name is the line name, a fixed label and the index, so station 3's name ends in "3".
   */
  public static List<StationInfo> buildLineOneStations(String paramString1, String paramString2)
  {
    ArrayList localArrayList = new ArrayList();
    int i = 0;
    while (i < 5)
    {
      StationInfo localStationInfo = new StationInfo();
      localStationInfo.setLineNo(paramString1);
      localStationInfo.setLineName(paramString2);
      localStationInfo.setStationNo("" + i);
      if (i == 0) {
        localStationInfo.setStationName(paramString2 + "秦淮站点" + i);
      } else if (i == 1) {
        localStationInfo.setStationName(paramString2 + "新街口站点" + i);
      } else if (i == 2) {
        localStationInfo.setStationName(paramString2 + "南京交院" + i);
      } else if (i == 3) {
        localStationInfo.setStationName(paramString2 + "南京南站" + i);
      } else if (i == 4) {
        localStationInfo.setStationName(paramString2 + "新立基大厦" + i);
      }
      localArrayList.add(localStationInfo);
      i += 1;
    }
    return localArrayList;
  }
  
  public static List<StationInfo> buildLineThreeStations(String paramString1, String paramString2)
  {
    ArrayList localArrayList = new ArrayList();
    int i = 0;
    while (i < 5)
    {
      StationInfo localStationInfo = new StationInfo();
      localStationInfo.setLineNo(paramString1);
      localStationInfo.setLineName(paramString2);
      localStationInfo.setStationNo("" + i);
      if (i == 0) {
        localStationInfo.setStationName(paramString2 + "秦淮站点" + i);
      } else if (i == 1) {
        localStationInfo.setStationName(paramString2 + "海口站" + i);
      } else if (i == 2) {
        localStationInfo.setStationName(paramString2 + "南京交院" + i);
      } else if (i == 3) {
        localStationInfo.setStationName(paramString2 + "夫子庙" + i);
      } else if (i == 4) {
        localStationInfo.setStationName(paramString2 + "新立基大厦" + i);
      }
      localArrayList.add(localStationInfo);
      i += 1;
    }
    return localArrayList;
  }
  
  /**
   * Unlike the other two builders, this one yields six stations, "0" to "5".
   */
  public static List<StationInfo> buildLineTwoStations(String paramString1, String paramString2)
  {
    ArrayList localArrayList = new ArrayList();
    int i = 0;
    while (i < 6)
    {
      StationInfo localStationInfo = new StationInfo();
      localStationInfo.setLineNo(paramString1);
      localStationInfo.setLineName(paramString2);
      localStationInfo.setStationNo("" + i);
      if (i == 0) {
        localStationInfo.setStationName(paramString2 + "曲塘" + i);
      } else if (i == 1) {
        localStationInfo.setStationName(paramString2 + "海安站点" + i);
      } else if (i == 2) {
        localStationInfo.setStationName(paramString2 + "海院" + i);
      } else if (i == 3) {
        localStationInfo.setStationName(paramString2 + "南京南站" + i);
      } else if (i == 4) {
        localStationInfo.setStationName(paramString2 + "银行大厦" + i);
      } else if (i == 5) {
        localStationInfo.setStationName(paramString2 + "大工站" + i);
      }
      localArrayList.add(localStationInfo);
      i += 1;
    }
    return localArrayList;
  }
  
  /**
   * The first argument is the line number and the second is the name; swapping them at a call site
   * compiles but mixes up the fields.
   */
  public static LineInfo createLineInfo(String paramString1, String paramString2)
  {
    LineInfo localLineInfo = new LineInfo();
    localLineInfo.setLineName(paramString2);
    localLineInfo.setLineNo(paramString1);
    return localLineInfo;
  }
  
  /**
   * Yields three lines. Index 0 uses the One builder, 1 the Two builder and 2 the Three builder,
   * so the lines hold 5, 6 and 5 stations, 16 in all.
   */
  public static List<LineInfo> buildLines()
  {
    ArrayList localArrayList = new ArrayList();
    int i = 0;
    while (i < 3)
    {
      LineInfo localLineInfo = createLineInfo(i + "号", i + "号线");
      if (i == 0) {
        localLineInfo.setForwardStations(buildLineOneStations(localLineInfo.getLineNo(), localLineInfo.getLineName()));
      } else if (i == 1) {
        localLineInfo.setForwardStations(buildLineTwoStations(localLineInfo.getLineNo(), localLineInfo.getLineName()));
      } else if (i == 2) {
        localLineInfo.setForwardStations(buildLineThreeStations(localLineInfo.getLineNo(), localLineInfo.getLineName()));
      }
      localArrayList.add(localLineInfo);
      i += 1;
    }
    return localArrayList;
  }
}
