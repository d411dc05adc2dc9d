/*
 * Feeds a ListView with diary entries kept in three parallel lists of ids, HTML contents and
 * dates, one row per id. Each row shows its content in a WebView with JavaScript off and zoom on,
 * and its date in a TextView. setinflater must be called before the list first asks for a view,
 * because getView inflates rows with the inflater it stores.
 */
package com.dradevo;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class DigitalDiaryAdapter extends BaseAdapter
{
	LayoutInflater minflater;
	Context context;
	ArrayList<String> assignmentid;
	ArrayList<String> assignmentcontent;
	ArrayList<String> assignmentdate;
	public DigitalDiaryAdapter(Activity context,ArrayList<String> assignmentidlist,ArrayList<String> assignmentlist,ArrayList<String> dateList) 
	{
	this.context=context;
	this.assignmentid=assignmentidlist;
	this.assignmentcontent=assignmentlist;
	this.assignmentdate=dateList;

	}

	@Override
	public int getCount() {
		// The id list sets the row count, so the content and date lists must be at least as long,
		// or getView throws IndexOutOfBoundsException.
		return assignmentid.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than an entry, so callers must look the data up in
		// the lists by that index.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;  
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		if(convertView==null)
		{
        	// A recycled row is reused as it is, but its WebView is reconfigured and reloaded
        	// below on every call, so no content from the row's previous position remains.
        	convertView=minflater.inflate(R.layout.activity_digitaldiaryrows,parent,false);
		}
        WebView assignmentcontent1=(WebView) convertView.findViewById(R.id.AssignmentContent);
        TextView AssignTime=(TextView) convertView.findViewById(R.id.AssignTime);

        assignmentcontent1.getSettings().setBuiltInZoomControls(true);
		assignmentcontent1.getSettings().setDisplayZoomControls(false);
		assignmentcontent1.getSettings().setSupportZoom(true);
		assignmentcontent1.setHorizontalScrollBarEnabled(true);
		assignmentcontent1.setVerticalFadingEdgeEnabled(true);
		assignmentcontent1.setWebChromeClient(new WebChromeClient());
		// With a WebViewClient set, links tapped in the content load inside this WebView instead
		// of being handed to a separate browser.
		assignmentcontent1.setWebViewClient(new WebViewClient());
		assignmentcontent1.getSettings().setRenderPriority(WebSettings.RenderPriority.NORMAL);
		assignmentcontent1.getSettings().setJavaScriptEnabled(false);
		// The string is loaded as UTF-8 HTML with no history URL.
		assignmentcontent1.loadDataWithBaseURL(null, assignmentcontent.get(position),"text/html","UTF-8", null);
        AssignTime.setText(assignmentdate.get(position));
     
	return convertView;
	}
		
	public void setinflater(LayoutInflater inflater,Activity context) 
	{
		minflater=inflater;
		this.context=context;
	}

}
