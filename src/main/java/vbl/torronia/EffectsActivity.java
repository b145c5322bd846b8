/*
 * Lets the user pick one of 25 GPU image filters for a bitmap handed over through
 * AdManager.sharedBitmap, preview it live, tune it and send the result back. onCreate looks up the
 * views and loads the source into the GPUImageView and into the hidden originalView. It then calls
 * loadThumbnails, which renders a small bordered preview of each filter as the background of its
 * button. A button tap goes through setFilter, which swaps the live view's filter and builds a
 * FilterAdjuster that the seek bar then drives. The done icon captures the rendered view into
 * Edit_Activity.mainImage and closes the screen, and holding the compare icon shows the unfiltered
 * original.
 */
package vbl.torronia;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * Holds the preview state that carries over between taps. currentFilter and filterAdjuster are
 * written only by setFilter and read by the seek bar listener, so the bar always drives the filter
 * that setFilter last installed on the view.
 */
public class EffectsActivity extends Activity {


    RelativeLayout header, contentLayout, footer;
    GPUImageView gpuImageView;
    ImageView doneView, compareView, originalView;
    SeekBar intensitySeekBar;
    TextView headerText;
    private ImageView backView;
    /**
     * sourceBitmap is the full-size image that the live preview and every thumbnail start from.
     * currentBitmap is scratch space that loadThumbnails overwrites several times per effect, and
     * it ends up holding the last, levels thumbnail.
     */
    Bitmap sourceBitmap,currentBitmap;
    private GPUImageFilter currentFilter;
    private FilterFactory.FilterAdjuster filterAdjuster;
    /**
     * Offscreen renderer created in loadThumbnails and reused for every thumbnail; only its filter
     * changes between renders.
     */
    GPUImage gpuImage;
    /**
     * Receives the frame captured by the done handler, rendered with whatever filter and seek bar
     * value the preview shows at that moment.
     */
    private Bitmap resultBitmap;
    /**
     * Twenty-five effect buttons, bound in onCreate to ids e1 to e25 in this order. Each one gets
     * its filter's thumbnail as its background in loadThumbnails and applies that same filter type
     * when tapped.
     */
    Button sepiaButton, hueButton, pixelationButton, grayscaleButton, gammaButton, posterizeButton, embossButton, highlightShadowButton, rgbButton,monochromeButton,whiteBalanceButton,vignetteButton,toneCurveButton,lookupButton,gaussianBlurButton ,dilationButton ,kuwaharaButton,rgbDilationButton,toonButton,bulgeButton,exposureButton,swirlButton,falseColorButton,colorBalanceButton,levelsButton;


    /**
     * Returns a new bitmap framed on every side by a solid band of color that is width pixels
     * wide. The canvas is filled with color first, then the source is drawn offset by width, so
     * only the margin keeps the fill. For a 200x200 thumbnail and width 3, the result is 206x206
     * with the image's top-left corner at (3,3). The new bitmap takes the source's config, and the
     * source is only read.
     */
    private Bitmap addBorder(Bitmap resource, int width, int color)
    {
        Bitmap dstBmp = Bitmap.createBitmap(resource.getWidth() + width * 2, resource.getHeight() + width * 2, resource.getConfig());
        Canvas canvas = new Canvas(dstBmp);
        // The fill must come before drawBitmap; in the reverse order the color would paint over
        // the whole image.
        canvas.drawColor(color);
        canvas.drawBitmap(resource, width, width, null);
        return dstBmp;
    }


    /**
     * Installs filter on the live view only when no filter has been set yet, or when filter is
     * non-null and of a different class than the current one; otherwise the call changes nothing
     * and the new instance is dropped. The check compares classes, not filter types. So if two
     * FilterType values ever produced the same GPUImage class, the second would not replace the
     * first. On a switch, the seek bar is shown only if the new adjuster reports it can adjust
     * this filter, and is hidden with GONE otherwise.
     */
    private void setFilter(final GPUImageFilter filter) {
        if (currentFilter == null
                || (filter != null && !currentFilter.getClass().equals(filter.getClass()))) {
            currentFilter = filter;
            gpuImageView.setFilter(currentFilter);
            // A new adjuster is built around this exact filter instance. The seek bar listener
            // reads filterAdjuster on each change, so replacing it here points the bar at the
            // filter now on screen.
            filterAdjuster = new FilterFactory.FilterAdjuster(currentFilter);
            intensitySeekBar.setVisibility(filterAdjuster.isEnabled() ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * Renders one preview per effect button. Each block scales sourceBitmap to 200x200, runs it
     * through gpuImage with that button's filter type, frames it with a 3-pixel white border and
     * sets the result as the button background. It must run after sourceBitmap and all button
     * fields are set, as onCreate does. The resize ignores aspect ratio, so a 400x300 source is
     * squeezed to 200x200 before filtering, and passing false skips bilinear smoothing during the
     * resize.
     */
    public void loadThumbnails()
    {
        // Fresh unfiltered copy for the first block. Each later block starts from the rescale at
        // the end of the block before it.
        currentBitmap = Bitmap.createScaledBitmap(sourceBitmap,200,200,false);

        // SEPIA

        gpuImage = new GPUImage(getApplicationContext());
        gpuImage.setFilter(FilterFactory.createFilter(this, FilterFactory.FilterType.SEPIA));
        // Rendering goes through the separate gpuImage instance, so the live view's filter stays
        // unchanged while the thumbnails are built.
        currentBitmap =  gpuImage.getBitmapWithFilterApplied(currentBitmap);
        // The border is added after filtering so the white frame itself is not filtered; a sepia
        // pass run on the framed bitmap would tint the frame too.
        currentBitmap = addBorder(currentBitmap,3,Color.WHITE);

        // setBackground exists only from API 16 (JELLY_BEAN), so older releases take the
        // setBackgroundDrawable call, which sets the same drawable. Every block repeats this
        // check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            sepiaButton.setBackgroundDrawable(new BitmapDrawable(getResources(), currentBitmap));
        } else {
            sepiaButton.setBackground(new BitmapDrawable(getResources(), currentBitmap));
        }
        // This reset is required because currentBitmap now holds the bordered sepia result at
        // 206x206. Without a fresh 200x200 copy, the hue pass would filter that bitmap, stacking
        // both effects and growing the frame to 212x212.
        currentBitmap = Bitmap.createScaledBitmap(sourceBitmap,200,200,false);



        //HUE


        gpuImage.setFilter(FilterFactory.createFilter(this, FilterFactory.FilterType.HUE));
        // From here on, the shared gpuImage only receives a new filter per block and is not
        // recreated.
        currentBitmap =  gpuImage.getBitmapWithFilterApplied(currentBitmap);
        currentBitmap = addBorder(currentBitmap,3,Color.WHITE);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            hueButton.setBackgroundDrawable(new BitmapDrawable(getResources(), currentBitmap));
        } else {
            hueButton.setBackground(new BitmapDrawable(getResources(), currentBitmap));
        }
        currentBitmap = Bitmap.createScaledBitmap(sourceBitmap,200,200,false);


        //PIXELATION


        gpuImage.setFilter(FilterFactory.createFilter(this, FilterFactory.FilterType.PIXELATION));
        // Same sequence as the blocks above: filter, add the border, set the background, then
        // rescale from sourceBitmap for the next block.
        currentBitmap =  gpuImage.getBitmapWithFilterApplied(currentBitmap);
        currentBitmap = addBorder(currentBitmap,3,Color.WHITE);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            pixelationButton.setBackgroundDrawable(new BitmapDrawable(getResources(), currentBitmap));
        } else {
            pixelationButton.setBackground(new BitmapDrawable(getResources(), currentBitmap));
        }
        currentBitmap = Bitmap.createScaledBitmap(sourceBitmap,200,200,false);

        //GRAYSCALE


        gpuImage.setFilter(FilterFactory.createFilter(this, FilterFactory.FilterType.GRAYSCALE));
        currentBitmap =  gpuImage.getBitmapWithFilterApplied(currentBitmap);
        currentBitmap = addBorder(currentBitmap,3,Color.WHITE);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            grayscaleButton.setBackgroundDrawable(new BitmapDrawable(getResources(), currentBitmap));
        } else {
            grayscaleButton.setBackground(new BitmapDrawable(getResources(), currentBitmap));
        }
        currentBitmap = Bitmap.createScaledBitmap(sourceBitmap,200,200,false);

        //GAMMA


        gpuImage.setFilter(FilterFactory.createFilter(this, FilterFactory.FilterType.GAMMA));
        currentBitmap =  gpuImage.getBitmapWithFilterApplied(currentBitmap);
        currentBitmap = addBorder(currentBitmap,3,Color.WHITE);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            gammaButton.setBackgroundDrawable(new BitmapDrawable(getResources(), currentBitmap));
        } else {
            gammaButton.setBackground(new BitmapDrawable(getResources(), currentBitmap));
        }
        currentBitmap = Bitmap.createScaledBitmap(sourceBitmap,200,200,false);

        //POSTERIZE


        gpuImage.setFilter(FilterFactory.createFilter(this, FilterFactory.FilterType.POSTERIZE));
        currentBitmap =  gpuImage.getBitmapWithFilterApplied(currentBitmap);
        currentBitmap = addBorder(currentBitmap,3,Color.WHITE);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            posterizeButton.setBackgroundDrawable(new BitmapDrawable(getResources(), currentBitmap));
        } else {
            posterizeButton.setBackground(new BitmapDrawable(getResources(), currentBitmap));
        }
        currentBitmap = Bitmap.createScaledBitmap(sourceBitmap,200,200,false);

        //EMBOSS


        gpuImage.setFilter(FilterFactory.createFilter(this, FilterFactory.FilterType.EMBOSS));
        currentBitmap =  gpuImage.getBitmapWithFilterApplied(currentBitmap);
        currentBitmap = addBorder(currentBitmap,3,Color.WHITE);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            embossButton.setBackgroundDrawable(new BitmapDrawable(getResources(), currentBitmap));
        } else {
            embossButton.setBackground(new BitmapDrawable(getResources(), currentBitmap));
        }

        // The blocks share only gpuImage and currentBitmap. A new effect can be added by copying
        // one whole block, including its trailing rescale, and pointing it at its own button.
        currentBitmap = Bitmap.createScaledBitmap(sourceBitmap,200,200,false);

        //HIGHLIGHT SHADOW


        gpuImage.setFilter(FilterFactory.createFilter(this, FilterFactory.FilterType.HIGHLIGHT_SHADOW));
        currentBitmap =  gpuImage.getBitmapWithFilterApplied(currentBitmap);
        currentBitmap = addBorder(currentBitmap,3,Color.WHITE);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            highlightShadowButton.setBackgroundDrawable(new BitmapDrawable(getResources(), currentBitmap));
        } else {
            highlightShadowButton.setBackground(new BitmapDrawable(getResources(), currentBitmap));
        }
        currentBitmap = Bitmap.createScaledBitmap(sourceBitmap,200,200,false);

        //RGB


        gpuImage.setFilter(FilterFactory.createFilter(this, FilterFactory.FilterType.RGB));
        currentBitmap =  gpuImage.getBitmapWithFilterApplied(currentBitmap);
        currentBitmap = addBorder(currentBitmap,3,Color.WHITE);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            rgbButton.setBackgroundDrawable(new BitmapDrawable(getResources(), currentBitmap));
        } else {
            rgbButton.setBackground(new BitmapDrawable(getResources(), currentBitmap));
        }
        currentBitmap = Bitmap.createScaledBitmap(sourceBitmap,200,200,false);

        //MONOCHROME


        gpuImage.setFilter(FilterFactory.createFilter(this, FilterFactory.FilterType.MONOCHROME));
        currentBitmap =  gpuImage.getBitmapWithFilterApplied(currentBitmap);
        currentBitmap = addBorder(currentBitmap,3,Color.WHITE);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            monochromeButton.setBackgroundDrawable(new BitmapDrawable(getResources(), currentBitmap));
        } else {
            monochromeButton.setBackground(new BitmapDrawable(getResources(), currentBitmap));
        }
        currentBitmap = Bitmap.createScaledBitmap(sourceBitmap,200,200,false);

        //WHITEBALANCE

        gpuImage.setFilter(FilterFactory.createFilter(this, FilterFactory.FilterType.WHITE_BALANCE));
        currentBitmap =  gpuImage.getBitmapWithFilterApplied(currentBitmap);
        currentBitmap = addBorder(currentBitmap,3,Color.WHITE);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            whiteBalanceButton.setBackgroundDrawable(new BitmapDrawable(getResources(), currentBitmap));
        } else {
            whiteBalanceButton.setBackground(new BitmapDrawable(getResources(), currentBitmap));
        }
        currentBitmap = Bitmap.createScaledBitmap(sourceBitmap,200,200,false);
        //VIGNETTE

        gpuImage.setFilter(FilterFactory.createFilter(this, FilterFactory.FilterType.VIGNETTE));
        currentBitmap =  gpuImage.getBitmapWithFilterApplied(currentBitmap);
        currentBitmap = addBorder(currentBitmap,3,Color.WHITE);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            vignetteButton.setBackgroundDrawable(new BitmapDrawable(getResources(), currentBitmap));
        } else {
            vignetteButton.setBackground(new BitmapDrawable(getResources(), currentBitmap));
        }
        currentBitmap = Bitmap.createScaledBitmap(sourceBitmap,200,200,false);

        //TONE CURVE

        gpuImage.setFilter(FilterFactory.createFilter(this, FilterFactory.FilterType.TONE_CURVE));
        currentBitmap =  gpuImage.getBitmapWithFilterApplied(currentBitmap);
        currentBitmap = addBorder(currentBitmap,3,Color.WHITE);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            toneCurveButton.setBackgroundDrawable(new BitmapDrawable(getResources(), currentBitmap));
        } else {
            toneCurveButton.setBackground(new BitmapDrawable(getResources(), currentBitmap));
        }
        currentBitmap = Bitmap.createScaledBitmap(sourceBitmap,200,200,false);


        //LOOKUP

        gpuImage.setFilter(FilterFactory.createFilter(this, FilterFactory.FilterType.LOOKUP_AMATORKA));
        // The type passed here must match the one lookupButton's handler uses, or the preview
        // would show a different effect from the one applied.
        currentBitmap =  gpuImage.getBitmapWithFilterApplied(currentBitmap);
        currentBitmap = addBorder(currentBitmap,3,Color.WHITE);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            lookupButton.setBackgroundDrawable(new BitmapDrawable(getResources(), currentBitmap));
        } else {
            lookupButton.setBackground(new BitmapDrawable(getResources(), currentBitmap));
        }
        currentBitmap = Bitmap.createScaledBitmap(sourceBitmap,200,200,false);

        // GAUSSIAN BLUR

        gpuImage.setFilter(FilterFactory.createFilter(this, FilterFactory.FilterType.GAUSSIAN_BLUR));
        currentBitmap =  gpuImage.getBitmapWithFilterApplied(currentBitmap);
        currentBitmap = addBorder(currentBitmap,3,Color.WHITE);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            gaussianBlurButton.setBackgroundDrawable(new BitmapDrawable(getResources(), currentBitmap));
        } else {
            gaussianBlurButton.setBackground(new BitmapDrawable(getResources(), currentBitmap));
        }
        currentBitmap = Bitmap.createScaledBitmap(sourceBitmap,200,200,false);

        //DILATION

        gpuImage.setFilter(FilterFactory.createFilter(this, FilterFactory.FilterType.DILATION));
        currentBitmap =  gpuImage.getBitmapWithFilterApplied(currentBitmap);
        currentBitmap = addBorder(currentBitmap,3,Color.WHITE);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            dilationButton.setBackgroundDrawable(new BitmapDrawable(getResources(), currentBitmap));
        } else {
            dilationButton.setBackground(new BitmapDrawable(getResources(), currentBitmap));
        }
        currentBitmap = Bitmap.createScaledBitmap(sourceBitmap,200,200,false);

        //KUWAHARA

        gpuImage.setFilter(FilterFactory.createFilter(this, FilterFactory.FilterType.KUWAHARA));
        currentBitmap =  gpuImage.getBitmapWithFilterApplied(currentBitmap);
        currentBitmap = addBorder(currentBitmap,3,Color.WHITE);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            kuwaharaButton.setBackgroundDrawable(new BitmapDrawable(getResources(), currentBitmap));
        } else {
            kuwaharaButton.setBackground(new BitmapDrawable(getResources(), currentBitmap));
        }
        currentBitmap = Bitmap.createScaledBitmap(sourceBitmap,200,200,false);

        //RGB DILATION

        gpuImage.setFilter(FilterFactory.createFilter(this, FilterFactory.FilterType.RGB_DILATION));
        currentBitmap =  gpuImage.getBitmapWithFilterApplied(currentBitmap);
        currentBitmap = addBorder(currentBitmap,3,Color.WHITE);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            rgbDilationButton.setBackgroundDrawable(new BitmapDrawable(getResources(), currentBitmap));
        } else {
            rgbDilationButton.setBackground(new BitmapDrawable(getResources(), currentBitmap));
        }
        currentBitmap = Bitmap.createScaledBitmap(sourceBitmap,200,200,false);

        //TOON

        gpuImage.setFilter(FilterFactory.createFilter(this, FilterFactory.FilterType.TOON));
        currentBitmap =  gpuImage.getBitmapWithFilterApplied(currentBitmap);
        currentBitmap = addBorder(currentBitmap,3,Color.WHITE);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            toonButton.setBackgroundDrawable(new BitmapDrawable(getResources(), currentBitmap));
        } else {
            toonButton.setBackground(new BitmapDrawable(getResources(), currentBitmap));
        }
        currentBitmap = Bitmap.createScaledBitmap(sourceBitmap,200,200,false);

        //BULGE DISTORTION

        gpuImage.setFilter(FilterFactory.createFilter(this, FilterFactory.FilterType.BULGE_DISTORTION));
        currentBitmap =  gpuImage.getBitmapWithFilterApplied(currentBitmap);
        currentBitmap = addBorder(currentBitmap,3,Color.WHITE);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            bulgeButton.setBackgroundDrawable(new BitmapDrawable(getResources(), currentBitmap));
        } else {
            bulgeButton.setBackground(new BitmapDrawable(getResources(), currentBitmap));
        }
        currentBitmap = Bitmap.createScaledBitmap(sourceBitmap,200,200,false);

        //EXPOSURE

        gpuImage.setFilter(FilterFactory.createFilter(this, FilterFactory.FilterType.EXPOSURE));
        currentBitmap =  gpuImage.getBitmapWithFilterApplied(currentBitmap);
        currentBitmap = addBorder(currentBitmap,3,Color.WHITE);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            exposureButton.setBackgroundDrawable(new BitmapDrawable(getResources(), currentBitmap));
        } else {
            exposureButton.setBackground(new BitmapDrawable(getResources(), currentBitmap));
        }
        currentBitmap = Bitmap.createScaledBitmap(sourceBitmap,200,200,false);

        //SWIRL

        gpuImage.setFilter(FilterFactory.createFilter(this, FilterFactory.FilterType.SWIRL));
        currentBitmap =  gpuImage.getBitmapWithFilterApplied(currentBitmap);
        currentBitmap = addBorder(currentBitmap,3,Color.WHITE);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            swirlButton.setBackgroundDrawable(new BitmapDrawable(getResources(), currentBitmap));
        } else {
            swirlButton.setBackground(new BitmapDrawable(getResources(), currentBitmap));
        }
        currentBitmap = Bitmap.createScaledBitmap(sourceBitmap,200,200,false);

        //FALSE COLOR

        gpuImage.setFilter(FilterFactory.createFilter(this, FilterFactory.FilterType.FALSE_COLOR));
        currentBitmap =  gpuImage.getBitmapWithFilterApplied(currentBitmap);
        currentBitmap = addBorder(currentBitmap,3,Color.WHITE);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            falseColorButton.setBackgroundDrawable(new BitmapDrawable(getResources(), currentBitmap));
        } else {
            falseColorButton.setBackground(new BitmapDrawable(getResources(), currentBitmap));
        }
        currentBitmap = Bitmap.createScaledBitmap(sourceBitmap,200,200,false);

        //COLOR BALANCE

        gpuImage.setFilter(FilterFactory.createFilter(this, FilterFactory.FilterType.COLOR_BALANCE));
        currentBitmap =  gpuImage.getBitmapWithFilterApplied(currentBitmap);
        currentBitmap = addBorder(currentBitmap,3,Color.WHITE);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            colorBalanceButton.setBackgroundDrawable(new BitmapDrawable(getResources(), currentBitmap));
        } else {
            colorBalanceButton.setBackground(new BitmapDrawable(getResources(), currentBitmap));
        }
        currentBitmap = Bitmap.createScaledBitmap(sourceBitmap,200,200,false);

        //LEVELS MIN

        gpuImage.setFilter(FilterFactory.createFilter(this, FilterFactory.FilterType.LEVELS_FILTER_MIN));
        // As in every block, the type here matches the one levelsButton applies when tapped.
        // Changing one without the other makes the thumbnail show a different effect from the one
        // it applies.
        currentBitmap =  gpuImage.getBitmapWithFilterApplied(currentBitmap);
        // No rescale follows this last block, so after the method returns currentBitmap stays as
        // the bordered levels thumbnail that also backs levelsButton.
        currentBitmap = addBorder(currentBitmap,3,Color.WHITE);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            levelsButton.setBackgroundDrawable(new BitmapDrawable(getResources(), currentBitmap));
        } else {
            levelsButton.setBackground(new BitmapDrawable(getResources(), currentBitmap));
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call, or every lookup below returns
        // null.
        setContentView(R.layout.activity_effects);

        header = (RelativeLayout) findViewById(R.id.header);
        contentLayout = (RelativeLayout) findViewById(R.id.rel);
        footer = (RelativeLayout) findViewById(R.id.footer);
        // The footer is hidden here and made visible again after the buttons are bound, so it ends
        // up visible once onCreate continues.
        footer.setVisibility(View.INVISIBLE);
        gpuImageView = (GPUImageView) findViewById(R.id.gpuimage);
        doneView = (ImageView) findViewById(R.id.done);
        intensitySeekBar = (SeekBar) findViewById(R.id.seek);
        headerText = (TextView) findViewById(R.id.headertext);
        compareView = (ImageView) findViewById(R.id.compare);
        originalView = (ImageView) findViewById(R.id.image1);
        backView = (ImageView) findViewById(R.id.back);

        sepiaButton = (Button) findViewById(R.id.e1);
        hueButton = (Button) findViewById(R.id.e2);
        pixelationButton = (Button) findViewById(R.id.e3);
        grayscaleButton = (Button) findViewById(R.id.e4);
        gammaButton = (Button) findViewById(R.id.e5);
        posterizeButton = (Button) findViewById(R.id.e6);
        embossButton = (Button) findViewById(R.id.e7);
        highlightShadowButton = (Button) findViewById(R.id.e8);
        rgbButton = (Button) findViewById(R.id.e9);
        monochromeButton = (Button) findViewById(R.id.e10);
        whiteBalanceButton = (Button) findViewById(R.id.e11);

        vignetteButton = (Button) findViewById(R.id.e12);
        toneCurveButton = (Button) findViewById(R.id.e13);
        lookupButton = (Button) findViewById(R.id.e14);
        gaussianBlurButton = (Button) findViewById(R.id.e15);
        dilationButton = (Button) findViewById(R.id.e16);
        kuwaharaButton = (Button) findViewById(R.id.e17);
        rgbDilationButton = (Button) findViewById(R.id.e18);
        toonButton = (Button) findViewById(R.id.e19);
        bulgeButton = (Button) findViewById(R.id.e20);
        exposureButton = (Button) findViewById(R.id.e21);
        swirlButton = (Button) findViewById(R.id.e22);
        falseColorButton = (Button) findViewById(R.id.e23);
        colorBalanceButton = (Button) findViewById(R.id.e24);
        levelsButton = (Button) findViewById(R.id.e25);

        footer.setVisibility(View.VISIBLE);

        // AdManager.sharedBitmap is a static hand-off from the screen that starts this one. It
        // must be non-null by now, since the next line reads its width and height.
        sourceBitmap = AdManager.sharedBitmap;

        // The cast to float comes before the division. A 1200x800 source gives a ratio of 1.5,
        // whereas integer division would give 1.
        gpuImageView.setRatio((float) sourceBitmap.getWidth() / sourceBitmap.getHeight());
        gpuImageView.setImage(sourceBitmap);
        // originalView keeps the unfiltered source for the compare icon and starts hidden until
        // that icon is pressed.
        originalView.setImageBitmap(sourceBitmap);
        originalView.setVisibility(View.INVISIBLE);

        // Runs after every button field is bound and before any listener is attached, rendering
        // all the previews synchronously inside onCreate.
        loadThumbnails();

        // Back closes the screen without writing anything to Edit_Activity.mainImage, so the
        // editing screen keeps its previous image.
        backView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        // Every effect button follows the same pattern: create a fresh filter of its type, pass it
        // to setFilter, then call gpuImageView.requestRender(). Because setFilter compares classes, a
        // repeated tap on the same button does not replace the filter.
        sepiaButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setFilter(FilterFactory.createFilter(EffectsActivity.this, FilterFactory.FilterType.SEPIA));
                gpuImageView.requestRender();
            }
        });
        hueButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setFilter(FilterFactory.createFilter(EffectsActivity.this, FilterFactory.FilterType.HUE));
                gpuImageView.requestRender();
            }
        });
        pixelationButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setFilter(FilterFactory.createFilter(EffectsActivity.this, FilterFactory.FilterType.PIXELATION));
                gpuImageView.requestRender();
            }
        });
        grayscaleButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setFilter(FilterFactory.createFilter(EffectsActivity.this, FilterFactory.FilterType.GRAYSCALE));
                gpuImageView.requestRender();
            }
        });
        gammaButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setFilter(FilterFactory.createFilter(EffectsActivity.this, FilterFactory.FilterType.GAMMA));
                gpuImageView.requestRender();
            }
        });
        posterizeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setFilter(FilterFactory.createFilter(EffectsActivity.this, FilterFactory.FilterType.POSTERIZE));
                gpuImageView.requestRender();
            }
        });
        embossButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setFilter(FilterFactory.createFilter(EffectsActivity.this, FilterFactory.FilterType.EMBOSS));
                gpuImageView.requestRender();
            }
        });
        highlightShadowButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setFilter(FilterFactory.createFilter(EffectsActivity.this, FilterFactory.FilterType.HIGHLIGHT_SHADOW));
                gpuImageView.requestRender();
            }
        });
        rgbButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setFilter(FilterFactory.createFilter(EffectsActivity.this, FilterFactory.FilterType.RGB));
                gpuImageView.requestRender();
            }
        });
        monochromeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setFilter(FilterFactory.createFilter(EffectsActivity.this, FilterFactory.FilterType.MONOCHROME));
                gpuImageView.requestRender();
            }
        });
        whiteBalanceButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setFilter(FilterFactory.createFilter(EffectsActivity.this, FilterFactory.FilterType.WHITE_BALANCE));
                gpuImageView.requestRender();
            }
        });
        vignetteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The max is set on every vignette tap, before setFilter runs, and no other
                // handler sets it. After a vignette tap it stays at 70 even when another filter is
                // picked later.
                intensitySeekBar.setMax(70);
                setFilter(FilterFactory.createFilter(EffectsActivity.this, FilterFactory.FilterType.VIGNETTE));
                gpuImageView.requestRender();
            }
        });

        toneCurveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                // The handlers from here on follow the shared pattern described above, each with
                // the same FilterType its block in loadThumbnails uses.
                setFilter(FilterFactory.createFilter(EffectsActivity.this, FilterFactory.FilterType.TONE_CURVE));
                gpuImageView.requestRender();
            }
        });

        lookupButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                setFilter(FilterFactory.createFilter(EffectsActivity.this, FilterFactory.FilterType.LOOKUP_AMATORKA));
                gpuImageView.requestRender();
            }
        });

        gaussianBlurButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                setFilter(FilterFactory.createFilter(EffectsActivity.this, FilterFactory.FilterType.GAUSSIAN_BLUR));
                gpuImageView.requestRender();
            }
        });

        dilationButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                setFilter(FilterFactory.createFilter(EffectsActivity.this, FilterFactory.FilterType.DILATION));
                gpuImageView.requestRender();
            }
        });

        kuwaharaButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                setFilter(FilterFactory.createFilter(EffectsActivity.this, FilterFactory.FilterType.KUWAHARA));
                gpuImageView.requestRender();
            }
        });

        rgbDilationButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                setFilter(FilterFactory.createFilter(EffectsActivity.this, FilterFactory.FilterType.RGB_DILATION));
                gpuImageView.requestRender();
            }
        });

        toonButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                setFilter(FilterFactory.createFilter(EffectsActivity.this, FilterFactory.FilterType.TOON));
                gpuImageView.requestRender();
            }
        });

        bulgeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                setFilter(FilterFactory.createFilter(EffectsActivity.this, FilterFactory.FilterType.BULGE_DISTORTION));
                gpuImageView.requestRender();
            }
        });

        exposureButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                setFilter(FilterFactory.createFilter(EffectsActivity.this, FilterFactory.FilterType.EXPOSURE));
                gpuImageView.requestRender();
            }
        });

        swirlButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                setFilter(FilterFactory.createFilter(EffectsActivity.this, FilterFactory.FilterType.SWIRL));
                gpuImageView.requestRender();
            }
        });

        falseColorButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                setFilter(FilterFactory.createFilter(EffectsActivity.this, FilterFactory.FilterType.FALSE_COLOR));
                gpuImageView.requestRender();
            }
        });

        colorBalanceButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                setFilter(FilterFactory.createFilter(EffectsActivity.this, FilterFactory.FilterType.COLOR_BALANCE));
                gpuImageView.requestRender();
            }
        });

        levelsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                // Uses LEVELS_FILTER_MIN, the same type that rendered this button's thumbnail.
                setFilter(FilterFactory.createFilter(EffectsActivity.this, FilterFactory.FilterType.LEVELS_FILTER_MIN));
                gpuImageView.requestRender();
            }
        });


        // Forwards every progress value, from 0 up to the bar's max, to the current adjuster and
        // then redraws. fromUser is ignored, so progress changes made from code adjust the filter
        // as well. filterAdjuster stays null until the first effect button is tapped, hence the
        // check; the redraw still runs.
        intensitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
                if (filterAdjuster != null) {
                    filterAdjuster.adjust(progress);
                }
                gpuImageView.requestRender();
            }

            // Only onProgressChanged does any work. The start and stop callbacks are required by
            // the interface and are left empty.
            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {

            }
        });

        doneView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // capture() declares InterruptedException. If it is thrown, the stack trace is
                    // printed and the screen stays open with nothing applied.
                    resultBitmap = gpuImageView.capture();
                    // Edit_Activity.mainImage is a static field on another screen. It must be set
                    // by the time this runs, and it receives the captured frame at the preview's
                    // current filter and seek bar setting.
                    Edit_Activity.mainImage.setImageBitmap(resultBitmap);
                    // finish runs only after the image has been handed over, so the screen closes
                    // with the result already in place.
                    finish();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });

        // The listener returns true for every event so that the view keeps receiving the whole
        // gesture. If ACTION_DOWN were not consumed, the later ACTION_UP would not arrive and the
        // original would stay on screen.
        compareView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_MOVE and any other action match no case and leave originalView's
                // visibility as it is.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        // Shows the unfiltered source for as long as the finger stays on the
                        // compare icon.
                        originalView.setVisibility(View.VISIBLE);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        originalView.setVisibility(View.INVISIBLE);
                        // called when user lifts his finger or the gesture is cancelled
                        break;
                }
                return true;
            }
        });
    }
}
