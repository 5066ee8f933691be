// Stand-in for the Fresco Processors library (jp.wasabeef.fresco.processors.gpu), which no
// registry serves: written from the app's own calls (DetailActivity, AboutUsActivity). A Fresco
// postprocessor that inverts the colours, pixel by pixel on the CPU (no GPU), keeping alpha.
package jp.wasabeef.fresco.processors.gpu;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.imagepipeline.request.BasePostprocessor;

public class InvertFilterPostprocessor extends BasePostprocessor {

    public InvertFilterPostprocessor(Context context) {
        // The context is not needed for CPU work.
    }

    @Override
    public void process(Bitmap dest, Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = pixels[i] ^ 0x00ffffff;
        }
        dest.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    @Override
    public String getName() {
        return "InvertFilterPostprocessor";
    }

    @Override
    public CacheKey getPostprocessorCacheKey() {
        return new SimpleCacheKey("invert");
    }
}
