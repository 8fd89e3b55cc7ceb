/*
 * Wraps a binder fingerprint service, found by name through ServiceManager, in a client-side
 * manager object. Static methods query or toggle the service without an instance, while open()
 * builds an instance that registers an IFingerprintClient stub with the service and links to the
 * service binder's death. The service reports events through the stub's onMessage on a binder
 * thread; these are reposted as Messages to EventHandler, which runs on the looper of the thread
 * that called open and routes each event to whichever capture, enrol or identify callback is
 * stored at that moment. The start methods store their callback before the remote call, and
 * release() unregisters the client. Most remote failures are caught, printed and turned into a
 * default return value.
 */
package com.ralvatra.service;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

public class BiometricRecognizationManager {

    /**
     * Equals PRIVACY_MODE_OWNER | PRIVACY_MODE_GUEST | PRIVACY_MODE_OWNER_CREATE_FOR_GUEST, that
     * is 1 | 2 | 4 = 7.
     */
    public static final int PRIVACY_MODE_ALL = 7;
    public static final int PRIVACY_MODE_GUEST = 0x2;
    public static final int PRIVACY_MODE_OWNER = 0x1;
    public static final int PRIVACY_MODE_OWNER_CREATE_FOR_GUEST = 0x4;
    public static final int BIO_OK = 0;
    public static final int BIO_ERR_FAIL = -1;
    public static final int BIO_ERR_NOT_SUPPORT = -2;
    public static final int BIO_ERR_NOT_ENROLLED = -3;
    public static final int BIO_ERR_HARDWARE = -4;
    public static final int BIO_ERR_ID_NOT_EXIST = -5;

    public static final int BR_TYPE_FINGERPRINT = 1;
    public static final int BR_TYPE_VOICEPRINT = 2;
    public static final int BR_TYPE_IRIS = 3;
    public static final int BR_TYPE_MAX = 4;

    /**
     * Message codes are the 'what' values the service passes to onMessage and EventHandler
     * switches on. Chained they run 1 to 8: FINGER_UP 3, ENROL_PROGRESS 4, ENROLMENT_DONE 5,
     * IDENTIFY_MATCH 6, IDENTIFY_NO_MATCH 7, ENROLMENT_FAILED 8.
     */
    public static final int MSG_WAITING_FINGER = 0x1;
    public static final int MSG_FINGER_PRESENT = 0x2;
    public static final int MSG_FINGER_UP = MSG_FINGER_PRESENT+0x1;
    public static final int MSG_ENROL_PROGRESS = MSG_FINGER_UP+0x1;
    public static final int MSG_ENROLMENT_DONE = MSG_ENROL_PROGRESS+0x1;
    public static final int MSG_IDENTIFY_MATCH = MSG_ENROLMENT_DONE+0x1;
    public static final int MSG_IDENTIFY_NO_MATCH = MSG_IDENTIFY_MATCH+0x1;
    public static final int MSG_ENROLMENT_FAILED = MSG_IDENTIFY_NO_MATCH+0x1;

    /**
     * Compared with arg2 of an MSG_IDENTIFY_MATCH message to set the 'updated' flag passed to
     * onIdentified.
     */
    public static final int MSG_ARG_IDENTIFY_UPDATED = 0x1;

    public static final int VIBRATOR_SWITCH_TYPE_ALL = 0;
    public static final int VIBRATOR_SWITCH_TYPE_IDENTIFY = 1;
    public static final int VIBRATOR_SWITCH_TYPE_ENROLL = 2;

    public static final boolean VIBRATOR_SWITCH_ENABLE = true;
    public static final boolean VIBRATOR_SWITCH_DISABLE = false;

    /**
     * Enrolment failure reasons reach EnrolCallback.onEnrollmentFailed. The value 1010 is also
     * produced locally by the death recipient, not only by the service.
     */
    public static final int ENROL_FAILED_ALREADYEXISTTEMPLATE = 1002;
    public static final int ENROL_FAILED_IOEXCEPTION          = 1003;
    public static final int ENROL_FAILED_INTERRUPTEXCEPTION   = 1004;
    public static final int ENROL_FAILED_ENROLING             = 1005;
    public static final int ENROL_FAILED_TEMPLATEISNULL       = 1001;
    public static final int ENROL_FAILED_CAPTURE_IMAGE_ERROR  = 1006;
    public static final int ENROL_FAILED_IMAGE_LOW_QUALITY    = 1007;
    public static final int ENROL_FAILED_FINGER_LOW_COVERAGE  = 1008;
    public static final int ENROL_FAILED_GENERIC_ERROR        = 1009;
    public static final int ENROL_FAILED_FPSERVICE_CRASHED     = 1010;

    /**
     * Identify failure reasons reach IdentifyCallback.onNoMatch. The value 2101 is produced
     * locally when the service binder dies.
     */
    public static final int IDENTIFY_NOMATCH                 = 2001;
    public static final int IDENTIFY_NOMATCH_TEMPLATEISNULL  = 2002;
    public static final int IDENTIFY_NOMATCH_IOEXCEPTION     = 2003;
    public static final int IDENTIFY_NOMATCH_INTERRUPTEXCEPTION = 2004;
    public static final int IDENTIFY_FAILED_ISIDENTIFYING   = 2005;
    public static final int IDENTIFY_FAILED_CAPTURE_IMAGE_ERROR  = 2006;
    public static final int IDENTIFY_NOMATCH_GENERIC_ERROR   = 2007;
    public static final int IDENTIFY_FAILED_FPSERVICE_CRASHED     = 2101;

    private static final String TAG = "BiometricRecognizationManager";
    /**
     * The three callbacks are read both by EventHandler and by the death recipient. Each start
     * call overwrites the matching field, so only the most recent callback of each kind receives
     * events.
     */
    private CaptureCallback    mCaptureCallback;
    private EnrolCallback      mEnrolCallback;
    private IdentifyCallback   mIdentifyCallback;
    private EventHandler       mEventhHandler;
    private IFingerprintService mService;
    private IFingerprintClient mClient;

    /**
     * Private, so instances come only from open(). The handler is built first so the stub can
     * capture it. If the service's open returns false, a RuntimeException is thrown before the
     * death link is made.
     */
    private BiometricRecognizationManager(IFingerprintService mService, Looper looper, int authType ) throws RemoteException
    {
        this.mService = mService;
        final EventHandler handler = new EventHandler(looper);
        // onMessage runs on a binder thread. Reposting to the handler moves every callback onto
        // the looper thread given here.
        mClient = new IFingerprintClient.Stub() {
            public void onMessage(int what, int arg1, int arg2) throws RemoteException {
                handler.sendMessage(handler.obtainMessage(what, arg1, arg2));
            }
        };

        if(!mService.open(mClient,authType))
        {
            Log.e(TAG,"xFinger--error open failed:authenticationType = "+authType);
            throw new RuntimeException();
        }
        mEventhHandler = handler;
        // Linking happens only after a successful open, so a dead service is reported only for a
        // client the service accepted. A RemoteException here propagates out of the constructor.
        mService.asBinder().linkToDeath(mFpServiceDeathRecipient, 0);
    }
   /**
    * binderDied is invoked on a binder thread and calls the app callback directly, not through
    * EventHandler. When both identify and enrol callbacks are set, only the identify callback is
    * told.
    */
   private IBinder.DeathRecipient mFpServiceDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            Log.e(TAG,"xFinger--fp service binderDied");
            if(mIdentifyCallback != null){
                mIdentifyCallback.onNoMatch(IDENTIFY_FAILED_FPSERVICE_CRASHED);
                Log.d(TAG,"xFinger--send msg to app-IDENTIFY_FAILED_FPSERVICE_CRASHED");
            }else if(mEnrolCallback != null){
                mEnrolCallback.onEnrollmentFailed(ENROL_FAILED_FPSERVICE_CRASHED);
                Log.d(TAG,"xFinger--send msg to app-ENROL_FAILED_FPSERVICE_CRASHED");
            }else{
                Log.e(TAG,"xFinger--no callback to send msg to app");
            }
        }
    };

    /**
     * Returns false both when no service is registered and when the remote call fails, so false
     * does not distinguish disabled from unreachable.
     */
    public static boolean getEnabled(int authenticationType)
    {
        IFingerprintService mService = getFingerprintService();
        if(mService == null)
        {
            return false;
        }
        else
        {
            try
            {
                return mService.getEnable(authenticationType);
            }
            catch(RemoteException remoteexception)
            {
                remoteexception.printStackTrace();
            }
            return false;
        }
    }

    /**
     * AIDL asInterface yields null for a null binder, so callers check for null when no service is
     * registered under this name.
     */
    private static IFingerprintService getFingerprintService() {
        return IFingerprintService.Stub.asInterface(ServiceManager
                .getService("fingerprints_service"));
    }

    /**
     * Falls back to an empty array, not null, when the service is missing or the call throws.
     */
    public static int[] getSupportedTypes()
    {
        int[] str = new int[]{};
        IFingerprintService mService = null;
        mService = getFingerprintService();
        if(mService == null)
            return str;
        try
        {
            return mService.getAuthenticateSupportTypes();
        }
        catch(RemoteException remoteexception)
        {
            remoteexception.printStackTrace();
        }
        return str;
    }

    /**
     * Only BR_TYPE_FINGERPRINT is handled; any other type returns null without a log. A disabled
     * service also gives null, so callers must enable it first through setEnabled.
     */
    public static BiometricRecognizationManager open(int authtype)
    {
        if(authtype == BR_TYPE_FINGERPRINT) {
            IFingerprintService mService = getFingerprintService();
            if (mService != null) {
                try {
                    if((mService.getEnable(authtype)) == false) {
                        Log.e(TAG, "xFinger--error:the fingerprint service is disabled, you should enable the fingerprint service!");
                        return null;
                    }
                    // The calling thread's looper becomes the thread on which all later capture,
                    // enrol and identify callbacks run. A missing looper is only logged here.
                    if (Looper.myLooper() == null) {
                        Log.e(TAG, "xFinger--error:BiometricRecognizationManager open failed: looper is null!");
                    }
                    // A RuntimeException from the constructor, raised when the service refuses the
                    // client, is not caught here and reaches the caller. A RemoteException falls
                    // through to the log below and a null result.
                    return new BiometricRecognizationManager(mService, Looper.myLooper(),authtype);
                } catch (RemoteException remoteexception) {
                    remoteexception.printStackTrace();
                }
            }
            Log.e(TAG, "xFinger--error:can't get fingerprint service!");
        }
        return null;
    }

    /**
     * Returns the service's own result, or -1 when no service is registered or the call fails.
     */
    public static int setEnabled(int authenticationType, boolean enabled)
    {
        IFingerprintService mService = getFingerprintService();
        if(mService == null)
        {
            return -1;
        } else
        {
            try
            {
                return mService.setEnable(authenticationType, enabled);
            }
            catch(RemoteException remoteexception)
            {
                remoteexception.printStackTrace();
            }
            return -1;
        }
    }

    /**
     * Asks the service to cancel this client's current operation. The stored callbacks are not
     * cleared, so late events may still reach them.
     */
    public void abort()
    {
        try
        {
            mService.cancel(mClient);
            return;
        }
        catch(RemoteException remoteexception)
        {
            remoteexception.printStackTrace();
        }
    }

    /**
     * Returns false when the service reports failure or the call throws.
     */
    public boolean deleteTemplateData(int id)
    {
        boolean flag = false;

        try
        {
            flag = mService.removeData(mClient, id);
        }
        catch(RemoteException remoteexception)
        {
            remoteexception.printStackTrace();
        }
        return flag;
    }

    /**
     * Unlike most instance methods, this and setAssociation do not pass mClient, so the property
     * is not scoped to this client.
     */
    public boolean getAssociation(String property)
    {
        boolean str = false;

        try
        {
            return mService.getAssociation(property);
        }
        catch(RemoteException remoteexception)
        {
            remoteexception.printStackTrace();
        }
        return str;

    }

    /**
     * Returns null when the remote call fails.
     */
    public String getDescription(int id)
    {
        String str = null;
        try
        {
            return mService.getDescription(mClient, id);
        }
        catch(RemoteException remoteexception)
        {
            remoteexception.printStackTrace();
        }
        return str;
    }

    /**
     * Returns -1 when the remote call fails.
     */
    public int getDeviceState()
    {
        int i = -1;
        try
        {
            i = mService.getAuthenticationState();
        }
        catch(RemoteException remoteexception)
        {
            remoteexception.printStackTrace();
        }
        return i;
    }

    /**
     * On a failed call the result is an empty array rather than null.
     */
    public byte [] getIdentifySignedData()
    {
        byte str[] = new byte[]{};
        try {
            return mService.getIdentifySignedData(mClient);
        } catch(RemoteException remoteexception )
        {
            remoteexception.printStackTrace();
        }
        return str;
    }

    /**
     * Returns the service's ids for this client, or an empty array if the call throws.
     */
    public int[] getIds()
    {
        int str[] = new int[]{};
        try
        {
            return mService.getIds(mClient);
        }
        catch(RemoteException remoteexception)
        {
            remoteexception.printStackTrace();
        }
        return str;
    }

    /**
     * Returns 0 on failure, a value that matches none of the PRIVACY_MODE bits.
     */
    public int getPrivacyMode(int id)
    {
        int i = 0;
        try
        {
            i= mService.getPrivacyMode(mClient, id);
        }
        catch(RemoteException remoteexception)
        {
            remoteexception.printStackTrace();
        }
        return i;
    }

    /**
     * Returns 0 when the service is absent or the call fails.
     */
    public long getVibratorTime()
    {
        if(mService == null)
            return 0L;
        long l = 0L;

        try
        {
            l = mService.getVibratorTime(mClient);
        }
        catch(RemoteException remoteexception)
        {
            remoteexception.printStackTrace();
        }
        return l;
    }

    /**
     * Both calls share one try block, so a RemoteException from release skips the unlink. The
     * manager should not be used after this.
     */
    public void release()
    {
        try{
            mService.release(mClient);
            mService.asBinder().unlinkToDeath(mFpServiceDeathRecipient, 0);
        }catch(RemoteException remoteexception)
        {
            remoteexception.printStackTrace();
        }
    }

    /**
     * Returns the service result, or -1 if the call throws.
     */
    public int setAssociation(String key, boolean association)
    {
        try {
            return mService.setAssociation(key, association);
        } catch(RemoteException remoteexception)
        {
            remoteexception.printStackTrace();
        }
        return -1;
    }

    /**
     * Returns the service result, or -1 if the call throws.
     */
    public int setDescription(int id, String description)
    {
        int i = -1;
        try
        {
            i = mService.setDescription(mClient, id, description);
        }
        catch(RemoteException remoteexception)
        {
            remoteexception.printStackTrace();
        }
        return i;
    }

    /**
     * The fallback here is 1, not the -1 used by the other setters, so callers cannot treat 1 as
     * certain success.
     */
    public int setFingerPrintProperty(String property , int value)
    {
        int i = 1;
        Log.d(TAG,"xFinger--setProperty:property = "+property+" , value = "+value);
        try
        {
            i = mService.setServiceProperty(property, value);
        }
        catch(RemoteException remoteexception)
        {
            remoteexception.printStackTrace();
        }
        return i;
    }

    /**
     * Returns false when the service refuses or the call throws.
     */
    public boolean setPrivacyMode(int id, int privacyMode)
    {
        try
        {
            return mService.setPrivacyMode(mClient,id,privacyMode);
        }
        catch (RemoteException remoteexception)
        {
            remoteexception.printStackTrace();
        }
        return false;
    }

    /**
     * Returns false when the service is absent, refuses, or the call throws.
     */
    public boolean setVibratorSwitch(int vibratorTypes, boolean enableVibrator)
    {
        if (mService == null)
            return false;
        boolean ret = false;
        try {
            ret = mService.setVibratorSwitch(mClient, vibratorTypes, enableVibrator);
        } catch (RemoteException remoteexception) {
            remoteexception.printStackTrace();
        }
        return ret;
    }

    /**
     * Enrols with no description and privacy mode 1, i.e. PRIVACY_MODE_OWNER.
     */
    public int startEnrol(EnrolCallback enrolcallback, int id)
    {
        Log.i(TAG,"xFinger--startEnrol:id = "+id);
        return startEnrol(enrolcallback, id, null, 1);
    }

    /**
     * 'throw null' raises a NullPointerException, so all three callbacks are required. They are
     * stored before the remote call, so events that arrive right after it find them.
     */
    public int startEnrolAndIdentifyForMMITest(CaptureCallback capturecallback, EnrolCallback enrolcallback,IdentifyCallback identifycallback )
    {
        Log.e(TAG,"xFinger--startEnrolAndIdentifyTest()");
        if(capturecallback == null)
            throw null;
        if(enrolcallback == null)
            throw null;
        if(identifycallback == null)
            throw null;

        mCaptureCallback = capturecallback;
        mEnrolCallback = enrolcallback;
        mIdentifyCallback = identifycallback;

        // 0 only means the request was sent; outcomes arrive later through the callbacks, or as -1
        // if sending fails.
        try
        {
            mService.startEnrolAndIdentify(mClient);
            return 0;
        }
        catch(RemoteException remoteexception)
        {
            remoteexception.printStackTrace();
            return -1;
        }
    }

    /**
     * Null ids or a null callback raise NullPointerException. The callback is stored before the
     * request so match and no-match events can be delivered.
     */
    public int startIdentify(IdentifyCallback identifycallback, int ids[])
    {
        Log.e(TAG,"xFinger--startIdentify");
        if(ids == null)
        {
            throw null;
        }
        if (identifycallback == null)
        {
            throw null;
        }
        mIdentifyCallback = identifycallback;
        try
        {
            mService.startIdentify(mClient, ids);
            return 0;
        }
        catch(RemoteException remoteexception)
        {
            remoteexception.printStackTrace();
            return -1;
        }
    }

    /**
     * Overload of getIds that filters by privacy mode. ids stays the empty array if the call
     * throws.
     */
    public int[] getIds(int privacyMode)
    {
        int ids[] = new int[]{};
        try
        {
            ids = mService.getIdsByPrivacyMode(mClient, privacyMode);
        }
        catch(RemoteException remoteexception)
        {
            remoteexception.printStackTrace();
        }
        return ids;
    }

    /**
     * 0 means the request was sent; progress, completion and failure come through EnrolCallback on
     * the open() looper thread.
     */
    public int startEnrol(EnrolCallback enrolcallback, int id, String description, int privacyMode)
    {
        Log.i(TAG,"xFinger--startEnrol:id = "+id+",description = "+description+",mode = "+privacyMode);
        if(enrolcallback == null)
            throw null;
        mEnrolCallback = enrolcallback;
        try
        {
            mService.startEnrol(mClient, id, description, privacyMode);
            return 0;
        }
        catch(RemoteException remoteexception)
        {
            remoteexception.printStackTrace();
            return -1;
        }
    }


    /**
     * Same checks as the other startIdentify, but it calls startIdentifyForSign with the
     * challenge, which is passed through without a null check.
     */
    public int startIdentify(IdentifyCallback identifycallback, int ids[], byte[] challenge)
    {
        if(ids == null)
        {
            throw null;
        }
        if (identifycallback == null)
        {
            throw null;
        }
        mIdentifyCallback = identifycallback;
        try
        {
            mService.startIdentifyForSign(mClient, ids, challenge);
            return 0;
        }
        catch(RemoteException remoteexception)
        {
            remoteexception.printStackTrace();
            return -1;
        }
    }

    /**
     * Capture events are delivered only when a callback was set here or by the MMI test start;
     * passing null stops them.
     */
    public void setCaptureCallback(CaptureCallback capturecallback)
    {
        mCaptureCallback = capturecallback;
    }

    /**
     * Runs on the looper given to the constructor. Events whose callback field is null are dropped
     * without notice.
     */
    public class EventHandler extends Handler
    {
        public EventHandler(Looper looper)
        {
            super(looper);
        }

        /**
         * arg1 carries the progress value, template id or failure reason depending on the message;
         * arg2 is read only for matches.
         */
        public void handleMessage(Message message)
        {
            switch(message.what)
            {
                case MSG_WAITING_FINGER:
                    if (mCaptureCallback != null)
                    {
                        mCaptureCallback.onWaitingForInput();
                        return;
                    }
                    break;
                case MSG_FINGER_PRESENT:
                    Log.d(TAG,"xFinger--onInput :MSG_FINGER_PRESENT in BiometricRecognizationManager");
                    if (mCaptureCallback != null)
                    {
                        mCaptureCallback.onInput();
                        return;
                    }
                    break;
                case MSG_FINGER_UP:
                    Log.d(TAG,"xFinger--onCaptureCompleted :MSG_FINGER_UP in BiometricRecognizationManager");
                    if (mCaptureCallback != null)
                    {
                        mCaptureCallback.onCaptureCompleted();
                        return;
                    }
                    break;
                case MSG_ENROL_PROGRESS:
                    if (mEnrolCallback != null)
                    {
                        mEnrolCallback.onProgress(message.arg1);
                        return;
                    }
                    break;
                case MSG_ENROLMENT_DONE:
                    if (mEnrolCallback != null)
                    {
                        mEnrolCallback.onEnrolled(message.arg1);
                        return;
                    }
                    break;
                case MSG_ENROLMENT_FAILED:
                    if (mEnrolCallback != null){
                        mEnrolCallback.onEnrollmentFailed(message.arg1);
                        return;
                    }
                    break;
                // Example: arg2 = 1 gives updated = true; any other arg2, such as 0, gives false.
                case MSG_IDENTIFY_MATCH:
                    if (mIdentifyCallback != null)
                    {
                        boolean flag = false;
                        if(message.arg2 == MSG_ARG_IDENTIFY_UPDATED)
                            flag = true;
                        mIdentifyCallback.onIdentified(message.arg1,flag);
                    }
                    break;
                case MSG_IDENTIFY_NO_MATCH:
                    if (mIdentifyCallback != null)
                    {
                        mIdentifyCallback.onNoMatch(message.arg1);
                        Log.d("","xFinger--MSG_IDENTIFY_NO_MATCH:arg1 = "+message.arg1);
                        return;
                    }
                    break;
                default:
                    return;
            }
        }
    }

    /**
     * Receives MSG_WAITING_FINGER, MSG_FINGER_PRESENT and MSG_FINGER_UP (codes 1 to 3) in that
     * order for each capture.
     */
    public static interface CaptureCallback
    {
        public abstract void onWaitingForInput();
        public abstract void onInput();
        public abstract void onCaptureCompleted();
    }
    /**
     * Receives codes 4, 5 and 8, plus ENROL_FAILED_FPSERVICE_CRASHED from the death recipient.
     */
    public static interface EnrolCallback
    {
        public abstract void onProgress(int progress);
        public abstract void onEnrolled(int id);
        public abstract void onEnrollmentFailed(int reason);
    }
    /**
     * Receives codes 6 and 7, plus IDENTIFY_FAILED_FPSERVICE_CRASHED from the death recipient,
     * which is called on a binder thread.
     */
    public static interface IdentifyCallback
    {
        public abstract void onIdentified(int id, boolean updated);
        public abstract void onNoMatch(int reason);
    }
}
