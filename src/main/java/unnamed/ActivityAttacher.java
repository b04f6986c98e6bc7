/*
 * Single-method contract for attaching an object to a ComponentActivity.
 */
package unnamed;

import androidx.activity.ComponentActivity;

public interface ActivityAttacher {
   void attach(ComponentActivity activity);
}
