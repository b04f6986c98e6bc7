/*
 * Wraps an AccessibilityNodeProvider. The one-argument constructor takes an existing provider, and
 * the no-argument one builds a ProviderAdapter given this object. The action, focus and
 * node-creation hooks return false or null here, so subclasses override the ones they need.
 */
package unnamed;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeProvider;

public class NodeProviderCompat {
    public final AccessibilityNodeProvider provider;

    public NodeProviderCompat(AccessibilityNodeProvider provider) {
        this.provider = provider;
    }

    public NodeProviderCompat() {
        this.provider = new ProviderAdapter(this);
    }

    public boolean performAction(int virtualViewId, int action, Bundle arguments) {
        return false;
    }

    public NodeHolder findFocus(int focus) {
        return null;
    }

    public NodeHolder createAccessibilityNodeInfo(int virtualViewId) {
        return null;
    }
}
