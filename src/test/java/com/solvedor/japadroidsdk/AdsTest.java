/*
 * Robolectric tests of which ad network is shown and how it follows the host's pause and resume.
 * Weights come either from adRatio.cache or straight from an AdRatio given to Ads. The cache is
 * written before MainActivity starts, so its ad fragment reads it. The ad views' text and children
 * show which network loaded and whether it is paused.
 */
package com.solvedor.japadroidsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.solvedor.japadroidsdk.model.AdRatio;

import info.pso.magicaleye.Await;
import info.pso.magicaleye.MainActivity;
import info.pso.magicaleye.R;
import info.pso.magicaleye.UsageActivity;

import jp.evrotia.androidsdk.EvrotiaMediaView;
import net.nend.android.NendAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** Caches a fresh ratio the way AdRatioLoader does, so the list page's AdFragment uses it. */
    static void cacheRatio(String json) throws Exception {
        AdRatio ratio = new Gson().fromJson(json, AdRatio.class);
        // Stamping the current time marks the cache fresh, so the loader serves it instead of
        // fetching.
        ratio.setUpdatetime();
        LoadersTest.save("adRatio.cache", ratio);
    }

    private static ViewGroup adOf(MainActivity activity) throws Exception {
        final ViewGroup parent = (ViewGroup) activity.findViewById(R.id.ad_fragment);
        // The ad fragment fills its container after loading, so Await.until polls until the first
        // ad view is added.
        Await.until(() -> parent.getChildCount() > 0);
        return parent;
    }

    @Test
    public void aNetworkWithAllTheWeightIsShownAndFollowsPauseAndResume() throws Exception {
        // nend holds all 100 of the weight and every other network holds 0, so nend is the only
        // possible pick.
        cacheRatio("{\"nend\": 100}");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        NendAdView nend = (NendAdView) adOf(controller.get()).getChildAt(0);
        assertEquals("nend: spot 40004", nend.getText().toString());
        controller.pause();
        assertEquals("nend: spot 40004 (paused)", nend.getText().toString());
        controller.resume();
        assertEquals("nend: spot 40004", nend.getText().toString());
    }

    @Test
    public void aRatioOfAllZerosLeavesThePickToAdMob() throws Exception {
        // Every weight is 0 here, and the expected pick is AdMob with the app's unit id.
        cacheRatio("{}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AdView admob = (AdView) adOf(activity).getChildAt(0);
        assertEquals("AdMob: " + activity.getString(R.string.admob_umit_id), admob.getText().toString());
    }

    @Test
    public void anAMoAdBannerTakenOffOnPauseIsPutBackOnResume() {
        UsageActivity host = Robolectric.buildActivity(UsageActivity.class).setup().get();
        LinearLayout parent = new LinearLayout(host);
        // Ads is built directly from a host, a container and a ratio, with no fragment involved.
        Ads ads = new Ads(host, parent, new Gson().fromJson("{\"amoad\": 100}", AdRatio.class));
        ads.setAdsRandom();
        View banner = parent.getChildAt(0);
        // The assertSame below checks that the banner put back on resume is the very object
        // removed here, not a new one.
        ads.onPause();
        assertEquals(0, parent.getChildCount());
        ads.onResume();
        assertSame(banner, parent.getChildAt(0));
    }

    @Test
    public void theEvrotiaBannerStopsOnPauseAndLoadsOnResume() throws Exception {
        UsageActivity host = Robolectric.buildActivity(UsageActivity.class).setup().get();
        LinearLayout parent = new LinearLayout(host);
        Ads ads = new Ads(host, parent, new Gson().fromJson("{\"evrotia\": 100}", AdRatio.class));
        ads.setAdsRandom();
        // The media view's first child is the ImageView, which gets a drawable only when a load
        // finishes.
        final ImageView image = (ImageView) ((EvrotiaMediaView) parent.getChildAt(0)).getChildAt(0);
        // The pause cancels the load that the resume started, before it can show.
        ads.onResume();
        ads.onPause();
        // The wait and the main-looper idle give any uncancelled load time to post its picture
        // before the null check.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(image.getDrawable());
        ads.onResume();
        Await.until(() -> image.getDrawable() != null);
    }
}
