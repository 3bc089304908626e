/*
 * The first review dialog asks a yes/no question, saves the answer as a status and leads straight
 * to a follow-up dialog. Yes saves FUN and opens ReviewRequestDialog2; No saves NOT_FUN and opens
 * ReviewRequestDialog3.
 */
package com.solvedor.japadroidsdk;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

public class ReviewRequestDialog1 extends DialogFragment {

    /**
     * Fragment tag used when this dialog is shown, including from Review.check.
     */
    public static final String TAG = "japadroid.ReviewRequestDialog1";

    public static ReviewRequestDialog1 newInstance() {
        ReviewRequestDialog1 dialog = new ReviewRequestDialog1();
        Bundle args = new Bundle();
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.japadroid_review_dialog1_label_title)
                .setMessage(R.string.japadroid_review_dialog1_label_message)
                .setPositiveButton(R.string.japadroid_label_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The status is committed before the next dialog is shown, so it is kept
                        // even if that dialog is dismissed without an answer.
                        Review.putStatus(getContext(), Review.REVIEW_STATUS_FUN);
                        ReviewRequestDialog2 d = ReviewRequestDialog2.newInstance();
                        d.show(getFragmentManager(), ReviewRequestDialog2.TAG);
                    }
                }).setNegativeButton(R.string.japadroid_label_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Saves the No answer first, then shows ReviewRequestDialog3 through the
                        // same fragment manager.
                        Review.putStatus(getContext(), Review.REVIEW_STATUS_NOT_FUN);
                        ReviewRequestDialog3 d = ReviewRequestDialog3.newInstance();
                        d.show(getFragmentManager(), ReviewRequestDialog3.TAG);
                    }
                }).create();
        return dialog;
    }
}
