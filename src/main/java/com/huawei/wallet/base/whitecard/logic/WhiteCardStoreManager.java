/*
 * Static helpers for white cards: deciding from a pass type's stored expand info whether a pass is
 * NFC-enabled, loading card store data through WhiteCardStoreOperator, and building eID license
 * request data. The license path decodes a Base64 command, turns it into hex and hands it to the
 * eID route service, then blocks the calling thread on a shared lock until the static read-paper
 * callback stores the result and wakes it.
 */
package com.huawei.wallet.base.whitecard.logic;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.nfc.carrera.logic.Eid.EidRouteApi;
import com.huawei.nfc.carrera.logic.Eid.EidRouteService;
import com.huawei.nfc.carrera.logic.Eid.ReadPaperCallback;
import com.huawei.nfc.carrera.server.card.response.WhiteCardStoreResponse;
import com.huawei.wallet.base.pass.logic.FetchPassTypeIdManager;
import com.huawei.wallet.base.pass.model.WhiteCardReadPaperStatus;
import com.huawei.wallet.base.pass.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.base.pass.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.base.whitecard.logic.operator.WhiteCardStoreOperator;
import com.huawei.wallet.base.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WhiteCardStoreManager
{
  /**
   * Shared by every readEidPaper call; its lock guards the completed flag and the paper, and
   * holding it for a whole read makes reads run one at a time.
   */
  private static final WhiteCardReadPaperStatus readPaperStatus = new WhiteCardReadPaperStatus();

  private static ReadPaperCallback readPaperCallback = new ReadPaperCallback()
  {
    public void onGetRandom(String random)
    {
    }

    public void onGetPaper(String paper)
    {
      synchronized (WhiteCardStoreManager.readPaperStatus.getLock())
      {
        // A paper arriving after the flag is already set is ignored, so only the first result of a
        // read is kept.
        if (WhiteCardStoreManager.readPaperStatus.isCompleted())
          return;

        LogC.i("WhiteCardStoreManager", "[WhiteCard]mReadPaperCallback onGetPaper: success" + paper.length(), false);
        WhiteCardStoreManager.readPaperStatus.setPaper(paper);
        WhiteCardStoreManager.readPaperStatus.setCompleted(true);
        WhiteCardStoreManager.readPaperStatus.getLock().notifyAll();
        return;
      }
    }
  };

  /**
   * Returns true only when the pass type's enableNFC value is exactly 1; missing info or an empty
   * value gives false.
   */
  public static boolean isWhiteCard(Context context, PassDBInfo passDBInfo)
  {
    FetchPassTypeIdManager passTypeIdManager = new FetchPassTypeIdManager(context);
    PassTableExpandDBInfo passInfo = passTypeIdManager.getPassTypeIdInfo(passDBInfo.getPassTypeIdentifier());
    if ((passInfo == null) || (TextUtils.isEmpty(passInfo.getEnableNFC())))
      return false;

    if (passInfo.getEnableNFC().equals("1")) {
      return true;
    }
    return false;
  }

  public static WhiteCardStoreResponse loadCardStoreData(Context context) {
    WhiteCardStoreOperator operator = new WhiteCardStoreOperator(context);
    WhiteCardStoreResponse whiteCardStoreResponse = operator.getWhiteCardStore();
    return whiteCardStoreResponse;
  }

  public static String initeIDLicenseData(Context context, String reqEidLicenseCmd)
  {
    String reqEidLicenseData = null;

    LogC.i("WhiteCardStoreManager", "[WhiteCard]initeIDLicenseData reqEidLicenseCommand length is " + reqEidLicenseCmd.length(), true);
    try
    {
      // Base64.decode throws IllegalArgumentException on malformed input, which is caught below
      // and leaves the result null.
      byte[] eidLicenseCommand = Base64.decode(reqEidLicenseCmd, Base64.NO_WRAP);
      JSONObject jsonObject = new JSONObject();
      String eidLicenseCommandSs = WhiteCardUtils.bytes2Hex(eidLicenseCommand);
      LogC.i("WhiteCardStoreManager", "[WhiteCard]initeIDLicenseData eidLicenseCommandSs Hexstring is " + eidLicenseCommandSs.length(), true);
      String eidLicenseData = readEidPaper(context, eidLicenseCommandSs);

      // An empty paper leaves the result null; otherwise the result is a JSON object with the
      // single key eIDLicenseData.
      if (!StringUtil.isEmpty(eidLicenseData, true))
      {
        jsonObject.put("eIDLicenseData", eidLicenseData);
        reqEidLicenseData = jsonObject.toString();
      }
    }
    catch (JSONException e) {
      LogC.e("WhiteCardStoreManager", "[WhiteCard]initeIDLicenseData JSONException", false);
    }
    catch (IllegalArgumentException e)
    {
      LogC.e("WhiteCardStoreManager", "[WhiteCard]initeIDLicenseData IllegalArgumentException ", false);
    }
    return reqEidLicenseData;
  }

  // Blocks until the read-paper callback has delivered its result
  private static String readEidPaper(Context context, String reqEidLicenseCmd)
  {
    String paper;
    synchronized (readPaperStatus.getLock())
    {
      // The flag is cleared before the request, so a result from an earlier read cannot end this
      // wait. wait releases the lock, letting the callback thread take it to store the paper; if
      // readPaper calls back on this same thread, the reentrant lock lets it finish before the
      // loop starts.
      readPaperStatus.setCompleted(false);
      EidRouteApi eIDRouteService = EidRouteService.getEidRouteApi(context);
      eIDRouteService.readPaper(reqEidLicenseCmd, readPaperCallback);
      while (!readPaperStatus.isCompleted())
      {
        try
        {
          // An interrupt is logged and the loop waits again, so only a delivered paper ends it.
          readPaperStatus.getLock().wait();
        } catch (InterruptedException e) {
          LogC.e("WhiteCardStoreManager", "[WhiteCard]createeID exception:", e, false);
        }
      }
      paper = readPaperStatus.getPaper();
    }
    return paper;
  }
}
