package unnamed;

/** An SDK object that takes an error reported to it (LambdaDispatcher case 14). */
public interface ErrorHolder {
}
