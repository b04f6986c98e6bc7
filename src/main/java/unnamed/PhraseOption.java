package unnamed;

import android.widget.ImageView;

/** One avatar image the phrase bubble can show; key() tells options apart to avoid repeats. */
public interface PhraseOption {
    /**
     * Options with equal keys count as the same image when avoiding a repeat.
     */
    String key();

    void showIn(ImageView view);
}
