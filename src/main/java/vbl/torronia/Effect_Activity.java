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

/**
 * Filter screen. It starts from AdManager.sharedBitmap, applies one preset per tapped view, and on
 * done writes the shown bitmap into Edit_Activity.mainImage.
 */
public class Effect_Activity extends Activity 
{
    private  Bitmap filteredBitmap, snapshot;
	private ImageView effectImage,doneButton,backButton;
	
	static {
	     // The library loads once, when the class is initialised. If it is missing, the
	     // UnsatisfiedLinkError propagates and the activity cannot start.
	     System.loadLibrary("NativeImageProcessor");
	 }
	/**
	 * Redraws AdManager.sharedBitmap into a fresh ARGB_8888 copy. Every preset therefore starts
	 * from the original image, so presets replace one another rather than stacking. If
	 * sharedBitmap is null, getDrawable returns null and the resulting exception reaches
	 * applyFilter's catch.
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
	 * Called with the tapped view, whose id selects the preset; e0 only restores the unfiltered
	 * image. Ids not listed change nothing. Any exception, such as having no shared bitmap, shows
	 * the "Choose image first.." toast.
	 */
	public void applyFilter(View view) 
	{
		try
		{
        switch (view.getId()) 
        {
            case R.id.e1:
                captureSource();
                com.zomato.photofilters.imageprocessors.a_2 subFilter1 = new com.zomato.photofilters.imageprocessors.a_2();
                subFilter1.a(new cv.d_2(2.0F));
                filteredBitmap = subFilter1.a(snapshot);
                effectImage.setImageBitmap(filteredBitmap);
                break;
            case R.id.e2:
                captureSource();
                com.zomato.photofilters.imageprocessors.a_2 subFilter2 = new com.zomato.photofilters.imageprocessors.a_2();
                subFilter2.a(new cv.b_2(80, 0.6F, 0.4F, 0.5F));
                filteredBitmap = subFilter2.a(snapshot);
                effectImage.setImageBitmap(filteredBitmap);
                break;
            case R.id.e3:
                captureSource();
                com.zomato.photofilters.imageprocessors.a_2 subFilter3 = new com.zomato.photofilters.imageprocessors.a_2();
                subFilter3.a(new cv.b_2(100, 0.2F, 0.2F, 0.0F));
                filteredBitmap = subFilter3.a(snapshot);
                effectImage.setImageBitmap(filteredBitmap);
                break;
            case R.id.e4:
                captureSource();
                com.zomato.photofilters.imageprocessors.a_2 subFilter4 = new com.zomato.photofilters.imageprocessors.a_2();
                subFilter4.a(new cv.c_2(1.2F));
                filteredBitmap = subFilter4.a(snapshot);
                effectImage.setImageBitmap(filteredBitmap);
                break;
            case R.id.e5:
                captureSource();
                com.zomato.photofilters.imageprocessors.a_2 subFilter5 = new com.zomato.photofilters.imageprocessors.a_2();
                subFilter5.a(new cv.a_2(30));
                filteredBitmap = subFilter5.a(snapshot);
                effectImage.setImageBitmap(filteredBitmap);
                
                break;
            case R.id.e6:
                captureSource();
                com.zomato.photofilters.imageprocessors.a_2 subFilter6 = new com.zomato.photofilters.imageprocessors.a_2();
                subFilter6.a(new cv.b_2(100, 0.0F, 0.4F, 1.0F));
                filteredBitmap = subFilter6.a(snapshot);
                effectImage.setImageBitmap(filteredBitmap);
                break;
            case R.id.e7:
                captureSource();
                com.zomato.photofilters.imageprocessors.a_2 subFilter7 = new com.zomato.photofilters.imageprocessors.a_2();
                subFilter7.a(new cv.b_2(100, 0.5F, 0.5F, 0.5F));
                filteredBitmap = subFilter7.a(snapshot);
                effectImage.setImageBitmap(filteredBitmap);
                break;
            case R.id.e8:
                captureSource();
                com.zomato.photofilters.imageprocessors.a_2 subFilter8 = new com.zomato.photofilters.imageprocessors.a_2();
                subFilter8.a(new cv.b_2(100,0.1f, 1.0f, 0.8f));
                filteredBitmap = subFilter8.a(snapshot);
                effectImage.setImageBitmap(filteredBitmap);
                break;
            case R.id.e9:
                captureSource();
                com.zomato.photofilters.imageprocessors.a_2 subFilter9 = new com.zomato.photofilters.imageprocessors.a_2();
                subFilter9.a(new cv.b_2(100, 0.3f, 0.5f, 0.0f));
                
                filteredBitmap = subFilter9.a(snapshot);
                effectImage.setImageBitmap(filteredBitmap);
                break;
            case R.id.e10:
                captureSource();
                com.zomato.photofilters.imageprocessors.a_2 subFilter10 = new com.zomato.photofilters.imageprocessors.a_2();
                subFilter10.a(new cv.b_2(100, 0.8f, 0.0f, 0.5f));
                
                filteredBitmap = subFilter10.a(snapshot);
                effectImage.setImageBitmap(filteredBitmap);
                break;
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
		effectImage.setImageBitmap(AdManager.sharedBitmap);
		
		
		doneButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Done pushes whatever is displayed, filtered or not, into the edit screen's
				// static view. Back discards it.
				Edit_Activity.mainImage.setImageBitmap(((BitmapDrawable)effectImage.getDrawable()).getBitmap());
				finish();
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
