/*
 * Collects the parts of a notification action: an icon built from a fixed drawable resource, a
 * title run through NotificationBuilder.fromString, the given PendingIntent, an empty extras
 * Bundle, and flags set to true. The constructor also resolves the icon's type so that iconResId
 * is filled when the icon is a resource.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.graphics.drawable.IconCompat;

import com.gofetchsecure.app.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class NotificationActionBuilder {
    public IconCompat icon;
    public final boolean allowGeneratedReplies;
    public boolean enabled;
    public final Bundle extras;
    public final PendingIntent pendingIntent;
    public int iconResId;
    public final CharSequence title;

    public NotificationActionBuilder(String title, PendingIntent intent) {
        IconCompat icon = IconCompat.a(R.drawable.common_full_open_on_phone);
        Bundle extras = new Bundle();
        this.enabled = true;
        this.icon = icon;
        if (icon != null) {
            // When the stored value is -1, the type is read from the object in field b instead:
            // through IconTypeHelper on API 28 and up, and by calling its public getType method
            // reflectively below that.
            int nativeType = icon.a;
            if (nativeType == -1) {
                Object platformIcon = icon.b;
                if (Build.VERSION.SDK_INT >= 28) {
                    nativeType = IconTypeHelper.getType(platformIcon);
                } else {
                    // Any reflection failure is logged and leaves the type at -1, so iconResId
                    // stays unset rather than the constructor failing.
                    try {
                        Method method = platformIcon.getClass().getMethod("getType", new Class[0]);
                        nativeType = ((Integer) method.invoke(platformIcon, new Object[0])).intValue();
                    } catch (IllegalAccessException e) {
                        Log.e("IconCompat", "Unable to get icon type " + platformIcon, e);
                        nativeType = -1;
                    } catch (InvocationTargetException e) {
                        Log.e("IconCompat", "Unable to get icon type " + platformIcon, e);
                        nativeType = -1;
                    } catch (NoSuchMethodException e) {
                        Log.e("IconCompat", "Unable to get icon type " + platformIcon, e);
                        nativeType = -1;
                    }
                }
            }
            // 2 is the platform's resource icon type; for any other type, iconResId keeps its
            // default of 0.
            if (nativeType == 2) {
                this.iconResId = icon.b();
            }
        }
        this.title = NotificationBuilder.fromString(title);
        this.pendingIntent = intent;
        this.extras = extras;
        this.allowGeneratedReplies = true;
        this.enabled = true;
    }
}
