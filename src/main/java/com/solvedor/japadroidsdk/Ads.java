/*
 * Places one banner ad in a caller-supplied LinearLayout, choosing the network by a weighted
 * random draw over the percentages in AdRatio. Each set* method reads that network's ids from the
 * app's resources by name, builds the network's view, adds it to the parent and records it in
 * mActiveAd. A missing resource or a reported load failure leads back to setAdsRandom for a new
 * draw, and the failure callbacks empty the parent first. The hosting activity should forward
 * onResume, onPause and onDestroy, which start, stop, pause, detach or destroy the active view
 * according to its type.
 */
package com.solvedor.japadroidsdk;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.amoad.AMoAdView;
import com.amoad.AdCallback;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.solvedor.japadroidsdk.model.AdRatio;

import java.util.Random;

import jp.adlantis.android.AdlantisView;
import jp.adlantis.android.utils.AdlantisUtils;
import jp.co.imobile.sdkads.android.FailNotificationReason;
import jp.co.imobile.sdkads.android.ImobileSdkAd;
import jp.co.imobile.sdkads.android.ImobileSdkAdListener;
import jp.evrotia.androidsdk.EvrotiaMediaView;

import net.nend.android.NendAdListener;
import net.nend.android.NendAdView;

public class Ads {
	private static final String TAG = Ads.class.getSimpleName();
    
	private Activity mActivity;
	private LinearLayout mParent;
	private AdRatio mAdRatio;
	/**
	 * Last view a set* method created; the lifecycle methods branch on its runtime type. It is
	 * null until a view is set, and it is cleared again when an AdMob load fails.
	 */
	private View mActiveAd;
	
	
	public Ads(Activity activity, LinearLayout parent, AdRatio ratio) {
		mActivity = activity;
		mParent = parent;
		mAdRatio = ratio;
	}
	
	public void setAdsRandom() {
        // ran is uniform in 0..99 and the weights are summed into cumulative thresholds: with
        // Adlantis 10 and NEND 20, ran 25 fails 10 > 25 but passes 30 > 25, so NEND is chosen.
        // Whatever range is left past the sum of the other weights goes to AdMob, whose own weight
        // is only logged.
        int ran = (new Random()).nextInt(100);
        Log.d(TAG, "start setAdsRandom() " + ran);
        int threshold = mAdRatio.getAdlantis();
        if (threshold > ran) {
        	Log.d(TAG, "setAdlantis() " + mAdRatio.getAdlantis());
        	setAdlantis();
        	return;
        }
        threshold += mAdRatio.getNEND();
        if (threshold > ran) {
        	Log.d(TAG, "setNend() "+ mAdRatio.getNEND());
        	setNend();
        	return;
        }
        threshold += mAdRatio.getiMobile();
        if (threshold > ran) {
        	Log.d(TAG, "setIMobile() " + mAdRatio.getiMobile());
        	setIMobile();
        	return;
        }
        threshold += mAdRatio.getEVROTIA();
        if (threshold > ran) {
        	Log.d(TAG, "setEVROTIA() " + mAdRatio.getEVROTIA());
        	setEVROTIA();
        	return;
        }
        threshold += mAdRatio.getAMoAd();
        if (threshold > ran) {
        	Log.d(TAG, "setAMoAd() " + mAdRatio.getAMoAd());
        	setAmoAd();
        	return;
        }
        // setTapOne has an empty body, so a draw landing here adds no view and leaves mActiveAd as
        // it was.
        threshold += mAdRatio.getTapone();
        if (threshold > ran) {
        	Log.d(TAG, "setTapOne() " + mAdRatio.getTapone());
        	setTapOne();
        	return;
        }
        Log.d(TAG, "setAdmob() " + mAdRatio.getAdMob());
    	setAdmob();
	}
	
	public void setAdlantis() {
		AdlantisView adlantisView = new AdlantisView(mActivity);
		// Full-width row whose pixel height comes from the Adlantis SDK for this activity.
		int height = AdlantisUtils.adHeightPixels(mActivity);
		LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
		mParent.addView(adlantisView, params);
		mActiveAd = adlantisView;
	}
	
	public void setNend() {
        Context context = mActivity;
        Resources resource = context.getResources();
        int spot_id = 0;
        String api_key = null;
		try {
			// getIdentifier looks the value up by name in this package and returns 0 when it is
			// absent; reading id 0 throws NotFoundException, so a missing nend_spot_id or
			// nend_api_key turns into a fresh draw.
			spot_id = resource.getInteger(resource.getIdentifier("nend_spot_id", "integer", context.getPackageName()));
			api_key = resource.getString(resource.getIdentifier("nend_api_key", "string", context.getPackageName()));
		} catch (Resources.NotFoundException e) {
			setAdsRandom();
			return;
		}
        NendAdView nendView = new NendAdView(context, spot_id, api_key);
        nendView.setListener(new NendAdListener() {
            @Override
            public void onReceiveAd(NendAdView adView) {}

            @Override
            public void onFailedToReceiveAd(NendAdView adView) {
            	Log.d(TAG, "Failed Ad setNend");
            	// Empties the parent, dropping the failed banner, before drawing again; the new
            	// draw can pick NEND again.
            	mParent.removeAllViews();
				setAdsRandom();
            }

			@Override
			public void onClick(NendAdView arg0) {}

			@Override
			public void onDismissScreen(NendAdView arg0) {}
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mParent.addView(nendView, params);
        nendView.loadAd();
        mActiveAd = nendView;
	}
	
	public void setIMobile() {
        Context context = mActivity;
        Resources resource = context.getResources();
        try {
			// Only imobile_spot_banner_id is read; the integer resource becomes the string id that
			// both showAd and the listener registration key on.
			String imobile_spot_banner_id = String.valueOf(resource.getInteger(resource.getIdentifier("imobile_spot_banner_id", "integer", context.getPackageName())));
			ImobileSdkAd.showAd(mActivity, imobile_spot_banner_id, mParent);
			ImobileSdkAd.setImobileSdkAdListener(imobile_spot_banner_id, new ImobileSdkAdListener() {
				@Override
				public void onFailed(FailNotificationReason arg0) {
            		Log.d(TAG, "Failed Ad setIMobile");
					mParent.removeAllViews();
					setAdsRandom();
				}
			});
		} catch (Resources.NotFoundException e) {
			// With the id missing, nothing is shown, no new draw is made and mActiveAd is not
			// updated.
			Log.e(TAG, "i-mobile SDK need imobile_publisher_id, imobile_media_id , imobile_spot_banner_id ." + e.getMessage());
		}
	}
	
	public void setEVROTIA() {
        Context context = mActivity;
        Resources resource = context.getResources();
        String site_id = null;
        String location_id = null;
		try {
			site_id = resource.getString(resource.getIdentifier("evrotia_site_id", "string", context.getPackageName()));
			location_id = resource.getString(resource.getIdentifier("evrotia_location_id", "string", context.getPackageName()));
		} catch (Resources.NotFoundException e) {
			setAdsRandom();
			return;
		}
        LayoutInflater layoutinf = LayoutInflater.from(context);
		// Inflated without a root, so the layout's own params are dropped and the ones built below
		// apply when the view is added.
		EvrotiaMediaView evrotiaView = (EvrotiaMediaView) layoutinf.inflate(R.layout.ads_evrotia, null);
        evrotiaView.init(site_id, location_id);
        // Fixed 50 dp height converted to pixels; at density 2.0 this gives 100 px.
        int pixel = (int) (50 * mActivity.getResources().getDisplayMetrics().density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT , pixel);
        mParent.addView(evrotiaView, params);
        mActiveAd = evrotiaView;
	}
	
	public void setAmoAd() {
        Context context = mActivity;
        Resources resource = context.getResources();
        String sid = null;
		try {
			sid = resource.getString(resource.getIdentifier("amoad_sid", "string", context.getPackageName()));
		} catch (Resources.NotFoundException e) {
			setAdsRandom();
			return;
		}
        LayoutInflater layoutinf = LayoutInflater.from(context);
		AMoAdView adView = (AMoAdView)layoutinf.inflate(R.layout.ads_amoad, null);
		adView.setSid(sid);
		adView.setCallback(new AdCallback() {
            @Override
            public void didReceiveAd() {}
            
            @Override
            public void 	didFailToReceiveAdWithError() {
            	Log.d(TAG, "AMoAd didFailToReceiveAdWithError");
				mParent.removeAllViews();
				setAdsRandom();
            }

			// An empty response is handled like a failure: the parent is cleared and a new network
			// is drawn.
			@Override
			public void didReceiveEmptyAd() {
				Log.d(TAG, "AMoAd didReceiveEmptyAd");
				mParent.removeAllViews();
				setAdsRandom();
			}
        });
        // The view is attached only to an empty parent; onPause detaches it and onResume
        // re-attaches it under the same condition, so an AMoAd banner is off screen while paused.
        if (mParent.getChildCount() == 0) {
	        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	        mParent.addView(adView, params);
        }
        mActiveAd = adView;
	}
	
	public void setTapOne() {/*Not Support Tap One at present*/};
	
	public void setBead() {/*Not Support Bead SDK*/};
	
	public void setAdmob() {
        Context context = mActivity;
        Resources resource = context.getResources();
        String admob = null;
		try {
			admob = resource.getString(resource.getIdentifier("admob_umit_id", "string", context.getPackageName()));
		} catch (Resources.NotFoundException e) {
			setAdsRandom();
			return;
		}
        // The listener captures this instance, so the failure callback destroys exactly the AdView
        // that failed.
        AdView adView = new AdView(mActivity);
        adView.setAdUnitId(admob);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdListener(new AdListener() {
        	@Override
        	public void onAdFailedToLoad(int errorCode) {
            	Log.d(TAG, "Failed Ad setAdmob");
        		// Clearing the record keeps onDestroy from calling destroy on the AdView a second
        		// time.
        		if (mActiveAd != null)
        			mActiveAd = null;
        		adView.destroy();
 				mParent.removeAllViews();
				setAdsRandom();
				return;
			}
		});
        mParent.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        mActiveAd = adView;
	}
	
	public void show() {
		mParent.setVisibility(View.VISIBLE);
	}
	
	public void hide() {
		// INVISIBLE keeps the parent's space in the layout, so hiding does not shift surrounding
		// views.
		mParent.setVisibility(View.INVISIBLE);
	}
	
	public void onResume() {
		Log.d(TAG, "onResume()");
		if (mActiveAd == null)
			return;

		// Only Evrotia, AMoAd and NEND views get resume handling; other ad types are left as they
		// are.
		if (mActiveAd instanceof EvrotiaMediaView) {
			((EvrotiaMediaView)mActiveAd).start();
		} else if (mActiveAd instanceof AMoAdView) {
			if (mParent.getChildCount() == 0)
				mParent.addView(mActiveAd);
		} else if (mActiveAd instanceof NendAdView) {
			((NendAdView)mActiveAd).resume();
		}
		return;
	}
	
	public void onPause() {
		Log.d(TAG, "onPause()");
		if (mActiveAd == null)
			return;

		if (mActiveAd instanceof EvrotiaMediaView) {
			((EvrotiaMediaView)mActiveAd).stop();
		} else if (mActiveAd instanceof AMoAdView) {
			// AMoAd is paused by detaching its view, and onResume adds it back.
			mParent.removeView(mActiveAd);
		} else if (mActiveAd instanceof NendAdView){
			((NendAdView)mActiveAd).pause();
		}
	}
	
	public void onDestroy() {
		Log.d(TAG, "onDestroy()");
		// Only an AdMob AdView is destroyed here; the other networks' views get no teardown call.
		if ((mActiveAd == null) || !(mActiveAd instanceof AdView))
			return;

		((AdView)mActiveAd).destroy();
	}
}
