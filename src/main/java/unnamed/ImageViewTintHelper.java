/*
 * Applies the image drawable and tint attributes of an ImageView from XML and tints its drawable
 * again later. loadAttributes reads the styleable attributes once, fills in a drawable from a
 * resource when the view has none yet, and forwards the tint list and mode. It recycles its
 * attribute wrapper in every case. applySupportImageTint tints the current drawable with
 * imageTintList, when that is set, for the view's current drawable state.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public final class ImageViewTintHelper {
    public final ImageView view;
    public int tintMode = 0;
    public ImageTintInfo imageTintList;

    public ImageViewTintHelper(ImageView view) {
        this.view = view;
    }

    public final void applySupportImageTint() {
        Drawable srcDrawable = view.getDrawable();
        if (srcDrawable != null) {
            DrawableHelper.fixDrawable(srcDrawable);
        }
        // Nothing is tinted without both a drawable and a stored tint, but fixDrawable still runs
        // on any drawable.
        if (srcDrawable != null && imageTintList != null) {
            DrawableTinter.tintDrawable(srcDrawable, imageTintList, view.getDrawableState());
        }
    }

    public final void loadAttributes(AttributeSet attrs, int defStyleAttr) {
        Context context = view.getContext();
        AdSession attrWrapper = AdSession.obtain(
                context, attrs, StyleableIds.idSetF, defStyleAttr);
        // Within idSetF, index 1 is read as the image resource, 2 as the tint color list and 3 as
        // the tint mode.
        TypedArray a = (TypedArray) attrWrapper.wrapped;
        ViewHelper.saveAttributeData(
                view,
                view.getContext(),
                StyleableIds.idSetF,
                attrs,
                (TypedArray) attrWrapper.wrapped,
                defStyleAttr);
        try {
            Drawable imageDrawable = view.getDrawable();
            // Only a view with no drawable yet loads one from attributes; -1 means the attribute
            // is absent.
            if (imageDrawable == null) {
                int imageResourceId =
                        a.getResourceId(
                                1, -1);
                if (imageResourceId != -1) {
                    imageDrawable = BaseRange.loadDrawable(view.getContext(), imageResourceId);
                    if (imageDrawable != null) {
                        view.setImageDrawable(imageDrawable);
                    }
                }
            }
            if (imageDrawable != null) {
                DrawableHelper.fixDrawable(imageDrawable);
            }

            if (a.hasValue(2)) {
                ImageTintCompat.setImageTintList(view, attrWrapper.getColorStateList(2));
            }

            if (a.hasValue(3)) {
                // The int is parsed with -1 as its default and null as the fallback mode.
                ImageTintCompat.setImageTintMode(
                        view,
                        DrawableHelper.parseTintMode(a.getInt(3, -1), null));
            }
        } finally {
            // Recycling in finally releases the attribute array even when loading throws.
            attrWrapper.recycle();
        }
    }
}
