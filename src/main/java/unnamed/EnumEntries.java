package unnamed;

import java.util.List;

/** The list of an enum's constants in declaration order (Kotlin's EnumEntries). */
public interface EnumEntries<E> extends List<E> {
}
