/*
 * Robolectric tests of the recommended-app screens: the grid of RecommendAppDialogFragment, the
 * icon gallery of RecommendAppActivity and the binding done by ApplicationListAdater. The server's
 * list has three apps, so the tests wait for three entries. Taps must start VIEW intents for
 * market: links. checkActivities(true) makes starts fail for intents no activity resolves, so the
 * no-app path is tested too.
 */
package com.solvedor.japadroidsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solvedor.japadroidsdk.model.ApplicationItem;

import info.pso.magicaleye.Await;
import info.pso.magicaleye.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecommendAppTest {

    /** A host of the dialog, as the dialog asks of one. */
    public static class Host extends FragmentActivity implements RecommendAppDialogFragment.OnClickListener {
        /**
         * The button code the dialog last passed to its host.
         */
        int which;

        @Override
        public void onClick(DialogInterface dialog, int which) {
            this.which = which;
        }
    }

    private static RecommendAppDialogFragment showDialog(Host host) throws Exception {
        final RecommendAppDialogFragment dialog = RecommendAppDialogFragment.newInstance();
        dialog.show(host.getSupportFragmentManager(), "recommend");
        // Runs the show transaction now, so getDialog() is set before the wait below.
        host.getSupportFragmentManager().executePendingTransactions();
        // The list loads asynchronously, so this polls until the grid's adapter holds the server's
        // three apps.
        Await.until(() -> ((GridView) dialog.getDialog().findViewById(R.id.gridview_recommend_app)).getCount() == 3);
        return dialog;
    }

    @Test
    public void theDialogListsTheAppsAndPassesItsButtonsAndTapsOn() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        RecommendAppDialogFragment dialog = showDialog(host);
        GridView grid = (GridView) dialog.getDialog().findViewById(R.id.gridview_recommend_app);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // Once the list has loaded, the progress bar is hidden and the grid is shown.
        assertEquals(View.GONE, dialog.getDialog().findViewById(R.id.ral_progressBar).getVisibility());
        // Position 2 is the third app, whose market link names com.example.puzzle.
        grid.performItemClick(null, 2, 2);
        assertEquals("market://details?id=com.example.puzzle", shadowOf(host).getNextStartedActivity().getDataString());
        // With no app for the link, the tap opens nothing.
        shadowOf(host.getApplication()).checkActivities(true);
        grid.performItemClick(null, 2, 2);
        // No intent is recorded and the test does not crash, so the failed start is caught inside
        // the dialog.
        assertNull(shadowOf(host).getNextStartedActivity());

        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the click's posted handling reaches the host.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RecommendAppDialogFragment.BUTTON_POSITIVE, host.which);
        // The button dismissed the dialog, so a new one is shown for the negative button.
        dialog = showDialog(host);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RecommendAppDialogFragment.BUTTON_NEGATIVE, host.which);
    }

    @Test
    public void theRecommendedAppsScreenShowsTheIconsThatOpenTheirApps() throws Exception {
        RecommendAppActivity activity = Robolectric.buildActivity(RecommendAppActivity.class).setup().get();
        final LinearLayout gallery = (LinearLayout) activity.findViewById(R.id.recommend_app_gallery_content);
        // One ImageView per app is added once the list has loaded.
        Await.until(() -> gallery.getChildCount() == 3);
        final ImageView first = (ImageView) gallery.getChildAt(0);
        // Icons start as the default picture, and the wait ends when a fetched bitmap replaces it.
        Await.until(() -> shadowOf(first.getDrawable()).getCreatedFromResId() != R.drawable.ral_default_application_icon);
        first.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The first app links to com.example.clock.
        assertEquals("market://details?id=com.example.clock", open.getDataString());
        shadowOf(activity.getApplication()).checkActivities(true);
        first.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theListAdapterBindsAnAppsFieldsAndRating() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // The second item has only a name and a rate, so its other fields stay null.
        ApplicationItem[] items = new Gson().fromJson("[{\"name\": \"Clock\", \"detail\": \"A clock.\", \"developer\": \"Dev\","
                + " \"installCount\": \"500\", \"rate\": 4.9, \"iconURL\": \"http://www.appsdk.example/icon/app1.png\"},"
                + " {\"name\": \"Puzzle\", \"rate\": 5.0}]", ApplicationItem[].class);
        ApplicationListAdater adapter = new ApplicationListAdater(host);
        adapter.setData(Arrays.asList(items));

        View view = adapter.getView(0, null, null);
        assertEquals("Clock", text(view, R.id.ral_application_name));
        assertEquals("A clock.", text(view, R.id.ral_application_description));
        assertEquals("Dev", text(view, R.id.ral_application_developer));
        // The adapter appends a suffix to the install count text.
        assertEquals("500+ダウンロード", text(view, R.id.ral_application_install_count));
        assertEquals(R.drawable.ral_application_rating_star_45, picture(view, R.id.ral_application_rating));
        final ImageView icon = (ImageView) view.findViewById(R.id.ral_application_icon);
        // Until the fetch finishes, the icon shows the default picture.
        assertEquals(R.drawable.ral_default_application_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
        Await.until(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() != R.drawable.ral_default_application_icon);

        // The sparse second item still binds without error.
        assertEquals(R.drawable.ral_application_rating_star_50, picture(adapter.getView(1, null, null), R.id.ral_application_rating));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int picture(View view, int id) {
        // Gives the resource id the drawable was created from, read through the Robolectric
        // shadow.
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
