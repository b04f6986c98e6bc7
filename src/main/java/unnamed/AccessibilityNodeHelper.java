/*
 * Static forwarders to AccessibilityNodeInfo and its CollectionItemInfo, where each method calls
 * one framework method and returns its result. Parent and child lookups wrap a found node in a
 * NodeHolder and pass null through. newCollectionItemInfo builds a CollectionItemInfo with its
 * Builder and wraps it in a CollectionItemHolder.
 */
package unnamed;

import android.view.accessibility.AccessibilityNodeInfo;

public abstract class AccessibilityNodeHelper {
    /**
     * The argument must be a CollectionItemInfo; anything else fails the cast with
     * ClassCastException. The same holds for getRowTitle2.
     */
    public static String getColumnTitle2(Object itemInfo) {
        return ((AccessibilityNodeInfo.CollectionItemInfo) itemInfo).getColumnTitle();
    }

    public static String getRowTitle2(Object itemInfo) {
        return ((AccessibilityNodeInfo.CollectionItemInfo) itemInfo).getRowTitle();
    }

    public static String getUniqueId(AccessibilityNodeInfo info) {
        return info.getUniqueId();
    }

    public static void setUniqueId(AccessibilityNodeInfo info, String id) {
        info.setUniqueId(id);
    }

    public static boolean isTextSelectable(AccessibilityNodeInfo info) {
        return info.isTextSelectable();
    }

    public static void setTextSelectable(AccessibilityNodeInfo info, boolean selectable) {
        info.setTextSelectable(selectable);
    }

    /**
     * Every field is set in one Builder chain, and rowTitle and columnTitle are passed exactly as
     * given.
     */
    public static CollectionItemHolder newCollectionItemInfo(boolean heading, int columnIndex, int rowIndex, int columnSpan, int rowSpan, boolean selected, String rowTitle, String columnTitle) {
        return new CollectionItemHolder(new AccessibilityNodeInfo.CollectionItemInfo.Builder().setHeading(heading).setColumnIndex(columnIndex).setRowIndex(rowIndex).setColumnSpan(columnSpan).setRowSpan(rowSpan).setSelected(selected).setRowTitle(rowTitle).setColumnTitle(columnTitle).build());
    }

    public static AccessibilityNodeInfo.ExtraRenderingInfo getExtraRenderingInfo(AccessibilityNodeInfo accessibilityNodeInfo) {
        return accessibilityNodeInfo.getExtraRenderingInfo();
    }

    /**
     * Returns null when the framework finds no parent, otherwise a NodeHolder around it;
     * prefetchingStrategy goes to getParent unchanged.
     */
    public static NodeHolder getParentNode(AccessibilityNodeInfo info, int prefetchingStrategy) {
        AccessibilityNodeInfo node = info.getParent(prefetchingStrategy);
        return node != null ? new NodeHolder((Object) node) : null;
    }

    /**
     * Works like getParentNode, but for the child at index.
     */
    public static NodeHolder getChildNode(AccessibilityNodeInfo info, int index, int prefetchingStrategy) {
        AccessibilityNodeInfo node = info.getChild(index, prefetchingStrategy);

        return node != null ? new NodeHolder((Object) node) : null;
    }
}
