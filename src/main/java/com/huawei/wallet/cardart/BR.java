package com.huawei.wallet.cardart;

/**
 * Ids of the data-binding variables and bindable properties that this module's code names,
 * as the data-binding compiler would generate them: _all (every property) is 0, and a name has
 * the same id in every module's BR.
 */
public class BR {
    public static final int _all = 0;
    public static final int adapter = 2;
    public static final int applied = 4;
    public static final int appliedCard = 5;
    public static final int associationItem = 6;
    public static final int blockItem = 9;
    public static final int buttonText = 11;
    public static final int cardLabel = 13;
    public static final int coverIntro = 20;
    public static final int coverItem = 21;
    public static final int data = 22;
    public static final int downLoadImage = 24;
    public static final int downLoadProgress = 25;
    public static final int downLoadText = 26;
    public static final int empty = 27;
    public static final int enable = 29;
    public static final int enabled = 30;
    public static final int item = 35;
    public static final int itemAdapter = 36;
    public static final int itemBean = 37;
    public static final int itemPresent = 38;
    public static final int items = 39;
    public static final int keyWordItem = 40;
    public static final int keyWordPresent = 41;
    public static final int label = 43;
    public static final int loadingState = 46;
    public static final int morePresent = 49;
    public static final int options = 51;
    public static final int presenter = 54;
    public static final int priceVisible = 55;
    public static final int progress = 60;
    public static final int refreshState = 61;
    public static final int searchItem = 63;
    public static final int selectCardItem = 64;
    public static final int selected = 66;
    public static final int singleOption = 67;
    public static final int status = 68;
    public static final int tags = 70;
    public static final int titlePresent = 75;
    public static final int trafficCoverItem = 78;

    // Short names that some of this module's code uses. Where a setter or a twin class shows the
    // property a short name notifies or binds, it is that property's id; the others have ids of
    // their own.
    public static final int a = 82;
    public static final int B = progress;
    public static final int b = _all;
    public static final int f = selected;
    public static final int G = priceVisible;
    public static final int g = itemPresent;
    public static final int H = status;
    public static final int h = data;
    public static final int I = buttonText;
    public static final int k = applied;
    public static final int l = enabled;
    public static final int M = trafficCoverItem;
    public static final int m = empty;
    public static final int O = 83;
    public static final int o = singleOption;
    public static final int P = 84;
    public static final int q = 85;
    public static final int s = presenter;
    public static final int v = items;
    public static final int w = options;
}
