/*
 * Shows the recommended-apps screen from its layout and, when the activity has a support action
 * bar, sets that bar's title; with no action bar the title step is skipped.
 */
package com.solvedor.japadroidsdk;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

public class RecommendAppActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_app);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.japadroid_title_activity_recommend_app);
        }
    }
}
