/*
 * Support-library Fragment subclass that adds no members or behaviour of its own.
 */
package com.lanvevan.ui.app;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
