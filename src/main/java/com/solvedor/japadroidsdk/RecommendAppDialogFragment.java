/*
 * Builds a dialog that shows recommended apps in a grid and reports its OK and Cancel presses to
 * the hosting activity. onCreateDialog inflates the grid, creates the adapter and starts a loader
 * that reads "list.json". onLoadFinished then gives the items to the adapter and swaps the
 * progress bar for the grid. Tapping a grid item opens that item's intent URI with ACTION_VIEW.
 * Before a button code reaches the activity, ID is added to it, and the host must implement the
 * nested OnClickListener or attaching fails.
 */
package com.solvedor.japadroidsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.solvedor.japadroidsdk.model.ApplicationItem;

import java.util.ArrayList;

public class RecommendAppDialogFragment extends DialogFragment
        implements AdapterView.OnItemClickListener,
        View.OnClickListener,
        DialogInterface.OnClickListener,
        LoaderManager.LoaderCallbacks<ArrayList<ApplicationItem>> {

    /**
     * Name of the file the loader reads the recommended apps from.
     */
    private static final String FILE_NAME = "list.json";

    private ApplicationIconAdater mAdater;

    private OnClickListener mOnClickListener;


    /**
     * Codes the host receives for each button; each equals the framework button code plus ID, as
     * onClick(DialogInterface, int) computes.
     */
    public static final int BUTTON_NEGATIVE = 449;
    public static final int BUTTON_NEUTRAL = 448;
    public static final int BUTTON_POSITIVE = 450;
    /**
     * 451, the offset added to the framework button code before it is passed on.
     */
    public static final int ID = BUTTON_POSITIVE + 1;

    public static RecommendAppDialogFragment newInstance() {
        RecommendAppDialogFragment dialog = new RecommendAppDialogFragment();
        Bundle args = new Bundle();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Casts the host activity once, at attach time, so a host without the listener fails here with
     * IllegalStateException rather than on the first button press.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mOnClickListener = (RecommendAppDialogFragment.OnClickListener) activity;
        } catch (ClassCastException e) {
            throw new IllegalStateException(activity.toString()
                    + " must implement OnClickListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.fragment_dialog_recommend_app, null, false);
        GridView grid = (GridView) view.findViewById(R.id.gridview_recommend_app);
        // Kept in a field because the loader callbacks fill it later; the grid stays empty until
        // data arrives.
        mAdater = new ApplicationIconAdater(getActivity());
        grid.setAdapter(mAdater);
        grid.setOnItemClickListener(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setInverseBackgroundForced(false);
        builder.setTitle(R.string.japadroid_title_request_finish);
        builder.setPositiveButton(R.string.japadroid_label_ok, this);
        builder.setNegativeButton(R.string.japadroid_label_cancel, this);
        builder.setView(view);
        // Loader id 0; if a loader with this id already exists, its last result is delivered again
        // instead of reloading.
        getLoaderManager().initLoader(0, getArguments(), this);
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Sets the dialog window to 61% of the screen height, so a 1920 px screen gives (int)
        // 1171.2 = 1171 px; this is done in onStart because the dialog's window exists only after
        // onCreateDialog.
        int height = (int) (metrics.heightPixels * 0.61);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.height = height;
        dialogWindow.setAttributes(layoutParams);
    }

    /**
     * Reads the ApplicationItem from the view's tag and opens its URI in a new task; if no app can
     * handle it, the error is only logged.
     */
    @Override
    public void onClick(View v) {
        ApplicationItem item = (ApplicationItem) v.getTag();
        Uri uri = Uri.parse(item.getIntentUri());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Loader<ArrayList<ApplicationItem>> onCreateLoader(int id, Bundle args) {
        return new ApplicationListLoader(getActivity(), FILE_NAME);
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<ApplicationItem>> loader, ArrayList<ApplicationItem> data) {
        // getDialog can be null once the dialog has gone, so the view swap is guarded; the adapter
        // is still given the data.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.findViewById(R.id.gridview_recommend_app).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.ral_progressBar).setVisibility(View.GONE);
        }
        if (mAdater != null) {
            mAdater.setData(data);
        }
    }

    /**
     * Clears the adapter so it no longer holds the loader's old list.
     */
    @Override
    public void onLoaderReset(Loader<ArrayList<ApplicationItem>> loader) {
        if (mAdater != null) {
            mAdater.setData(null);
        }
    }

    /**
     * Looks up the tapped item by its grid position in the adapter and views its intent URI; if no
     * app can handle it, the error is only logged.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ApplicationItem item = mAdater.getItem(position);
        Uri uri = Uri.parse(item.getIntentUri());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds ID to the framework code, so OK arrives as -1 + 451 = 450 (BUTTON_POSITIVE) and Cancel
     * as -2 + 451 = 449 (BUTTON_NEGATIVE).
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (mOnClickListener != null) {
            mOnClickListener.onClick(dialog, which + ID);
        }
    }

    /**
     * A callback interface that all activities containing this fragment must
     * implement. This mechanism allows activities to be notified of dialog
     * button clicks.
     */
    public interface OnClickListener {
        void onClick(DialogInterface dialog, int which);
    }
}
