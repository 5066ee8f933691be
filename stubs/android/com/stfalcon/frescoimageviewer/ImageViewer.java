// Stand-in for the FrescoImageViewer library (com.stfalcon.frescoimageviewer), which no registry
// serves: written from the app's own calls (DetailActivity, AboutUsActivity, SecondLevelAdapter).
// show() opens a full-screen black dialog holding a pager of Fresco drawee views, one per image,
// at the start position; Back closes it. A custom request builder (with its postprocessor) is
// applied to every image.
package com.stfalcon.frescoimageviewer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class ImageViewer {

    /** Fresco's own builder; its source is set for each image when the viewer loads it. */
    public static ImageRequestBuilder createImageRequestBuilder() {
        return ImageRequestBuilder.newBuilderWithSource(Uri.EMPTY);
    }

    public static class Builder<T> {
        private final Context context;
        private final T[] images;
        private int startPosition;
        private GenericDraweeHierarchyBuilder hierarchyBuilder;
        private ImageRequestBuilder imageRequestBuilder;

        /** The context must be an Activity (the viewer is a dialog). Each image is a URL, as String.valueOf gives it. */
        public Builder(Context context, T[] images) {
            this.context = context;
            this.images = images;
        }

        public Builder<T> setStartPosition(int startPosition) {
            this.startPosition = startPosition;
            return this;
        }

        public Builder<T> setCustomDraweeHierarchyBuilder(GenericDraweeHierarchyBuilder hierarchyBuilder) {
            this.hierarchyBuilder = hierarchyBuilder;
            return this;
        }

        public Builder<T> setCustomImageRequestBuilder(ImageRequestBuilder imageRequestBuilder) {
            this.imageRequestBuilder = imageRequestBuilder;
            return this;
        }

        public void show() {
            ViewPager pager = new ViewPager(context);
            pager.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    return images.length;
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    SimpleDraweeView view = new SimpleDraweeView(context, newHierarchyBuilder().build());
                    Uri uri = Uri.parse(String.valueOf(images[position]));
                    if (imageRequestBuilder != null) {
                        view.setController(Fresco.newDraweeControllerBuilder()
                                .setImageRequest(imageRequestBuilder.setSource(uri).build())
                                .build());
                    } else {
                        view.setImageURI(uri);
                    }
                    container.addView(view);
                    return view;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView((View) object);
                }
            });
            pager.setCurrentItem(startPosition);

            Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            dialog.setContentView(pager);
            dialog.show();
        }

        /**
         * A hierarchy builder for one page: a drawable may belong to one hierarchy only, so the
         * app's placeholder and progress images are copied rather than shared.
         */
        private GenericDraweeHierarchyBuilder newHierarchyBuilder() {
            GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(context.getResources())
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            if (hierarchyBuilder != null) {
                builder.setPlaceholderImage(copy(hierarchyBuilder.getPlaceholderImage()));
                builder.setProgressBarImage(copy(hierarchyBuilder.getProgressBarImage()));
            }
            return builder;
        }

        private Drawable copy(Drawable drawable) {
            if (drawable == null || drawable.getConstantState() == null) {
                return null;
            }
            return drawable.getConstantState().newDrawable(context.getResources());
        }
    }
}
