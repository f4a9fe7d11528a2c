/*
 * Base class for the app's fragments. On attach it stores the host as MainActivity and as Context,
 * and opens the private "KIS_INFO_SYSTEM" preferences for subclasses to use.
 */
package com.alvanix.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;

import com.alvanix.MainActivity;

public class BaseFragment extends Fragment {

	MainActivity mActivity;
	Context mContext;
	float scalefactor;
	int width, height;

	public SharedPreferences prefs;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// This cast throws ClassCastException if the host activity is not a MainActivity.
		mActivity = (MainActivity) activity;
		mContext = activity;

		prefs = getActivity().getSharedPreferences(
				"KIS_INFO_SYSTEM", Context.MODE_PRIVATE);
	}

	public boolean onBackPressed() {
		return false;
	}

}
