/*
 * Exposes one public static table of thirteen integer ids.
 */
package unnamed;

public abstract class AttrIds {
   public static final int[] ATTR_IDS = new int[]{16843071, 16843072, 2130968731, 2130968732, 2130968733, 2130968735, 2130968736, 2130968737, 2130968898, 2130968899, 2130968901, 2130968902, 2130968904};
}
