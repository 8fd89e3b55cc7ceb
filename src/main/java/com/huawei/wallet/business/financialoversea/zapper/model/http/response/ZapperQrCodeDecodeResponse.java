/*
 * Holds the Invoice and Merchant returned for a decoded QR code, with plain getters and setters.
 * The fields carry no @SerializedName, unlike the marketing responses, so a Gson-style parser
 * matches the field names themselves and renaming invoice or merchant changes the keys read.
 */
package com.huawei.wallet.business.financialoversea.zapper.model.http.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.financialoversea.zapper.model.bean.Invoice;
import com.huawei.wallet.business.financialoversea.zapper.model.bean.Merchant;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ZapperQrCodeDecodeResponse extends CardServerBaseResponse {
    private Invoice invoice;
    private Merchant merchant;

    public Invoice getInvoice() {
        return this.invoice;
    }

    public Merchant getMerchant() {
        return this.merchant;
    }

    public void setInvoice(Invoice invoice) {
        this.invoice = invoice;
    }

    public void setMerchant(Merchant merchant) {
        this.merchant = merchant;
    }
}
