package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

/** Hands the loaded emoji metadata (or the failure) on to callback, then shuts the loading executor down. */
public final class ExecutorLoadCallback extends BaseRange {
    public final BaseRange callback;
    public final ThreadPoolExecutor executor;

    public ExecutorLoadCallback(BaseRange callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public void onLoaded(EmojiMetadataRepo metadataRepo) {
        try {
            callback.onLoaded(metadataRepo);
        } finally {
            // The finally block shuts the executor down even when the callback throws; after that
            // it takes no new tasks.
            executor.shutdown();
        }
    }

    @Override
    public void onFailed(Throwable throwable) {
        try {
            // Same as onLoaded: the shutdown happens even if the failure callback throws.
            callback.onFailed(throwable);
        } finally {
            executor.shutdown();
        }
    }
}
