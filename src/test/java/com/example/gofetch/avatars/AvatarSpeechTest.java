package com.example.gofetch.avatars;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.example.gofetch.MainActivity;
import com.example.gofetch.TestSupport;
import com.gofetchsecure.app.R;

import gofetch.server.GatewayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarSpeechTest {
    private GatewayServer gw;

    @Before
    public void setUp() throws Exception {
        TestSupport.dropOpenScreens();
        gw = GatewayServer.start();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.dropOpenScreens();
        gw.stop();
    }

    @Test
    public void screenStartAndAvatarEventBroadcastShowBundledPhrases() {
        // The state is static and set before the screen is built, so the screen starts from the
        // disconnected state.
        com.example.gofetch.vpn.GoFetchVpnService.state = unnamed.DisconnectedState.INSTANCE;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No token yet: the first-launch greeting, from assets/avatar_phrases.json (no pack is installed).
        assertEquals("Hello! I'm Orion. Let's get you connected.",
                ((TextView) activity.findViewById(R.id.tvAvatarSpeech)).getText().toString());
        Intent intent = new Intent("AVATAR_EVENT").putExtra("event_name", "ConnectingStarted");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        // The broadcast is delivered through the main looper, so the speech text changes only
        // after idling.
        ShadowLooper.idleMainLooper();
        assertEquals("Connecting you now...", ((TextView) activity.findViewById(R.id.tvAvatarSpeech)).getText().toString());
        // The built-in avatar's image for the event, from assets/avatar_images.json (the calm one).
        Bitmap image = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.ivAvatar)).getDrawable()).getBitmap();
        // Compared as an opaque ARGB int. Reading real pixels requires the native graphics mode on
        // the class.
        assertEquals(0xFF2D9CDB, image.getPixel(image.getWidth() / 2, image.getHeight() / 2));
    }
}
