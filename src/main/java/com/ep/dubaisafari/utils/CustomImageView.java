/*
 * Image view that sets a colour filter once, while it is constructed, from the Settings theme
 * flags: grayscale for either monochrome mode, or channel inversion for blue-and-yellow. Since the
 * filter is set only at construction, views that already exist do not follow a later change in
 * Settings. Only the three-argument constructor skips filtering in layout edit mode.
 */
package com.ep.dubaisafari.utils;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class CustomImageView extends AppCompatImageView {
    public CustomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Settings are not read in the layout editor, so the preview draws the image unfiltered.
        if (!isInEditMode()) {

            if (Settings.getIsBlackAndWhite()) {
                applyCustomBlackAndWhiteFilter();
            } else if (Settings.getIsWhitwAndBlack()) {
                applyCustomBlackAndWhiteFilter();
            } else if (Settings.getIsBlueAndYellow()) {
                applyCustomInvertBlueYellowFilter();
            }
        }
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (Settings.getIsBlackAndWhite()) {
            applyCustomBlackAndWhiteFilter();
        } else if (Settings.getIsWhitwAndBlack()) {
            applyCustomBlackAndWhiteFilter();
        } else if (Settings.getIsBlueAndYellow()) {
            applyCustomInvertBlueYellowFilter();
        }
    }

    public CustomImageView(Context context) {
        super(context);

        if (Settings.getIsBlackAndWhite()) {
            applyCustomBlackAndWhiteFilter();
        } else if (Settings.getIsWhitwAndBlack()) {
            applyCustomBlackAndWhiteFilter();
        } else if (Settings.getIsBlueAndYellow()) {
            applyCustomInvertBlueYellowFilter();
        }
    }


    /**
     * Checks both monochrome flags in turn. When both are set, the second call replaces the filter
     * with an identical one.
     */
    private void applyCustomBlackAndWhiteFilter() {

        if (Settings.getIsBlackAndWhite()) {

            ColorMatrix colorMatrix = new ColorMatrix();
            colorMatrix.setSaturation(0);

            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);

            setColorFilter(colorFilter);
        }
        if (Settings.getIsWhitwAndBlack()) {

            ColorMatrix colorMatrix = new ColorMatrix();
            colorMatrix.setSaturation(0);

            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);

            setColorFilter(colorFilter);
        }
    }

    /**
     * Inverts each colour channel (255 minus the input) and keeps alpha, e.g. (0, 0, 255) becomes
     * (255, 255, 0).
     */
    private void applyCustomInvertBlueYellowFilter() {

        if (Settings.getIsBlueAndYellow()) {

            ColorMatrix invertMatrix = new ColorMatrix(new float[]{
                    -1, 0, 0, 0, 255,
                    0, -1, 0, 0, 255,
                    0, 0, -1, 0, 255,
                    0, 0, 0, 1, 0
            });

            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(invertMatrix);

            setColorFilter(colorFilter);
        }

    }
}
