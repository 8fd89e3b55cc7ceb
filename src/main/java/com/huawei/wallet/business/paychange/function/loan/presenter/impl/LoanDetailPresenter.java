/*
 * Serves a loan detail view with two pool-thread tasks. queryLoanDetail asks CoinLoanServiceImpl
 * for one loan with page size 20. It passes the response to showLoanDetailRefresh on success, or
 * to showLoanDetail otherwise, including a -99 substitute for a null response. uploadImages turns
 * each readable image path into its own upload request, then reports each result to the view
 * through notifyUploadResult and to BI through reportUploadBi. The stored context builds the
 * upload service, while the detail query uses the view's context.
 */
package com.huawei.wallet.business.paychange.function.loan.presenter.impl;

import android.content.Context;
import android.graphics.Bitmap;

import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeSceneInfo;
import com.huawei.wallet.business.paychange.base.util.BitMapUtils;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.loan.model.ImageContent;
import com.huawei.wallet.business.paychange.function.loan.presenter.LoanDetailPresenterInterface;
import com.huawei.wallet.business.paychange.function.loan.request.CoinLoanQueryRequest;
import com.huawei.wallet.business.paychange.function.loan.request.CoinLoanUsageUploadRequest;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanQueryResponse;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanUsageUploadResponse;
import com.huawei.wallet.business.paychange.function.loan.service.CoinLoanServiceImpl;
import com.huawei.wallet.business.paychange.function.loan.view.LoanDetailViewInterface;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

import java.util.ArrayList;
import java.util.List;

public class LoanDetailPresenter implements LoanDetailPresenterInterface {
    public static final String TAG = "LoanDetailPresenter";
    /**
     * Context for the upload service; queryLoanDetail does not use it.
     */
    public Context context;
    public LoanDetailViewInterface view;

    public LoanDetailPresenter(Context context, LoanDetailViewInterface loanDetailViewInterface) {
        this.context = context;
        this.view = loanDetailViewInterface;
    }

    @Override
    public void uploadImages(final List<String> imagePaths, final String loanNo) {
        // Paths are handled in list order on a single pool thread, one request per readable image;
        // an empty list sends nothing and shows nothing.
        ThreadPoolFactory.executeByType(10010, TAG, "imageUpload", new Runnable() {
            @Override
            public void run() {
                ArrayList<ImageContent> arrayList = new ArrayList<>();
                for (int i = 0; i < imagePaths.size(); i++) {
                    Bitmap loadBitmapFromFile = BitMapUtils.loadBitmapFromFile(imagePaths.get(i));
                    // An unreadable file shows "1" and the loop moves on to the next path. With
                    // paths A, B and C where only B fails, the view sees an upload result, then
                    // "1", then another upload result.
                    if (loadBitmapFromFile == null) {
                        LoanDetailPresenter.this.view.showErrorMessage("1");
                    } else {
                        ImageContent imageContent = new ImageContent();
                        // The bitmap goes through scaleDownBitmap, compressToJpegBytes and
                        // deflateToBase64 in that order; only the length of the resulting string
                        // is logged.
                        String deflateToBase64 = BitMapUtils.deflateToBase64(BitMapUtils.compressToJpegBytes(BitMapUtils.scaleDownBitmap(loadBitmapFromFile)));
                        StringBuilder sb = new StringBuilder();
                        sb.append("faceCompressStrLength:");
                        sb.append(deflateToBase64.length());
                        LogPayChange.logInfo(LoanDetailPresenter.TAG, sb.toString(), false);
                        imageContent.setImageContents(deflateToBase64);
                        imageContent.setImageType("03");
                        // A fresh list per image means each request carries exactly one
                        // ImageContent, never the images before it.
                        arrayList = new ArrayList<>();
                        arrayList.add(imageContent);
                        CoinLoanUsageUploadRequest coinLoanUsageUploadRequest = new CoinLoanUsageUploadRequest();
                        coinLoanUsageUploadRequest.setImageContents(arrayList);
                        coinLoanUsageUploadRequest.setLoanNo(loanNo);
                        LoanDetailViewInterface loanDetailViewInterface = LoanDetailPresenter.this.view;
                        if (loanDetailViewInterface != null) {
                            coinLoanUsageUploadRequest.setBankId(loanDetailViewInterface.getBankId6());
                        }
                        // The upload blocks this thread, and its response is shown first and
                        // reported second, before the next path is read.
                        CoinLoanUsageUploadResponse uploadUsage = new CoinLoanServiceImpl(LoanDetailPresenter.this.context).uploadUsage(coinLoanUsageUploadRequest);
                        LoanDetailPresenter.this.notifyUploadResult(uploadUsage);
                        LoanDetailPresenter.this.reportUploadBi(uploadUsage);
                    }
                }
            }
        });
    }

    @Override
    public void queryLoanDetail(final String loanNo) {
        ThreadPoolFactory.executeByType(10010, TAG, "queryLoanDetail", new Runnable() {
            @Override
            public void run() {
                // beginIndex and page size are fixed, so repeated calls send identical requests
                // for a given loan and bank ID.
                CoinLoanQueryRequest coinLoanQueryRequest = new CoinLoanQueryRequest();
                coinLoanQueryRequest.setBankId(LoanDetailPresenter.this.view.getBankId6());
                coinLoanQueryRequest.setLoanNo(loanNo);
                coinLoanQueryRequest.setBeginIndex("");
                coinLoanQueryRequest.setPageSize(20);
                CoinLoanQueryResponse queryLoan = new CoinLoanServiceImpl(LoanDetailPresenter.this.view.getContext()).queryLoan(coinLoanQueryRequest);
                if (queryLoan == null) {
                    LogPayChange.logDebug(LoanDetailPresenter.TAG, "CoinLoanQueryResponse is null.", false);
                    queryLoan = new CoinLoanQueryResponse();
                    // -99 marks a missing response
                    queryLoan.returnCode = -99;
                    LoanDetailPresenter.this.view.showLoanDetail(queryLoan);
                    return;
                }
                // Success goes to showLoanDetailRefresh and returns. Every other code falls
                // through to showLoanDetail; -99 is shown above and returns there.
                if (queryLoan.getReturnCode() == 0) {
                    LoanDetailPresenter.this.view.showLoanDetailRefresh(queryLoan);
                    LogPayChange.logWarn(LoanDetailPresenter.TAG, "loanQuery success.", false);
                    return;
                }
                LoanDetailPresenter.this.view.showLoanDetail(queryLoan);
                LogPayChange.logWarn(LoanDetailPresenter.TAG, "loanQuery fail.", false);
            }
        });
    }

    /**
     * Maps the outcome to the view's message code: "0" for return code 0, "1" otherwise. The
     * unreadable-file case in uploadImages also sends "1", so the view sees both failures
     * identically.
     */
    public final void notifyUploadResult(CoinLoanUsageUploadResponse coinLoanUsageUploadResponse) {
        if (coinLoanUsageUploadResponse.getReturnCode() == 0) {
            this.view.showErrorMessage("0");
        } else {
            this.view.showErrorMessage("1");
        }
    }

    /**
     * Records the upload under fixed scene IDs, with the bank ID when a view exists. A -99 code
     * sends a fixed description, an empty error code and "-1". Any other code sends its
     * description and error code, with "0" only for code 0; for example, code 12 yields "12" and
     * "-1".
     */
    public final void reportUploadBi(CoinLoanUsageUploadResponse coinLoanUsageUploadResponse) {
        PayChangeSceneInfo sceneInfo = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_019", "Wallet_paychange_019009");
        LoanDetailViewInterface loanDetailViewInterface = this.view;
        if (loanDetailViewInterface != null) {
            sceneInfo.setBankId(loanDetailViewInterface.getBankId6());
        }
        if (-99 == coinLoanUsageUploadResponse.getReturnCode()) {
            PayChangeBiReportUtil.updateSceneInfo(sceneInfo, String.valueOf(coinLoanUsageUploadResponse.getReturnCode()), "CoinLoanUsageUploadResponse is null", "", "-1");
            return;
        }
        PayChangeBiReportUtil.updateSceneInfo(sceneInfo, String.valueOf(coinLoanUsageUploadResponse.getReturnCode()), coinLoanUsageUploadResponse.getResultDesc(), coinLoanUsageUploadResponse.getErrorCode(), coinLoanUsageUploadResponse.getReturnCode() == 0 ? "0" : "-1");
    }
}
