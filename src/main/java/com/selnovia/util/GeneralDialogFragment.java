/*
 * Shows a two-button alert whose title, message and callback tag come from the fragment arguments,
 * and reports the choice to the parent fragment. onAttach takes the parent fragment as the
 * listener, and onCreateDialog later builds the dialog. The Ok handler hands the stored callback
 * tag back, so one parent can tell several dialogs apart.
 */
package com.selnovia.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class GeneralDialogFragment extends DialogFragment {

    private GeneralDialogEventListener mListener;

    /**
     * Set only in onCreateDialog; it stays null when no arguments were given, and that null is
     * what onDialogOkClick then receives.
     */
    private String mCallback;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Expects the dialog to be shown as a child fragment; the cast fails when the parent
            // fragment does not implement the listener.
            mListener = (GeneralDialogEventListener) getParentFragment();
        } catch (ClassCastException e) {
            // The listener is not implemented by the parent fragment.
            throw new ClassCastException(activity.toString() + " must implement GeneralDialogFragListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        String title = null;
        String msg = null;

        Bundle args = getArguments();
        if (args != null) {
            title = args.getString(Constants.DIALOG_TITLE);
            msg = args.getString(Constants.DIALOG_MSG);
            mCallback = args.getString(Constants.DIALOG_CALLBACK);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title).setMessage(msg)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The listener runs before dismiss, so it sees the dialog still open.
                        mListener.onDialogOkClick(mCallback);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        mListener.onDialogCancelClick();
                        dialog.dismiss();
                    }
                });
        return builder.create();
    }

    /**
     * Parent fragments that contain this fragment must implement this interface
     * in order to receive event callbacks.
     */
    public interface GeneralDialogEventListener {
        public void onDialogOkClick(String callback);
        public void onDialogCancelClick();
    }
}
