/*
 * Holds the card-roll reply fields on top of the inherited base response fields: a block-list
 * source, a block code, a control flag, and card and virtual-card metadata objects. Every setter
 * stores what it is given and every getter returns it unchanged, with no checks or conversions.
 * The service's cardRoll returns an instance of this type as the result of its REST call.
 */
package com.huawei.wallet.business.huaweicard.function.qrcode.response;

import com.huawei.nfc.carrera.server.card.model.CardMetadata;
import com.huawei.nfc.carrera.server.card.model.VirtualCardMetadata;
import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HuaweiCardQRCodeCardRollResponse extends HuaweiCardBaseResponse
{
    /**
     * Block source
     */
    private int blockListSource;

    /**
     * Block code
     */
    private String blockCode;

    /**
     * Control flag
     */
    private boolean controlFlag = false;

    /**
     * Stays null until set, and it is filled in separately from virtualCardMetadata, so either one
     * can be present without the other.
     */
    private CardMetadata cardMetadata;

    /**
     * Stays null until set, so callers should expect a null virtual card metadata object whenever
     * it was never assigned.
     */
    private VirtualCardMetadata virtualCardMetadata;

    /**
     * Getter method
     *
     * @return
     */
    public String getBlockCode()
    {
        return blockCode;
    }

    /**
     * Getter method
     *
     * @return
     */
    public int getBlockListSource()
    {
        // Reads 0 when the value was never set, so this getter alone cannot tell an unset source
        // from a source of 0.
        return blockListSource;
    }

    /**
     * Getter method
     *
     * @return
     */
    public CardMetadata getCardMetadata()
    {
        return cardMetadata;
    }

    /**
     * Getter method
     *
     * @return
     */
    public VirtualCardMetadata getVirtualCardMetadata() {
        return virtualCardMetadata;
    }

    /**
     * Getter method
     *
     * @return
     */
    public boolean isControlFlag()
    {
        // Reads false until setControlFlag stores true, because the field is declared with an
        // initial value of false.
        return controlFlag;
    }

    /**
     * Setter method
     *
     * @param blockCode
     */
    public void setBlockCode(String blockCode)
    {
        this.blockCode = blockCode;
    }

    /**
     * Setter method
     *
     * @param blockListSource
     */
    public void setBlockListSource(int blockListSource)
    {
        this.blockListSource = blockListSource;
    }

    /**
     * Setter method
     *
     * @param cardMetadata
     */
    public void setCardMetadata(CardMetadata cardMetadata)
    {
        this.cardMetadata = cardMetadata;
    }

    /**
     * Setter method
     *
     * @param controlFlag
     */
    public void setControlFlag(boolean controlFlag)
    {
        this.controlFlag = controlFlag;
    }

    /**
     * Setter method
     *
     * @param virtualCardMetadata
     */
    public void setVirtualCardMetadata(VirtualCardMetadata virtualCardMetadata) {
        this.virtualCardMetadata = virtualCardMetadata;
    }
}
