/*
 * Shows the image saved at AdManager.imagePath along with its path, and loads a native ad into its
 * container. It offers sharing that file through ACTION_SEND. Three buttons target one named
 * package each, but only after confirming it is installed; the fourth lets the system chooser list
 * any app accepting images. Home returns to MainActivity with CLEAR_TOP. AdManager.imagePath must
 * be set before this activity starts.
 */
package vbl.torronia;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import torronia.splash.MainActivity;

public class ShareActivity extends Activity {
	ImageView sharedImage;
	private TextView pathText;
	RelativeLayout facebookButton, instagramButton, twitterButton, moreButton,
			homeButton;

	private void shareToFacebook() {
		// If the package is missing, only a toast is shown and nothing is sent.
		if (isAppInstalled("com.facebook.katana")) {
			Intent facebookIntent = new Intent();
			facebookIntent.setAction(Intent.ACTION_SEND);
			facebookIntent.setType("text");
			facebookIntent.putExtra(Intent.EXTRA_STREAM,
					Uri.fromFile(new File(AdManager.imagePath)));
			// This second setType replaces the "text" type set above, so the intent is sent as
			// image/jpeg.
			facebookIntent.setType("image/jpeg");
			facebookIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			// setPackage limits the chooser to activities of that one package.
			facebookIntent.setPackage("com.facebook.katana");
			startActivity(Intent.createChooser(facebookIntent, "send"));
		} else {
			Toast.makeText(this, "Sorry You have No Application Installed",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns true only if the package manager finds that package.
	 */
	private boolean isAppInstalled(String packageName) {
		PackageManager pm = getPackageManager();
		boolean installed = false;
		try {
			// Only whether this throws matters; the returned package info is discarded.
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch (NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	private void shareToInstagram() {
		if (isAppInstalled("com.instagram.android")) {
			Intent instaIntent = new Intent();
			instaIntent.setAction(Intent.ACTION_SEND);
			instaIntent.setType("text");
			instaIntent.putExtra(Intent.EXTRA_STREAM,
					Uri.fromFile(new File(AdManager.imagePath)));
			instaIntent.setType("image/jpeg");
			instaIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			instaIntent.setPackage("com.instagram.android");
			startActivity(Intent.createChooser(instaIntent, "send"));
		} else {
			Toast.makeText(this, "Sorry You have No Application Installed",
					Toast.LENGTH_SHORT).show();
		}
	}

	private void shareToTwitter() {
		if (isAppInstalled("com.twitter.android")) {
			Intent twitterIntent = new Intent();
			twitterIntent.setAction(Intent.ACTION_SEND);
			twitterIntent.setType("text");
			twitterIntent.putExtra(Intent.EXTRA_STREAM,
					Uri.fromFile(new File(AdManager.imagePath)));
			twitterIntent.setType("image/jpeg");
			twitterIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			twitterIntent.setPackage("com.twitter.android");
			startActivity(Intent.createChooser(twitterIntent, "send"));
		} else {
			Toast.makeText(this, "Sorry You have No Application Installed",
					Toast.LENGTH_SHORT).show();
		}
	}

	private void shareToAnyApp() {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		Uri screenshotUri = Uri.fromFile(new File(AdManager.imagePath));
		sharingIntent.setType("image/*");
		sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
		startActivity(Intent.createChooser(sharingIntent, "Share image using"));
	}

	@Override
	public void onBackPressed() {
		// Keeps the default back behaviour, which finishes this activity.
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_activity);
		AdManager.loadNativeAd(ShareActivity.this,
				(LinearLayout) findViewById(R.id.native_ad_container));
		sharedImage = (ImageView) findViewById(R.id.ivshareimage);
		pathText = (TextView) findViewById(R.id.txtpath);
		facebookButton = (RelativeLayout) findViewById(R.id.img_fb);
		instagramButton = (RelativeLayout) findViewById(R.id.img_instagram);
		twitterButton = (RelativeLayout) findViewById(R.id.img_twitter);
		moreButton = (RelativeLayout) findViewById(R.id.img_more);
		homeButton = (RelativeLayout) findViewById(R.id.img_home);

		pathText.setText(AdManager.imagePath);

		facebookButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				shareToFacebook();

			}
		});

		instagramButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				shareToInstagram();

			}
		});
		twitterButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				shareToTwitter();

			}
		});

		moreButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				shareToAnyApp();
			}
		});

		homeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						MainActivity.class);
				// If MainActivity is already in the task, activities above it are removed and it
				// is brought forward.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});

		// Decodes the full file; if decoding fails the result is null and the ImageView shows
		// nothing.
		Bitmap bitmap = BitmapFactory.decodeFile(AdManager.imagePath);
		sharedImage.setImageBitmap(bitmap);

	}

}
