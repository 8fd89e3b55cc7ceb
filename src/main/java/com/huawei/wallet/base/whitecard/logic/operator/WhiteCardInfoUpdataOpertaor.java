/*
 * Handles two white-card update paths that share one cleanup step. getPassAppletPublickKey creates
 * a white card and fetches its temporary access secret, while passDynamicUpdateWriteCard writes
 * caller-supplied data to an existing card. In both paths, once the card exists and a later step
 * returns a non-zero code, deleteWhiteCard2 removes the card through DeleteWhiteCardOperator.
 */
package com.huawei.wallet.base.whitecard.logic.operator;

import android.content.Context;

import com.huawei.wallet.base.pass.model.PassAccessResponseInfo;
import com.huawei.wallet.base.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.commonbase.log.LogC;

public class WhiteCardInfoUpdataOpertaor
{
  private static final String logTag = WhiteCardInfoUpdataOpertaor.class.getSimpleName();
  private Context context;
  
  public WhiteCardInfoUpdataOpertaor(Context context)
  {
    this.context = context;
  }
  
  /**
   * A failed deletion is only logged, so callers never learn the outcome, and the End line is
   * logged either way.
   */
  private void deleteWhiteCard2(String passTypeIdentifier, String organizationPassId, String aid)
  {
    LogC.i(logTag, "[WhiteCard]deleteWriteCard Begin:", false);
    if (!new DeleteWhiteCardOperator(this.context, null).deleteWhiteCard(passTypeIdentifier, organizationPassId, aid, "NO_REPORT_TYPE")) {
      LogC.i(logTag, "[WhiteCard]deleteWriteCard End: Delete writeCard Failed.", false);
    }
    LogC.i(logTag, "[WhiteCard]deleteWriteCard End.", false);
  }
  
  /**
   * Returns the temporary access secret, or an empty string on failure. If card creation itself
   * fails, nothing is deleted. If creation succeeds but the access-secret step fails, the newly
   * created card is looked up by aid and removed before returning.
   */
  public String getPassAppletPublickKey(Context context, String passTypeIdentifier, String organizationPassId, String whiteCardParam)
  {
    if (WhiteCardUtils.createWhiteCard(context, passTypeIdentifier, organizationPassId, "false", "", whiteCardParam).getPassReturnCode() != 0)
    {
      LogC.e(logTag, "[WhiteCard]getPassAppletPublickKey claimWhiteCard is fail", false);
      return "";
    }
    PassAccessResponseInfo responseInfo = WhiteCardUtils.createAccessSecInfo(context, passTypeIdentifier, organizationPassId, null, false);
    String aid = WhiteCardUtils.getWhiteCardAid(context, passTypeIdentifier, organizationPassId);
    if (responseInfo.getPassAccessReturnCode() != 0)
    {
      LogC.e(logTag, "[WhiteCard]getPassAppletPublickKey createResponseSecData is fail", false);
      deleteWhiteCard2(passTypeIdentifier, organizationPassId, aid);
      return "";
    }
    return responseInfo.getPassTempAccessSec();
  }
  
  /**
   * Returns the write step's code unchanged. A non-zero code also deletes the card, so a failed
   * update removes the card rather than leaving it partly written.
   */
  public int passDynamicUpdateWriteCard(Context context, String writeData, String passTypeIdentifier, String organizationPassId)
  {
    LogC.e(logTag, "[WhiteCard]passDynamicUpdateWriteCard, writeCard begin", false);
    WriteWhiteCardOperator writeOperator = new WriteWhiteCardOperator(context, null);
    String aid = WhiteCardUtils.getWhiteCardAid(context, passTypeIdentifier, organizationPassId);
    PassAccessResponseInfo responseInfo = writeOperator.writePassSDK(passTypeIdentifier, organizationPassId, aid, writeData);
    if (responseInfo.getPassAccessReturnCode() != 0)
    {
      LogC.e(logTag, "[WhiteCard]passDynamicUpdateWriteCard, writeCard fail", false);
      deleteWhiteCard2(passTypeIdentifier, organizationPassId, aid);
    }
    return responseInfo.getPassAccessReturnCode();
  }
}
