// Stand-in for Kotlin's empty coroutine context.
package coroutines;

import kotlin.jvm.functions.Function2;

public final class EmptyContext implements ExecutionContext {
  public static final EmptyContext INSTANCE = new EmptyContext();

  @Override
  public ContextElement get(Key key) {
    return null;
  }

  @Override
  public <R> R fold(R initial, Function2<? super R, ? super ContextElement, ? extends R> operation) {
    return initial;
  }

  @Override
  public ExecutionContext minusKey(Key key) {
    return this;
  }

  @Override
  public ExecutionContext plus(ExecutionContext context) {
    return context;
  }
}
