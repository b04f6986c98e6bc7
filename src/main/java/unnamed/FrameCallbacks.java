/*
 * Schedules a runnable for the next Choreographer frame by wrapping it in an adapter.
 */
package unnamed;

import android.view.Choreographer;

public abstract class FrameCallbacks {
   public static void postFrame(Runnable runnable) {
      Choreographer.getInstance().postFrameCallback(new FrameCallbackAdapter(runnable));
   }
}
