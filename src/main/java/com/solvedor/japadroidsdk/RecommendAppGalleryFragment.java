/*
 * Fills a gallery layout with one clickable icon for each recommended app read from "icon.json".
 * The loader is started in onCreate. onLoadFinished builds an ImageView for each item, tags it
 * with that item and fetches its icon through the ImageFetcher from Utils. A click reads the tag
 * back and opens the app's intent URI.
 */
package com.solvedor.japadroidsdk;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solvedor.japadroidsdk.model.ApplicationItem;

import java.util.ArrayList;

public class RecommendAppGalleryFragment extends ActionBarFragment
        implements View.OnClickListener,
        LoaderManager.LoaderCallbacks<ArrayList<ApplicationItem>> {
    protected static final String TAG = null;
    /**
     * Name of the file the loader reads the gallery items from.
     */
    private static final String FILE_NAME = "icon.json";

    public static RecommendAppGalleryFragment newInstance() {
        return new RecommendAppGalleryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gallery_app_icons, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loader id 0 with no arguments; onLoadFinished below receives its list.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onClick(View v) {
        // Each icon's tag holds its ApplicationItem; the URI opens in a new task, and if no app
        // can handle it the error is only logged.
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
        View v = getView();
        // With no view there is nowhere to put the icons, so the result is dropped.
        if (v == null) {
            return;
        }
        // A null list hides the gallery container; an empty list adds nothing and leaves the
        // container visible.
        if (data != null) {
            ImageFetcher imgFetcher = Utils.getImageFetcher(getActivity());
            LinearLayout ll = (LinearLayout) v.findViewById(R.id.recommend_app_gallery_content);
            // One square LayoutParams object, sized by japadroid_icon_for_gallery, is shared by
            // every icon.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    getResources().getDimensionPixelSize(R.dimen.japadroid_icon_for_gallery),
                    getResources().getDimensionPixelSize(R.dimen.japadroid_icon_for_gallery)
            );
            int padding = getResources().getDimensionPixelSize(R.dimen.japadroid_space_s);
            int index = 0;
            for (ApplicationItem item : data) {
                ImageView iv = new ImageView(getActivity());
                iv.setLayoutParams(params);
                iv.setPadding(padding, padding, padding, padding);
                iv.setTag(item);
                iv.setOnClickListener(RecommendAppGalleryFragment.this);
                // The default application icon is the placeholder passed along while the item's
                // icon URL is loaded.
                imgFetcher.loadImage(item.getIconURL(), iv, R.drawable.ral_default_application_icon);
                // Inserting at positions 0, 1, 2, and so on keeps the list order and places the
                // icons before any children the layout already holds.
                ll.addView(iv, index++);
            }

        } else {
            v.findViewById(R.id.recommend_app_gallery_content).setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<ApplicationItem>> loader) {

    }
}
