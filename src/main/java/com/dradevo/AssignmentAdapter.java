/*
 * Binds assignment rows for a list: parallel lists indexed by row position supply each row's HTML
 * content, date, save flag and download link. getView inflates rows with the inflater handed over
 * in setinflater, which must run before the first row is drawn, and shows a save button only for
 * rows whose savestate entry is "1". Tapping save copies that row's link into the shared url field
 * and starts DownnloadDoc for links containing ".pdf" or DownloadImg otherwise. Each task copies
 * url when it is created, downloads on a background thread, writes a randomly named file to
 * external storage when mounted or to the app's internal files folder otherwise, and reports the
 * result in a toast.
 */
package com.dradevo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class AssignmentAdapter  extends BaseAdapter{

	/**
	 * Used for progress dialogs, toasts and storage paths; setinflater replaces it with the
	 * activity passed there.
	 */
	Context context;
	/**
	 * Decides the row count; every other per-row list must hold at least this many entries, or
	 * getView throws IndexOutOfBoundsException.
	 */
	ArrayList<String> assignmentid;
	ArrayList<String> assignmentcontent;
	ArrayList<String> assignmentdate;
	ArrayList<String> assignmentread;
	/**
	 * "1" marks a row whose attachment can be saved; any other value hides the save button.
	 */
	ArrayList<String> savestate;
	/**
	 * The download link per row, read only for rows whose savestate is "1".
	 */
	ArrayList<String> urls;
	int counter;
	String imgpath;
	/**
	 * Null until setinflater is called; getView inflates with it whenever no recycled row is
	 * given.
	 */
	LayoutInflater minflater;
	/**
	 * Holds the link of the row last bound or tapped; a task reads it once, in its field
	 * initializer, when constructed.
	 */
	String url;


	/**
	 * Keeps the caller's list objects themselves, not copies, so rows show whatever those lists
	 * hold when getView runs.
	 */
	public AssignmentAdapter(Activity context, ArrayList<String> assignmentid,
			ArrayList<String> assignmentcontent,
			ArrayList<String> assignmentdate,
			ArrayList<String> assignmentread, ArrayList<String> savestate,ArrayList<String> urls) {
		super();
		this.context = context;
		this.assignmentid = assignmentid;
		this.assignmentcontent = assignmentcontent;
		this.assignmentdate = assignmentdate;
		this.assignmentread = assignmentread;
		this.savestate = savestate;
		this.urls = urls;
	}


	@Override
	public int getCount() {
		return assignmentid.size();
	}
	@Override
	public Object getItem(int position) {
		// Returns the boxed position itself; row data stays in the parallel lists.
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View mView = convertView;

		// Inflates a new row only when the list has no recycled view; attachToRoot is false
		// because the list adds the row itself.
		if(mView == null) {
			mView = (mView != null) ? convertView : minflater.inflate(R.layout.activity_asignmentrows,parent, false);}
		final Button download=(Button) mView.findViewById(R.id.save);

		WebView webv;
		webv = (WebView) mView.findViewById(R.id.AssignmentContent);
		// Settings are applied on every bind because a recycled row arrives with whatever WebView
		// it had; JavaScript is on so scripts in the assignment HTML run.
		webv.getSettings().setJavaScriptEnabled(true);
		TextView date = (TextView) mView.findViewById(R.id.AssignTime);

		webv.getSettings().setSupportZoom(true);

		webv.getSettings().setBuiltInZoomControls(true);
		webv.setVerticalScrollBarEnabled(true);
		webv.setHorizontalScrollBarEnabled(true);
		webv.setClickable(true);
		webv.setEnabled(true);
		webv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_INSET);

		// Pinch zoom stays on through the built-in zoom support, while the on-screen zoom buttons
		// are hidden.
		webv.getSettings().setDisplayZoomControls(false);
		webv.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);

		webv.setWebChromeClient(new WebChromeClient());
		// With a WebViewClient set, links tapped in the content load inside this WebView instead
		// of being handed to another app.
		webv.setWebViewClient(new WebViewClient()); 


		// INVISIBLE keeps the button's space, so rows with and without a save button keep the same
		// layout.
		if (savestate.get(position).equals("1")) {
			download.setVisibility(View.VISIBLE);
			// Set while binding, so url ends up with the link of the last downloadable row drawn;
			// the click handler sets it again for its own position before a task reads it.
			url=urls.get(position);
			download.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// download images or pdf in background
					url=urls.get(position);
					// Plain case-sensitive substring test: a link such as .../sheet.pdf?v=2 goes
					// to DownnloadDoc, while .../photo.jpg or .../SHEET.PDF goes to DownloadImg.
					if(urls.get(position).contains(".pdf"))
					{

						new DownnloadDoc().execute();
					}
					else{
						new DownloadImg().execute();
					}

				}
			});
		} else {
			download.setVisibility(View.INVISIBLE);
		}

		webv.loadDataWithBaseURL(null, assignmentcontent.get(position),
				"text/html", "utf-8", null);


		
		date.setText(assignmentdate.get(position));
		return mView;

	}


	public class DownloadImg extends AsyncTask<Void, Void, Void> {

		/**
		 * Set in doInBackground and read in onPostExecute; null there means nothing was saved.
		 */
		File filename;
		// The row's link when download was tapped; getView for other rows changes the adapter's.
		String url = AssignmentAdapter.this.url;
		/**
		 * Built when the task is constructed, which happens in the click handler on the UI thread.
		 */
		ProgressDialog pd = new ProgressDialog(context);

		protected void onPreExecute() {
			super.onPreExecute();
			pd.setMessage("Downloading Image..");
			// The user cannot dismiss the dialog; it closes only in onPostExecute.
			pd.setCancelable(false);
			pd.show();
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (pd != null) {

				if (pd.isShowing()) {

					pd.dismiss();

				}
			}
			if (filename == null) {
				Toast.makeText(context, "Image is not Saved", Toast.LENGTH_SHORT).show();
				return;
			}
			Toast.makeText(context, "Image is Saved in  "+ filename.getAbsolutePath(), Toast.LENGTH_LONG).show();
			// Asks the media scanner to index the new file so gallery apps can list it; the
			// callback only logs.
			MediaScannerConnection.scanFile(context, new String[] {filename.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
				public void onScanCompleted(String path, Uri uri) {
					Log.v("finished scanning", filename.getAbsolutePath());

				}
			});

		}

		@SuppressWarnings("deprecation")
		protected Void doInBackground(Void... arg0) {
			URL imgUrl = null;
			Bitmap downloadiamge=null;

			// A malformed link leaves imgUrl null; openConnection below then throws
			// NullPointerException, which the next catch absorbs.
			try {
				imgUrl = new URL(url);
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}
			try {

				HttpURLConnection con = (HttpURLConnection) imgUrl.openConnection();  

				con.setDoInput(true);  
				con.connect();  
				InputStream inputstream = con.getInputStream();  
				Log.i("im connected", "Download");  

				// decodeStream yields null when the bytes are not a decodable image; getWidth on
				// the next line then throws, and downloadiamge stays null.
				downloadiamge = BitmapFactory.decodeStream(inputstream);

				Log.v("bitmap dimensions::",String.valueOf(downloadiamge.getWidth())+" "+  String.valueOf(downloadiamge.getHeight()));

			} catch (NullPointerException npe) {  
				npe.printStackTrace();  
			}catch (OutOfMemoryError err) { 

				err.printStackTrace();

			}catch (IOException e) {  
				e.printStackTrace();

			}
			// Nothing was downloaded, so nothing is saved.
			if (downloadiamge == null) {
				return null;
			}
			try {

				// Chooses the destination: a folder under external storage when it is mounted,
				// otherwise a folder in the app's internal files directory.
				String sdcardstate = Environment.getExternalStorageState();
				Log.v("sdcardstate", sdcardstate);
				if (Environment.MEDIA_MOUNTED.equals(sdcardstate))
				{

					File dir = new File(Environment.getExternalStorageDirectory()
							.getPath() + "/Hillcrest");
					if (!(dir.exists() && dir.isDirectory())) {
						dir.mkdirs();
					}
					Log.v("in save()", "after mkdir"+dir.toString());

					Log.v(" today'sDate::", ""
							+ Calendar.getInstance().getTime());
					// The formatted date is only logged; the file name comes from the random
					// number below.
					Date today = Calendar.getInstance().getTime();

					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyy-MM-dd hh:mm:ss");
					Log.v("File name::", "" + formatter.format(today));
					Random rand =new Random();
					// nextInt covers the whole int range, so names may be negative, such as
					// -8421337.jpeg; an existing file with the same name is deleted first.
					String imgID=String.valueOf(rand.nextInt());
					filename = new File(dir,imgID+".jpeg");
					if(filename.exists()){				
						filename.delete();
					}

					Log.i("in save()", "after file"+filename.toString());

					final FileOutputStream fout = new FileOutputStream(filename);

					Log.i("in save()", "after outputstream");

					// Downscales only when both sides exceed 1200: 2400x1600 becomes 1024x683
					// through scaleDown, while 3000x1000 is saved at full size because its height
					// is not over 1200.
					if (downloadiamge.getWidth() > 1200 && downloadiamge.getHeight() > 1200) {
						Bitmap myBmp =  scaleDown(downloadiamge, 1024, true);

						Log.v("before compress", myBmp.getWidth() + " " + myBmp.getHeight());
						// JPEG at quality 90, whichever bitmap is written.
						myBmp.compress(Bitmap.CompressFormat.JPEG, 90, fout);

					} else{
						Log.v("before compress", downloadiamge.getWidth() + " " + downloadiamge.getHeight());
						downloadiamge.compress(Bitmap.CompressFormat.JPEG, 90,
								fout);}

					 fout.flush();
					 fout.close();

					Log.i("in save()", "after outputstream closed");

				} else {

					File dir = new File(context.getFilesDir(), "Hillcrest's");

					if (!(dir.exists() && dir.isDirectory())) {
						dir.mkdirs();
					}
					Log.v("in save()", "after mkdir "+dir.getAbsolutePath());

					Log.v(" today'sDate::", ""
							+ Calendar.getInstance().getTime());
					Date today = Calendar.getInstance().getTime();

					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyy-MM-dd hh:mm:ss");
					Log.v("File name::", "" + formatter.format(today));
					Random rand =new Random();
					String imgID=String.valueOf(rand.nextInt());
					filename = new File(dir,imgID+".jpeg");
					// createNewFile is skipped only when a directory already has this name; an
					// existing plain file is simply overwritten by the stream below.
					if ((filename.exists() && filename.isDirectory()))
					{	
					} else{
						filename.createNewFile();
					}

					Log.i("in save()", "after file");


					final FileOutputStream fout = new FileOutputStream(filename);

					Log.i("in save()", "after outputstream");

					if (downloadiamge.getWidth() > 1200 && downloadiamge.getHeight() > 1200) {
						Bitmap myBmp =  scaleDown(downloadiamge, 1024, true);
						Log.v("before compress", myBmp.getWidth() + " " + myBmp.getHeight());
						myBmp.compress(Bitmap.CompressFormat.JPEG, 90, fout);

					} else{
						Log.v("before compress", downloadiamge.getWidth() + " " + downloadiamge.getHeight());
						 downloadiamge.compress(Bitmap.CompressFormat.JPEG, 90,
								fout);}
					
					fout.flush();
					fout.close();

					Log.i("in save()", "after outputstream closed");
					// Besides the file, the saved image is inserted into the system MediaStore
					// under its file name.
					MediaStore.Images.Media.insertImage(context.getContentResolver(), filename.getAbsolutePath(), filename.getName(), filename.getName());
				
					
				}

			}catch (Exception e) {
				e.printStackTrace();
				filename = null;
			}
			return null;
		}

		/**
		 * Scales by the smaller of the two ratios so the larger side lands on maxImageSize and the
		 * aspect ratio holds: for 2400x1600 and 1024, ratio = min(0.4267, 0.64) = 0.4267, giving
		 * round(1024.0) x round(682.7) = 1024x683; filter true requests bilinear filtering.
		 */
		private Bitmap scaleDown(Bitmap realImage, float maxImageSize,
				boolean filter) {
			float ratio = Math.min(
					maxImageSize / realImage.getWidth(), 
					maxImageSize / realImage.getHeight());
			int width = Math.round(ratio * realImage.getWidth());
			int height = Math.round(ratio * realImage.getHeight());

			Bitmap newBitmap = Bitmap.createScaledBitmap(realImage, width, 
					height, filter);
			return newBitmap;
		}
	}
	/**
	 * Must be called before the list draws any row, since getView inflates with minflater; it also
	 * replaces the adapter's context.
	 */
	public void setinflater(LayoutInflater cinflater,Activity context1) {
		minflater = cinflater;
		context=context1;

	}
	/**
	 * Same flow as DownloadImg, but copies the response bytes unchanged into a .pdf file instead
	 * of decoding them.
	 */
	public class DownnloadDoc extends AsyncTask<Void, Void, Void> {

		/**
		 * Null after doInBackground means the save failed.
		 */
		File filename;
		// The row's link when download was tapped; getView for other rows changes the adapter's.
		String url = AssignmentAdapter.this.url;
		ProgressDialog pd = new ProgressDialog(context);

		protected void onPreExecute() {
			super.onPreExecute();
			pd.setMessage("Downloading Image..");
			pd.setCancelable(false);
			pd.show();
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (pd != null) {

				if (pd.isShowing()) {

					pd.dismiss();

				}
			}
			if (filename == null) {
				Toast.makeText(context, "Image is not Saved", Toast.LENGTH_SHORT).show();
				return;
			}
			Toast.makeText(context, "Image is Saved in  "+ filename.getAbsolutePath(), Toast.LENGTH_LONG).show();

		}

		@SuppressWarnings("deprecation")
		protected Void doInBackground(Void... arg0) {
			URL imgUrl = null;


			try {
				imgUrl = new URL(url);
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}
			try {

				HttpURLConnection con = (HttpURLConnection) imgUrl.openConnection();  

				con.setDoInput(true);  
				con.connect();  
				InputStream inputstream = con.getInputStream();  
				Log.i("im connected", "Download");  


			} catch (NullPointerException npe) {  
				npe.printStackTrace();  
			}catch (OutOfMemoryError err) { 

				err.printStackTrace();

			}catch (IOException e) {  
				e.printStackTrace();

			}
			// In the mounted-storage branch the bytes are copied over a fresh connection opened
			// inside this block; a null imgUrl makes that openConnection throw, and the catch
			// below marks the save as failed.
			try {

				String sdcardstate = Environment.getExternalStorageState();
				Log.v("sdcardstate", sdcardstate);
				if (Environment.MEDIA_MOUNTED.equals(sdcardstate))
				{

					File dir = new File(Environment.getExternalStorageDirectory()
							.getPath() + "/Hillcrest's");
					if (!(dir.exists() && dir.isDirectory())) {
						dir.mkdirs();
					}
					Log.v("in save()", "after mkdir"+dir.toString());

					Log.v(" today'sDate::", ""
							+ Calendar.getInstance().getTime());
					Date today = Calendar.getInstance().getTime();

					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyy-MM-dd hh:mm:ss");
					Log.v("File name::", "" + formatter.format(today));
					Random rand =new Random();
					String imgID=String.valueOf(rand.nextInt());
					// Random name as in DownloadImg, with a .pdf extension; an existing file of
					// that name is deleted first.
					filename = new File(dir,imgID+".pdf");
					if(filename.exists()){				
						filename.delete();
					}
					Log.i("in save()", "after file"+filename.toString());
					final FileOutputStream fout = new FileOutputStream(filename);
					Log.i("in save()", "after outputstream");
					HttpURLConnection con = (HttpURLConnection) imgUrl.openConnection();  

					con.setDoInput(true);  
					con.connect();  
					InputStream inputstream = con.getInputStream();

					Log.i("im connected", "Download");  
					// A buffer of about 1 MB; each read returns up to that many bytes, and exactly
					// that count is written.
					final int BUFFER_SIZE = 1000024;
					byte[] buffer = new byte[BUFFER_SIZE];
					int bytesRead = -1;

					// Copies until read returns -1 at end of stream; a 2.5 MB response, for
					// example, takes at least three reads, each written with its own byte count.
					while ((bytesRead = inputstream.read(buffer)) != -1) {
						fout.write(buffer, 0, bytesRead);
					}

					fout.flush();
					fout.close();

					Log.i("in save()", "after outputstream closed");

				} else {

					// Internal-storage branch, used when external storage is not mounted.
					File dir = new File(context.getFilesDir(), "Hillcrest's School");

					if (!(dir.exists() && dir.isDirectory())) {
						dir.mkdirs();
					}
					Log.v("in save()", "after mkdir "+dir.getAbsolutePath());

					Log.v(" today'sDate::", ""
							+ Calendar.getInstance().getTime());
					Date today = Calendar.getInstance().getTime();

					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyy-MM-dd hh:mm:ss");
					Log.v("File name::", "" + formatter.format(today));
					Random rand =new Random();
					String imgID=String.valueOf(rand.nextInt());
					filename = new File(dir,imgID+".pdf");
					if ((filename.exists() && filename.isDirectory()))
					{	
					} else{
						filename.createNewFile();
					}

					Log.i("in save()", "after file");


					final FileOutputStream fout = new FileOutputStream(filename);

					Log.i("in save()", "after outputstream");


					fout.flush();
					fout.close();

					Log.i("in save()", "after outputstream closed");

				}

			}catch (Exception e) {
				e.printStackTrace();
				// Any failure while saving clears filename so onPostExecute shows the failure
				// toast.
				filename = null;
			}
			return null;
		}

	}
}
