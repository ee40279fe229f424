/*
 * Builds a confirm dialog with a warning icon, a title, a configurable OK button and Cancel. The
 * message comes either from a literal string or from a resource id stored in its arguments. Each
 * newInstance overload delegates to the five-argument one, which fills the Bundle and sets the
 * shared static callback. onCreateDialog picks the message and its listeners.
 */
package com.caltelix.get.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;

import com.caltelix.get.R;

public class GetConfirmDialogFragment extends DialogFragment {

    /**
     * Static, so the latest newInstance call sets it for all instances.
     */
    static ConfirmCallback callback;

    public static GetConfirmDialogFragment newInstance(int title, ConfirmCallback callback) {
        return newInstance(title, 0, callback);
    }

    public static GetConfirmDialogFragment newInstance(int title, int msgId, ConfirmCallback callback) {
        // An empty msgStr lets onCreateDialog fall back to msgId.
        return newInstance(title, msgId, "", R.string.OK, callback);
    }

    public static GetConfirmDialogFragment newInstance(int title, String msg, ConfirmCallback callback) {
        // msgId 0 means no resource message, so only a non-empty msg is shown.
        return newInstance(title, 0, msg, R.string.OK, callback);
    }

    public static GetConfirmDialogFragment newInstance(int title, int msgId, String msg, int okStr, ConfirmCallback callback) {
        GetConfirmDialogFragment frag = new GetConfirmDialogFragment();
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("msg", msgId);
        args.putString("msgStr", msg);
        args.putInt("okBtn", okStr);
        frag.setArguments(args);
        GetConfirmDialogFragment.callback = callback;
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int title = getArguments().getInt("title");
        int msg = getArguments().getInt("msg");
        int okBtn = getArguments().getInt("okBtn");
        String msgStr = getArguments().getString("msgStr");

        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setIcon(R.drawable.warning)
                .setTitle(title)
                .setPositiveButton(okBtn, new ConfirmOkListener(this))
                .setNegativeButton(R.string.Cancel, new ConfirmCancelListener(this))
                .create();
        // A non-empty msgStr takes priority and msgId is then ignored; with an empty string and
        // msgId 0 the dialog has only a title.
        if (msgStr != null && !"".equals(msgStr)) {
            dialog.setMessage(msgStr);
        } else if (msg > 0) {
            // A resource message is set through the Builder, so the dialog is rebuilt, this time
            // with ConfirmOkButtonListener and ConfirmCancelButtonListener in place of the
            // listeners above.
            dialog = new AlertDialog.Builder(getActivity())
                    .setIcon(R.drawable.warning)
                    .setTitle(title)
                    .setMessage(msg)
                    .setPositiveButton(okBtn, new ConfirmOkButtonListener(this))
                    .setNegativeButton(R.string.Cancel, new ConfirmCancelButtonListener(this))
                    .create();
        }

        return dialog;
    }
}
