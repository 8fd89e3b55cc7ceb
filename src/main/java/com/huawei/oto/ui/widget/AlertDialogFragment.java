package com.huawei.oto.ui.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * A confirm dialog with a title, message and two buttons. Confirming hands the dialog's id to the
 * hosting screen when it is a PolicyLinkListener.
 */
public class AlertDialogFragment extends DialogFragment {
    private static final String KEY_ID = "id";

    private static final String KEY_TITLE = "title";

    private static final String KEY_MESSAGE = "message";

    private static final String KEY_POSITIVE = "positive";

    private static final String KEY_NEGATIVE = "negative";

    public static AlertDialogFragment newInstance(int id, String title, String message, String positive,
            String negative) {
        AlertDialogFragment fragment = new AlertDialogFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_ID, id);
        args.putString(KEY_TITLE, title);
        args.putString(KEY_MESSAGE, message);
        args.putString(KEY_POSITIVE, positive);
        args.putString(KEY_NEGATIVE, negative);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getString(KEY_TITLE))
                .setMessage(args.getString(KEY_MESSAGE))
                .setPositiveButton(args.getString(KEY_POSITIVE), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Activity activity = getActivity();
                        if (activity instanceof PolicyLinkListener) {
                            ((PolicyLinkListener) activity).onPolicyLinkClick(args.getInt(KEY_ID));
                        }
                    }
                })
                .setNegativeButton(args.getString(KEY_NEGATIVE), null)
                .create();
    }
}
