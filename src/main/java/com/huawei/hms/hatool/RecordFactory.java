/*
 * Assembles the records of one analytics upload. createBatchRecord starts from RecordBase's batch
 * record and fills in an event record, a session record, an ID record, the common record and the
 * caller's event list. Each part takes device data from DeviceInfoManager2 and settings from
 * ParamProvider. The work key is read from WorkKeyManager as it stands, so it is null until
 * refreshWorkKey has succeeded at least once.
 */
package com.huawei.hms.hatool;

import android.util.Pair;

import com.huawei.secure.android.common.encrypt.hash.SHA;

import java.util.List;
import java.util.Map;

/**
 * 数据构建工厂类
 *
 */
public class RecordFactory extends RecordBase {

    /**
     * 创建Event事件数据，附带时间戳和transId
     *
     * @param workKey 工作密钥
     * @param appId 应用ID
     * @param cpCode 应用CP编码
     * @param countryCode 国家码
     * @return 创建的事件数据
     */
    public static EventRecord2 createEventRecord(String workKey, String appId, String cpCode, String countryCode) {
        EventRecord2 eventRecord = RecordBase.buildEventRecord(workKey, appId, cpCode, countryCode);
        // The UUID is an empty string when ParamProvider turns UUID use off for this app.
        String uuid = DeviceInfoManager2.getInstance().getUuid(ParamProvider.isUuidEnabled(appId, cpCode));
        long clock = System.currentTimeMillis();
        // transId is derived from the GlobalConfig prefix, the UUID and the same millisecond clock
        // that becomes the timestamp, so the two always come from one reading.
        String transId = SHA.b(GlobalConfig.getTransIdPrefix() + uuid + clock);
        eventRecord.setTimestamp(String.valueOf(clock));
        eventRecord.setTransId(transId);
        return eventRecord;
    }

    /**
     * 创建批量事件，包含EventRecord、SessionRecord、IdRecord和事件列表
     *
     * @param events 事件数据列表
     * @param appId 应用ID
     * @param cpCode 应用CP编码
     * @param countryCode 国家码
     * @param option 选项
     * @return 批量事件，无法创建时为null
     */
    public static BatchRecord createBatchRecord(List<EventData2> events, String appId, String cpCode,
                                                String countryCode, String option) {
        BatchRecord batchRecord = RecordBase.buildBatchRecord(appId, cpCode);
        // When RecordBase gives no batch record, none of the sub-records are built.
        if (batchRecord == null) {
            return null;
        }
        batchRecord.setEventRecord(createEventRecord(WorkKeyManager.getInstance().getWorkKey(), appId, cpCode, countryCode));
        batchRecord.setSessionRecord(createSessionRecord(appId, cpCode));
        // createIdRecord takes cpCode before appId, unlike the other builders here.
        batchRecord.setIdRecord(createIdRecord(cpCode, appId, option));
        batchRecord.setCommonRecord(ParamProvider.getCommonRecord(appId, cpCode));
        batchRecord.setEvents(events);
        return batchRecord;
    }

    /**
     * 获取SessionRecord
     *
     * @param appId appId
     * @param cpCode cpCode
     * @return SessionRecord
     */
    public static SessionRecord createSessionRecord(String appId, String cpCode) {
        SessionRecord sessionRecord = RecordBase.buildSessionRecord(appId, cpCode);
        ReportInfo reportInfo = DeviceInfoManager2.getInstance().createRequest(appId, cpCode);
        sessionRecord.setUuid(DeviceInfoManager2.getInstance().getUuid(ParamProvider.isUuidEnabled(appId, cpCode)));
        sessionRecord.setSessionValue(ParamProvider.getSessionValue(appId, cpCode));
        sessionRecord.setEncryptedValue(DeviceInfoManager2.getInstance().encryptValue(appId, cpCode));
        // Only one device ID field is filled, chosen by the ReportInfo ID type; any other type
        // leaves all three unset.
        switch (reportInfo.getIdType()) {
            case IMEI:
                sessionRecord.setImei(reportInfo.getId());
                break;
            case SN:
                sessionRecord.setSn(reportInfo.getId());
                break;
            case UDID:
                sessionRecord.setUdid(reportInfo.getId());
                break;
            default:
                break;
        }
        return sessionRecord;
    }

    /**
     * 获取IDRecord
     *
     * @param cpCode cpCode
     * @param appId appId
     * @param option option
     * @return IDRecord
     */
    public static IdRecord createIdRecord(String cpCode, String appId, String option) {
        IdRecord idRecord = RecordBase.buildIdRecord(cpCode, appId, option);
        // Both IDs are empty strings when the channel check inside getDeviceIds fails.
        Pair<String, String> deviceIdPair = DeviceInfoManager2.getInstance().getDeviceIds(appId, cpCode);
        idRecord.setImei(deviceIdPair.first);
        idRecord.setSn(deviceIdPair.second);
        idRecord.setSessionId(SessionHelper.getSessionId());
        idRecord.setHash(DeviceInfoManager2.getInstance().getHash(appId, cpCode));
        return idRecord;
    }

    /**
     * 获取请求头
     *
     * @param appId appId
     * @param cpCode cpCode
     * @param action action
     * @return 请求头
     */
    public static Map<String, String> createHeaders(String appId, String cpCode, String action) {
        Map<String, String> headers = RecordBase.buildHeaders(appId, action);
        Map<String, String> head = ParamProvider.getHeaders(appId, cpCode);
        // Provider headers are merged over the base headers, so on a duplicate key the
        // ParamProvider value wins. A null map returns the base headers as they are.
        if (head == null) {
            return headers;
        }
        headers.putAll(head);
        return headers;
    }
}
