package com.welrotec.mfs.mwsdk.payment;

import util.core.sdk.hce.BaseHCEService;

/**
 * The <code>{@link AbstractHCEService}</code> is used to simulate a
 * card and perform operations related to the card.
 *
 * <code>AbstractHCEService</code> can be extended to implement other HCE card
 * applets and perform some custom operations.
 */
public abstract class AbstractHCEService extends BaseHCEService
{

}
