/*
 * Forwards a usage value onto an AudioAttributes.Builder through ApiHelpers.setUsage, adding no
 * logic.
 */
package yads;

import android.media.AudioAttributes;

import unnamed.ApiHelpers;

public abstract class AudioAttributesUtil {
   public static void setUsage(AudioAttributes.Builder builder, int usage) {
      ApiHelpers.setUsage(builder, usage);
   }
}
