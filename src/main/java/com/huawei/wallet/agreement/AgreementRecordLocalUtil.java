/*
 * Keeps a local XML record of which agreement versions the user signed and compares it with the
 * latest versions a server reports. queryAgreementVersions fetches server versions for a set of
 * agreement types. getUpdateAgreementVersion reads the file and returns the types whose server
 * version is newer than the local "latest" one. saveAgreementRecord marks each queried type's
 * current record as history, appends a new agreed "latest" record and rewrites the file.
 * loadAgreementRecords and saveAgreementRecordToFile share the single file at getRecordFilePath,
 * so every save replaces all records with the merged list.
 */
package com.huawei.wallet.agreement;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.server.agreement.AgreementInfo;
import com.huawei.server.agreement.response.VersionInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.LicenseCommonUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class AgreementRecordLocalUtil {
    /**
     * Tag under which the outcome of each version query is sent to the analytics log.
     */
    public static final String REPORT_TAG = "GuestAgreementRecord";

    /**
     * Returns the agreement types that need signing again. For each server version, the first
     * local record of the same type with status "latest" and a lower version adds the type once.
     * For example, a local latest record of type 2 at version "3" and a server version of 4 adds
     * 2. A type with no local record adds nothing, and neither does a failed query, so an empty
     * list can mean either case.
     */
    public ArrayList<Integer> getUpdateAgreementVersion(Context context) {
        ArrayList<Integer> agreeTypeList = new ArrayList<>();
        List<AgreementSignRecord> agreeList = loadAgreementRecords();
        List<VersionInfo> versionList = queryAgreementVersions(context, AgreementTypeContants.getAgreementTypes());
        if (versionList == null || versionList.size() <= 0) {
            LogC.i("AgreementRecordLocalUtil", "checkAgreementVersion queryAgreementVersionTsm is empty", false);
        } else {
            for (VersionInfo info : versionList) {
                String type = String.valueOf(info.getAgrType());
                long version = info.getLatestVersion();
                for (AgreementSignRecord agree : agreeList) {
                    String status = agree.getStatus();
                    String name = agree.getName();
                    String localVersion = agree.getVersion();
                    // The type is compared as a decimal string because record names store the type
                    // through String.valueOf.
                    if ("latest".equals(status) && name.equals(type) && version > Long.parseLong(localVersion)) {
                        LogC.i("AgreementRecordLocalUtil", "checkAgreementVersion find type :" + type, false);
                        agreeTypeList.add(Integer.valueOf(info.getAgrType()));
                        break;
                    }
                }
            }
        }
        return agreeTypeList;
    }

    private void saveWalletAgreementRecord(Context context) {
        saveAgreementRecord(context, AgreementTypeContants.getAgreementTypes());
    }

    /**
     * Returns at once. The network query and the file rewrite for all known types run on a pool
     * thread, and their outcome is only logged.
     */
    public void saveAllAgreementRecordInThread(final Context context) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            public void run() {
                AgreementRecordLocalUtil.this.saveWalletAgreementRecord(context);
            }
        });
    }

    /**
     * For each returned type, the local records of that type are pulled out, its current "latest"
     * record becomes "history", and a new agreed "latest" record with the server version and the
     * current time is appended. This happens on every call, even when the version is unchanged. If
     * the query fails, the file is left untouched.
     */
    public void saveAgreementRecord(Context context, int[] type) {
        List<VersionInfo> versionInfoList = queryAgreementVersions(context, type);
        if (versionInfoList == null || versionInfoList.size() <= 0) {
            LogC.i("AgreementRecordLocalUtil", "saveAgreementRecord versionInfoList is empty", false);
            return;
        }
        List<AgreementSignRecord> localList = loadAgreementRecords();
        List<AgreementSignRecord> saveList = new ArrayList<>();
        for (VersionInfo versionInfo : versionInfoList) {
            String local = String.valueOf(versionInfo.getAgrType());
            if (!TextUtils.isEmpty(local)) {
                LogC.i("AgreementRecordLocalUtil", "saveAgreementRecord processing type\uff1a" + local, false);
                List<AgreementSignRecord> singleList = new ArrayList<>();
                // Grouping keeps each type's records together in the output: queried types come
                // first in server order, then records of types the server did not return.
                for (AgreementSignRecord signRecord : localList) {
                    if (local.equals(signRecord.getName())) {
                        singleList.add(signRecord);
                    }
                }
                updateLatestRecord(singleList, local, String.valueOf(versionInfo.getLatestVersion()), String.valueOf(System.currentTimeMillis()));
                saveList.addAll(singleList);
                // removeAll matches by identity because AgreementSignRecord does not override
                // equals. Only the records just grouped leave localList, so nothing is written
                // twice.
                localList.removeAll(singleList);
            }
        }
        saveList.addAll(localList);
        saveAgreementRecordToFile(saveList);
    }

    /**
     * Sends one AgreementInfo per requested type, all with the ROM service country, to the address
     * resolved for "GREMENT_COMMON" plus "/user/getVersion". Returns null when there is no
     * response or the error code is nonzero, so callers must treat null and an empty list alike.
     */
    private List<VersionInfo> queryAgreementVersions(Context context, int[] type) {
        String country = LicenseCommonUtil.getServiceCountryCodeFromRom();
        AgreementVersionRequest versionRequest = new AgreementVersionRequest();
        for (int agrType : type) {
            AgreementInfo agreementInfo = new AgreementInfo();
            agreementInfo.setAgrType(agrType);
            agreementInfo.setCountry(country);
            versionRequest.addAgreementInfo(agreementInfo);
        }
        AddressNameMgr.getInstance();
        String urlName = AddressNameMgr.getGrsUrlSync(context, "GREMENT_COMMON") + "/user/getVersion";
        AgreementVersionQueryTask agreementVersionTask = new AgreementVersionQueryTask(context, urlName);
        AgreementVersionResponse versionResponse = agreementVersionTask.processTask(versionRequest);
        if (versionResponse == null) {
            LogC.e("AgreementRecordLocalUtil", "queryAgreementVersionTsm response is null", false);
            return null;
        }
        LogC.i("AgreementRecordLocalUtil", "queryAgreementVersionTsm errorcode = " + versionResponse.getErrorCode(), false);
        // The error code and message are reported for every response that arrives, whether it
        // succeeded or not.
        BaseHianalyticsUtil.reportLog(REPORT_TAG, 2, "query agreement version errorcode = " + versionResponse.getErrorCode() + "; error message = " + versionResponse.getErrorMessage());
        if (versionResponse.getErrorCode() == 0) {
            return versionResponse.getVersionInfoList();
        }
        LogC.e("AgreementRecordLocalUtil", "queryAgreementVersionTsm fail", false);
        return null;
    }

    /**
     * Only the first "latest" record is demoted. The new record is built with isAgree "true" and
     * signTime set to the given millisecond string. Example: [v3 history, v5 latest] with version
     * 6 becomes [v3 history, v5 history, v6 latest]. A null list is left alone.
     */
    private void updateLatestRecord(List<AgreementSignRecord> singleList, String local, String localVersion, String local2) {
        if (singleList != null) {
            int listSize = singleList.size();
            LogC.i("AgreementRecordLocalUtil", "start listSize: " + listSize, false);
            if (listSize > 0) {
                Iterator<AgreementSignRecord> it = singleList.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    AgreementSignRecord history = it.next();
                    if ("latest".equals(history.getStatus())) {
                        history.setStatus("history");
                        break;
                    }
                }
            } else {
                LogC.i("AgreementRecordLocalUtil", "first save...", false);
            }
            singleList.add(new AgreementSignRecord(local, "latest", localVersion, "true", local2));
            LogC.i("AgreementRecordLocalUtil", "end listSize: " + singleList.size(), false);
        }
    }

    /**
     * Parses the record file with a pull parser. A missing file yields an empty list, and a parse
     * or IO error returns the records completed so far.
     */
    private List<AgreementSignRecord> loadAgreementRecords() {
        XmlPullParser parser = Xml.newPullParser();
        List<AgreementSignRecord> agreementSignRecords = new ArrayList<>();
        FileInputStream fis = null;
        try {
            AgreementSignRecord signRecord = null;
            fis = new FileInputStream(new File(getRecordFilePath()));
            parser.setInput(fis, "UTF-8");
            int eventType = parser.getEventType();
            // Event 1 is XmlPullParser.END_DOCUMENT, 2 is START_TAG and 3 is END_TAG.
            while (eventType != 1) {
                switch (eventType) {
                    case 2:
                        if (!"agreement".equals(parser.getName())) {
                            // Text of isAgree and signTime is applied only inside an open
                            // agreement element; elsewhere it is ignored.
                            if (!"isAgree".equals(parser.getName())) {
                                if ("signTime".equals(parser.getName()) && signRecord != null) {
                                    signRecord.setSignTime(parser.nextText());
                                    break;
                                }
                            } else if (signRecord != null) {
                                signRecord.setIsAgree(parser.nextText());
                                break;
                            }
                        } else {
                            // An agreement start tag opens a new record from its attributes. A
                            // missing attribute leaves that field null, while isAgree and signTime
                            // keep the defaults "false" and "0" unless child elements set them.
                            String name = parser.getAttributeValue(null, "name");
                            String status = parser.getAttributeValue(null, "status");
                            String version = parser.getAttributeValue(null, "version");
                            signRecord = new AgreementSignRecord(name, status, version);
                            break;
                        }
                        break;
                    case 3:
                        // A record is kept only when its closing tag is reached, so an element cut
                        // off by a truncated file is dropped.
                        if ("agreement".equals(parser.getName()) && signRecord != null) {
                            agreementSignRecords.add(signRecord);
                            signRecord = null;
                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
        } catch (FileNotFoundException e) {
            LogC.e("AgreementRecordLocalUtil", "parseXmlFile FileNotFoundException", false);
        } catch (IOException e) {
            LogC.e("AgreementRecordLocalUtil", "parseXmlFile IOException", false);
        } catch (XmlPullParserException e) {
            LogC.e("AgreementRecordLocalUtil", "parseXmlFile XmlPullParserException", false);
        } finally {
            closeQuietly(fis);
        }
        return agreementSignRecords;
    }

    /**
     * Writes an agreements root with one agreement element per record, carrying the attributes
     * name, status and version and the child elements isAgree and signTime, which matches what
     * loadAgreementRecords reads. Returns false on any caught failure, which may leave the file
     * deleted or partly written.
     */
    private boolean saveAgreementRecordToFile(List<AgreementSignRecord> records) {
        FileOutputStream fos = null;
        try {
            File file = new File(getRecordFilePath());
            // createNewFile returns false when the file already exists. The file is then deleted
            // and recreated, and failure of either step aborts the save.
            boolean isExist = file.createNewFile();
            if (!isExist) {
                LogC.i("AgreementRecordLocalUtil", "file already exist!");
                boolean deleteState = file.delete();
                LogC.i("AgreementRecordLocalUtil", "deleteState : " + deleteState, false);
                if (!deleteState) {
                    return false;
                }
                if (!file.createNewFile()) {
                    LogC.i("AgreementRecordLocalUtil", "Create file failed!");
                    return false;
                }
            }
            fos = new FileOutputStream(file);
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(fos, "UTF-8");
            // Indented output changes only the layout; the parser reads the same elements either
            // way.
            serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
            serializer.startDocument("UTF-8", true);
            serializer.startTag(null, "agreements");
            for (AgreementSignRecord record : records) {
                serializer.startTag(null, "agreement");
                serializer.attribute(null, "name", record.getName());
                serializer.attribute(null, "status", record.getStatus());
                serializer.attribute(null, "version", record.getVersion());
                serializer.startTag(null, "isAgree");
                serializer.text(record.getIsAgree());
                serializer.endTag(null, "isAgree");
                serializer.startTag(null, "signTime");
                serializer.text(record.getSignTime());
                serializer.endTag(null, "signTime");
                serializer.endTag(null, "agreement");
            }
            serializer.endTag(null, "agreements");
            serializer.endDocument();
            fos.flush();
        } catch (FileNotFoundException e) {
            LogC.e("AgreementRecordLocalUtil", "saveAgreementRecord FileNotFoundException");
            return false;
        } catch (IOException e) {
            LogC.e("AgreementRecordLocalUtil", "saveAgreementRecord IOException");
            LogC.d("AgreementRecordLocalUtil", "saveAgreementRecord " + e.getMessage());
            return false;
        } catch (IllegalArgumentException e) {
            LogC.e("AgreementRecordLocalUtil", "saveAgreementRecord IllegalArgumentException");
            return false;
        } catch (IllegalStateException e) {
            LogC.e("AgreementRecordLocalUtil", "saveAgreementRecord IllegalStateException");
            return false;
        } finally {
            closeQuietly(fos);
        }
        LogC.i("AgreementRecordLocalUtil", "saveAgreementRecordToFile sucess");
        return true;
    }

    /**
     * Closing errors are logged and swallowed, so they never replace the result or the exception
     * of the surrounding try.
     */
    private void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
                LogC.i("AgreementRecordLocalUtil", "closeFile...", false);
            } catch (IOException e) {
                LogC.e("AgreementRecordLocalUtil", "file close fail...", false);
            }
        }
    }

    /**
     * Reading and writing both use this path, so changing the name would orphan records already
     * saved.
     */
    private String getRecordFilePath() {
        return BaseCommonContext.getApplication().getFilesDir() + "/ageementrecord.xml";
    }
}
