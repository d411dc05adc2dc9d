/*
 * Ties one fragment to one action bar tab: selecting the tab replaces the contents of
 * R.id.fragment with it, unselecting removes it, and reselecting does nothing.
 */
package com.dradevo;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentTransaction;

public class Tablistener implements ActionBar.TabListener {
	private Fragment fragment;
	public Tablistener(Fragment fragment) {
		this.fragment = fragment;
	}

	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

	}

	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		ft.replace(R.id.fragment, fragment);

	}

	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		ft.remove(fragment);

	}

}
