/*
 * Robolectric tests of RequestFormActivity; each test fills the content field and clicks send.
 * Blank input is refused in the form with an error and no request is made. A real request reaches
 * the server, which appends it to target/polls.log. A request the server rejects brings a failure
 * toast while the form stays open.
 */
package com.solvedor.japadroidsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;

import info.pso.magicaleye.Await;
import info.pso.magicaleye.R;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RequestFormActivityTest {
    private RequestFormActivity activity;

    @Before
    public void setUp() {
        // A new activity is built for each test, so each one starts with an empty form.
        activity = Robolectric.buildActivity(RequestFormActivity.class).setup().get();
    }

    private void send(String content) {
        ((EditText) activity.findViewById(R.id.input_content)).setText(content);
        activity.findViewById(R.id.send).performClick();
    }

    @Test
    public void anEmptyOrBlankRequestIsRefusedAndNothingIsSent() {
        // Both the empty string and whitespace with a newline count as blank.
        for (String content : new String[] {"", " \n "}) {
            send(content);
            TextInputLayout layout = (TextInputLayout) activity.findViewById(R.id.input_layout_content);
            assertEquals(activity.getString(R.string.japadroid_err_msg_content), layout.getError());
            // The progress view staying GONE and the absence of any toast show that no request was
            // started.
            assertEquals(View.GONE, activity.findViewById(android.R.id.progress).getVisibility());
            assertNull(ShadowToast.getLatestToast());
        }
    }

    @Test
    public void aSentRequestReachesTheServerThanksAndFinishes() throws Exception {
        // nanoTime makes the text unique, so finding it in polls.log proves this run's post
        // arrived.
        String content = "もっと絵を増やしてください " + System.nanoTime();
        send(content);
        Await.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.japadroid_label_thankyou_request), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        String polls = new String(Files.readAllBytes(Paths.get("target", "polls.log")), StandardCharsets.UTF_8);
        assertTrue(polls.contains(content));
        // The posted JSON carries, under the key uniqueId, the same id that UniqueId.get returns.
        assertTrue(polls.contains("\"uniqueId\":\"" + UniqueId.get(activity) + "\""));
    }

    @Test
    public void aRefusedRequestShowsTheFailure() throws Exception {
        // Full-width spaces pass the form's trim() but are blank to the server.
        send("\u3000\u3000");
        Await.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.japadroid_label_faild_request), ShadowToast.getTextOfLatestToast());
        // On failure the activity stays open and its progress view is hidden again.
        assertFalse(activity.isFinishing());
        assertEquals(View.GONE, activity.findViewById(android.R.id.progress).getVisibility());
    }
}
