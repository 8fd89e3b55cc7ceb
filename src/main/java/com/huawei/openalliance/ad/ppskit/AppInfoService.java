/*
 * Declares a store of typed values, most of them addressed by a String key. Getters return
 * boolean, int, long, String, boxed Integer or Boolean, int arrays, lists, sets, maps and bean
 * types such as FlowControl and InformationController. Many setters under one letter are
 * overloaded by value type. Several names differ from others only in letter case, and many
 * overloads share a key-first shape, so the exact spelling and Java's overload resolution decide
 * which method a call reaches. Nothing declared here fixes shared state or a required call order.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.apicommand.beans.InformationController;
import com.huawei.openalliance.ad.ppskit.beans.metadata.App;
import com.huawei.openalliance.ad.ppskit.beans.metadata.FlowControl;
import com.huawei.openalliance.ad.ppskit.beans.server.AppConfigRsp;
import com.huawei.openalliance.ad.ppskit.beans.tags.TagCfgModel;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface AppInfoService {

    boolean getBoolA(String key);

    boolean getBoolA(String key, String param);

    void setB(String key, String value);

    boolean getBoolB(String key);

    void setC(String key, String value);

    boolean getBoolC(String key);

    void setD(String key, String value);

    boolean getBoolD(String key);

    void setE(String key, String value);

    boolean getBoolE(String key);

    boolean getBoolF(String key);

    long getLongG(String key);

    Set<String> getSetH(String key);

    int getIntI(String key);

    Set<String> getSetJ(String key);

    boolean getBoolK(String key);

    int getIntL(String key);

    long getLongM(String key);

    int getIntN(String key);

    int getIntP(String key);

    int getIntQ(String key);

    String getStrR(String key);

    String getStrS(String key);

    String getStrT(String key);

    boolean getBoolU(String key);

    int getIntV(String key);

    long getLongW(String key);

    boolean getBoolX(String key);

    String getStrY(String key);

    int getIntZ(String key);

    int getIntA(Context context, String key);

    /**
     * All three parameters are Strings, so swapping userKey, appKey and flowKey still compiles;
     * getStrB(String, String, String) and getFlowControlV(String, String) carry the same risk.
     */
    String getStrA(String userKey, String appKey, String flowKey);

    /**
     * This overload takes the value first, so setA(5, key) reaches it while setA(key, 5) reaches
     * setA(String, int); swapping the arguments silently changes which method runs.
     */
    void setA(int value, String key);

    /**
     * No single-int setA exists, so an int argument widens to long and lands here.
     */
    void setA(long value);

    void setA(long value, String key);

    void setA(String key, int value);

    void setA(String key, long value);

    void setA(String key, InformationController controller);

    void setA(String key, AppConfigRsp rsp, boolean force);

    /**
     * setA(String, String) and setA(String, InformationController) also take a reference type
     * second, so setA(key, null) fails to compile as ambiguous; cast the null, for example
     * (Integer) null, to reach this overload. The B through H families pair an Integer setter with
     * a String setter in the same way.
     */
    void setA(String key, Integer value);

    void setA(String key, String value);

    void setA(String key, String value, FlowControl flowControl);

    void setA(String key, boolean value);

    String getStrAA(String key);

    int getIntAB(String key);

    String getStrAC(String key);

    int getIntAD(String key);

    int getIntAE(String key);

    List<App> getListAF(String key);

    boolean getBoolAG(String key);

    boolean getBoolAH(String key);

    boolean getBoolAI(String key);

    int getIntAJ(String key);

    boolean getBoolAK(String key);

    int getIntAL(String key);

    int getIntAM(String key);

    String getStrAN(String key);

    int getIntAO(String key);

    String getStrAP(String key);

    int getIntAQ(String key);

    String getStrAR(String key);

    int getIntAS(String key);

    int getIntAT(String key);

    int getIntAU(String key);

    int getIntAV(String key);

    int getIntAW(String key);

    String getStrAX(String key);

    int getIntAY(String key);

    int getIntAZ(String key);

    /**
     * getStrAa and getStrAA differ only in letter case, as do getIntAb/getIntAB,
     * getIntAd/getIntAD, getIntAj/getIntAJ, getIntAs/getIntAS and getIntAt/getIntAT; Java treats
     * each pair as separate methods.
     */
    String getStrAa(String key);

    int getIntAb(String key);

    int getIntAc(String key);

    int getIntAd(String key);

    boolean getBoolAe(String key);

    /**
     * The boxed return type allows null, and assigning a null result to an int or testing it
     * unboxed throws NullPointerException; getIntegerAn and getBooleanE share this.
     */
    Integer getIntegerAf(String key);

    int getIntAg(String key);

    String getStrAh(String key);

    int getIntAi(String key);

    int getIntAj(String key);

    boolean getBoolAk(String key);

    long getLongAl(String key);

    long getLongAm(String key);

    Integer getIntegerAn(String key);

    String getStrAo(String key);

    long getLongAp(String key);

    boolean getBoolAq(String key);

    boolean getBoolAr(String key);

    int getIntAs(String key);

    int getIntAt(String key);

    boolean getBoolAu(String key);

    boolean getBoolAv(String key);

    boolean getBoolAw(String key);

    long getLongAx(String key);

    long getLongAy(String key);

    boolean getBoolAz(String key);

    int getIntB(String key);

    String getStrB(String userKey, String appKey, String flowKey);

    void setB(String key, int value);

    void setB(String key, long value);

    void setB(String key, Integer value);

    /**
     * setb, setc and setd differ from setB, setC and setD only in a lowercase final letter; each
     * is a distinct method, so the letter case in a call picks which one runs.
     */
    void setb(String key, String value);

    void setB(String key, boolean value);

    boolean getBoolbA(String key);

    boolean getBoolbB(String key);

    boolean getBoolbC(String key);

    boolean getBoolbD(String key);

    String getStrbE(String key);

    String getStrbF(String key);

    int getIntbG(String key);

    boolean getBoolbH(String key);

    String getStrbI(String key);

    String getStrbJ(String key);

    boolean getBoolbK(String key);

    boolean getBoolbL(String key);

    boolean getBoolbM(String key);

    int getIntbN(String key);

    int getIntbO(String key);

    String getStrbP(String key);

    boolean getBoolbQ(String key);

    int getIntbR(String key);

    String getStrbS(String key);

    String getStrbT(String key);

    long getLongbU(String key);

    boolean getBoolbV(String key);

    boolean getBoolbW(String key);

    long getLongbX(String key);

    long getLongbY(String key);

    boolean getBoolbZ(String key);

    int getIntba(String key);

    int getIntbb(String key);

    int getIntbc(String key);

    int getIntbd(String key);

    long getLongbe(String key);

    int getIntbf(String key);

    int getIntbg(String key);

    int getIntbh(String key);

    int getIntbi(String key);

    int getIntbj(String key);

    int getIntbk(String key);

    long getLongbl(String key);

    long getLongbm(String key);

    long getLongbn(String key);

    long getLongbo(String key);

    String getStrbp(String key);

    long getLongbq(String key);

    int getIntbr(String key);

    long getLongbs(String key);

    boolean getBoolbt(String key);

    boolean getBoolbu(String key);

    int getIntbv(String key);

    long getLongbw(String key);

    boolean getBoolbx(String key);

    int getIntby(String key);

    boolean getBoolbz(String key);

    int getIntC(String key);

    /**
     * timeMillis is an int, so it holds at most 2147483647 ms, about 24.8 days; casting a longer
     * long duration into it wraps, for example (int) 2147483648L is -2147483648.
     */
    long getLongC(String key, int timeMillis);

    /**
     * The C family has no int overload, so an int argument widens to this long version instead of
     * boxing into setC(String, Integer); only an argument already typed Integer reaches that one.
     */
    void setC(String key, long value);

    void setC(String key, Integer value);

    void setc(String key, String value);

    void setC(String key, String value, boolean flag);

    void setC(String key, boolean value);

    /**
     * Argument count alone chooses between this no-argument getBoolC, getBoolC(String) and
     * getBoolC(String, String, int).
     */
    boolean getBoolC();

    boolean getBoolC(String key, String value, int intSubKey);

    boolean getBoolcA(String key);

    int getIntcB(String key);

    int getIntcC(String key);

    String getStrcD(String key);

    String getStrcE(String key);

    long getLongcF(String key);

    long getLongcG(String key);

    String getStrcH(String key);

    int getIntca(String key);

    int getIntcb(String key);

    long getLongcc(String key);

    long getLongcd(String key);

    int getIntce(String key);

    boolean getBoolcf(String key);

    boolean getBoolcg(String key);

    int getIntch(String key);

    boolean getBoolci(String key);

    List<String> getListcj(String key);

    int getIntck(String key);

    int getIntcl(String key);

    String getStrcm(String key);

    int getIntcn(String key);

    long getLongco(String key);

    String getStrcp(String key);

    long getLongcq(String key);

    InformationController getInfoCtrlcr(String key);

    int getIntcs(String key);

    int getIntct(String key);

    int[] getIntArrcu(String key);

    boolean getBoolcv(String key);

    List<TagCfgModel> getListcw(String key);

    long getLongcx(String key);

    int getIntcy(String key);

    String getStrcz(String key);

    String getStrD(String key);

    void setD();

    void setD(String key, int value);

    void setD(String key, long value);

    void setD(String key, Integer value);

    void setd(String key, String value);

    void setD(String key, String value, boolean flag);

    void setD(String key, boolean value);

    boolean getBoolD(String key, String value, int intSubKey);

    Boolean getBooleanE(String key, String subKey);

    List<String> getListE();

    void setE(String key, int value);

    void setE(String key, long value);

    void setE(String key, Integer value);

    void setE(String key, boolean value);

    /**
     * getBoole differs from getBoolE only in case, as getIntl, getIntn, getIntp, getIntq, getStrt
     * and getLongw do from getIntL, getIntN, getIntP, getIntQ, getStrT and getLongW.
     */
    boolean getBoole(String key);

    int getIntF(String key);

    Map<String, Boolean> getMapF();

    void setF(String key, int value);

    void setF(String key, long value);

    void setF(String key, Integer value);

    void setF(String key, String value);

    void setF(String key, boolean value);

    String getStrG(String key);

    List<String> getListG();

    void setG(String key, int value);

    void setG(String key, long value);

    void setG(String key, Integer value);

    void setG(String key, String value);

    void setG(String key, boolean value);

    long getLongH();

    String getStrH(String key);

    /**
     * As in the C family there is no int overload, so setH(key, 5) widens to this long version
     * rather than boxing to setH(String, Integer).
     */
    void setH(String key, long value);

    void setH(String key, Integer value);

    void setH(String key, String value);

    void setH(String key, boolean value);

    boolean getBoolH(String key, int intSubKey);

    String getStrI(String key);

    void setI(String key, int value);

    void setI(String key, long value);

    boolean getBoolI(String key, String value);

    int getIntJ(String key);

    void setJ(String key, int value);

    void setJ(String key, long value);

    void setJ(String key, String value);

    int getIntK(String key);

    void setK(String key, int value);

    void setK(String key, long value);

    void setK(String key, String value);

    int getIntl(String key);

    void setL(String key, int value);

    void setL(String key, long value);

    void setL(String key, String value);

    String getStrM(String key);

    void setM(String key, int value);

    void setM(String key, long value);

    void setM(String key, String value);

    int getIntn(String key);

    /**
     * setN, setO, setP and setQ each take only long or String values, so an int argument widens to
     * the long overload.
     */
    void setN(String key, long value);

    void setN(String key, String value);

    int getIntO(String key);

    void setO(String key, long value);

    void setO(String key, String value);

    int getIntp(String key);

    void setP(String key, long value);

    void setP(String key, String value);

    int getIntq(String key);

    void setQ(String key, long value);

    void setQ(String key, String value);

    int getIntR(String key);

    void setR(String key, String value);

    long getLongS(String key);

    void setS(String key, String value);

    String getStrt(String key);

    void setT(String reserved, String flowKey);

    int getIntU(String key);

    void setU(String reserved, String flowKey);

    long getLongV(String key);

    FlowControl getFlowControlV(String userKey, String appKey);

    long getLongw(String key);

    void setW(String key, String value);

    int getIntX(String savedKey);

    /**
     * The second String argument is the only thing that separates this from getIntX(String).
     */
    int getIntX(String key, String value);

    int getIntY(String key);

    void setY(String key, String value);

    void setZ(String key, String value);

    boolean getBoolZ(String key);
}
