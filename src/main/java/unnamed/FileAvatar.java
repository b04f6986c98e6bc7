package unnamed;

import android.widget.ImageView;

import java.io.File;

/** An avatar image from a downloaded pack; decoded off the main thread. */
public final class FileAvatar implements PhraseOption {
    public final File file;

    public FileAvatar(File file) {
        this.file = file;
    }

    @Override
    public String key() {
        // The "file:" prefix keeps these keys apart from the "res:" keys of built-in avatars.
        return "file:" + file.getPath();
    }

    @Override
    public void showIn(ImageView view) {
        // The decoded bitmap is set only while the view's tag still names this file.
        view.setTag(file.getPath());
        // A new thread is started for every call. A later showIn on the same view changes the tag,
        // so this decode's result is then dropped.
        new Thread(new DispatchRunnable2(file.getPath(), 4, view)).start();
    }
}
