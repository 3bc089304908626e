package com.solvedor.japadroidsdk;

import android.support.v4.app.Fragment;

/**
 * Base of the SDK's fragments shown in an AppCompat activity with an action bar.
 */
public class ActionBarFragment extends Fragment {
}
