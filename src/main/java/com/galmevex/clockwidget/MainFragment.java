/*
 * Fragment that only inflates the fragment_main layout; the view is not attached to the container
 * because the framework adds the returned view.
 */
package com.galmevex.clockwidget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MainFragment extends Fragment {
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_main, container, false);

		return view;
	}
}
