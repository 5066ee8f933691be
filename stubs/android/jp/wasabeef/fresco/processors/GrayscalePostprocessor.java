// Stand-in for the Fresco Processors library (jp.wasabeef.fresco.processors), which no registry
// serves: written from the app's own calls (DetailActivity, AboutUsActivity). A Fresco
// postprocessor that turns the image grey, pixel by pixel, keeping alpha.
package jp.wasabeef.fresco.processors;

import android.graphics.Bitmap;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.imagepipeline.request.BasePostprocessor;

public class GrayscalePostprocessor extends BasePostprocessor {

    @Override
    public void process(Bitmap dest, Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            // Luminance weights, as ColorMatrix.setSaturation(0) uses.
            int grey = Math.round(0.213f * ((p >> 16) & 0xff) + 0.715f * ((p >> 8) & 0xff) + 0.072f * (p & 0xff));
            pixels[i] = (p & 0xff000000) | (grey << 16) | (grey << 8) | grey;
        }
        dest.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    @Override
    public String getName() {
        return "GrayscalePostprocessor";
    }

    @Override
    public CacheKey getPostprocessorCacheKey() {
        return new SimpleCacheKey("grayscale");
    }
}
