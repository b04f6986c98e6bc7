package com.example.gofetch.avatars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.example.gofetch.MainActivity;
import com.example.gofetch.TestSupport;
import com.gofetchsecure.app.R;

import gofetch.server.GatewayServer;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.VpnDataManager;

@RunWith(RobolectricTestRunner.class)
public class CatalogSyncTest {
    private GatewayServer gw;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        TestSupport.dropOpenScreens();
        gw = GatewayServer.start();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.dropOpenScreens();
        gw.stop();
    }

    /**
     * These bytes are never decoded here; these tests go no further than catalog acceptance. No
     * phrases are given.
     */
    static void publish(GatewayServer gw, String id, String name) {
        Map<String, List<byte[]>> images = Collections.singletonMap("Idle", Collections.singletonList(new byte[] {1}));
        gw.state.addAvatar(id, 1, false, Collections.singletonMap("en", name), new byte[] {2}, images,
                Collections.<String, Map<String, List<String>>>emptyMap());
    }

    /**
     * What each heartbeat or /config answer does with the server's appConfig, repeated as
     * heartbeats are (a sync still running drops the request) until done says so.
     */
    static void heartbeatsUntil(int announcedVersion, BooleanSupplier done) throws Exception {
        // The same appConfig a heartbeat would carry: the CDN base URL and the catalog version the
        // server announces.
        String config = new JSONObject().put("avatarResourcesUrl", "https://" + GatewayServer.CDN_HOST + "/avatars")
                .put("avatarCatalogVersion", announcedVersion).toString();
        // Up to 50 rounds of at least 200 ms each.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            VpnDataManager.applyAppConfig(config, "heartbeat");
            TestSupport.waitFor(() -> true);
            Thread.sleep(200);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private void syncFromHeartbeat() throws Exception {
        int version = gw.state.catalogVersion();
        heartbeatsUntil(version, () -> prefs.getInt("AVATAR_CATALOG_ACCEPTED_VERSION", 1) == version);
    }

    @Test
    public void signedCatalogIsAcceptedAndNewIdsRaiseTheDialog() throws Exception {
        publish(gw, "nova", "Nova");
        syncFromHeartbeat();
        // Yields "nova" only when the catalog holds exactly one entry.
        assertEquals("nova", VpnDataManager.loadAvatarCatalog().entries.size() == 1
                ? ((unnamed.CatalogAvatar) VpnDataManager.loadAvatarCatalog().entries.get(0)).id : null);
        // The first accepted catalog announces nothing.
        assertTrue(prefs.getStringSet("AVATAR_NEW_PENDING_IDS", Collections.<String>emptySet()).isEmpty());

        publish(gw, "luna", "Luna");
        syncFromHeartbeat();
        Set<String> pending = prefs.getStringSet("AVATAR_NEW_PENDING_IDS", null);
        // Only the id added since the previous accepted catalog is pending; nova is not.
        assertEquals(Collections.singleton("luna"), pending);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Starting the main screen with pending ids opens the new-avatars dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        String text = ((TextView) dialog.findViewById(R.id.tvNewAvatarsText)).getText().toString();
        assertTrue(text, text.contains("Luna"));
        dialog.findViewById(R.id.btnViewNewAvatars).performClick();
        assertEquals(AvatarSelectActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private void syncExpectingRejection(int announcedVersion) throws Exception {
        // Clears any earlier failure time, so the wait below ends only on a failure from this
        // sync.
        prefs.edit().remove("AVATAR_SYNC_LAST_FAILURE_MS").commit();
        heartbeatsUntil(announcedVersion, () -> prefs.getLong("AVATAR_SYNC_LAST_FAILURE_MS", 0L) != 0L);
    }

    @Test
    public void badSignatureAndOlderVersionAreRejected() throws Exception {
        publish(gw, "nova", "Nova");
        syncFromHeartbeat();
        publish(gw, "luna", "Luna");
        // Signed by another key than the CDN's: rejected, the accepted catalog stays.
        java.security.KeyPairGenerator generator = java.security.KeyPairGenerator.getInstance("EC");
        generator.initialize(256);
        java.security.Signature signer = java.security.Signature.getInstance("SHA256withECDSA");
        signer.initSign(generator.generateKeyPair().getPrivate());
        // Signs the exact bytes the CDN serves, so only the key differs from a valid signature.
        signer.update(readCdn("catalog.json"));
        gw.state.putCdnFile("catalog.json.sig", java.util.Base64.getEncoder().encode(signer.sign()));
        syncExpectingRejection(gw.state.catalogVersion());
        // The accepted version and catalog stay as they were after nova was synced.
        assertEquals(2, prefs.getInt("AVATAR_CATALOG_ACCEPTED_VERSION", 1));
        assertEquals(1, VpnDataManager.loadAvatarCatalog().entries.size());

        // Properly signed again, but older than the version the server announces: rejected too.
        publish(gw, "luna", "Luna");
        // The announced version is one above the served catalog's, so the served catalog counts as
        // older.
        syncExpectingRejection(gw.state.catalogVersion() + 1);
        assertEquals(2, prefs.getInt("AVATAR_CATALOG_ACCEPTED_VERSION", 1));
    }

    private static byte[] readCdn(String path) throws Exception {
        try (java.io.InputStream in = new java.net.URL("https://" + GatewayServer.CDN_HOST + "/avatars/" + path).openStream()) {
            return in.readAllBytes();
        }
    }
}
