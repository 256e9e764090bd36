/*
 * Provides a dialog preference for picking an installed app that can be launched and for switching
 * that choice on or off. Both values are written through ConfigureWidget.getPrefsEditor() under
 * getKey()+"App" and getKey()+"Enable"; the preference itself is not persisted. onCreateView
 * places the saved app's icon in the row's widget frame, and onBindDialogView wires the dialog's
 * switch and starts AppLoadTask. That task lists installed apps on a background thread, keeps only
 * launchable ones, sorts them, and then fills and preselects the list on the UI thread. The
 * enabled field drives both the icon's visibility and whether the list responds.
 */
package com.galmevex.clockwidget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.AsyncTask;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Switch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppListDialogPref extends DialogPreference {
	/**
	 * Stays null until AppLoadTask finishes. AppClickListener indexes it by the clicked position,
	 * so the adapter must be built from this same list.
	 */
	List apps = null;
	PackageManager packageManager = null;
	ListView appListView = null;
	ProgressBar loadingBar = null;
	AppListAdapter adapter = null;
	private ImageView pressedAppIcon = null;
	Switch enableSwitch = null;
	/**
	 * Starts from the stored "Enable" value in the first onCreateView; after that, the dialog
	 * switch changes it through saveValue(boolean).
	 */
	boolean enabled = false;
	private float density = 0;
	/**
	 * Guards one-time setup. The first onCreateView builds the icon and reads the preferences,
	 * while later calls only move the existing icon into the new row view.
	 */
	private boolean viewCreated = false;

	public AppListDialogPref(Context context, AttributeSet attrs) {
		super(context, attrs);

		packageManager = getContext().getPackageManager();

		density = getContext().getResources().getDisplayMetrics().density;

		// Values are stored under derived keys through the shared editor, so the preference's own
		// key is never written.
		setPersistent(false);

		setDialogLayoutResource(R.layout.app_list_pref_layout);
	}

	/**
	 * Keeps only apps for which getLaunchIntentForPackage returns non-null, then sorts them by
	 * AppLabelComparator. Empty input gives an empty list, and it runs on AppLoadTask's background
	 * thread.
	 */
	List removeNoMatches(List apps) {
		List filtered = new ArrayList();

		for (ApplicationInfo p : (List<ApplicationInfo>) apps) {
			if (packageManager.getLaunchIntentForPackage(p.packageName) != null) {
				filtered.add(p);
			}
		}
		sortApps(filtered, packageManager);
		return filtered;
	}

	private void updateIconVisibility() {
		if (pressedAppIcon != null) {
			if (enabled) {
				pressedAppIcon.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE keeps the icon's 50 by 50 space in the row, so the
				// layout does not shift when the switch toggles.
				pressedAppIcon.setVisibility(View.INVISIBLE);
			}
		}
	}
	/**
	 * Stores the package even when the switch is off or the app is not installed. The icon is
	 * replaced only when both checks pass.
	 */
	void saveValue(String packageName) {

		ConfigureWidget.getPrefsEditor().putString(getKey() + "App",
				packageName);

		if (pressedAppIcon != null) {
			if (Utils.isPackageInstalled(packageManager, packageName)) {
				if (enabled) {
					try {
						pressedAppIcon.setImageDrawable(packageManager
								.getApplicationIcon(packageName));
						pressedAppIcon.invalidate();
					} catch (NameNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	private void sortApps(List appList, PackageManager pm) {
		Comparator comparator = new AppLabelComparator(this, pm);
		Collections.sort(appList, comparator);
	}

	void saveValue(boolean checked) {
		ConfigureWidget.getPrefsEditor().putBoolean(getKey() + "Enable",
				checked);
		// Updates the state before the icon so that updateIconVisibility reads the new value.
		setEnabledState(checked);
		updateIconVisibility();
	}

	private void setEnabledState(boolean enabled) {
		this.enabled = enabled;
		setListEnabled(enabled);
	}

	/**
	 * Both null checks are needed because this can run before the dialog is bound or before
	 * AppLoadTask has created the adapter.
	 */
	final void setListEnabled(boolean enabled) {

		if (adapter != null) {
			adapter.setEnabled(enabled);
			adapter.notifyDataSetChanged();
		}
		if (appListView != null) {
			appListView.setEnabled(enabled);
		}
	}

	@Override
	protected void onBindDialogView(View view) {

		appListView = (ListView) view.findViewById(R.id.appListView);

		enableSwitch = (Switch) view.findViewById(R.id.appListSwitch);

		loadingBar = (ProgressBar) view.findViewById(R.id.loadingAppList);

		// Sets the initial state before attaching the listener, so binding does not fire saveValue
		// and rewrite the stored flag.
		enableSwitch.setChecked(enabled);

		enableSwitch
				.setOnCheckedChangeListener(new AppListCheckedListener(this));

		// Starts a new load on every bind, so the app list is rebuilt each time the dialog opens.
		new AppLoadTask(this).execute();

		super.onBindDialogView(view);
	}

	@Override
	protected View onCreateView(ViewGroup parent) {

		View view = super.onCreateView(parent);

		LinearLayout widgetFrameView = (LinearLayout) view
				.findViewById(android.R.id.widget_frame);
		widgetFrameView.setVisibility(View.VISIBLE);

		// A View can have only one parent, so on later calls the existing icon is detached from
		// its old row before addView below; otherwise addView would throw.
		if (!viewCreated) {
			SharedPreferences prefs = getSharedPreferences();
			setEnabledState(prefs.getBoolean(getKey() + "Enable",
					ConfigureWidget.defaultSwitches.get(getKey() + "Enable")));

			pressedAppIcon = new ImageView(getContext());

			String savedApp = getSharedPreferences().getString(getKey() + "App", null);
			// If no package is saved or the saved app is uninstalled, the icon stays empty but is
			// still added to the frame.
			if (Utils.isPackageInstalled(packageManager, savedApp)) {
				try {
					pressedAppIcon.setImageDrawable(packageManager
							.getApplicationIcon(savedApp));
				} catch (NameNotFoundException e) {
					e.printStackTrace();
				}
			}

			pressedAppIcon.setLayoutParams(new LayoutParams(Utils.toPixels(
					density, 50.0F), Utils.toPixels(density, 50.0F)));
			
			viewCreated = true;
		} else if (pressedAppIcon != null) {
			ViewGroup iconParent = (ViewGroup) pressedAppIcon.getParent();
			if (iconParent != null) {
				iconParent.removeView(pressedAppIcon);
			}
		}

		updateIconVisibility();
		widgetFrameView.addView(pressedAppIcon);

		return view;
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		// Removing both buttons leaves the dialog without OK or Cancel; choices are saved as soon
		// as they are made.
		builder.setPositiveButton(null, null);
		builder.setNegativeButton(null, null);
		super.onPrepareDialogBuilder(builder);
	}

	private class AppListCheckedListener implements OnCheckedChangeListener {
		private AppListDialogPref pref;

		public AppListCheckedListener(AppListDialogPref pref) {
			this.pref = pref;
		}

		@Override
		public void onCheckedChanged(CompoundButton button, boolean checked) {
			pref.saveValue(checked);
		}

	}

	private class AppLoadTask extends AsyncTask<Void, Void, Void> {
		private AppListDialogPref pref;

		public AppLoadTask(AppListDialogPref pref) {
			this.pref = pref;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Assigns the shared list on the background thread; onPostExecute reads it on the UI
			// thread only after this returns.
			pref.apps = pref.removeNoMatches(pref.packageManager
					.getInstalledApplications(0));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			String selectedPackage = getSharedPreferences().getString(
					getKey() + "App", null);
			// Falls back to the first row when no package is saved or the saved one is not among
			// the launchable apps. A null saved value simply never matches in equals.
			int defaultPositionInListView = 0;

			for (int i = 0; i < pref.apps.size(); ++i) {
				if (((ApplicationInfo) pref.apps.get(i)).packageName
						.equals(selectedPackage)) {
					defaultPositionInListView = i;
					break;
				}
			}

			pref.adapter = new AppListAdapter(
					pref.getContext(), R.layout.app_list_row_layout,
					pref.apps, pref);

			pref.adapter.setSelected(defaultPositionInListView);
			pref.appListView.setAdapter(pref.adapter);
			pref.appListView.setOnItemClickListener(new AppClickListener(pref));
			pref.appListView.setFastScrollEnabled(true);
			pref.appListView
					.setDividerHeight(Utils.toPixels(pref.density, 12));
			pref.appListView.setSelection(defaultPositionInListView);
			pref.loadingBar.setVisibility(View.GONE);
			// Reapplies the enabled state now that the adapter exists, since earlier calls skipped
			// the null adapter.
			pref.setListEnabled(enabled);
		}

	}

	private class AppClickListener implements OnItemClickListener {
		private AppListDialogPref pref;

		public AppClickListener(AppListDialogPref pref) {
			this.pref = pref;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			String selected = ((ApplicationInfo) pref.apps.get(position)).packageName;
			pref.saveValue(selected);

			// The value is saved on every click, but the highlighted row moves only while the
			// switch is on.
			if (enableSwitch.isChecked()) {
				pref.adapter.setSelected(position);
			}

		}
	}
}
