/*
 * Exercises the Evrotia SDK classes inside a plain Activity: a banner view that loads an image and
 * opens a link when clicked, and a client that sends a conversion only once. Background work is
 * waited on with Await.until, which runs main looper messages until the condition holds.
 */
package jp.evrotia.androidsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.ImageView;

import info.pso.magicaleye.Await;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EvrotiaTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This fixed ANDROID_ID is what the click link carries as its _uid parameter.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "uid-1");
    }

    @Test
    public void theBannerShowsTheAdsImageAndAClickOpensItsRedirect() throws Exception {
        EvrotiaMediaView view = new EvrotiaMediaView(activity);
        view.init("5005", "6006");
        view.start();
        final ImageView image = (ImageView) view.getChildAt(0);
        // The drawable stays null until Await runs the message that sets it from the background
        // load.
        Await.until(() -> image.getDrawable() != null);
        assertEquals(320, image.getDrawable().getIntrinsicWidth());

        view.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://ad.banner.example/ad/sp/click?_ad=1&_uid=uid-1&_browser=1", open.getDataString());
    }

    @Test
    public void aConversionIsSentOnceAndNotAgain() throws Exception {
        // conversionSent is static, so it is cleared first, letting this first send go out.
        EvrotiaClient.conversionSent = false;
        new EvrotiaClient(activity, "buyer-1", "cv-1").sendConversion();
        Await.until(() -> EvrotiaClient.conversionSent);

        EvrotiaClient again = new EvrotiaClient(activity, "buyer-1", "cv-1");
        again.sendConversion();
        // The second client must start no request: its task field, declared in EvrotiaApi and read
        // by reflection, stays null.
        Field task = EvrotiaApi.class.getDeclaredField("task");
        task.setAccessible(true);
        assertNull(task.get(again));
    }
}
