package com.welbevel.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the content fragments shown in SlidingContent.
 */
public class BaseFragment extends Fragment {
}
