/*
 * Shows an about screen: an image above a WebView of justified HTML text, a button that toggles
 * between two texts, and two links that open web pages through ACTION_VIEW intents. onCreate
 * styles the bars, loads the first text and sets up every listener. The button's listener flips
 * the schoolInfoShown field and passes the new value to listen, which swaps both the image and the
 * HTML. Back and the action-bar up arrow both lead to ListOfChildren and close this screen.
 */
package com.dradevo;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

public class AboutUs extends Activity {

	/** Called when the activity is first created. */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus);

		// sview, img and webv are read inside the anonymous listeners below, so none of them may
		// be reassigned in this method.
		ScrollView sview = (ScrollView) findViewById(R.id.ScrollView01);
		TextView rate = (TextView) findViewById(R.id.rateus);
		TextView policy = (TextView) findViewById(R.id.policy);
		Button info = (Button) findViewById(R.id.btnOK);

		final ImageView img = (ImageView) findViewById(R.id.imageView1);
		final WebView webv = (WebView) findViewById(R.id.webView1);

		// Bar styling runs only on API 11 and up, where the action bar exists; the status bar
		// colour is set only above KITKAT_WATCH (API 20), that is from API 21, where
		// Window.setStatusBarColor is available.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {

				Window window = this.getWindow();

				// clear FLAG_TRANSLUCENT_STATUS flag:
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				// The status bar colour set next shows only when the window draws system bar
				// backgrounds and the status bar is not translucent, so both flag changes must
				// come before it.
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

				// finally change the color
				window.setStatusBarColor(this.getResources().getColor(
						R.color.darkgreen));
			}
			ActionBar actionbar = getActionBar();
			actionbar.setBackgroundDrawable(new ColorDrawable(Color.rgb(17, 105, 95)));
			actionbar.setTitle("  About us");
			actionbar.setIcon(R.drawable.stvinlogo);
			// Shows the up arrow; its press arrives in onOptionsItemSelected as android.R.id.home.
			actionbar.setDisplayHomeAsUpEnabled(true);
		}

		// The screen opens on the same image and text that listen loads when schoolInfoShown is
		// false, which matches the field's initial value.
		img.setImageResource(R.drawable.scmclogo);
		webv.getSettings().setDefaultFontSize(10);
		// The %s slot receives a complete inner html document, so the WebView gets nested html and
		// body tags; a null base URL gives relative links nothing to resolve against.
		webv.loadDataWithBaseURL(null, 
				String.format(
						"<html><body style=\"text-align:justify\"> %s </body></Html>",
								"<html><body><font face=Open Sans Light size=5px color=#414040>"
								+ "Northwind is a leading provider of end-to-end mobility and web application solutions to enterprises worldwide. "
								+ "For nearly 12 years, we have delivered   high quality, cost-effective, full-life cycle business applications to hundreds of our customers across the globe."

								+ "<br><br>In partnership with schools and education community, Northwind has developed, deployed and supported innovative mobile & cloud-based solutions for educational institutions. "
								+ "Northwind has its headquarters in Pune. In India, it has a world-class development center in Pune with Sales & Representative offices in Houston (USA), Swindon (UK), Bangkok (Thailand) and Mumbai (India).</font></body></html>"),
						"text/html", "utf-8", null);
		info.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Scrolls back to the top first, so the newly loaded text is shown from its start
				// rather than at the old scroll position.
				sview.fullScroll(ScrollView.FOCUS_UP);
				// Flips the flag on every press: starting from false, the first press shows the
				// school text, the second returns to the company text, and so on.
				if (schoolInfoShown) {

					schoolInfoShown = false;
				} else {

					schoolInfoShown = true;

				}
				listen(schoolInfoShown);
			}

			// The parameter shadows the field but carries the value just set in onClick, so both
			// branches read the new state.
			private void listen(boolean schoolInfoShown) {
				if (schoolInfoShown) {

					img.setImageResource(R.drawable.stvinappicon);
					webv.loadDataWithBaseURL(null, 
							String.format(
									"<html><body style=\"text-align:justify\" > %s </body></Html>",
													"<html><body><font face=Open Sans Light size=5px color=#414040>"
													+ "<p><b>Maple Grove School</b> is an English Medium School for boys founded in <b>1867</b> and named after <b>Vincent de Paul ,</b> a 17th century saint well known for his love for the poor and the downtrodden."
													+ "<p><p>The School, which is recognised by the Government of Maharashtra and prepares pupils for the Secondary School Certificate Examination (Std. X) and for the Higher Secondary Certificate examination (Std. XII), is owned by the Riverside Educational Trust (Pvt.) Ltd. and managed by the <b>Riverside Schools Society</b> , which belong to the Christian Religious Minority group and therefore enjoy the rights and privileges guaranteed by Article 30 (I) of the constitution of India."
													+ "<p><p>The Society of Jesus, to which the Jesuit Fathers and Brothers belong, is a Christian Religious Order founded by St. Ignatius of Loyola in 1540. "
													+ "Active in the field of education throughout the world since its origin, the Society conducts in nearly 100 high schools and over a dozen colleges in which thousands of young people, belonging to every social class, community and linguistic group, "
													+ "are being educated through the medium of both English and the regional languages.</font></body></html>"),
									"text/html", "utf-8", null);
				} else {
					img.setImageResource(R.drawable.scmclogo);
					// Sets the default font size again; only onCreate and this branch set it and
					// both use 10, so the school branch also renders at 10.
					webv.getSettings().setDefaultFontSize(10);
					webv.loadDataWithBaseURL(null, 
							String.format(
									"<html><body style=\"text-align:justify\"> %s </body></Html>",
											"<html><body><font face=Open Sans Light size=5px color=#414040>"
											+ "Northwind is a leading provider of end-to-end mobility and web application solutions to enterprises worldwide. "
											+ "For nearly 12 years, we have delivered   high quality, cost-effective, full-life cycle business applications to hundreds of our customers across the globe."

											+ "<br><br>In partnership with schools and education community, Northwind has developed, deployed and supported innovative mobile & cloud-based solutions for educational institutions. "
											+ "Northwind has its headquarters in Pune. In India, it has a world-class development center in Pune with Sales & Representative offices in Houston (USA), Swindon (UK), Bangkok (Thailand) and Mumbai (India).</font></body></html>"),
											"text/html", "utf-8", null);
				}
			}
		});
		// Opens the store page link in whatever app handles ACTION_VIEW for it; this screen stays
		// underneath.
		rate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri
						.parse("https://play.google.com/store/apps/details?id=com.dradevo&hl=en"));
				startActivity(intent);
			}
		});
		policy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri
						.parse("http://203.0.113.68/eztrack/privacy-policy.html"));
				startActivity(intent);
			}
		});
	}

	/**
	 * Starts false, so a new instance, including one recreated after rotation, always begins on
	 * the company text.
	 */
	boolean schoolInfoShown;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from showing; the up arrow still reaches
		// onOptionsItemSelected.
		return false;
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this activity; ListOfChildren is then started as a new
		// activity, and finish makes sure this screen does not stay on the stack.
		super.onBackPressed();
		startActivity(new Intent(this, ListOfChildren.class));
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle presses on the action bar items
		if (item.getItemId() == android.R.id.home) {
			// Routes the up arrow through the same back logic, so both paths end on
			// ListOfChildren.
			onBackPressed();
			return true;
		} else
			return super.onOptionsItemSelected(item);
	}

}
