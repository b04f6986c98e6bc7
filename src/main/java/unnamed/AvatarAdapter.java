package unnamed;

/**
 * The avatar list's adapter as its row check boxes see it: picking a row hands the row's
 * AvatarEntry to onAvatarSelected.
 */
public abstract class AvatarAdapter {
    public IntFunction onAvatarSelected;
}
