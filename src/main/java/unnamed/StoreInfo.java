package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.gofetchsecure.app.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The stores the app is published in. The current store is the one that installed the app
 * (none for a site download); config "availableStores" says where it can still be had.
 */
public final class StoreInfo {
    /**
     * This order is the order of the links that linksFor returns.
     */
    public static final List STORES = Arrays.asList(
            new StoreEntry("google_play", R.string.store_name_google_play, "com.android.vending",
                    "https://play.google.com/store/apps/details?id="),
            new StoreEntry("rustore", R.string.store_name_rustore, "ru.vk.store",
                    "https://www.rustore.ru/catalog/app/"),
            new StoreEntry("appgallery", R.string.store_name_appgallery, "com.huawei.appmarket",
                    "https://appgallery.huawei.com/app/"),
            new StoreEntry("galaxy_store", R.string.store_name_galaxy_store, "com.sec.android.app.samsungapps",
                    "https://galaxystore.samsung.com/detail/"));

    private StoreInfo() {
    }

    /** Id of the store that installed the app, or null when it came from elsewhere. */
    public static String currentStore() {
        Context context = AppContext.get();
        String installer = null;
        // Any lookup failure counts as no installer, the same as a site download.
        try {
            PackageManager pm = context.getPackageManager();
            // getInstallSourceInfo exists from API 30; older releases only have
            // getInstallerPackageName.
            if (Build.VERSION.SDK_INT >= 30) {
                installer = pm.getInstallSourceInfo(context.getPackageName()).getInstallingPackageName();
            } else {
                installer = pm.getInstallerPackageName(context.getPackageName());
            }
        } catch (Exception ignored) {
        }
        if (installer == null) {
            return null;
        }
        for (Object o : STORES) {
            StoreEntry entry = (StoreEntry) o;
            // Exact package match; an installer not in STORES also gives null.
            if (entry.installerPackage.equals(installer)) {
                return entry.storeId;
            }
        }
        return null;
    }

    /** Links to this app in every store the config still lists, except the current one. */
    public static ArrayList linksFor(String packageName) {
        // A store missing from the config list gets no link, even when it is not the current
        // store.
        List available = AvatarHelpers.getAvailableStores();
        String current = currentStore();
        ArrayList links = new ArrayList();
        for (Object o : STORES) {
            StoreEntry entry = (StoreEntry) o;
            // With no current store, every available store is linked.
            if (available.contains(entry.storeId) && !entry.storeId.equals(current)) {
                // The link is the prefix followed by the package name, with nothing inserted
                // between them.
                links.add(new StoreLink(entry.nameRes, entry.pageUrlPrefix + packageName));
            }
        }
        return links;
    }
}
