/*
 * Drives MainActivity under Robolectric: each test builds a freshly set-up activity, finds its
 * ViewPager, and checks the pages, the action bar subtitle and the intents the activity starts.
 * Started intents are read from the activity's shadow, so each assertion follows the click that
 * produced it.
 */
package info.pso.magicaleye;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.solvedor.japadroidsdk.RecommendAppActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private ViewPager pager;

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume, so the pager and its first
        // pages exist before any test runs.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        pager = (ViewPager) activity.findViewById(R.id.pager);
    }

    private View page(int position) {
        Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        return fragment.getView();
    }

    private CharSequence subtitle() {
        return activity.getSupportActionBar().getSubtitle();
    }

    @Test
    public void startsWithFiveListPagesAndThePageSubtitle() {
        // Page numbers in the subtitle are 1-based: pager item 0 is shown through R.string.page as
        // page 1.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(activity.getString(R.string.page, 1), subtitle());
    }

    @Test
    public void arrowsBrowseThePagesAndAreHiddenAtBothEnds() {
        // Page 0 has no left arrow; the loop then clicks right on item i - 1 and expects item i
        // with subtitle page i + 1, so the click on item 1 gives item 2 and page 3.
        assertEquals(View.INVISIBLE, page(0).findViewById(R.id.btn_left).getVisibility());
        for (int i = 1; i < 5; i++) {
            page(i - 1).findViewById(R.id.btn_right).performClick();
            assertEquals(i, pager.getCurrentItem());
            assertEquals(activity.getString(R.string.page, i + 1), subtitle());
        }
        // At the last item, 4, the right arrow is hidden, and one click left must land on item 3,
        // shown as page 4.
        assertEquals(View.INVISIBLE, page(4).findViewById(R.id.btn_right).getVisibility());
        page(4).findViewById(R.id.btn_left).performClick();
        assertEquals(3, pager.getCurrentItem());
        assertEquals(activity.getString(R.string.page, 4), subtitle());
    }

    @Test
    public void aPictureOpensInItsOwnScreenAndItsResultReturnsToItsPage() {
        pager.setCurrentItem(2);
        page(2).findViewById(R.id.btn_img3).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImageDisplayActivity.class.getName(), started.intent.getComponent().getClassName());
        // The picture reaches the display screen only as the int extra "item"; the -1 default
        // makes a missing extra fail the check.
        assertEquals(14, started.intent.getIntExtra("item", -1));

        ImageDisplayActivity display = Robolectric.buildActivity(ImageDisplayActivity.class, started.intent).setup().get();
        assertEquals(activity.getString(R.string.kettle), display.getTitle());
        assertEquals(R.drawable.kettle, shown(display));
        // The menu switches the drawable: cross view shows the cross image, answer shows the
        // answer image, a second answer goes back to the cross image, and parallel view returns to
        // the plain one.
        shadowOf(display).clickMenuItem(R.id.cross_view);
        assertEquals(R.drawable.kettle_cross, shown(display));
        shadowOf(display).clickMenuItem(R.id.answer);
        assertEquals(R.drawable.kettle_ans, shown(display));
        shadowOf(display).clickMenuItem(R.id.answer);
        assertEquals(R.drawable.kettle_cross, shown(display));
        shadowOf(display).clickMenuItem(R.id.parallel_view);
        assertEquals(R.drawable.kettle, shown(display));

        // Finishing must set RESULT_OK. The pager is then moved to item 0, so landing back on item
        // 2 shows that the result, not the earlier position, chose the page.
        display.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(display).getResultCode());
        pager.setCurrentItem(0);
        // The request intent is passed so the shadow can match this result to the pending
        // startActivityForResult call.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(display).getResultIntent());
        assertEquals(2, pager.getCurrentItem());
    }

    private static int shown(ImageDisplayActivity display) {
        ImageView image = (ImageView) display.findViewById(R.id.image);
        // Compares resource ids rather than drawables, since the shadow records which resource the
        // drawable was created from.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void shareOffersAChooserAroundThePlainTextMessage() {
        shadowOf(activity).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.title_share_file), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(activity.getString(R.string.subject_share_file), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(activity.getString(R.string.msg_share_file), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void menuOpensTheUsageGuideAndTheRecommendedApps() {
        shadowOf(activity).clickMenuItem(R.id.usage);
        // getNextStartedActivity takes intents off the shadow in start order, so each check reads
        // the one started by the click just before it.
        assertEquals(UsageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.recommend_app);
        assertEquals(RecommendAppActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
