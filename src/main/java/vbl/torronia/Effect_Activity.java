/*
 * Previews preset photo filters on the bitmap passed in AdManager.sharedBitmap and, on Done,
 * writes the previewed bitmap back into Edit_Activity.mainImage. applyFilter receives the clicked
 * view and picks a preset by its id. Each preset first calls captureSource, which redraws the
 * shared bitmap into a fresh copy, so filters replace one another instead of stacking. The native
 * library is loaded when the class initializes, before any filter runs.
 */
package vbl.torronia;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ColorOverlaySubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;

public class Effect_Activity extends Activity 
{
    private  Bitmap filteredBitmap, snapshot;
	private ImageView effectImage,doneButton,backButton;
	
	static {
	     // Loaded in a static block so the native code is available before the first processFilter
	     // call.
	     System.loadLibrary("NativeImageProcessor");
	 }
	/**
	 * Resets the preview to the shared bitmap, then draws its drawable onto a new ARGB_8888 bitmap
	 * of the same intrinsic size, giving each filter a separate mutable copy to work on.
	 */
	public void captureSource() {
        effectImage.setImageBitmap(AdManager.sharedBitmap);
        Drawable d = effectImage.getDrawable();
        snapshot = Bitmap.createBitmap(d.getIntrinsicWidth(), d
                .getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(snapshot);
        d.draw(canvas);
    }
	/**
	 * Every branch starts from captureSource, so switching from e3 to e5 shows e5 alone on the
	 * original image. Any exception, for example a missing shared bitmap leaving the drawable
	 * null, is caught and reported with a toast.
	 */
	public void applyFilter(View view) 
	{
		try
		{
        switch (view.getId()) 
        {
            case R.id.e1:
                captureSource();
                // Each preset builds a new Filter holding one sub-filter and shows the processed
                // copy.
                Filter subFilter1 = new Filter();
                subFilter1.addSubFilter(new SaturationSubfilter(2.0F));
                filteredBitmap = subFilter1.processFilter(snapshot);
                effectImage.setImageBitmap(filteredBitmap);
                break;
            case R.id.e2:
                captureSource();
                Filter subFilter2 = new Filter();
                subFilter2.addSubFilter(new ColorOverlaySubFilter(80, 0.6F, 0.4F, 0.5F));
                filteredBitmap = subFilter2.processFilter(snapshot);
                effectImage.setImageBitmap(filteredBitmap);
                break;
            case R.id.e3:
                captureSource();
                Filter subFilter3 = new Filter();
                subFilter3.addSubFilter(new ColorOverlaySubFilter(100, 0.2F, 0.2F, 0.0F));
                filteredBitmap = subFilter3.processFilter(snapshot);
                effectImage.setImageBitmap(filteredBitmap);
                break;
            case R.id.e4:
                captureSource();
                Filter subFilter4 = new Filter();
                subFilter4.addSubFilter(new ContrastSubFilter(1.2F));
                filteredBitmap = subFilter4.processFilter(snapshot);
                effectImage.setImageBitmap(filteredBitmap);
                break;
            case R.id.e5:
                captureSource();
                Filter subFilter5 = new Filter();
                subFilter5.addSubFilter(new BrightnessSubFilter(30));
                filteredBitmap = subFilter5.processFilter(snapshot);
                effectImage.setImageBitmap(filteredBitmap);
                
                break;
            case R.id.e6:
                captureSource();
                Filter subFilter6 = new Filter();
                subFilter6.addSubFilter(new ColorOverlaySubFilter(100, 0.0F, 0.4F, 1.0F));
                filteredBitmap = subFilter6.processFilter(snapshot);
                effectImage.setImageBitmap(filteredBitmap);
                break;
            case R.id.e7:
                captureSource();
                Filter subFilter7 = new Filter();
                subFilter7.addSubFilter(new ColorOverlaySubFilter(100, 0.5F, 0.5F, 0.5F));
                filteredBitmap = subFilter7.processFilter(snapshot);
                effectImage.setImageBitmap(filteredBitmap);
                break;
            case R.id.e8:
                captureSource();
                Filter subFilter8 = new Filter();
                subFilter8.addSubFilter(new ColorOverlaySubFilter(100,0.1f, 1.0f, 0.8f));
                filteredBitmap = subFilter8.processFilter(snapshot);
                effectImage.setImageBitmap(filteredBitmap);
                break;
            case R.id.e9:
                captureSource();
                Filter subFilter9 = new Filter();
                subFilter9.addSubFilter(new ColorOverlaySubFilter(100, 0.3f, 0.5f, 0.0f));
                
                filteredBitmap = subFilter9.processFilter(snapshot);
                effectImage.setImageBitmap(filteredBitmap);
                break;
            case R.id.e10:
                captureSource();
                Filter subFilter10 = new Filter();
                subFilter10.addSubFilter(new ColorOverlaySubFilter(100, 0.8f, 0.0f, 0.5f));
                
                filteredBitmap = subFilter10.processFilter(snapshot);
                effectImage.setImageBitmap(filteredBitmap);
                break;
            // Only recaptures the source, so this button restores the unfiltered image.
            case R.id.e0:
                captureSource();
                break;
        }
		}catch(Exception e){
			e.printStackTrace();
			Toast.makeText(this, "Choose image first..", Toast.LENGTH_SHORT).show();
		}
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.effect_layout);
		
		effectImage = (ImageView)findViewById(R.id.img_effectimg);
		doneButton = (ImageView)findViewById(R.id.img_done);
		backButton = (ImageView)findViewById(R.id.back);
		// Shows the incoming bitmap before any filter is chosen.
		effectImage.setImageBitmap(AdManager.sharedBitmap);
		
		
		doneButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// The cast holds because the preview is only set through setImageBitmap; this
				// requires Edit_Activity to have assigned its static mainImage.
				Edit_Activity.mainImage.setImageBitmap(((BitmapDrawable)effectImage.getDrawable()).getBitmap());
				finish();
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Leaves without touching Edit_Activity.mainImage, so the previewed filter is
				// discarded.
				finish();
			}
		});
	}

}
