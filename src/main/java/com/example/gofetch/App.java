package com.example.gofetch;

import android.app.Application;
import android.content.SharedPreferences;

import unnamed.LoadAppsTask;

/**
 * Custom [Application] класс: хранит глобальный экземпляр и однократно
 * очищает устаревшие настройки, запуская при этом фоновую задачу.
 */
public final class App extends Application {

    public static App instance;

    @Override
    public final void onCreate() {
        super.onCreate();
        instance = this;

        // One-time cleanup of the legacy avatar phrase pool preference key.
        SharedPreferences prefs = getSharedPreferences("VPN_SETTINGS", MODE_PRIVATE);
        // The flag makes the cleanup run only once; later launches skip it and do not start the
        // background task again.
        if (!prefs.getBoolean("AVATAR_LEGACY_CLEANUP_DONE", false)) {
            prefs.edit()
                 .remove("AVATAR_PHRASES_JSON")
                 .putBoolean("AVATAR_LEGACY_CLEANUP_DONE", true)
                 .apply();

            // Runs off the main thread so onCreate is not blocked.
            new Thread(new LoadAppsTask(3, this)).start();
        }
    }

}
