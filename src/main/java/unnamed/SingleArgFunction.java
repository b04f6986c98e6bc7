package unnamed;

/**
 * A function of one argument (Kotlin's Function1).
 */
public interface SingleArgFunction {
    Object invoke(Object argument);
}
