package unnamed;

import android.content.Context;

import com.yandex.mobile.ads.common.InitializationListener;

/** The SDK calls back on the main thread: the rewarded-ad loader is built and the first ad is requested. */
public final class YandexInitListener implements InitializationListener {
    public final AdLoaderHolder provider;
    public final Context context;

    public YandexInitListener(AdLoaderHolder provider, Context context) {
        this.provider = provider;
        this.context = context;
    }

    @Override
    public void onInitializationCompleted() {
        // Runs directly, not posted, since the callback already arrives on the main thread.
        new DispatchRunnable2(provider, context).run();
    }
}
