/*
 * Alert dialog with a warning icon, a title string resource read from its arguments, and a single
 * OK button handled by AlertDialogClickListener.
 */
package com.caltelix.get.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;

import com.caltelix.get.R;

public class GetAlertDialogFragment extends DialogFragment {

    /**
     * Held statically rather than in the arguments Bundle, so each newInstance call replaces the
     * callback for every instance.
     */
    static AlertCallback callback;
    public static GetAlertDialogFragment newInstance(int title, AlertCallback callback) {
        GetAlertDialogFragment frag = new GetAlertDialogFragment();
        Bundle args = new Bundle();
        args.putInt("title", title);
        frag.setArguments(args);
        GetAlertDialogFragment.callback = callback;
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The title comes from arguments, so it survives re-creation, unlike the static callback.
        int title = getArguments().getInt("title");
        return new AlertDialog.Builder(getActivity())
                .setIcon(R.drawable.warning)
                .setTitle(title)
                .setPositiveButton(R.string.OK, new AlertDialogClickListener(this))
                .create();
    }
}
