package unnamed;

import java.util.Set;

import kotlin.collections.CollectionsKt;

/** Packages that the app picker lists in its "popular" section when they are installed. */
public final class PopularApps {
    /**
     * Package names are matched exactly against installed apps. A set makes lookups independent of
     * order and duplicates, and any app that is not installed is left out of the section.
     */
    public static final Set<String> names = CollectionsKt.toSet(CollectionsKt.listOf(
            "com.google.android.youtube",
            "org.telegram.messenger",
            "com.whatsapp",
            "com.instagram.android",
            "com.facebook.katana",
            "com.facebook.orca",
            "com.twitter.android",
            "com.zhiliaoapp.musically",
            "com.discord",
            "com.spotify.music",
            "com.netflix.mediaclient",
            "com.viber.voip",
            "com.snapchat.android",
            "com.reddit.frontpage",
            "com.linkedin.android",
            "com.android.chrome",
            "org.mozilla.firefox",
            "com.google.android.gm"));

    private PopularApps() {
    }
}
