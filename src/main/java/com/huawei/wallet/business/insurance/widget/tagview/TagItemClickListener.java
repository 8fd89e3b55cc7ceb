/*
 * Callback for selecting a tag by position and for clearing all tags.
 */
package com.huawei.wallet.business.insurance.widget.tagview;

public interface TagItemClickListener
{
    boolean onTagSelected(int position);

    void onClearTags();
}
