/*
 * Home screen that fetches a JSON list of apps, shows up to six of them in a grid, caches both
 * parts of the list in shared preferences and also opens the gallery or the creation screen.
 * onCreate calls startLoading, which fetches, shows the cache or reuses static lists already
 * filled in this process. FetchAppsTask reads the JSON off the main thread and handleResult splits
 * the entries between listApps and gridApps, the second of which Exit_Ad reads. A NetworkReceiver
 * registered in startLoading schedules a delayed refetch when a network comes up and the list is
 * still empty.
 */
package torronia.splash;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vbl.torronia.AdManager;
import vbl.torronia.Edit_Activity;
import vbl.torronia.MyCreationActivity;
import vbl.torronia.R;

public class MainActivity extends Activity implements

		View.OnClickListener{
	private ImageView previewButton;

	GridView imageGrid;
	TextView policyText;
	
	/**
	 * Static, so both lists outlive this activity within the process; startLoading skips the fetch
	 * while listApps holds entries, and Exit_Ad reads gridApps directly.
	 */
	public static ArrayList<AppItem> listApps=new ArrayList<AppItem>();
	public static ArrayList<AppItem> gridApps=new ArrayList<AppItem>();

	/**
	 * These keys must match the field names in the fetched JSON; getString throws on any missing
	 * one.
	 */
	static String dataKey="data";
	static String nameKey="app_name";
	static String linkKey="app_link";
	static String iconKey="app_icon";
	String appListUrl = AdManager.appListUrl;
	static String accountLinkKey="account_link";

	boolean needsRefresh = false;
	BroadcastReceiver networkReceiver;
	/**
	 * Set true only when a fetch returns a non-null result and set false again by the network
	 * receiver; the delayed refetch runs only while it is false.
	 */
	boolean dataLoaded = false;

	public static String listPrefKey = "applistmain";
	public static String gridPrefKey = "appgridback";

	private AppListAdapter appAdapter;
	
	private  ImageView cameraButton;
	
    static SharedPreferences prefs;

	/**
	 * Serializes the whole list with Gson under the given key; commit blocks until written, and
	 * handleResult calls this on the main thread after every added entry.
	 */
	void saveAppList(Context context,ArrayList<AppItem> list,String key) {
		SharedPreferences appSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
		Gson gson = new Gson();
		String json = gson.toJson(list);
		prefsEditor.putString(key, json);
		prefsEditor.commit();
	}
	
	void showCachedApps(Context context) {
		AppListAdapter cachedAdapter = new AppListAdapter(context,loadAppList(this,listPrefKey));
		imageGrid.setAdapter(cachedAdapter);  
		resizeGridHeight(imageGrid, 3);
	}

	/**
	 * Returns null when nothing was saved under the key, because the default string is null and
	 * Gson turns a null string into null; callers check for that before using the list.
	 */
	public static ArrayList<AppItem> loadAppList(Context context,String key) {
		SharedPreferences appSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		Gson gson = new Gson();
		String json = appSharedPrefs.getString(key,null);
		java.lang.reflect.Type type = new com.google.gson.reflect.TypeToken<ArrayList<AppItem>>(){}.getType();
		ArrayList<AppItem> apps = (ArrayList<AppItem>) gson.fromJson(json, type);
		return apps;
	}
	/**
	 * A network that is still connecting counts as available, not only a connected one.
	 */
	public boolean isNetworkAvailable()
	{
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting())
		{
			return true;
		}
		return false;

	}

	/**
	 * Three paths: a fetch when online with no entries yet, the cached list when offline, or the
	 * in-memory list when an earlier instance already filled it.
	 */
	private void startLoading() {
		needsRefresh=true;
		if(listApps.size()==0){
			if(isNetworkAvailable())
			{
				new FetchAppsTask(appListUrl, MainActivity.this).execute(new String[0]);

			}else{
				
				// Without a cache the grid stays empty until a delayed refetch from the network
				// receiver succeeds.
				dataLoaded = false;
				if(loadAppList(this, listPrefKey) != null){
					try {
						showCachedApps(this);
					} catch (Exception e) {
					}
				}

			}
		}else{
			showTopApps(this);
		}

		// Registered on every start and unregistered in onDestroy; a later connection can trigger a
		// delayed refetch.
		networkReceiver = new NetworkReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(networkReceiver, filter);

	}
	void showTopApps(Context context){

		appAdapter = new AppListAdapter(context, listApps);
		imageGrid.setAdapter(appAdapter);  
		resizeGridHeight(imageGrid, 3);	
	}
	
	/**
	 * Raw AsyncTask: doInBackground calls fetchJson on a worker thread and onPostExecute passes
	 * the result to handleResult on the main thread, where the views and the shared lists are
	 * changed.
	 */
	private class FetchAppsTask extends AsyncTask {
		String apiUrl;
		Context  appContext;
		JSONArray jsonItems=new JSONArray();

		FetchAppsTask(String apiUrl, Context appContext) {
			this.apiUrl = apiUrl;
			this.appContext=appContext;
		}
		/**
		 * The urls argument is ignored; the URL given to the constructor is the one fetched.
		 */
		protected JSONObject fetchJson(String... urls) {

			return new JsonFetcher().getJson(apiUrl);
		}

        protected void handleResult(JSONObject result) {
        // A null result changes nothing and leaves dataLoaded false, so a later network event can
        // retry the fetch.
        if (result != null) {
        	dataLoaded=true;
        	// Cleared here, as each result arrives, so two overlapping fetches never append duplicates.
        	listApps.clear();
        	gridApps.clear();
          
        	try{

        	jsonItems=result.getJSONArray(dataKey);
        	for(int i=0;i<jsonItems.length();i++){
            	AppItem app=new AppItem();

        		JSONObject jObj=jsonItems.getJSONObject(i);

                String name = jObj.getString(nameKey);
                String link = jObj.getString(linkKey);
                String accountLink=jObj.getString(accountLinkKey);
                String icon=jObj.getString(iconKey);

                app.setName(name);
                app.setLink(link);
                app.setAccountLink(accountLink);
                app.setIcon(icon);

                // the first six apps fill the main grid, the rest the exit screen
                if(i<6){
                // Each add is followed by a shuffle and a full save, so the stored list ends in
                // the last shuffled order of all entries so far. Example: ten entries put six in
                // listApps and four in gridApps.
                listApps.add(app);
                Collections.shuffle(listApps);
                saveAppList(appContext, listApps, listPrefKey);
                }else if(i>5){
                gridApps.add(app);
                Collections.shuffle(gridApps);
                saveAppList(appContext, gridApps, gridPrefKey);
                }
        	}

          // Reached only when every entry parsed; on a JSONException the entries added so far stay
          // in both lists and in preferences, but the grid is not refreshed.
          showTopApps(appContext);
        
         
        }catch(JSONException je){
           je.printStackTrace();
        }
        
     }
  }
  
  @Override
  protected void onPreExecute() {
  	super.onPreExecute();

  	}
  
  @Override
  	protected Object doInBackground(Object[] params) {
  		
  		return fetchJson((String[])params);
  	}
  	
     @Override
     protected void onPostExecute(Object result) {
     	
     handleResult((JSONObject) result);
     }
     
  	
    
}



	/**
	 * Sets the grid height to one measured cell height times the row count. Rows are the item
	 * count divided by the column count, rounded up; at or below one row the single cell height is
	 * used. Example: seven items in three columns give two rows plus one for the remainder, so
	 * three cell heights.
	 */
	public static void resizeGridHeight(GridView gridView, int desiredColumns) {

		ListAdapter gridAdapter = gridView.getAdapter();
		if (gridAdapter == null) {
			return;
		}

		int rows = 0;
		int horizontalBorderHeight = 0;

		int count =gridAdapter.getCount();
		// Only the first cell is measured, with unspecified constraints, and every row is taken to
		// have its height.
		View view = gridAdapter.getView(0, null, gridView);
		view.measure(0, 0);
		int totalHeight = view.getMeasuredHeight();

		if(count>desiredColumns){
			rows=count/desiredColumns;
			if(count%desiredColumns!=0){
				rows=rows+1;
			}
			totalHeight=totalHeight*rows;
		}

		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		// horizontalBorderHeight stays zero, so no spacing between rows is added.
		params.height = totalHeight + horizontalBorderHeight;
		gridView.setLayoutParams(params);

		System.out.println("DD Height-"+ totalHeight);
	}


	File tempPhotoFile;
    public static Bitmap pickedBitmap;
	private LinearLayout nativeAdContainer;
	public ArrayList<String> listPendingPaths;
	int counter = 0;
	int secondCounter = 0;

	private void initViews() {

		previewButton = (ImageView) findViewById(R.id.btnPV);
		cameraButton = (ImageView)findViewById(R.id.btnMC);

		imageGrid = (GridView)findViewById(R.id.imgGrid);

		previewButton.setOnClickListener(this);
		cameraButton.setOnClickListener(this);

		// Reads the entry from whichever adapter the grid has at the time, so taps work for both
		// the live and the cached list; failures while opening the link are ignored.
		imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (AdManager.isNetworkConnected(MainActivity.this)) {
					try {
						Uri link = Uri.parse(((AppListAdapter) parent.getAdapter()).apps.get(position).getLink());
						Intent open = new Intent(Intent.ACTION_VIEW, link);
						startActivity(open);
					} catch (Exception e) {
					}
				} else {
					Toast.makeText(MainActivity.this, "Start Internet Connection",
							Toast.LENGTH_SHORT).show();
				}
			}
		});


		policyText = (TextView) findViewById(R.id.txtpolicy);
		policyText.setPaintFlags(policyText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		policyText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (AdManager.isNetworkConnected(MainActivity.this)) {
					Uri accountLink = Uri.parse(AdManager.privacyPolicyUrl);
					Intent accountLinkIntent = new Intent(Intent.ACTION_VIEW, accountLink);
					startActivity(accountLinkIntent);
				}
			}
		});
	}
	private void openCreation() {

		Intent creationIntent=new Intent(this,MyCreationActivity.class);

		creationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		AdManager.showInterstitialAd(this,AdManager.creationAdId);

		MainActivity.this.startActivity(creationIntent);

		
	}

    private void pickImage() {

        Intent intent = new Intent(Intent.ACTION_PICK);
		// The pick intent carries the public Pictures folder as its data URI with an image type;
		// request code 99 is what onActivityResult checks.
		intent.setDataAndType(Uri.parse(Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
				.getPath()), "image/*");

		MainActivity.this.startActivityForResult(intent, 99);

    }
		    
    private void requestStoragePermission()
    {
	    // Request code 1 matches the storage case in onRequestPermissionsResult, which only shows
	    // a toast; after granting, the user has to tap the button again.
	    ActivityCompat.requestPermissions(MainActivity.this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);

    }
    
    public boolean hasStoragePermission()
    {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
       	return true;
        else
        return false;
      
    }
    
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch (requestCode)
		{
		case 1: // for storage
			// An empty result array means the request was interrupted, so no toast is shown.
			if (grantResults.length > 0)
			{
				boolean granted = grantResults[0] == PackageManager.PERMISSION_GRANTED;

				if (granted) {
					Toast.makeText(this, "Permission Granted", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(this, "Permission Denied", Toast.LENGTH_LONG).show();
				}

			}
			break;
		}

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// redirect to gallery
		case R.id.btnPV:

			if(hasStoragePermission())
			{
				pickImage();
			// The interstitial is shown only if it finished loading; the gallery pick has already
			// been launched by then.
			if(AdManager.interstitialAd.isLoaded()){
				AdManager.interstitialAd.show();
			}
			}
			else{
				requestStoragePermission();
			}
			break;
		case R.id.btnMC:
			if(hasStoragePermission())
			{
				
				openCreation();
			}
			else{
				requestStoragePermission();
			}

			break;

		default:
			break;
		}
	}
	private String imagePath;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// if user picks image from gallery
			if (requestCode == 99 && resultCode == RESULT_OK && null != data) {
				// Resolves the picked URI to a file path through the media DATA column; a null
				// cursor, missing column or undecodable file throws and ends in the generic toast.
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };

				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				cursor.moveToFirst();

				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				imagePath = cursor.getString(columnIndex);
				cursor.close();

				pickedBitmap = BitmapFactory.decodeFile(imagePath);
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				float dh = (float) dm.heightPixels;
				float dw = (float) dm.widthPixels;
				float h = (float) pickedBitmap.getHeight();
				float w = (float) pickedBitmap.getWidth();

				float aspectRatio = w / h;
				float inverseRatio = h / w;
				float nw;
				float nh;

				// Too wide sets the width to the screen width, else too tall sets the height to
				// the screen height, else the image is stretched to screen width; the other side
				// keeps the ratio. Example on 1080x1920: 2160x1440 gives 1080x720, 800x2400 gives
				// 640x1920, 540x400 gives 1080x800.
				if (w > dw) {
					nw = dw;
					nh = nw * inverseRatio;
				} else if (h > dh) {
					nh = dh;
					nw = nh * aspectRatio;
				} else {
					nw = dw;
					nh = nw * inverseRatio;
				}

				// The float sizes are truncated, and with filtering off scaling uses
				// nearest-neighbour sampling; the result replaces the static pickedBitmap before
				// Edit_Activity starts.
				pickedBitmap = Bitmap.createScaledBitmap(pickedBitmap, (int) nw, (int) nh,
						false);

				Intent i=new Intent(MainActivity.this, Edit_Activity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
		
			}
				
			
			 else {
					// Also shown for a cancelled pick and for any other request code returned to
					// this activity.
					Toast.makeText(this, "You haven't picked Image",
							Toast.LENGTH_LONG).show();
				}
				
			
	
		}catch (Exception e) {
			Toast.makeText(this, "Something went wrong",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Each broadcast checks that a wifi or mobile radio is available and then that a network is
	 * connected before scheduling a refetch; every such event posts its own delayed task.
	 */
	public class NetworkReceiver extends BroadcastReceiver {
		boolean firstEvent = true;


		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d("Network Available ", "Flag No 11");
			if (firstEvent) {
				firstEvent = false;
				needsRefresh = true;
				Log.d("Network Available ", "Flag No 22");
			}

			ConnectivityManager connMgr = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mWifi = connMgr
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo mMobile = connMgr
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			// devices without a mobile or wifi radio report no info for it
			if ((mWifi != null && mWifi.isAvailable()) || (mMobile != null && mMobile.isAvailable())) {
				Log.d("Network Available ", "Flag No 1");
				if (isNetworkAvailable()) {
					Log.d("Network Available ", "Flag No 2");

					refreshAppsDelayed(context);
					needsRefresh = false;
					// Cleared after scheduling, so the delayed task four seconds later still sees
					// false unless a fetch result arrives in between.
					dataLoaded=false;

				}

			}

		}

	}


	/**
	 * After four seconds it fetches only if no result has loaded, a network is up and listApps is
	 * still empty; the Handler posts to the thread that calls this, the main thread when called
	 * from onReceive.
	 */
	public void refreshAppsDelayed(final Context context){

		System.out.println("DD-okok");
		Handler h = new Handler();
		h.postDelayed(new Runnable(){

			@Override
			public void run() {
				if(dataLoaded==false){

					if(isNetworkAvailable()){
						try {
							if(listApps.size()==0){
							new FetchAppsTask(appListUrl, context).execute(new String[0]);
							}
						} catch (Exception e) {
						}

					}

				}

			}

		}, 4000); 

	}

	@Override
	public void onBackPressed() {

		// Back opens the exit screen instead of finishing; that screen's stay button brings this
		// activity back.
		Intent i=new Intent(this,Exit_Ad.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// prefs is a separate named preferences file; the app lists are cached in the default
		// preferences instead.
		prefs = getSharedPreferences(AdManager.prefsName, MODE_PRIVATE);
		
		FacebookSdk.sdkInitialize(getApplicationContext());
		AppEventsLogger.activateApp(this);

		AdManager.loadInterstitialAd(this, AdManager.mainInterstitialId);
		nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
		AdManager.loadNativeAd(this, nativeAdContainer);

        listPendingPaths = new ArrayList<String>();

		// initViews has to run before startLoading, which sets adapters on imageGrid.
		initViews();
		startLoading();

		// The temp file goes on shared external storage when it is mounted, otherwise in the app's
		// private files directory.
		if ("mounted".equals(Environment.getExternalStorageState())) {
			tempPhotoFile = new File(Environment.getExternalStorageDirectory(),
					"temp_photo.jpg");
		} else {
			tempPhotoFile = new File(getFilesDir(), "temp_photo.jpg");
		}
	}



	@Override
	protected void onPause() {
		super.onPause();

	}


	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in startLoading, which onCreate calls once per instance.
		unregisterReceiver(networkReceiver);
	}

}
