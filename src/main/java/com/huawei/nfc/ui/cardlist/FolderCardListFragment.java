package com.huawei.nfc.ui.cardlist;

import androidx.fragment.app.Fragment;

/**
 * The cards of one folder, shown by FolderCardListActivity; the folder comes as argument
 * "folder_id".
 */
public class FolderCardListFragment extends Fragment {
}
