package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * The avatar list's adapter as its row check boxes see it: picking a row hands the row's
 * AvatarEntry to onAvatarSelected.
 */
public abstract class AvatarAdapter {
    public Function1 onAvatarSelected;
}
