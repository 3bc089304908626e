/*
 * Robolectric tests of the review prompt flow in UsageActivity. Review.check counts calls against
 * a cycle and, when one is due, shows the prompt that the stored status selects. Each prompt
 * button stores a status in the default shared preferences under _japadroid_rev_status. Some
 * buttons also show the next prompt or open an activity. The helpers remove each shown prompt, so
 * the next check starts with no dialog in the fragment manager.
 */
package com.solvedor.japadroidsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import info.pso.magicaleye.UsageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReviewTest {
    private UsageActivity host;
    private FragmentManager fm;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(UsageActivity.class).setup().get();
        fm = host.getSupportFragmentManager();
    }

    /**
     * Runs one check and flushes its transactions. It then removes and returns the first
     * DialogFragment found, or returns null when none was shown.
     */
    private Fragment check(int cycle) {
        Review.check(host, fm, cycle);
        fm.executePendingTransactions();
        for (Fragment f : fm.getFragments()) {
            if (f instanceof DialogFragment) {
                // commitNow removes the dialog at once, so the next check does not see it.
                fm.beginTransaction().remove(f).commitNow();
                return f;
            }
        }
        return null;
    }

    private int status() {
        // Reads the stored status directly, giving 0 when none is set.
        return PreferenceManager.getDefaultSharedPreferences(host).getInt("_japadroid_rev_status", 0);
    }

    @Test
    public void theFirstPromptComesWhenTheCallCountReachesTheCycle() {
        // With cycle 3, the first three calls show nothing, the fourth shows ReviewRequestDialog1
        // and the fifth shows nothing again.
        assertNull(check(3));
        assertNull(check(3));
        assertNull(check(3));
        assertTrue(check(3) instanceof ReviewRequestDialog1);
        assertNull(check(3));
    }

    @Test
    public void eachStatusHasItsPrompt() {
        // One call with cycle 1 comes before any status is set; after it, each check in the loop
        // returns the prompt of the status just stored.
        check(1);
        int[] statuses = {Review.REVIEW_STATUS_AFTER, Review.REVIEW_STATUS_REQUEST, Review.REVIEW_STATUS_REVIEWED,
                Review.REVIEW_STATUS_NOT_REVIEWED, Review.REVIEW_STATUS_NOT_REQUEST, Review.REVIEW_STATUS_FUN,
                Review.REVIEW_STATUS_SEND_REQUEST, Review.REVIEW_STATUS_PLUSONE_PRESSED};
        // null marks the statuses that bring no prompt: FUN, SEND_REQUEST and PLUSONE_PRESSED.
        Class<?>[] prompts = {ReviewRequestDialog2.class, ReviewRequestDialog3.class, ReviewRequestDialog4.class,
                ReviewRequestDialog4.class, ReviewRequestDialog4.class, null, null, null};
        for (int i = 0; i < statuses.length; i++) {
            Review.putStatus(host, statuses[i]);
            Fragment prompt = check(1);
            assertEquals("status " + statuses[i], prompts[i], prompt == null ? null : prompt.getClass());
        }
    }

    /** Shows the prompt, presses one of its buttons and returns the status it stored. */
    private int press(DialogFragment prompt, int button) {
        // Executing the show at once creates the dialog, so getDialog() is not null for the click.
        prompt.show(fm, "prompt");
        fm.executePendingTransactions();
        ((AlertDialog) prompt.getDialog()).getButton(button).performClick();
        // Idling runs what the click posted, such as showing the next prompt, before the status is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return status();
    }

    private Fragment shown(String tag) {
        fm.executePendingTransactions();
        return fm.findFragmentByTag(tag);
    }

    @Test
    public void eachButtonStoresItsStatusAndLeadsOn() {
        // Yes on the first prompt stores FUN and shows ReviewRequestDialog2, while No stores
        // NOT_FUN and shows ReviewRequestDialog3.
        assertEquals(Review.REVIEW_STATUS_FUN, press(ReviewRequestDialog1.newInstance(), DialogInterface.BUTTON_POSITIVE));
        assertTrue(shown(ReviewRequestDialog2.TAG) instanceof ReviewRequestDialog2);
        assertEquals(Review.REVIEW_STATUS_NOT_FUN, press(ReviewRequestDialog1.newInstance(), DialogInterface.BUTTON_NEGATIVE));
        assertTrue(shown(ReviewRequestDialog3.TAG) instanceof ReviewRequestDialog3);

        assertEquals(Review.REVIEW_STATUS_REVIEWED, press(ReviewRequestDialog2.newInstance(), DialogInterface.BUTTON_POSITIVE));
        assertStorePageOpened();
        assertEquals(Review.REVIEW_STATUS_AFTER, press(ReviewRequestDialog2.newInstance(), DialogInterface.BUTTON_NEUTRAL));
        assertEquals(Review.REVIEW_STATUS_NOT_REVIEWED, press(ReviewRequestDialog2.newInstance(), DialogInterface.BUTTON_NEGATIVE));

        // Yes here also starts RequestFormActivity, which is checked by its component class name.
        assertEquals(Review.REVIEW_STATUS_SEND_REQUEST, press(ReviewRequestDialog3.newInstance(), DialogInterface.BUTTON_POSITIVE));
        assertEquals(RequestFormActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Review.REVIEW_STATUS_REQUEST, press(ReviewRequestDialog3.newInstance(), DialogInterface.BUTTON_NEUTRAL));
        assertEquals(Review.REVIEW_STATUS_NOT_REQUEST, press(ReviewRequestDialog3.newInstance(), DialogInterface.BUTTON_NEGATIVE));

        assertEquals(Review.REVIEW_STATUS_PLUSONE_PRESSED, press(ReviewRequestDialog4.newInstance(), DialogInterface.BUTTON_POSITIVE));
        assertStorePageOpened();
        assertEquals(Review.REVIEW_STATUS_PLUSONE_NOT_PRESSED, press(ReviewRequestDialog4.newInstance(), DialogInterface.BUTTON_NEGATIVE));
    }

    @Test
    public void withNoStoreAppYesStillStoresItsStatus() {
        // With activity checks on, the store intent resolves to nothing, yet both Yes buttons
        // still store their statuses.
        shadowOf(host.getApplication()).checkActivities(true);
        assertEquals(Review.REVIEW_STATUS_REVIEWED, press(ReviewRequestDialog2.newInstance(), DialogInterface.BUTTON_POSITIVE));
        assertEquals(Review.REVIEW_STATUS_PLUSONE_PRESSED, press(ReviewRequestDialog4.newInstance(), DialogInterface.BUTTON_POSITIVE));
    }

    private void assertStorePageOpened() {
        // getNextStartedActivity takes the oldest recorded intent off the queue, so each call
        // checks a new start.
        Intent store = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + host.getPackageName(), store.getDataString());
    }
}
