/*
 * Fragment that inflates an ad container, starts a loader for an AdRatio, and builds an Ads object
 * over the container's LinearLayout root when the ratio arrives. The host must be an
 * AdBaseActivity. The load may finish after the fragment has resumed, so a resume seen while no
 * Ads exists is remembered in mfirstResume and replayed once Ads is built. Pause and destroy are
 * passed on to Ads whenever it exists.
 */
package com.solvedor.japadroidsdk;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solvedor.japadroidsdk.model.AdRatio;

import java.util.Locale;

public class AdFragment extends Fragment implements LoaderManager.LoaderCallbacks<AdRatio> {
    static final String TAG = AdFragment.class.getSimpleName();

    /**
     * Set when onResume runs before Ads is built; onLoadFinished reads it and clears it.
     */
    private boolean mfirstResume = false;
    private Ads mAds;

    public static AdFragment newInstance() {
        return new AdFragment();
    }

    @Override
    public void onAttach (Activity activity)
    {
        // This check runs before super.onAttach, so a wrong host fails as soon as it attaches.
        if(!(activity instanceof AdBaseActivity)){
            throw new ClassCastException("your activity must extended AdBaseActivity");
        }
        super.onAttach(activity);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Log.d(TAG, "onCreateView");
        //自Viewに配置させる
        return inflater.inflate(R.layout.fragment_ads, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "onActivityCreated");
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<AdRatio> onCreateLoader(int loader_id, Bundle args) {
        // This is called when a new Loader needs to be created.
        return new AdRatioLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<AdRatio> loader, AdRatio adRatio) {
        Log.d(TAG, "onLoadFinished");

        try {
            // The root of the inflated layout must be a LinearLayout; any other type throws here
            // and is swallowed by the catch below.
            LinearLayout parent = (LinearLayout) getView();
            if(parent == null){
                Log.d(TAG, "Ads parent view is null");
            } else if(parent.getChildCount() > 0){
                Log.d(TAG, "Ads parent view has child(ren)");
            } else {
                // A null ratio, as when no cache exists and the fetch fails, falls back to an even
                // split of 50 and 50.
                if( adRatio == null){
                    Log.d(TAG, "adRatio is null");
                    adRatio = new AdRatio();
                    adRatio.setNEND(50);
                    adRatio.setiMobile(50);
                }

                parent.removeAllViews();
                mAds = new Ads(getActivity(), parent, adRatio);
                if(Locale.JAPANESE.equals(Locale.getDefault()) || Locale.JAPAN.equals(Locale.getDefault())) {
                    mAds.setAdsRandom();
                } else {
                    mAds.setAdsRandom();
                }

                // Replays a resume that happened before the load finished, so the new Ads is
                // resumed once without waiting for the next onResume.
                if(mfirstResume){
                    mAds.onResume();
                    mfirstResume = false;
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onLoaderReset(Loader<AdRatio> loader) {
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mAds != null){
            mAds.onResume();
        }else{
            mfirstResume =true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mAds != null){
            mAds.onPause();
        }
        // A pause before the load finishes cancels the resume that was kept for it.
        mfirstResume = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mAds != null){
            mAds.onDestroy();
        }
    }

}
