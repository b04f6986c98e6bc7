/*
 * Defers one of three static calls on an X value until call() runs, chosen by selector: 0 uses
 * T.a, 1 uses X.f, and any other value uses X.g.
 */
package unnamed;

import io.appmetrica.analytics.impl.T;
import io.appmetrica.analytics.impl.X;

import java.util.concurrent.Callable;

public final class SwitchCallable implements Callable {

  public final X input;
  public final int selector;

  public SwitchCallable(X input, int selector) {
    this.selector = selector;
    this.input = input;
  }

  @Override
  public final Object call() {
    int selector = this.selector;
    X input = this.input;
    switch (selector) {
      case 0:
        return T.a(input);
      case 1:
        return X.f(input);
      default:
        return X.g(input);
    }
  }
}
