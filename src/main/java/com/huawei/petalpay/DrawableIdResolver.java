package com.huawei.petalpay;

import android.content.res.Resources;

/**
 * Reads the resource id of a "drawable://" image url.
 */
public final class DrawableIdResolver {
    private DrawableIdResolver() {
    }

    /**
     * @param idText the url part after "drawable://", a decimal resource id
     * @return the id; an unreadable id throws Resources.NotFoundException, as a missing resource does
     */
    public static int resolve(String idText) {
        try {
            return Integer.parseInt(idText == null ? "" : idText.trim());
        } catch (NumberFormatException e) {
            throw new Resources.NotFoundException("bad drawable id: " + idText);
        }
    }
}
