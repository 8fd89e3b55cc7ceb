// Stand-in for cn.com.melrevik.tsm.business.card.base.CardManager (the partner's transit-card TSM
// SDK): reads one kind of transit card application.
package cn.com.melrevik.tsm.business.card.base;

import cn.com.melrevik.script.ApduHandler;
import cn.com.melrevik.tsm.business.bean.CardAppRecord;
import cn.com.melrevik.tsm.business.exception.BusinessException;

import java.util.List;

public interface CardManager {
    void setApduHandler(ApduHandler apduHandler);

    byte[] getAppNo() throws BusinessException;

    int queryBalance() throws BusinessException;

    String getFaceID() throws BusinessException;

    List<CardAppRecord> readAppRecords() throws BusinessException;

    boolean isLock4Consume() throws BusinessException;

    boolean isLock4Load() throws BusinessException;

    String getMOC() throws BusinessException;

    String getTime4Validity() throws BusinessException;
}
