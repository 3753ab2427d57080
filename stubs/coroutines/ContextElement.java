// Stand-in for Kotlin's coroutine context element: a context holding only itself, under its key.
package coroutines;

import kotlin.jvm.functions.Function2;

public interface ContextElement extends ExecutionContext {
  Key getKey();

  @Override
  default ContextElement get(Key key) {
    return getKey() == key ? this : null;
  }

  @Override
  default <R> R fold(R initial, Function2<? super R, ? super ContextElement, ? extends R> operation) {
    return operation.invoke(initial, this);
  }

  @Override
  default ExecutionContext minusKey(Key key) {
    return getKey() == key ? EmptyContext.INSTANCE : this;
  }
}
