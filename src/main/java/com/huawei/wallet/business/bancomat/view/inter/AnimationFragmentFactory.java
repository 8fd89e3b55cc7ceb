/*
 * Supplies the list of fragments, all of subtype T, for display.
 */
package com.huawei.wallet.business.bancomat.view.inter;

import androidx.fragment.app.Fragment;

import java.util.List;

public interface AnimationFragmentFactory<T extends Fragment> {
    List<T> getFragments();
}
