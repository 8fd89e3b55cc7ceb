/*
 * Uploads one media attachment described by a MediaEntity and reports the outcome to a weakly held
 * listener. startUpload picks a readable file from the entity's cache path, or copies one from its
 * content Uri into a temporary file, and uploadMediaFile sends it with the current accessToken. On
 * success the returned attach value and a timestamp are written into the entity and saved, and the
 * listener gets state 4. Failures map to state 5 with error code 1 (timeout or connect), 2 (HTTP
 * 408) or 3 (other). A 401 while a token error is flagged refreshes the token and retries once
 * through uploadFromCache, which has no 401 handling of its own.
 */
package com.huawei.phoneservice.feedbackcommon.utils;

import android.content.Context;
import android.net.Uri;

import com.huawei.hms.framework.network.restclient.hwhttp.Submit;
import com.huawei.phoneservice.faq.base.network.FaqCallback;
import com.huawei.phoneservice.faq.base.network.FaqWebServiceException;
import com.huawei.phoneservice.faq.base.util.BaseSdkUpdateRequest;
import com.huawei.phoneservice.faq.base.util.FaqSdk;
import com.huawei.phoneservice.faq.base.util.FaqStringUtil;
import com.huawei.phoneservice.feedbackcommon.db.FeedbackMediaData;
import com.huawei.phoneservice.feedbackcommon.entity.MediaEntity;
import com.huawei.phoneservice.feedbackcommon.entity.UploadResponse;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.jetbrains.annotations.Nullable;

public class FileUploadTask extends UploadTaskBase {
    /**
     * Kept so the callbacks can resolve files from Uris and open FeedbackMediaData long after
     * startUpload returns.
     */
    public Context context;
    /**
     * Filled in place on success with the server's attach value and updateTime before it is
     * persisted.
     */
    public MediaEntity mediaEntity;
    /**
     * Weak so a pending upload does not keep the listener alive; getListener returns null once it
     * is collected, and notifications are then dropped.
     */
    public WeakReference<NotifyUploadFileListener> listenerRef;

    public FileUploadTask(Context context, MediaEntity entity) {
        mediaEntity = entity;
        this.context = context;
    }

    /**
     * A null listener keeps any listenerRef set earlier. An empty cache path returns at once
     * without sending anything or notifying the listener.
     */
    public void startUpload(NotifyUploadFileListener listener) {
        if (listener != null) {
            listenerRef = new WeakReference<>(listener);
        }

        if (FaqStringUtil.isEmpty(mediaEntity.cache)) {
            return;
        }
        File fileForUpload;
        boolean fileTemp = false;
        fileForUpload = new File(mediaEntity.cache);
        // When the cache path cannot be read, the text after its last '/' names a copy made from
        // strUri, e.g. "a/b/img.jpg" gives "img.jpg"; with no '/', lastIndexOf is -1 and the whole
        // string is used.
        if (!fileForUpload.canRead()) {
            String uriString = mediaEntity.cache;
            int index = uriString.lastIndexOf("/");
            String fileFullPathName = uriString.substring(index + 1);
            fileForUpload = BitmapUtils.getFileFromUri(context, Uri.parse(mediaEntity.strUri), fileFullPathName);
            // Marks the copy so deleteIfTemp removes it once the response arrives.
            fileTemp = true;
        }

        uploadMediaFile(mediaEntity, fileForUpload, fileTemp);
    }

    /**
     * progress is 4 on success and 5 on failure; errorCode is -1 on success, and uploadResult
     * carries the attach value only on success.
     */
    private void notifyUploadState(int progress, int errorCode, String uploadResult) {
        NotifyUploadFileListener listener = getListener();
        if (listener != null) {
            listener.uploadNotify(progress, errorCode, uploadResult);
        }
    }

    public final void uploadMediaFile(final MediaEntity mediaEntity, final File fileForUpload, final boolean isFileTemp) {
        // The token is read when the request is built, so a refreshed token is only used by the
        // later retry in uploadFromCache.
        Submit submit = FeedbackCommonManager.INSTANCE.uploadFile(context, fileForUpload, mediaEntity.type,
                SdkProblemManager.getSdk().getSdk("accessToken"),
                new FaqCallback<UploadResponse>(UploadResponse.class, null) {
                    @Override
                    public void onResult(@Nullable Throwable error, @Nullable UploadResponse result) {
                        if (error == null && result != null) {
                            String attachResult = result.getAttach();
                            mediaEntity.attach = attachResult;
                            mediaEntity.updateTime = System.currentTimeMillis();
                            FeedbackMediaData.getInstance(context).saveMediaEntity(mediaEntity);
                            notifyUploadState(4, -1, attachResult);
                        } else if (error instanceof FaqWebServiceException
                                && ((FaqWebServiceException) error).errorCode == 401
                                && FaqSdk.getISdk().haveSdkErr("accessToken")) {
                            // A 401 while an accessToken error is flagged refreshes the token and
                            // retries from mediaEntity.cache, or from a fresh copy if it is unreadable.
                            uploadAfterAccessToken(mediaEntity);
                        } else if (error instanceof SocketTimeoutException || error instanceof ConnectException) {
                            notifyUploadState(5, 1, null);
                        } else if (error instanceof FaqWebServiceException && ((FaqWebServiceException) error).errorCode == 408) {
                            notifyUploadState(5, 2, null);
                        } else {
                            // Unclassified failures reach the listener as code 3 only while
                            // activityRef is non-null.
                            if (activityRef != null) {
                                notifyUploadState(5, 3, null);
                            }
                        }

                        // Runs after every outcome, including the 401 branch; that is harmless
                        // because the retry resolves its own file again from the cache path or the
                        // Uri.
                        deleteIfTemp(isFileTemp, fileForUpload);
                    }
                }

        );

        // Only the newest Submit is held; the reference to the previous one is cleared, not the
        // request itself.
        if (activityRef != null) {
            activityRef.clear();
        }
        activityRef = new WeakReference<>(submit);

    }

    /**
     * Only files flagged as temporary copies are deleted, so a readable cache file supplied by the
     * caller is left in place.
     */
    public final void deleteIfTemp(boolean isFileTemp, File fileForUpload) {
        if (isFileTemp) {
            if (fileForUpload.exists()) {
                fileForUpload.delete();
            }
        }
    }

    public final void uploadAfterAccessToken(final MediaEntity mediaEntity) {
        // The entity rides along in the request and comes back as onCacheData, so the retry
        // uploads the same entity.
        BaseSdkUpdateRequest<MediaEntity> feedbackSdkUpdateRequest
                = new BaseSdkUpdateRequest<MediaEntity>(mediaEntity) {
            @Override
            public void onCallback(String sdkCode, String errMsg, String phoneErrCode, MediaEntity onCacheData) {
                // Callbacks for other SDK codes are ignored; unregistering here makes the retry
                // happen at most once for this request.
                if ("accessToken".equals(sdkCode)) {
                    FaqSdk.getISdk().unregisterUpdateListener(this);
                    if (updateRequestRef != null) {
                        updateRequestRef.clear();
                        updateRequestRef = null;
                    }
                    uploadFromCache(onCacheData);
                }
            }
        };
        // A newer token wait replaces the previous one in updateRequestRef; the older listener is
        // not unregistered here.
        if (updateRequestRef != null) {
            updateRequestRef.clear();
        }
        updateRequestRef = new WeakReference<>(feedbackSdkUpdateRequest);
        // Registering before onSdkErr ensures the listener is already in place when the refresh
        // answers.
        FaqSdk.getISdk().registerUpdateListener(feedbackSdkUpdateRequest);
        // Reports the accessToken error together with the current token, which starts the refresh
        // that ends in onCallback.
        FaqSdk.getISdk().onSdkErr("accessToken", SdkProblemManager.getSdk().getSdk("accessToken"));
    }

    public final NotifyUploadFileListener getListener() {
        return listenerRef != null ? listenerRef.get() : null;
    }

    /**
     * Same file resolution as startUpload but without the empty-path check, so an empty cache goes
     * straight to the Uri copy; a second 401 here is reported as code 3, not retried.
     */
    public final void uploadFromCache(final MediaEntity mediaEntity) {
        File cacheFile = new File(mediaEntity.cache);
        boolean cacheTemp = false;
        if (!cacheFile.canRead()) {
            String uriString = mediaEntity.cache;
            String fileFullPathName = uriString.substring(uriString.lastIndexOf("/") + 1);
            cacheFile = BitmapUtils.getFileFromUri(context, Uri.parse(mediaEntity.strUri), fileFullPathName);
            cacheTemp = true;
        }
        // Final copies so the anonymous callback can delete the right file.
        final File retryFile = cacheFile;
        final boolean isRetryTemp = cacheTemp;
        Submit submit = FeedbackCommonManager.INSTANCE.uploadFile(context, retryFile, mediaEntity.type,
                SdkProblemManager.getSdk().getSdk("accessToken"),
                new FaqCallback<UploadResponse>(UploadResponse.class, null) {
                    @Override
                    public void onResult(@Nullable Throwable error, @Nullable UploadResponse result) {
                        if (error == null && result != null) {
                            String attachResult = result.getAttach();
                            mediaEntity.attach = attachResult;
                            mediaEntity.updateTime = System.currentTimeMillis();
                            FeedbackMediaData.getInstance(context).saveMediaEntity(mediaEntity);
                            notifyUploadState(4, -1, attachResult);
                        } else if (error instanceof SocketTimeoutException || error instanceof ConnectException) {
                            notifyUploadState(5, 1, null);
                        } else {
                            notifyUploadState(5, 3, null);
                        }
                        deleteIfTemp(isRetryTemp, retryFile);
                    }
                });

        // When no Submit is returned, activityRef keeps whatever it held before.
        if (submit == null) {
            return;
        }
        if (activityRef != null) {
            activityRef.clear();
        }
        activityRef = new WeakReference<>(submit);
    }
}
