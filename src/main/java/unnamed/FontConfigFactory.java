package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;

import androidx.core.provider.FontRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Finds the system emoji font provider (the one answering androidx.content.action.LOAD_EMOJI_FONT)
 * and builds the font config for it; null when the device has none.
 */
public final class FontConfigFactory {
    private FontConfigFactory() {
    }

    public static FontConfig create(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // Every content provider that answers the emoji font action is a candidate; the first one
        // that qualifies is used.
        List<ResolveInfo> providers = packageManager.queryIntentContentProviders(
                new Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0);
        for (ResolveInfo info : providers) {
            ProviderInfo provider = info.providerInfo;
            // Providers outside system-flagged apps are skipped, so the search goes on to the next
            // candidate.
            if (provider == null || provider.applicationInfo == null
                    || (provider.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                continue;
            }
            try {
                // The package's signatures go into the request, so the provider can be checked
                // against them.
                PackageInfo packageInfo = packageManager.getPackageInfo(provider.packageName,
                        PackageManager.GET_SIGNATURES);
                List<byte[]> certificates = new ArrayList<>();
                for (Signature signature : packageInfo.signatures) {
                    certificates.add(signature.toByteArray());
                }
                FontRequest request = new FontRequest(provider.authority, provider.packageName,
                        "emojicompat-emoji-font", Collections.singletonList(certificates));
                return new FontConfig(new FontMetadataLoader(context, request, new VpnDataManager()));
            } catch (PackageManager.NameNotFoundException e) {
                // If the package is gone between the query and this lookup, the search ends with
                // null and later candidates are not tried.
                return null;
            }
        }
        return null;
    }
}
