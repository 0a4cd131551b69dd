/*
 * Collects a primary and an optional secondary email address for a checklist and hands the updated
 * checklist to a listener. onAttach takes the listener from the parent fragment, and
 * onCreateDialog reads the checklist from the "parceledChecklist" argument before building a
 * title-less dialog. initializeDialogUI prefills both fields from the checklist and wires the
 * buttons. OK runs validateAndSendEmail, which writes the addresses into the checklist and calls
 * sendEmail only after every check passes; Cancel just dismisses. initializeDialogUI reads
 * mChecklist straight away, so the arguments must carry the checklist or the dialog fails while it
 * is being created.
 */
package com.selnovia.cricketmatch;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.selnovia.util.Utilities;

public class EmailDialogFragment extends DialogFragment {


    public interface EmailDialogEventListener {
        void sendEmail(CricketCheckList checklist);
    }

    private CricketCheckList mChecklist;
    private EmailDialogEventListener mListener;
    Button mCancelButton;
    Button mOkButton;
    EditText mPrimaryEmail;
    EditText mSecondaryEmail;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The listener is the parent fragment, not the activity, so this dialog has to be
            // shown through a fragment's child fragment manager. Casting a null parent succeeds,
            // which would leave mListener null until OK is pressed.
            mListener = (EmailDialogEventListener) getParentFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement EmailDialogEventListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mChecklist = bundle.getParcelable("parceledChecklist");
        }

        LayoutInflater li = getActivity().getLayoutInflater();
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(li.inflate(R.layout.email_dialog, null));
        // Set after setContentView so that the window is stretched to full width and sized to its
        // content height.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        initializeDialogUI(dialog);
        return dialog;
    }


    /**
     * Checks run in order and stop at the first failure, each with its own toast, so at most one
     * message is shown per press.
     */
    private void validateAndSendEmail(Dialog dialog){
        //Check mandatory fields
        Boolean andFlag = ChecklistValidator.ValidateEditText(mPrimaryEmail);
        if (!andFlag) {
            Utilities.displayToast(getActivity(), getActivity().getResources().getString(R.string.validation_err_msg), 900);
            return;
        }
        //Check email format; the secondary email may be left empty
        andFlag = ChecklistValidator.isEmailValid(mPrimaryEmail);
        // An empty secondary field passes without a format check; for example "" is accepted,
        // while "abc" goes to isEmailValid.
        andFlag = andFlag && (mSecondaryEmail.getText().toString().equals("") || ChecklistValidator.isEmailValid(mSecondaryEmail));
        if(!andFlag){
            Utilities.displayToast(getActivity(), getActivity().getResources().getString(R.string.validation_err_email), 900);
            return;
        }

        // The secondary address is stored even when empty, so the checklist then holds "" rather
        // than null.
        mChecklist.setPrimaryEmail(mPrimaryEmail.getText().toString());
        mChecklist.setSecondaryEmail(mSecondaryEmail.getText().toString());
        mListener.sendEmail(mChecklist);
        // Dismissal happens only after a successful send; any failed check returns early and
        // leaves the dialog open for correction.
        dialog.dismiss();
    }

    private void initializeDialogUI(final Dialog dialog) {

        mPrimaryEmail = (EditText) dialog.findViewById(R.id.primaryEmailInDialog);
        // When the checklist has no stored address, the field keeps whatever the layout gives it.
        if(mChecklist.getPrimaryEmail() != null ){
            mPrimaryEmail.setText(mChecklist.getPrimaryEmail());
        }
        mSecondaryEmail = (EditText) dialog.findViewById(R.id.secondaryEmailInDialog);
        if(mChecklist.getSecondaryEmail() != null){
            mSecondaryEmail.setText(mChecklist.getSecondaryEmail());
        }

        mOkButton = (Button) dialog.findViewById(R.id.emailDialogOKBtn);
        mCancelButton = (Button) dialog.findViewById(R.id.emailDialogCancelBtn);
        mOkButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                validateAndSendEmail(dialog);
            }
        });

        mCancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

}
