/*
 * Builds a three-button AlertDialog whose buttons each write one review status through
 * Review.putStatus, which the review flow reads on its next check. ReviewTest maps the stored
 * statuses back to prompts: REQUEST brings this dialog again, and NOT_REQUEST moves on to
 * ReviewRequestDialog4.
 */
package com.solvedor.japadroidsdk;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * Request prompt, after "not fun". Yes opens RequestFormActivity, Later keeps REQUEST so the cycle
 * asks again, and No stores NOT_REQUEST.
 */
public class ReviewRequestDialog3 extends DialogFragment {

    /**
     * Tag under which the dialog is shown; ReviewTest finds it by this tag after the No button of
     * ReviewRequestDialog1.
     */
    public static final String TAG = "japadroid.ReviewRequestDialog3";

    public static ReviewRequestDialog3 newInstance() {
        // The arguments bundle stays empty, and onCreateDialog reads nothing from it.
        ReviewRequestDialog3 dialog = new ReviewRequestDialog3();
        Bundle args = new Bundle();
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // AlertDialog buttons dismiss the dialog themselves once their listener has run.
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.japadroid_review_dialog3_label_title)
                .setMessage(R.string.japadroid_review_dialog3_label_message)
                .setPositiveButton(R.string.japadroid_label_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The status is written before the form opens, and ReviewTest shows that
                        // SEND_REQUEST brings no further prompt.
                        Review.putStatus(getContext(), Review.REVIEW_STATUS_SEND_REQUEST);
                        startActivity(new Intent(getContext(), RequestFormActivity.class));
                    }
                }).setNeutralButton(R.string.japadroid_label_after, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Review.putStatus(getContext(), Review.REVIEW_STATUS_REQUEST);
                    }
                }).setNegativeButton(R.string.japadroid_label_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Review.putStatus(getContext(), Review.REVIEW_STATUS_NOT_REQUEST);
                    }
                }).create();
        return dialog;
    }
}
