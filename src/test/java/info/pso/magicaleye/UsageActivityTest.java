/*
 * Checks that UsageActivity's guide pager has four pages, that the right arrows walk it from item
 * 0 to 3, and that a left arrow steps back from 3 to 2.
 */
package info.pso.magicaleye;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UsageActivityTest {

    @Test
    public void theGuideHasFourPagesThatTheArrowsMoveThrough() {
        UsageActivity activity = Robolectric.buildActivity(UsageActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        for (int i = 1; i < 4; i++) {
            page(pager, i - 1).getView().findViewById(R.id.btn_right).performClick();
            assertEquals(i, pager.getCurrentItem());
        }
        page(pager, 3).getView().findViewById(R.id.btn_left).performClick();
        assertEquals(2, pager.getCurrentItem());
    }

    private static Fragment page(ViewPager pager, int position) {
        // Returns the fragment, not its view; callers call getView() to reach the arrow buttons.
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }
}
