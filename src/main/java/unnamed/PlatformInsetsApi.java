/*
 * Gathers one-line static wrappers around platform calls: WindowInsets.Builder creation and its
 * inset setters, the capture policy setter on AudioAttributes.Builder, and the vendor query on
 * MediaCodecInfo. Each method forwards its arguments unchanged to a single platform call.
 */
package unnamed;

import android.graphics.Insets;
import android.media.AudioAttributes;
import android.media.MediaCodecInfo;
import android.view.WindowInsets;

public abstract class PlatformInsetsApi {
    public static void applySystemGestureInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemGestureInsets(insets);
    }

    public static void applyMandatorySystemGestureInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setMandatorySystemGestureInsets(insets);
    }

    public static void applyTappableElementInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setTappableElementInsets(insets);
    }

    public static WindowInsets.Builder newInsetsBuilder() {
        return new WindowInsets.Builder();
    }

    /**
     * The builder starts from the given insets' values, so later setters replace only the inset
     * types they name.
     */
    public static WindowInsets.Builder newInsetsBuilderFrom(WindowInsets windowInsets) {
        return new WindowInsets.Builder(windowInsets);
    }

    public static void applyAllowedCapturePolicy(AudioAttributes.Builder builder, int capturePolicy) {
        builder.setAllowedCapturePolicy(capturePolicy);
    }

    public static void checkVendor(MediaCodecInfo mediaCodecInfo) {
        // The boolean from isVendor is not passed back to the caller.
        mediaCodecInfo.isVendor();
    }

    public static void applySystemWindowInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemWindowInsets(insets);
    }

    public static void applyStableInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setStableInsets(insets);
    }
}
