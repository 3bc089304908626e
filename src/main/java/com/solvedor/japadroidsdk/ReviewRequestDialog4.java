/*
 * Builds a two-button AlertDialog asking for a store rating, and both buttons write a review
 * status through Review.putStatus. Yes first tries to open this app's own store page. It then
 * records its status whether or not a store app took the intent. ReviewTest shows that after
 * PLUSONE_PRESSED a check brings no prompt.
 */
package com.solvedor.japadroidsdk;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * +1 prompt, after the review or request prompts are answered. Yes opens the store page and stores
 * PLUSONE_PRESSED, No stores PLUSONE_NOT_PRESSED.
 */
public class ReviewRequestDialog4 extends DialogFragment {

    public static ReviewRequestDialog4 newInstance() {
        // No arguments are stored, so the bundle stays empty.
        ReviewRequestDialog4 dialog = new ReviewRequestDialog4();
        Bundle args = new Bundle();
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.japadroid_review_dialog4_label_title)
                .setMessage(R.string.japadroid_review_dialog4_label_message)
                .setPositiveButton(R.string.japadroid_label_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        // NEW_TASK starts the store page in a task of its own.
                        goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            // When no activity handles market: links, startActivity throws
                            // ActivityNotFoundException; the trace is printed and the click goes
                            // on.
                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        // This sits outside the try, so the status is stored even when the store
                        // page could not open.
                        Review.putStatus(getContext(), Review.REVIEW_STATUS_PLUSONE_PRESSED);
                    }
                }).setNegativeButton(R.string.japadroid_label_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Review.putStatus(getContext(), Review.REVIEW_STATUS_PLUSONE_NOT_PRESSED);
                    }
                }).create();
        return dialog;
    }
}
