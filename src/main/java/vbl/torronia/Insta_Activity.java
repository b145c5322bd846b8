/*
 * Lays a foreground image over a square background and lets the user restyle that background, then
 * flattens the result back into Edit_Activity.mainImage. A background comes from a blurred,
 * square-cropped thumbnail choice, from the gallery, or from Edit_Activity.sourceBitmap at start.
 * AdManager.workingBitmap holds the unblurred base that the seek bar blurs, and it is refreshed
 * whenever the blur or background panel is toggled or a gallery image loads. The shadow button
 * puts a blurred alpha silhouette behind the foreground or restores it. OK snapshots the whole
 * layout and finishes.
 */
package vbl.torronia;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Toast;

import com.balysv.materialripple.MaterialRippleLayout;

public class Insta_Activity extends Activity {
	private LinearLayout bgOptionsLayout, blurLayout;
	boolean shadowEnabled = false;
	private ImageView bgImage, smallImage, thumbView, shadowButton, okButton,
			galleryButton, backButton;
	private int screenWidth;
	private SeekBar blurSeekBar;
	/**
	 * Fixed radius used when a background thumbnail is chosen; the seek bar does not change it.
	 */
	public int blurRadius = 10;
	private MaterialRippleLayout blurButton, bgButton;
	private LinearLayout backgroundScroll;
	private LinearLayout.LayoutParams thumbParams;
	private RelativeLayout mainLayout;
	private int currentIndex;
	private String imagePath;
	/**
	 * originalBitmap is the unshadowed foreground that the shadow toggle always starts from, so
	 * shadows never pile up.
	 */
	private Bitmap originalBitmap, blurredBitmap, resultBitmap, pickedBitmap;
	/**
	 * Index-paired with bgResIds: thumbnail i is cut from backgroundResIds[i], and tapping it
	 * loads bgResIds[i], so both arrays must keep the same length and order.
	 */
	private int[] backgroundResIds;
	private int[] bgResIds;

	/**
	 * Returns a new bitmap of the same size and leaves the input untouched, so callers can re-blur
	 * the same source at any radius.
	 */
	private Bitmap applyBlur(Bitmap bmpOriginal, float radius) {

		// Clamping maps the seek bar range onto the intrinsic's range: progress 0 becomes 0.1, 40
		// becomes 25, and everything from 25 to 50 gives the same result.
		if (radius <= 0) {
			radius = 0.1f;
		} else if (radius > 25) {
			radius = 25f;
		}

		Bitmap bmpBlurred = Bitmap.createBitmap(bmpOriginal.getWidth(),
				bmpOriginal.getHeight(), Bitmap.Config.ARGB_8888);

		// A fresh RenderScript context is created and destroyed on each call, so every seek bar
		// step pays that setup cost.
		RenderScript renderScript = RenderScript.create(this);
		Allocation blurInput = Allocation.createFromBitmap(renderScript,
				bmpOriginal);
		Allocation blurOutput = Allocation.createFromBitmap(renderScript,
				bmpBlurred);
		ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(renderScript,
				Element.U8_4(renderScript));
		blur.setInput(blurInput);
		blur.setRadius(radius); // radius must be greater than 0 and less than
								// or equal to 25
		blur.forEach(blurOutput);
		blurOutput.copyTo(bmpBlurred);

		renderScript.destroy();

		return bmpBlurred;
	}

	private void openGallery() {
		Intent i = new Intent(Intent.ACTION_PICK);
		Uri uri = Uri.parse(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES).getPath());
		i.setDataAndType(uri, "image/*");
		// Request code 99 is the value onActivityResult checks.
		startActivityForResult(i, 99);
	}

	/**
	 * The foreground is shown plain first, then replaced by the composited shadow version at the
	 * end.
	 */
	public void applyGlow(Bitmap bitmap) {
		smallImage.setImageBitmap(bitmap);
		BlurMaskFilter blurFilter = new BlurMaskFilter(6,
				BlurMaskFilter.Blur.NORMAL);
		Paint shadowPaint = new Paint();
		shadowPaint.setColor(Color.BLUE);
		shadowPaint.setMaskFilter(blurFilter);

		// extractAlpha writes the silhouette's x and y offset into the first two entries; the blur
		// makes the silhouette larger than the source, so its offset is negative.
		int[] offsetXY = new int[10];
		Bitmap shadowBmp = bitmap.extractAlpha(shadowPaint, offsetXY);
		// The extracted bitmap is alpha-only and immutable; a mutable ARGB_8888 copy is needed
		// before a Canvas can draw onto it.
		Bitmap shadowBmp32 = shadowBmp.copy(Bitmap.Config.ARGB_8888, true);

		// setPremultiplied exists only from KitKat on, hence the guard.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			if (!shadowBmp32.isPremultiplied()) {
				shadowBmp32.setPremultiplied(true);
			}
		}

		Canvas c = new Canvas(shadowBmp32);
		// Drawing at the negated offset places the original inside the larger silhouette so the
		// blur shows around its edges.
		c.drawBitmap(bitmap, -offsetXY[0], -offsetXY[0], null);

		smallImage.setImageBitmap(shadowBmp32);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {

			// A cancelled pick or missing data gives the "haven't picked" toast, and any
			// exception, such as a null cursor, gives the generic one.
			if (requestCode == 99 && resultCode == RESULT_OK && data != null) {

				Uri selectedImage = data.getData();
				// Resolves the picked content URI to a file path through the MediaStore DATA
				// column, then decodes that file.
				String[] filePathColumn = { MediaStore.Images.Media.DATA };

				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				imagePath = cursor.getString(columnIndex);
				cursor.close();

				pickedBitmap = BitmapFactory.decodeFile(imagePath);
				bgImage.setImageBitmap(pickedBitmap);
				// Refreshing the shared base makes later seek bar moves blur the new picture
				// rather than the previous background.
				AdManager.workingBitmap = ((BitmapDrawable) bgImage
						.getDrawable()).getBitmap();
				// Resetting to 0 fires onProgressChanged only if progress was non-zero; that
				// redraws the new image at the minimum radius of 0.1.
				blurSeekBar.setProgress(0);

			} else {
				Toast.makeText(this, "You haven't picked Image",
						Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.insta_layout);

		backgroundResIds = new int[] { R.drawable.d_back1, R.drawable.d_back2,
				R.drawable.d_back3, R.drawable.d_back4, R.drawable.d_back5,
				R.drawable.d_back6, R.drawable.d_back7, R.drawable.d_back8,
				R.drawable.d_back9, R.drawable.d_back10, R.drawable.d_back11,
				R.drawable.d_back12, R.drawable.d_back13, R.drawable.d_back14,
				R.drawable.d_back15, R.drawable.d_back16

		};

		bgResIds = new int[] { R.drawable.bg1, R.drawable.bg2, R.drawable.bg3,
				R.drawable.bg4, R.drawable.bg5, R.drawable.bg6, R.drawable.bg7,
				R.drawable.bg8, R.drawable.bg9, R.drawable.bg10,
				R.drawable.bg11, R.drawable.bg12, R.drawable.bg13,
				R.drawable.bg14, R.drawable.bg15, R.drawable.bg16

		};

		mainLayout = (RelativeLayout) findViewById(R.id.rl_main);

		blurLayout = (LinearLayout) findViewById(R.id.ll_blur);
		bgOptionsLayout = (LinearLayout) findViewById(R.id.ll_bg);
		backgroundScroll = (LinearLayout) findViewById(R.id.lin_background_Scroll);
		smallImage = (ImageView) findViewById(R.id.small_img);
		bgImage = (ImageView) findViewById(R.id.bg_img);
		blurButton = (MaterialRippleLayout) findViewById(R.id.img_blur);
		shadowButton = (ImageView) findViewById(R.id.img_shadow);
		bgButton = (MaterialRippleLayout) findViewById(R.id.img_bg);
		okButton = (ImageView) findViewById(R.id.img_ok);
		galleryButton = (ImageView) findViewById(R.id.img_gallery);
		backButton = (ImageView) findViewById(R.id.back);
		blurSeekBar = (SeekBar) findViewById(R.id.sb_bg_blur);

		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		// The foreground width, background height and container height all use the display width,
		// giving a square work area.
		smallImage.getLayoutParams().width = screenWidth;
		bgImage.getLayoutParams().height = screenWidth;

		mainLayout.getLayoutParams().height = screenWidth;

		smallImage.setImageBitmap(AdManager.sharedBitmap);

		// The cast requires the drawable set just above to be a BitmapDrawable.
		originalBitmap = ((BitmapDrawable) smallImage.getDrawable()).getBitmap();

		smallImage.setOnTouchListener(new ImageTouchListener());
		bgImage.setImageBitmap(Edit_Activity.sourceBitmap);
		AdManager.workingBitmap = ((BitmapDrawable) bgImage.getDrawable())
				.getBitmap();

		// currentIndex is the loop counter; each thumbnail's tag stores its index for
		// thumbClickListener.
		for (currentIndex = 0; currentIndex < backgroundResIds.length; currentIndex++) {
			thumbView = new ImageView(this);
			thumbView.setTag(currentIndex);

			Bitmap image = BitmapFactory.decodeResource(getResources(),
					backgroundResIds[currentIndex]);

			// The y offset h/2 - w/2 cuts a centred square: for 400x600, y is 100 and the crop is
			// 400x400. This relies on each image being at least as tall as it is wide.
			thumbView.setImageBitmap(Bitmap.createBitmap(image, 0,
					image.getHeight() / 2 - image.getWidth() / 2,
					image.getWidth(), image.getWidth()));
			thumbView.setOnClickListener(thumbClickListener);
			thumbParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			thumbParams.setMargins(8, 2, 8, 2);
			thumbView.setLayoutParams(thumbParams);

			backgroundScroll.addView(thumbView);
		}

		shadowButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Flips the flag, then shows either the shadowed or the plain original.
				if (!shadowEnabled) {

					shadowEnabled = true;

				} else {
					shadowEnabled = false;
				}

				if (shadowEnabled) {
					applyGlow(originalBitmap);
				} else {
					smallImage.setImageBitmap(originalBitmap);
				}
			}
		});
		galleryButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openGallery();

			}
		});

		blurButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Takes the currently shown background as the blur base, so the seek bar then
				// blurs whatever is on screen.
				AdManager.workingBitmap = ((BitmapDrawable) bgImage
						.getDrawable()).getBitmap();
				if (blurLayout.getVisibility() == View.VISIBLE) {
					blurLayout.setVisibility(View.GONE);
				} else {
					blurLayout.setVisibility(View.VISIBLE);
				}
				// Opening either panel hides the other, so at most one is visible at a time.
				bgOptionsLayout.setVisibility(View.GONE);
			}
		});

		okButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mainLayout.setDrawingCacheEnabled(true);
				// The drawing cache holds the background, foreground and shadow together. It is
				// copied before the cache is disabled, since disabling it can release the cached
				// bitmap.
				resultBitmap = Bitmap.createBitmap(mainLayout
						.getDrawingCache());
				Edit_Activity.mainImage.setImageBitmap(resultBitmap);
				mainLayout.setDrawingCacheEnabled(false);
				finish();

			}
		});

		bgButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AdManager.workingBitmap = ((BitmapDrawable) bgImage
						.getDrawable()).getBitmap();
				if (bgOptionsLayout.getVisibility() == View.VISIBLE) {
					bgOptionsLayout.setVisibility(View.GONE);
				} else {
					bgOptionsLayout.setVisibility(View.VISIBLE);
				}
				blurLayout.setVisibility(View.GONE);
			}
		});
		// The maximum is 50, but applyBlur caps the radius at 25.
		blurSeekBar.setMax(50);
		blurSeekBar
				.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// Each step blurs the shared base, not the last result, so moving back and
						// forth does not compound the blur.
						blurredBitmap = applyBlur(AdManager.workingBitmap,
								progress);
						bgImage.setImageBitmap(blurredBitmap);

					}
				});

		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

	}

	OnClickListener thumbClickListener = new OnClickListener() {

		public int clickState;
		public Bitmap blurredBackground;
		public Bitmap selectedBitmap;

		@Override
		public void onClick(View v) {
			int index = (Integer) v.getTag();
			clickState = 1;
			selectedBitmap = BitmapFactory.decodeResource(getResources(),
					bgResIds[index]);
			// Blurs before cropping; the crop then takes a centred square from the blurred image.
			blurredBackground = applyBlur(selectedBitmap, blurRadius);

			// crop the blurred background to a centered square
			if (selectedBitmap.getWidth() >= selectedBitmap.getHeight()) {

				bgImage.setImageBitmap(Bitmap.createBitmap(blurredBackground,
						blurredBackground.getWidth() / 2 - blurredBackground.getHeight()
								/ 2, 0, blurredBackground.getHeight(), blurredBackground
								.getHeight()));

			} else {

				bgImage.setImageBitmap(Bitmap.createBitmap(blurredBackground, 0,
						blurredBackground.getHeight() / 2 - blurredBackground.getWidth()
								/ 2, blurredBackground.getWidth(), blurredBackground
								.getWidth()));
			}
		}
	};

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Replaces the display width with the measured width of the background view once the
		// window gains or loses focus.
		screenWidth = bgImage.getWidth();
	}

}
