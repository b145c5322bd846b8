/*
 * Runs the photo editor screen. It shows a bitmap in the static mainImage, rotates or flips it in
 * place, and overlays emoji stickers as movable ImageViews inside moveLayer. For filters,
 * brightness and the Insta screen it puts the shown bitmap in AdManager.sharedBitmap and starts
 * another activity, and Effect_Activity writes its result straight back through mainImage. Every
 * transform reads whatever mainImage currently shows, so edits stack. Saving renders saveLayout to
 * a JPEG, records its path and Uri in AdManager, then opens ShareActivity.
 */
package vbl.torronia;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

import torronia.splash.MainActivity;

public class Edit_Activity extends Activity{


	/**
	 * Outputs of the latest rotate or flip, kept only until the next handler overwrites them.
	 */
	private Bitmap resultBitmap,transformedBitmap;
	private ImageView instaButton,effectButton,gpuEffectButton,stickerButton,editButton,leftRotateButton,rightRotateButton,
	hFlipButton,vFlipButton,brightnessButton,saveButton,backButton,hintButton,okButton;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private ViewGroup parentView;
	private String imagePath;
	private Bitmap currentBitmap;
	private Drawable selectedDrawable;
	private AnimationDrawable animation;
	private int bitmapWidth,bitmapHeight;
	private ImageView addedView;

	/**
	 * Static so Effect_Activity can set the edited bitmap directly on this screen's image view; it
	 * points at the view of the most recently created instance.
	 */
	static ImageView mainImage;
	/**
	 * Starts as MainActivity.pickedBitmap, is replaced by a gallery pick in onActivityResult, and
	 * is cleared when the back key closes the screen.
	 */
	static Bitmap sourceBitmap;
	private RelativeLayout moveLayer,saveLayout,hintLayout;
	private LinearLayout editLayout;
	private Gallery emojiGalleryView,emojiGallery;

	/**
	 * flip() compares its type argument against these two values; any other int makes it return
	 * null.
	 */
	int verticalFlipMode = 1;  
	int horizontalFlipMode = 2;
	private boolean pendingSave = false;

	/**
	 * A 270 degree turn is a quarter turn counterclockwise; the matrix swaps width and height, so
	 * a 400x300 bitmap comes back as 300x400, and the true flag asks for filtered sampling.
	 */
	private Bitmap rotate270(Bitmap bm) {
		Matrix matrix = new Matrix();
		matrix.postRotate(270);
		return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(),
				matrix, true);
	}
	/**
	 * Same as rotate270 but a quarter turn clockwise, again swapping width and height.
	 */
	private Bitmap rotate90(Bitmap bm) {
		Matrix matrix = new Matrix();
		matrix.postRotate(90);
		return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(),
				matrix, true);
	}

	/**
	 * Saves what saveLayout currently draws, which is the image plus any stickers, by reading its
	 * drawing cache. The file goes into AdManager.folderName under external storage. Path and Uri
	 * are recorded in AdManager (imagePath, savedUri) for the share screen. Returns false, after a
	 * toast, when the image could not be written.
	 */
	private boolean saveImageToDisk()
	{
		try {
			// The cache must be enabled before getDrawingCache returns a rendered bitmap of the
			// layout and its children.
			saveLayout.setDrawingCacheEnabled(true);
			AdManager.drawingBitmap = saveLayout.getDrawingCache();
			String root = Environment.getExternalStorageDirectory().toString();
			File myDir = new File(root + "/" + AdManager.folderName);
			myDir.mkdirs();
			// A timestamp in milliseconds keeps names distinct between saves; a clash within the
			// same millisecond is handled by deleting the old file below.
			String fname = AdManager.folderName + System.currentTimeMillis() + ".jpg";
			File file = new File(myDir, fname);
			AdManager.imagePath = file.getPath();
			// This first Uri is built from the bare path; it is replaced with a file Uri once the
			// write succeeds.
			AdManager.savedUri = Uri.parse(AdManager.imagePath);

			if (file.exists())
				file.delete();
			try {
				if(!file.exists())
					file.createNewFile();

				FileOutputStream out = new FileOutputStream(file);
				try {
					// JPEG at quality 80; a false return becomes an IOException so the catch below
					// shows the failure toast and returns false.
					if (!AdManager.drawingBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out))
						throw new java.io.IOException("Image not written");
				} finally {
					// Closing in finally releases the stream whether or not compress succeeded.
					out.close();
				}
				saveLayout.setDrawingCacheEnabled(false);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
				return false;
			}
			Toast.makeText(getApplicationContext(), "Save Successfully", Toast.LENGTH_SHORT).show();

			// The media scanner broadcast makes the new JPEG visible to gallery apps.
			Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			AdManager.savedUri = Uri.fromFile(new File(AdManager.imagePath)); 
			scanIntent.setData(AdManager.savedUri);
			sendBroadcast(scanIntent);
		} catch (OutOfMemoryError e) {
			Toast.makeText(getApplicationContext(), "Out Of Memory", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	/**
	 * preScale(1,-1) mirrors top to bottom and preScale(-1,1) mirrors left to right; the size is
	 * unchanged, and flipping twice the same way restores the image.
	 */
	public Bitmap flip(Bitmap src, int type) {
		Matrix matrix = new Matrix();

		if(type == verticalFlipMode) {
			matrix.preScale(1.0f, -1.0f);
		}
		else if(type == horizontalFlipMode) {
			matrix.preScale(-1.0f, 1.0f);
		} else {
			return null;
		}

		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
	}
	/**
	 * Asks for confirmation first; only YES removes the sticker from moveLayer, while No just
	 * closes the dialog.
	 */
	public void deleteItemFromView(final View v){
		android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(Edit_Activity.this);
		alert.setMessage("Are you sure to Delete ?" );
		alert.setNegativeButton("No",new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.dismiss();
			}
		});
		alert.setPositiveButton("YES",new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				moveLayer.removeView(v);
			}
		});
		alert.create().show();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Only a successful result for request code 99 with data is handled; any other result
			// shows the not-picked toast.
			if (requestCode == 99 && resultCode == Activity.RESULT_OK
					&& null != data) {
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };

				// Resolves the returned content Uri to a file path through the MediaStore DATA
				// column, so the image can be decoded from disk.
				android.database.Cursor cursor = getContentResolver().query(
						selectedImage, filePathColumn, null, null, null);
				cursor.moveToFirst();

				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				imagePath = cursor.getString(columnIndex);
				cursor.close();

				sourceBitmap = BitmapFactory
						.decodeFile(imagePath);
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				float screenW = dm.widthPixels;
				float screenH = dm.heightPixels;

				float bmw = sourceBitmap.getWidth();
				float bmh = sourceBitmap.getHeight();
				float aspectRatio = bmw / bmh;
				float inverseRatio = bmh / bmw;

				// Width is tested first, keeping the aspect ratio. On a 1080x1920 screen,
				// 2160x1440 becomes 1080x720; 800x2400 fits the width but not the height, so it
				// becomes 640x1920; 540x300 fits both and is scaled up to 1080x600.
				if (bmw > screenW) {
					bmw = screenW;
					bmh = screenW * inverseRatio;
				} else if (bmh > screenH) {
					bmh = screenH;
					bmw = screenH * aspectRatio;
				} else {
					bmw = screenW;
					bmh = screenW * inverseRatio;
				}
				// Float sizes are truncated by the int casts; false selects unfiltered scaling.
				sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap,
						(int) bmw, (int) bmh, false);

				mainImage.setImageBitmap(sourceBitmap);
			} else {
				Toast.makeText(this, "You haven't picked Image", Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {

			Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
		}	

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_layout);
		// The banner is built and loaded only when AdManager reports ads enabled.
		if(AdManager.isAdEnabled(Edit_Activity.this)){
			com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
			adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
			adView.setAdUnitId(AdManager.bannerAdUnitId);
			RelativeLayout layout = (RelativeLayout)findViewById(R.id.adViewContainer_Banner);
			layout.addView(adView);

			com.google.android.gms.ads.AdRequest adRequest_banner = new com.google.android.gms.ads.AdRequest.Builder()
			.build();
			adView.loadAd(adRequest_banner);
		}

		mainImage = (ImageView)findViewById(R.id.main_img);
		instaButton = (ImageView)findViewById(R.id.img_insta);
		effectButton = (ImageView)findViewById(R.id.img_effect);
		gpuEffectButton = (ImageView)findViewById(R.id.img_gpueffect);
		stickerButton = (ImageView)findViewById(R.id.img_sticor);
		editButton = (ImageView)findViewById(R.id.img_edit);
		leftRotateButton = (ImageView)findViewById(R.id.img_leftr);
		rightRotateButton = (ImageView)findViewById(R.id.img_rightr);
		hFlipButton = (ImageView)findViewById(R.id.img_hflip);
		vFlipButton = (ImageView)findViewById(R.id.img_vflip);
		brightnessButton = (ImageView)findViewById(R.id.brightness);
		saveButton = (ImageView)findViewById(R.id.save);
		backButton = (ImageView)findViewById(R.id.back);
		hintButton = (ImageView)findViewById(R.id.img_hint);
		okButton = (ImageView)findViewById(R.id.img_ok);
		moveLayer = (RelativeLayout)findViewById(R.id.rl_mov);
		editLayout = (LinearLayout)findViewById(R.id.ll_edit);
		saveLayout = (RelativeLayout)findViewById(R.id.rl_save);
		hintLayout = (RelativeLayout)findViewById(R.id.hint);
		emojiGalleryView = (Gallery) findViewById(R.id.gview_Emogies);
		// Both handles use the same preferences file.
		prefsEditor = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit();
		prefs = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);

		// Same view id as emojiGalleryView, so both fields refer to one Gallery.
		emojiGallery = (Gallery) findViewById(R.id.gview_Emogies);
		// The click listener indexes AdManager.emojiIds by position, so it relies on the adapter
		// showing the same array in the same order.
		emojiGallery.setAdapter(new EmojiAdapter(this, AdManager.emojiIds));
		emojiGallery.setOnItemClickListener(new EmojiItemClickListener());

		sourceBitmap = MainActivity.pickedBitmap;
		mainImage.setImageBitmap(sourceBitmap);
		backButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
		okButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The null check lets the hint be dismissed even when no animation has been set.
				if (animation != null) {
					animation.stop();
				}
				hintLayout.setVisibility(View.GONE);
			}
		});
		instaButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{

				// Writes the key "yes" with value "ok" to MY_PREFS_NAME; commit stores it
				// synchronously before Insta_Activity starts.
				prefsEditor.putString("yes", "ok");
				prefsEditor.commit();
				// The cast holds because mainImage only ever receives bitmaps through
				// setImageBitmap, here and in Effect_Activity.
				AdManager.sharedBitmap = ((BitmapDrawable)mainImage.getDrawable()).getBitmap();
				bitmapWidth = AdManager.sharedBitmap.getWidth();
				bitmapHeight = AdManager.sharedBitmap.getHeight();
				Intent i = new Intent(Edit_Activity.this,Insta_Activity.class);
				startActivity(i);
			}
		});
		effectButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				AdManager.sharedBitmap = ((BitmapDrawable)mainImage.getDrawable()).getBitmap();
				Intent i = new Intent(Edit_Activity.this,EffectsActivity.class);
				startActivity(i);
			}
		});
		gpuEffectButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				AdManager.sharedBitmap = ((BitmapDrawable)mainImage.getDrawable()).getBitmap();
				Intent i = new Intent(Edit_Activity.this,Effect_Activity.class);
				startActivity(i);
			}
		});
		stickerButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Sizes moveLayer to the displayed bitmap's pixel size so stickers are placed over
				// the image area, hides the edit tools and toggles the sticker gallery.
				currentBitmap = ((BitmapDrawable) mainImage.getDrawable()).getBitmap();
				bitmapWidth =  currentBitmap.getWidth();
				bitmapHeight = currentBitmap.getHeight();
				moveLayer.getLayoutParams().height = bitmapHeight;
				moveLayer.getLayoutParams().width = bitmapWidth;
				editLayout.setVisibility(View.GONE);
				if (emojiGalleryView.getVisibility()== View.VISIBLE) {
					emojiGalleryView.setVisibility(View.GONE);
				}else {emojiGalleryView.setVisibility(View.VISIBLE);}
			}
		});
		editButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Toggles the edit tools and always hides the sticker gallery, so the two panels
				// are not shown together.
				if (editLayout.getVisibility()== View.VISIBLE) {
					editLayout.setVisibility(View.GONE);
				}else {editLayout.setVisibility(View.VISIBLE);}
				emojiGalleryView.setVisibility(View.GONE);
			}
		});
		leftRotateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reading the shown bitmap instead of sourceBitmap lets turns accumulate: two left
				// presses give 180 degrees.
				currentBitmap = ((BitmapDrawable) mainImage.getDrawable())
						.getBitmap();
				transformedBitmap = rotate270(currentBitmap);
				resultBitmap = transformedBitmap;
				mainImage.setImageBitmap(resultBitmap);
			}
		});
		rightRotateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentBitmap = ((BitmapDrawable) mainImage.getDrawable())
						.getBitmap();
				transformedBitmap = rotate90(currentBitmap);
				resultBitmap = transformedBitmap;
				mainImage.setImageBitmap(resultBitmap);
			}
		});
		hFlipButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentBitmap = ((BitmapDrawable) mainImage.getDrawable())
						.getBitmap();
				// Also reads the shown bitmap, so a second horizontal flip returns the image to
				// its previous orientation.
				resultBitmap = flip(currentBitmap, horizontalFlipMode);
				mainImage.setImageBitmap(resultBitmap);
			}
		});
		vFlipButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentBitmap = ((BitmapDrawable) mainImage.getDrawable())
						.getBitmap();
				resultBitmap = flip(currentBitmap, verticalFlipMode);
				mainImage.setImageBitmap(resultBitmap);
			}
		});
		brightnessButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				AdManager.sharedBitmap = ((BitmapDrawable)mainImage.getDrawable()).getBitmap();
				Intent i = new Intent(Edit_Activity.this,CBSSActivity.class);
				startActivity(i);
			}
		});
		// The save runs first so AdManager.imagePath and savedUri are set before ShareActivity
		// starts.
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!saveImageToDisk())
					return;

				Intent save = new Intent(Edit_Activity.this, ShareActivity.class);
				startActivity(save);
				// The interstitial is shown only if it has finished loading; otherwise
				// ShareActivity opens without an ad.
				if (AdManager.interstitialAd.isLoaded()) {
					AdManager.interstitialAd.show();
				}
			}
		});

	}	

	/**
	 * Each gallery click adds a new ImageView with the chosen emoji to moveLayer, with an id from
	 * RandomUtil.nextInt(100, 500000) and an ImageTouchListener. A delete request from that
	 * listener is matched back to the view by id.
	 */
	class EmojiItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			selectedDrawable = getResources()
					.getDrawable(AdManager.emojiIds[position]);
			addedView = new ImageView(Edit_Activity.this);
			addedView.setImageDrawable(selectedDrawable);
			parentView = (ViewGroup) addedView.getParent();
			addedView.setId(RandomUtil.nextInt(100, 500000));
			ImageTouchListener touchListener = new ImageTouchListener();
			addedView.setOnTouchListener(touchListener);
			touchListener.setDeleteListener(new ImageTouchListener.DeleteListener() {
				@Override
				public void onDeleteRequested (int id) {
					// Every child is checked, so if two stickers share an id, each match opens its
					// own confirmation dialog.
					for (int i = 0; i < moveLayer.getChildCount(); i++)
					{
						View child = moveLayer.getChildAt(i);
						if (child instanceof ImageView){

							if (child.getId() == id) {
								System.out.println("OK");
								deleteItemFromView(child);
							}
						}
					}
				}
			});
			moveLayer.addView(addedView);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Unlike backButton, the hardware back key also clears sourceBitmap before closing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			sourceBitmap = null;
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
