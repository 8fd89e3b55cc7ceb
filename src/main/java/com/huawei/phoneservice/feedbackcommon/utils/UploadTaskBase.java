package com.huawei.phoneservice.feedbackcommon.utils;

import com.huawei.hms.framework.network.restclient.hwhttp.Submit;
import com.huawei.phoneservice.faq.base.util.BaseSdkUpdateRequest;
import com.huawei.phoneservice.feedbackcommon.entity.MediaEntity;

import java.lang.ref.WeakReference;

/**
 * What an upload task keeps weakly: its latest submitted request and its pending access-token
 * update listener.
 */
public abstract class UploadTaskBase {
    public WeakReference<Submit> activityRef;

    public WeakReference<BaseSdkUpdateRequest<MediaEntity>> updateRequestRef;
}
