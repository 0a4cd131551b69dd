/*
 * Shows a simple alert with a title and a message passed through newInstance's arguments, plus one
 * button that just closes it.
 */
package com.selnovia.cricketmatch;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class InfoDialog extends DialogFragment {

    /**
     * This is a plain field and is not stored in the arguments, so a fragment recreated by the
     * system goes back to "OK".
     */
    public String okButtonTitle;

    public static InfoDialog newInstance(String title, String msg) {
        InfoDialog diag = new InfoDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("msg", msg);
        diag.setArguments(args);
        return diag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        String title = getArguments().getString("title");
        String msg = getArguments().getString("msg");

        builder.setTitle(title);
        builder.setMessage(msg);
        // A null title falls back to the label "OK"; the button has no click handler beyond
        // closing the dialog.
        if (okButtonTitle == null) {
            builder.setPositiveButton("OK", null);
        } else {
            builder.setPositiveButton(okButtonTitle, null);
        }
        return builder.create();
    }


}
