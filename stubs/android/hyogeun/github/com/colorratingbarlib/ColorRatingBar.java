// Stand-in for the ColorRatingBar library (hyogeun.github.com.colorratingbarlib), which no
// registry serves: written from the app's own calls (DetailActivity, AboutUsActivity,
// StaffCustomAdapter). A RatingBar whose star colours are set from colour resource ids.
package hyogeun.github.com.colorratingbarlib;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatRatingBar;
import android.util.AttributeSet;

public class ColorRatingBar extends AppCompatRatingBar {

    public ColorRatingBar(Context context) {
        super(context);
    }

    public ColorRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Tints the unfilled stars with the colour resource colorResId (e.g. R.color.color_gray). */
    public void setRatingEmptyColor(int colorResId) {
        ColorStateList color = ColorStateList.valueOf(ContextCompat.getColor(getContext(), colorResId));
        setProgressBackgroundTintList(color);
        setSecondaryProgressTintList(color);
    }

    /** Tints the filled stars with the colour resource colorResId. */
    public void setRatingProgressColor(int colorResId) {
        setProgressTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), colorResId)));
    }
}
