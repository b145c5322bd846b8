/*
 * Exit screen opened when the user backs out of the home screen, with quit, stay and rate actions,
 * a banner ad and a grid of other apps. The grid shows MainActivity's static gridApps when it
 * holds entries, otherwise the copy MainActivity cached in preferences under gridPrefKey. Tapping
 * a cell opens that entry's link, and quitting closes the task's activities and sends an
 * ACTION_CLOSE broadcast.
 */
package torronia.splash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Collections;

import vbl.torronia.AdManager;
import vbl.torronia.R;

public class Exit_Ad extends Activity {
	AppListAdapter adapter;
	private GridView gridExit;

	RelativeLayout rateButton;
	TextView yesButton, noButton, logoView;

	/**
	 * A network that is still connecting already counts as online.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;

	}

	/**
	 * Back presses are ignored, so the screen is left only through its buttons or a tapped app.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.exit_layout1);

		gridExit = (GridView) findViewById(R.id.list_exit);

		yesButton = (TextView) findViewById(R.id.btnyes);
		noButton = (TextView) findViewById(R.id.btnno);

		rateButton = (RelativeLayout) findViewById(R.id.btnRate);

		logoView = (TextView) findViewById(R.id.imageView1);


		RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.adViewContainer_Banner);


		AdManager.loadBannerAd(this, adContainer, AdManager.exitBannerId);

		rateButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (isOnline()) {

					try {
						// Opens the store app's details page for this package; when no app handles
						// market URIs, the web details page is opened instead.
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("market://details?id="
										+ getPackageName())));
					} catch (ActivityNotFoundException e) {
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("https://play.google.com/store/apps/details?id="
										+ getPackageName())));
					}

				} else {
					Toast.makeText(Exit_Ad.this, "No Internet Connection",
							Toast.LENGTH_SHORT).show();
				}

			}
		});

		yesButton.setOnClickListener(new View.OnClickListener() {

			@Override
			@SuppressLint("NewApi")
			public void onClick(View v) {
				try {
					// finishAffinity closes this activity and the ones below it in the task that
					// share its affinity; it needs API 16, which the NewApi suppression covers.
					finishAffinity();

					Intent i = new Intent("ACTION_CLOSE");
					sendBroadcast(i);

					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		});

		noButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent homeScreen = new Intent(getApplicationContext(),
						MainActivity.class);
				// CLEAR_TOP removes this screen and any other activities above MainActivity in the
				// task instead of stacking a second home screen.
				homeScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(homeScreen);
			}

		});

		try {

			// When gridApps is empty, only a non-null, non-empty cached list fills the grid;
			// otherwise adapter stays null and the grid stays blank.
			if (MainActivity.gridApps.size() >= 1) {

				if (isOnline()) {

					adapter = new AppListAdapter(this, MainActivity.gridApps);
					gridExit.setAdapter(adapter);

				} else {

					// Offline, the grid shows the copy cached in preferences rather than the
					// in-memory list.
					adapter = new AppListAdapter(this,
							MainActivity.loadAppList(this,MainActivity.gridPrefKey));
					gridExit.setAdapter(adapter);

				}

				// Shuffling after setAdapter still changes what is drawn when online, because the
				// adapter holds this same list and no cell is drawn before onCreate returns; each
				// visit gets a new order.
				Collections.shuffle(MainActivity.gridApps);

			} else if (MainActivity.loadAppList(this, MainActivity.gridPrefKey) != null

					&& MainActivity.loadAppList(this, MainActivity.gridPrefKey)

					.size() > 0) {

				adapter = new AppListAdapter(this,
						MainActivity.loadAppList(this, MainActivity.gridPrefKey));
				gridExit.setAdapter(adapter);

			}

		} catch (Exception e) {
			// the exit grid simply stays empty
		}

		gridExit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Offline taps do nothing at all; an unparsable link or no app to open it shows
				// the toast instead.
				if (isOnline()) {

					try {

						Uri appLink = Uri.parse(adapter.apps.get(position).getLink());
						Intent extApp = new Intent(Intent.ACTION_VIEW, appLink);
						startActivity(extApp);

					} catch (Exception e) {
						Toast.makeText(Exit_Ad.this,
								"Start Internet Connection..", Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		});
	}


    @Override
    protected void onDestroy() {
        // Destroys the banner held in AdManager's static field, if there is one, before the
        // activity goes away.
        if (AdManager.bannerAdView != null) {
            AdManager.bannerAdView.destroy();
        }
        super.onDestroy();
    }
}
