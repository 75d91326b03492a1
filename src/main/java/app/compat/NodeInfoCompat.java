/*
 * Holds an accessibility node implementation object in impl. The no-argument constructor picks an
 * API 26 or an API 21 implementation from the running SDK level, passing itself to it. The other
 * constructor wraps any given object, such as the platform collection info built by
 * obtainCollectionInfo. performAction here always answers false, and the child and parent lookups
 * always answer null.
 */
package app.compat;

import android.os.Build;
import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;

import app.compat.impl.NodeInfoApi21;
import app.compat.impl.NodeInfoApi26;
import app.compat.impl.NodeRef;

public class NodeInfoCompat {
    public final Object impl;

    public NodeInfoCompat() {
        if (Build.VERSION.SDK_INT >= 26) {
            this.impl = new NodeInfoApi26(this);
        } else {
            this.impl = new NodeInfoApi21(this);
        }
    }

    public NodeInfoCompat(Object impl) {
        this.impl = impl;
    }

    public static NodeInfoCompat obtainCollectionInfo(int rowCount, int columnCount, int selectionMode) {
        // Hierarchical is passed as false, so the collection info describes a flat list or grid of
        // rowCount by columnCount items.
        AccessibilityNodeInfo.CollectionInfo info =
            AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, columnCount, false, selectionMode);
        return new NodeInfoCompat(info);
    }

    public boolean performAction(int action, int itemIndex, Bundle args) {
        return false;
    }

    public NodeRef getChildNode(int index) {
        return null;
    }

    public NodeRef getParentNode(int index) {
        return null;
    }
}
