/*
 * Lets the user tune contrast, brightness, saturation and sharpness of a shared bitmap on a
 * GPUImageView with four seek bars, then hands the rendered result to the edit screen. One filter
 * is live at a time: dragging a bar passes its progress to a FilterAdjuster that wraps the current
 * filter. Grabbing a bar other than the one last released captures the view's current output,
 * swaps in a fresh view showing that capture, puts the bars back to 50 and applies the grabbed
 * bar's filter, so effects pile up across bars. Four flags, set on each release, decide whether a
 * grab needs that capture.
 */
package vbl.torronia;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class CBSSActivity extends Activity {

    ImageView compareButton;
    SeekBar contrastSeekBar, brightnessSeekBar, saturationSeekBar, sharpenSeekBar;
    ImageView doneButton;
    TextView headerText, contrastText, brightnessText, saturationText, sharpenText;
    ImageView originalImageView;

    /**
     * Each flag is true when grabbing its bar must first capture the current render. A release
     * clears that bar's own flag and sets the other three, so grabbing the bar just released again
     * keeps tuning the same live filter without a capture.
     */
    Boolean brightnessSnapshotNeeded = true;
    Boolean contrastSnapshotNeeded = true;
    Boolean saturationSnapshotNeeded = true;
    Boolean sharpenSnapshotNeeded = true;
    private ImageView backButton;

    /**
     * Turns seek bar progress into settings of currentFilter. It stays null until the first bar is
     * grabbed, which is why every onProgressChanged checks it.
     */
    private FilterFactory.FilterAdjuster filterAdjuster;

    /**
     * Replaced by a new instance on every capture, so the listeners read this field each time
     * rather than holding on to one view.
     */
    GPUImageView gpuImageView;

    Bitmap bitmap;
    RelativeLayout container;

    /**
     * Outlives the view swaps, so its class is what applyFilter compares each new filter against.
     */
    private GPUImageFilter currentFilter;

    private Bitmap result;

    /**
     * Holds the capture taken when the brightness bar starts a new stage; the other bars keep
     * theirs in a local.
     */
    private Bitmap savedBitmap;


    //apply filter, only when none is set yet or the filter type changes
    private void applyFilter(GPUImageFilter filter) {
        // && binds tighter than ||, so the filter is taken when none is set yet, or when a
        // non-null filter of a different class arrives. A new filter of the same class is dropped,
        // and the existing adjuster keeps its settings.
        if (this.currentFilter == null || filter != null && !this.currentFilter.getClass().equals(filter.getClass())) {
            currentFilter = filter;
            gpuImageView.setFilter(currentFilter);
            filterAdjuster = new FilterFactory.FilterAdjuster(currentFilter);
        }
    }


    // A snapshot holds the effect of every bar so far, so each bar starts again from the middle and
    // a new filter adds only the change made from there.
    private void resetBars() {
        // Each setProgress that changes a value fires that bar's onProgressChanged. This passes 50
        // to the adjuster still held for the old filter and re-renders the new view, all before
        // applyFilter replaces the filter.
        contrastSeekBar.setProgress(50);
        brightnessSeekBar.setProgress(50);
        saturationSeekBar.setProgress(50);
        sharpenSeekBar.setProgress(50);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cbss);

        gpuImageView = (GPUImageView) findViewById(R.id.gpuimage);
        container = (RelativeLayout) findViewById(R.id.rel);

        contrastSeekBar = (SeekBar) findViewById(R.id.coseek);
        brightnessSeekBar = (SeekBar) findViewById(R.id.brseek);
        saturationSeekBar = (SeekBar) findViewById(R.id.saseek);
        sharpenSeekBar = (SeekBar) findViewById(R.id.shseek);
        doneButton = (ImageView) findViewById(R.id.done);
        compareButton = (ImageView) findViewById(R.id.compare);
        originalImageView = (ImageView) findViewById(R.id.image1);
        backButton = (ImageView) findViewById(R.id.back);

        // The listeners are not attached yet, so these starting values fire no callbacks.
        contrastSeekBar.setProgress(50);
        brightnessSeekBar.setProgress(50);
        saturationSeekBar.setProgress(50);
        sharpenSeekBar.setProgress(50);

        headerText = (TextView) findViewById(R.id.headertext);
        contrastText = (TextView) findViewById(R.id.cotext);
        brightnessText = (TextView) findViewById(R.id.brtext);
        saturationText = (TextView) findViewById(R.id.satext);
        sharpenText = (TextView) findViewById(R.id.shtext);


        // The image to edit comes from a static field rather than the intent. It must be non-null
        // here, because its width and height are read right away.
        bitmap = AdManager.sharedBitmap;


        //set gpuimageview ratio
        gpuImageView.setRatio((float)bitmap.getWidth()/bitmap.getHeight());
        gpuImageView.setImage(bitmap);

        // Kept hidden under the GPU view and shown only while the compare button is held.
        originalImageView.setImageBitmap(bitmap);
        originalImageView.setVisibility(View.INVISIBLE);


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes without writing anything back, so the adjustments are discarded.
                finish();
            }
        });

        contrastSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {


                // i is the raw bar progress. The adjuster maps it onto the live filter, and
                // requestRender redraws with the new setting.
                if (filterAdjuster != null) {
                    filterAdjuster.adjust(i);
                }
                gpuImageView.requestRender();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

                if (contrastSnapshotNeeded) {
                    Bitmap snapshot = null;
                    try {
                        // capture returns what the view currently draws, filter included, so the
                        // previous bar's effect becomes part of the pixels here.
                        snapshot = gpuImageView.capture();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Dropping the old view and its filter, and showing the capture in a fresh
                    // view, keeps the earlier effect from being applied a second time at render.
                    container.removeAllViews();
                    gpuImageView = new GPUImageView(getApplicationContext());
                    // The float cast keeps the ratio fractional: a 1200x800 capture gives 1.5,
                    // where integer division would give 1.
                    gpuImageView.setRatio((float)snapshot.getWidth()/snapshot.getHeight());
                    gpuImageView.setImage(snapshot);
                    gpuImageView.requestRender();
                    container.addView(gpuImageView);
                    // Runs after the swap, so the re-renders triggered by the reset go to the new
                    // view.
                    resetBars();

                }

                // createFilter builds a new instance on every grab, but applyFilter keeps the
                // current one when the class matches. Grabbing contrast twice in a row therefore
                // keeps adjusting one filter.
                applyFilter(FilterFactory.createFilter(CBSSActivity.this, FilterFactory.FilterType.CONTRAST));
                gpuImageView.requestRender();

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only this bar can be grabbed again without a capture; any other bar will bake
                // contrast into the image first.
                contrastSnapshotNeeded = false;
                brightnessSnapshotNeeded = true;
                saturationSnapshotNeeded = true;
                sharpenSnapshotNeeded = true;
            }
        });

        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (filterAdjuster != null) {
                    filterAdjuster.adjust(i);
                }
                gpuImageView.requestRender();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (brightnessSnapshotNeeded) {

                    try {
                        // Same capture-and-swap step as the contrast bar, with the capture kept in
                        // the field.
                        savedBitmap = gpuImageView.capture();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    container.removeAllViews();
                    gpuImageView = new GPUImageView(getApplicationContext());
                    gpuImageView.setRatio((float)savedBitmap.getWidth()/savedBitmap.getHeight());
                    gpuImageView.setImage(savedBitmap);
                    gpuImageView.requestRender();
                    container.addView(gpuImageView);
                    resetBars();

                }
                applyFilter(FilterFactory.createFilter(CBSSActivity.this, FilterFactory.FilterType.BRIGHTNESS));
                gpuImageView.requestRender();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                contrastSnapshotNeeded = true;
                // Marks brightness as the live stage, so grabbing any other bar will bake it into
                // the image first.
                brightnessSnapshotNeeded = false;
                saturationSnapshotNeeded = true;
                sharpenSnapshotNeeded = true;
            }
        });

        saturationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (filterAdjuster != null) {
                    filterAdjuster.adjust(i);
                }
                gpuImageView.requestRender();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (saturationSnapshotNeeded) {
                    Bitmap snapshot = null;
                    try {
                        // Captures the current render, with the last bar's effect, before
                        // saturation starts a new stage.
                        snapshot = gpuImageView.capture();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    container.removeAllViews();
                    gpuImageView = new GPUImageView(getApplicationContext());
                    gpuImageView.setRatio((float)snapshot.getWidth()/snapshot.getHeight());
                    gpuImageView.setImage(snapshot);
                    gpuImageView.requestRender();
                    container.addView(gpuImageView);
                    resetBars();
                }
                applyFilter(FilterFactory.createFilter(CBSSActivity.this, FilterFactory.FilterType.SATURATION));
                gpuImageView.requestRender();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                contrastSnapshotNeeded = true;
                brightnessSnapshotNeeded = true;
                // Marks saturation as the live stage, so grabbing any other bar will bake it into
                // the image first.
                saturationSnapshotNeeded = false;
                sharpenSnapshotNeeded = true;
            }
        });

        sharpenSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (filterAdjuster != null) {
                    filterAdjuster.adjust(i);
                }
                gpuImageView.requestRender();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (sharpenSnapshotNeeded) {
                    Bitmap snapshot = null;
                    try {
                        // Captures the current render, with the last bar's effect, before
                        // sharpening starts a new stage.
                        snapshot = gpuImageView.capture();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    container.removeAllViews();
                    gpuImageView = new GPUImageView(getApplicationContext());
                    gpuImageView.setRatio((float)snapshot.getWidth()/snapshot.getHeight());
                    gpuImageView.setImage(snapshot);
                    gpuImageView.requestRender();
                    container.addView(gpuImageView);
                    resetBars();
                }
                applyFilter(FilterFactory.createFilter(CBSSActivity.this, FilterFactory.FilterType.SHARPEN));
                gpuImageView.requestRender();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                contrastSnapshotNeeded = true;
                brightnessSnapshotNeeded = true;
                saturationSnapshotNeeded = true;
                // Marks sharpening as the live stage, so grabbing any other bar will bake it into
                // the image first.
                sharpenSnapshotNeeded = false;
            }
        });


        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The capture includes every baked stage plus the live filter at its current
                    // setting.
                    result = gpuImageView.capture();
                    // Sends the result to a static ImageView on Edit_Activity and then closes. If
                    // capture is interrupted, the trace is printed and the screen stays open.
                    Edit_Activity.mainImage.setImageBitmap(result);
                    finish();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        });

        compareButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Shows the unedited bitmap for as long as the finger is down.
                        originalImageView.setVisibility(View.VISIBLE);
                        break;

                    case MotionEvent.ACTION_UP:
                    // Cancel is handled like up, so the original is hidden again even when the
                    // gesture is taken away.
                    case MotionEvent.ACTION_CANCEL:
                        originalImageView.setVisibility(View.INVISIBLE);
                        break;
                }
                // Returning true consumes ACTION_DOWN, which is what lets this listener receive
                // the later ACTION_UP or ACTION_CANCEL.
                return true;
            }
        });
    }
}
