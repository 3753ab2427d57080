// Stand-in for Kotlin's combined coroutine context: an element over the rest; folds run from the rest out to the element.
package coroutines;

import kotlin.jvm.functions.Function2;

public final class LinkedContext implements ExecutionContext {
  public final ContextElement element;
  public final ExecutionContext rest;

  public LinkedContext(ContextElement element, ExecutionContext rest) {
    this.element = element;
    this.rest = rest;
  }

  @Override
  public ContextElement get(Key key) {
    ContextElement found = element.get(key);
    return found != null ? found : rest.get(key);
  }

  @Override
  public <R> R fold(R initial, Function2<? super R, ? super ContextElement, ? extends R> operation) {
    return operation.invoke(rest.fold(initial, operation), element);
  }

  @Override
  public ExecutionContext minusKey(Key key) {
    if (element.get(key) != null) return rest;
    ExecutionContext left = rest.minusKey(key);
    if (left == rest) return this;
    return left == EmptyContext.INSTANCE ? element : new LinkedContext(element, left);
  }
}
