package unnamed;

/** An SDK object that takes a value pair reported to it (LambdaDispatcher case 21). */
public interface PairHolder {
}
