/*
 * Builds a fresh GPUImage filter for each FilterType, and through FilterAdjuster maps a 0..100
 * slider value linearly onto the main parameter of five adjustable kinds. A caller creates a
 * filter with createFilter, wraps it in a FilterAdjuster and calls adjust as the value changes;
 * isEnabled tells whether adjust will change anything for that filter. A filter keeps its library
 * defaults until adjust is first called.
 */
package vbl.torronia;

import android.content.Context;
import android.graphics.BitmapFactory;

import jp.co.cyberagent.android.gpuimage.*;

/**
 * Creates the GPU filters of the effects and adjust screens, one class per kind, and maps a 0..100
 * slider onto a filter's main parameter.
 */
public class FilterFactory {

	public enum FilterType {
		SEPIA, HUE, PIXELATION, GRAYSCALE, GAMMA, POSTERIZE, EMBOSS, HIGHLIGHT_SHADOW, RGB,
		MONOCHROME, WHITE_BALANCE, VIGNETTE, TONE_CURVE, LOOKUP_AMATORKA, GAUSSIAN_BLUR, DILATION,
		KUWAHARA, RGB_DILATION, TOON, BULGE_DISTORTION, EXPOSURE, SWIRL, FALSE_COLOR, COLOR_BALANCE,
		LEVELS_FILTER_MIN, CONTRAST, BRIGHTNESS, SATURATION, SHARPEN
	}

	/**
	 * Every call returns a new instance, so no two callers share filter state; a null type throws
	 * NullPointerException at the switch before default is reached.
	 */
	public static GPUImageFilter createFilter(Context context, FilterType type) {
		switch (type) {
		case SEPIA: return new GPUImageSepiaFilter();
		case HUE: return new GPUImageHueFilter();
		case PIXELATION: return new GPUImagePixelationFilter();
		case GRAYSCALE: return new GPUImageGrayscaleFilter();
		case GAMMA: return new GPUImageGammaFilter();
		case POSTERIZE: return new GPUImagePosterizeFilter();
		case EMBOSS: return new GPUImageEmbossFilter();
		case HIGHLIGHT_SHADOW: return new GPUImageHighlightShadowFilter();
		case RGB: return new GPUImageRGBFilter();
		case MONOCHROME: return new GPUImageMonochromeFilter();
		case WHITE_BALANCE: return new GPUImageWhiteBalanceFilter();
		case VIGNETTE: return new GPUImageVignetteFilter();
		case TONE_CURVE: return new GPUImageToneCurveFilter();
		case LOOKUP_AMATORKA:
			GPUImageLookupFilter lookup = new GPUImageLookupFilter();
			// The lookup filter needs its table image, which is decoded from a drawable on each
			// call; no other kind uses context.
			lookup.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_amatorka));
			return lookup;
		case GAUSSIAN_BLUR: return new GPUImageGaussianBlurFilter();
		case DILATION: return new GPUImageDilationFilter();
		case KUWAHARA: return new GPUImageKuwaharaFilter();
		case RGB_DILATION: return new GPUImageRGBDilationFilter();
		case TOON: return new GPUImageToonFilter();
		case BULGE_DISTORTION: return new GPUImageBulgeDistortionFilter();
		case EXPOSURE: return new GPUImageExposureFilter();
		case SWIRL: return new GPUImageSwirlFilter();
		case FALSE_COLOR: return new GPUImageFalseColorFilter();
		case COLOR_BALANCE: return new GPUImageColorBalanceFilter();
		case LEVELS_FILTER_MIN: return new GPUImageLevelsFilter();
		case CONTRAST: return new GPUImageContrastFilter();
		case BRIGHTNESS: return new GPUImageBrightnessFilter();
		case SATURATION: return new GPUImageSaturationFilter();
		case SHARPEN: return new GPUImageSharpenFilter();
		default: throw new IllegalArgumentException("No filter of type " + type);
		}
	}

	/**
	 * Moves the one main parameter of a filter along a 0..100 slider. Filters without such a
	 * parameter are not adjustable.
	 */
	public static class FilterAdjuster {
		private final GPUImageFilter filter;

		public FilterAdjuster(GPUImageFilter filter) {
			this.filter = filter;
		}

		/**
		 * Must name the same classes that adjust handles; if a class is added to only one of them,
		 * isEnabled will either report a filter that adjust ignores or deny one that adjust
		 * changes.
		 */
		public boolean isEnabled() {
			return filter instanceof GPUImageContrastFilter || filter instanceof GPUImageBrightnessFilter
					|| filter instanceof GPUImageSaturationFilter || filter instanceof GPUImageSharpenFilter
					|| filter instanceof GPUImageVignetteFilter;
		}

		/**
		 * Linear interpolation: 0 gives start and 100 gives end, so 25 on -1..1 gives -0.5. Values
		 * outside 0..100 are not clamped and extend the line, so 150 on 0..2 gives 3.0.
		 */
		private static float range(int percentage, float start, float end) {
			return (end - start) * percentage / 100.0f + start;
		}

		/**
		 * The checks exclude each other, and a filter that matches none is left unchanged. At 50,
		 * contrast and saturation become 1.0, brightness and sharpness 0.0, and vignette start
		 * 0.5.
		 */
		public void adjust(int percentage) {
			if (filter instanceof GPUImageContrastFilter) {
				((GPUImageContrastFilter) filter).setContrast(range(percentage, 0.0f, 2.0f));
			} else if (filter instanceof GPUImageBrightnessFilter) {
				((GPUImageBrightnessFilter) filter).setBrightness(range(percentage, -1.0f, 1.0f));
			} else if (filter instanceof GPUImageSaturationFilter) {
				((GPUImageSaturationFilter) filter).setSaturation(range(percentage, 0.0f, 2.0f));
			} else if (filter instanceof GPUImageSharpenFilter) {
				((GPUImageSharpenFilter) filter).setSharpness(range(percentage, -4.0f, 4.0f));
			} else if (filter instanceof GPUImageVignetteFilter) {
				((GPUImageVignetteFilter) filter).setVignetteStart(range(percentage, 0.0f, 1.0f));
			}
		}
	}
}
