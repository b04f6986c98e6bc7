package unnamed;

import android.widget.ImageView;

/** An avatar image built into the app. */
public final class DrawableAvatar implements PhraseOption {
    public final int resId;

    public DrawableAvatar(int resId) {
        this.resId = resId;
    }

    @Override
    public String key() {
        // The "res:" prefix keeps these keys apart from the "file:" keys of pack avatars.
        return "res:" + resId;
    }

    @Override
    public void showIn(ImageView view) {
        view.setTag(null); // a pack image still decoding for this view must not replace it
        view.setImageResource(resId);
    }
}
