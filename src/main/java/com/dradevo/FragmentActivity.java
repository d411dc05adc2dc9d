/*
 * Builds a screen of four scrolling tabs, each backed by a fragment, inside the content frame that
 * NavigationActivity provides. onCreate inflates the layout into that frame and sets up the action
 * bar and status bar through init. It then registers the tabs, starts a GetAllTabUnreadCount task
 * and selects the tab index stored in Util.tabselected. The tab host sits in a static field shared
 * by all instances, and onResume starts the unread-count task again each time the screen returns.
 * The other lifecycle overrides only call through to the superclass.
 */
package com.dradevo;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.TabHost;
import android.widget.TextView;

public class FragmentActivity extends NavigationActivity {

	public static FragmentTabHost mTabHost;
	ActionBar.Tab tabalert, tabassign, tabdigitaldiary, tabprincidesk;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// content_frame is looked up after super.onCreate, which has to run first so the parent
		// layout holding the frame exists.
		FrameLayout contentFrame = (FrameLayout) findViewById(R.id.content_frame);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.activityfragment, null,
				false);

		contentFrame.addView(contentView);

		init();
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must receive the fragment manager and the tabcontent container before any addTab,
		// so the tab host has somewhere to attach each tab's fragment.
		mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent); 

		View tabView = createTabView(FragmentActivity.this, "Notification");
		// Tab ids do not follow display order: tab4 is added second. setCurrentTab counts by
		// insertion order, so Util.tabselected of 1 selects Principal's Desk, and 2 selects
		// Assignment.
		mTabHost.addTab(mTabHost.newTabSpec("tab1").setIndicator(tabView),
				FragmentAlert.class, null);
		
		View tabView1 = createTabView(FragmentActivity.this, "Principal's Desk");
		mTabHost.addTab(mTabHost.newTabSpec("tab4").setIndicator(tabView1),
				FragmentAlertPDesk.class, null);
				
		View tabView2 = createTabView(FragmentActivity.this, "Assignment");
		mTabHost.addTab(mTabHost.newTabSpec("tab2").setIndicator(tabView2),
				FragmentAssign.class, null);

		View tabView3 = createTabView(FragmentActivity.this, "Digital Diary");
		mTabHost.addTab(mTabHost.newTabSpec("tab3").setIndicator(tabView3),
				FragmentDigitalDiary.class, null);
		

		// Starts the unread-count request with the device IMEI, pass key and student id held in
		// Util.
		new GetAllTabUnreadCount(mTabHost, FragmentActivity.this,
				Util.MobileIMEI, Util.PassKey, Util.StudentId).execute();

		final HorizontalScrollView scroll = (HorizontalScrollView) findViewById(R.id.scroll);

		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// keep the selected tab centred in the scrolling tab strip
				View currentTab = mTabHost.getCurrentTabView();
				// Centres the selected tab in the strip, for example a tab at left 300 and width
				// 100 in a 400-wide strip gives 300 - (400 - 100) / 2 = 150. Negative results for
				// tabs near the start are clamped to 0 by smoothScrollTo.
				int scrollPos = currentTab.getLeft()
						- (scroll.getWidth() - currentTab.getWidth()) / 2;
				scroll.smoothScrollTo(scrollPos, 0);

			}
		});
		// Called after the listener is registered, so a non-zero index also scrolls that tab into
		// the centre; index 0 is already current, so it causes no tab change and no scroll.
		mTabHost.setCurrentTab(Util.tabselected);
		
	}

	/**
	 * Inflates one tab indicator from custom_tab and puts the title in it; the title is made
	 * non-clickable so it does not take taps meant for the tab.
	 */
	private View createTabView(final Context context, final String title) {

		View view1 = LayoutInflater.from(context).inflate(R.layout.custom_tab,
				null, false);
		TextView tabTitleText = (TextView) view1.findViewById(R.id.tabTitleText);
		tabTitleText.setText(title);
		tabTitleText.setClickable(false);
		TextView count1 = (TextView) view1.findViewById(R.id.count);
		return view1;
	}

	@SuppressLint("NewApi")
	private void init() {
		// permitAll lets this thread do network and disk work from here on without StrictMode
		// objecting.
		if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		final ActionBar actionBar = getActionBar();
		// The title is changed only when Util.UserFirstName holds a non-empty element 0, which it
		// uses.
		if (Util.UserFirstName != null
				&& Util.UserFirstName.length != 0
				&& !Util.UserFirstName[0].equalsIgnoreCase("")) {
			actionBar.setTitle(Util.UserFirstName[0]);
		}
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);

		// Above KITKAT_WATCH means API 21 or later, where setStatusBarColor exists. Drawing the
		// system bar backgrounds and clearing the translucent status flag are both needed for the
		// colour to show.
		if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// finally change the color
			window.setStatusBarColor(getResources().getColor(R.color.darkgreen));
		}

		actionBar.show();

	}
	
	 
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 return null;
	}
 
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
 
	@Override
	protected void onRestart() {
		super.onRestart();
	}
 
	@Override
	protected void onResume() {
		// onResume also runs right after onCreate on the first start, so launching this screen
		// starts the unread-count task twice.
		super.onResume();
		
		new GetAllTabUnreadCount(mTabHost, FragmentActivity.this,
				Util.MobileIMEI, Util.PassKey, Util.StudentId).execute();
	}
 
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
 
	@Override
	public void onBackPressed() {
		
		super.onBackPressed();
	}
	
}
