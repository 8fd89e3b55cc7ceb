package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;

import org.json.JSONObject;

/**
 * Makes the record an event report is about from the ids the caller sends with the event: the
 * calling package and the ad's content, slot, show, request and unique ids. A report without a
 * content id has no record (null).
 */
public final class ContentRecordCreator {
    private ContentRecordCreator() {
    }

    private static ContentRecord base(String callerPackage, String contentId) {
        if (contentId == null || contentId.isEmpty()) {
            return null;
        }
        ContentRecord record = new ContentRecord();
        record.setCallerPackageName(callerPackage);
        record.setContentId(contentId);
        return record;
    }

    /** The record of a shown ad, by its show and request. */
    public static ContentRecord create(Context context, String callerPackage, String contentId, String showId,
            String requestId, String uniqueId) {
        ContentRecord record = base(callerPackage, contentId);
        if (record != null) {
            record.setShowId(showId);
            record.setRequestId(requestId);
            record.setUniqueId(uniqueId);
        }
        return record;
    }

    /** The record of an ad of a slot, shown in a template under an API version. */
    public static ContentRecord create(Context context, String callerPackage, String contentId, String slotId,
            String templateId, Integer apiVer) {
        ContentRecord record = base(callerPackage, contentId);
        if (record != null) {
            record.setSlotId(slotId);
            record.setTemplateId(templateId);
            if (apiVer != null) {
                record.setApiVer(apiVer);
            }
        }
        return record;
    }

    /** The record of an ad laid out at a size, with its media type. */
    public static ContentRecord create(Context context, String callerPackage, String contentId, Integer width,
            Integer height, Integer mediaType) {
        ContentRecord record = base(callerPackage, contentId);
        if (record != null) {
            record.setCreativeLayout(width, height, mediaType);
        }
        return record;
    }

    public static ContentRecord createContentRecord(Context context, String callerPackage, String contentId,
            String uniqueId, String slotId, int adType) {
        ContentRecord record = createContentRecordById(context, callerPackage, contentId, slotId);
        if (record != null) {
            record.setUniqueId(uniqueId);
            record.setAdType(adType);
        }
        return record;
    }

    /**
     * As {@link #createContentRecordById}, with the unique id. The flag asks for the app's details,
     * which the ids do not carry, so it changes nothing here.
     */
    public static ContentRecord createContentRecordWithFlag(Context context, String callerPackage, String contentId,
            String uniqueId, String slotId, boolean withAppInfo) {
        ContentRecord record = createContentRecordById(context, callerPackage, contentId, slotId);
        if (record != null) {
            record.setUniqueId(uniqueId);
        }
        return record;
    }

    public static ContentRecord createContentRecordById(Context context, String callerPackage, String contentId,
            String slotId) {
        ContentRecord record = base(callerPackage, contentId);
        if (record != null) {
            record.setSlotId(slotId);
        }
        return record;
    }

    /** The record of the ids in the report's JSON: "slotId", "uniqueId", "showId", "requestId". */
    public static ContentRecord createContentRecordFromJson(Context context, String callerPackage, String contentId,
            JSONObject data) {
        ContentRecord record = base(callerPackage, contentId);
        if (record != null && data != null) {
            record.setSlotId(data.optString("slotId", null));
            record.setUniqueId(data.optString("uniqueId", null));
            record.setShowId(data.optString("showId", null));
            record.setRequestId(data.optString("requestId", null));
        }
        return record;
    }

    /** The record of an ad of the type, shown in a template under an API version. */
    public static ContentRecord queryContentRecord(Context context, String callerPackage, String contentId,
            String templateId, int adType, int apiVer) {
        ContentRecord record = base(callerPackage, contentId);
        if (record != null) {
            record.setTemplateId(templateId);
            record.setAdType(adType);
            record.setApiVer(apiVer);
        }
        return record;
    }

    /** The record a complaint is about, by slot and content. */
    public static ContentRecord getContentRecord(Context context, String slotId, String contentId, String clickInfo) {
        ContentRecord record = base(null, contentId);
        if (record != null) {
            record.setSlotId(slotId);
        }
        return record;
    }
}
