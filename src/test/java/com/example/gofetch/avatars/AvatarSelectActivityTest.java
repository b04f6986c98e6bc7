package com.example.gofetch.avatars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.gofetch.MainActivity;
import com.example.gofetch.TestSupport;
import com.gofetchsecure.app.R;

import gofetch.server.GatewayServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarSelectActivityTest {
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
     * An 8×8 RGB image with only pixel (0,0) set to rgb. TYPE_INT_RGB drops alpha, and the pixel
     * decodes back opaque, so it equals the Color constant. Different colours give different bytes
     * and so different sha-256 names.
     */
    static byte[] png(int rgb) throws Exception {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    void publishAndSync(String id, String name, List<byte[]> idle) throws Exception {
        gw.state.addAvatar(id, 1, false, Collections.singletonMap("en", name), png(Color.BLUE),
                Collections.singletonMap("Idle", idle), Collections.singletonMap("ConnectingStarted",
                        Collections.singletonMap("en", Collections.singletonList(name + " is connecting you"))));
        int version = gw.state.catalogVersion();
        // Heartbeats repeat until the accepted version reaches the one the gateway now serves.
        CatalogSyncTest.heartbeatsUntil(version, () -> prefs.getInt("AVATAR_CATALOG_ACCEPTED_VERSION", 1) == version);
    }

    /**
     * Lays out the full 4000 px height so every row has a view holder. A row that is not laid out
     * has none, and the lookup returns null.
     */
    private static View row(AvatarSelectActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rvAvatars);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String status(AvatarSelectActivity activity, int position) {
        return ((TextView) row(activity, position).findViewById(R.id.tvAvatarStatus)).getText().toString();
    }

    @Test
    public void choosingACatalogAvatarDownloadsCheckedPackThenActivatesIt() throws Exception {
        publishAndSync("nova", "Nova", Arrays.asList(png(Color.RED), png(Color.GREEN)));
        publishAndSync("luna", "Luna", Collections.singletonList(png(Color.WHITE)));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.cardAvatar).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        AvatarSelectActivity activity = Robolectric.buildActivity(AvatarSelectActivity.class, intent).setup().get();

        // The built-in Orion always comes first, then catalog entries in the order they were
        // published.
        assertEquals("Orion", ((TextView) row(activity, 0).findViewById(R.id.tvAvatarName)).getText().toString());
        assertEquals("Nova", ((TextView) row(activity, 1).findViewById(R.id.tvAvatarName)).getText().toString());
        assertEquals("Not downloaded", status(activity, 1));
        // Only the id that a later catalog brought is marked new.
        assertEquals("Luna", ((TextView) row(activity, 2).findViewById(R.id.tvAvatarName)).getText().toString());
        assertEquals(View.VISIBLE, row(activity, 2).findViewById(R.id.tvAvatarNew).getVisibility());
        assertEquals(View.GONE, row(activity, 1).findViewById(R.id.tvAvatarNew).getVisibility());

        // The first tap on a row that is not downloaded starts the download.
        row(activity, 1).performClick();
        TestSupport.waitFor(() -> status(activity, 1).equals("Downloaded"));
        File pack = new File(activity.getFilesDir(), "avatar_packs/nova");
        assertTrue(new File(pack, "manifest.json").exists());
        // The pack directory holds exactly three entries, the manifest among them.
        assertEquals(3, pack.list().length);

        // A second tap, now on a downloaded row, makes it the active avatar.
        row(activity, 1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("nova", prefs.getString("ACTIVE_AVATAR_ID", null));
        assertEquals("Active", status(activity, 1));

        // The main screen now speaks with the chosen pack.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("AVATAR_EVENT").putExtra("event_name", "ConnectingStarted"));
        ShadowLooper.idleMainLooper();
        assertEquals("Nova is connecting you", ((TextView) main.findViewById(R.id.tvAvatarSpeech)).getText().toString());
        // ... and shows one of the pack's images (the event has none, so its Idle ones).
        ImageView avatar = main.findViewById(R.id.ivAvatar);
        // Waits because the image arrives later than the text. Either Idle image may be chosen, so
        // both colours are accepted.
        TestSupport.waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable
                && Arrays.asList(Color.RED, Color.GREEN).contains(((BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(0, 0)));
    }

    @Test
    public void tamperedPackFailsAndDeleteAsksAndSparesOrion() throws Exception {
        byte[] image = png(Color.RED);
        publishAndSync("nova", "Nova", Collections.singletonList(image));
        // The CDN serves other bytes than the signed catalog's manifest names: the sha-256 check rejects them.
        String file = sha256(image) + ".png";
        gw.state.putCdnFile(file, png(Color.GREEN));
        AvatarSelectActivity activity = Robolectric.buildActivity(AvatarSelectActivity.class).setup().get();
        row(activity, 1).performClick();
        TestSupport.waitFor(() -> status(activity, 1).equals("Download failed, tap to retry"));
        // The failure is recorded under the avatar id, and no manifest is left behind.
        assertTrue(prefs.getString("AVATAR_PACK_FAILURES_JSON", "").contains("nova"));
        assertTrue(!new File(activity.getFilesDir(), "avatar_packs/nova/manifest.json").exists());

        // Fixed on the CDN: a retry installs it; then a long press asks before deleting.
        gw.state.putCdnFile(file, image);
        row(activity, 1).performClick();
        TestSupport.waitFor(() -> status(activity, 1).equals("Downloaded"));
        // Long-pressing the built-in avatar is not handled (returns false), so it cannot be
        // deleted. A downloaded pack's long press is handled and opens the dialog.
        assertTrue(!row(activity, 0).performLongClick());
        assertTrue(row(activity, 1).performLongClick());
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Nothing is deleted before the dialog is confirmed.
        assertTrue(new File(activity.getFilesDir(), "avatar_packs/nova").exists());
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> !new File(activity.getFilesDir(), "avatar_packs/nova").exists()
                && status(activity, 1).equals("Not downloaded"));
        assertEquals("Avatar deleted", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Two lowercase hex digits per byte, 64 characters in all. A negative byte formats as
     * unsigned: (byte) -1 gives "ff".
     */
    private static String sha256(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("SHA-256").digest(data)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
