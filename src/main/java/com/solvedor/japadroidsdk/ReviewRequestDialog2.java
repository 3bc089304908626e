/*
 * The second review dialog offers to open the app's store page now, later or not at all, and saves
 * the choice through Review.putStatus. Yes tries the market: URI for this package and saves
 * REVIEWED. Later saves AFTER, which makes Review.check show this dialog again on a later cycle.
 * No saves NOT_REVIEWED.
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

public class ReviewRequestDialog2 extends DialogFragment {

    /**
     * Tag used by Review.check and ReviewRequestDialog1 when they show this dialog.
     */
    public static final String TAG = "japadroid.ReviewRequestDialog2";

    public static ReviewRequestDialog2 newInstance() {
        ReviewRequestDialog2 dialog = new ReviewRequestDialog2();
        Bundle args = new Bundle();
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.japadroid_review_dialog2_label_title)
                .setMessage(R.string.japadroid_review_dialog2_label_message)
                .setPositiveButton(R.string.japadroid_label_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The market: scheme needs an app that handles it; with none, the store
                        // page is skipped and the status is still saved.
                        Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        // NEW_TASK opens the store in its own task instead of on this app's back
                        // stack.
                        goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        // REVIEWED moves Review.check to the branch that shows
                        // ReviewRequestDialog4 on later cycles.
                        Review.putStatus(getContext(), Review.REVIEW_STATUS_REVIEWED);
                    }
                }).setNeutralButton(R.string.japadroid_label_after, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Review.putStatus(getContext(), Review.REVIEW_STATUS_AFTER);
                    }
                }).setNegativeButton(R.string.japadroid_label_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Like REVIEWED, NOT_REVIEWED sends later checks to the
                        // ReviewRequestDialog4 branch.
                        Review.putStatus(getContext(), Review.REVIEW_STATUS_NOT_REVIEWED);
                    }
                }).create();
        return dialog;
    }
}
