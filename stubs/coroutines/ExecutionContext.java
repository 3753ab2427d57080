// Stand-in for Kotlin's coroutine context: a set of elements by key; plus folds the added context through FoldOperation.
package coroutines;

import app.dispatch.FoldOperation;
import kotlin.jvm.functions.Function2;

public interface ExecutionContext {
  interface Key {}

  ContextElement get(Key key);

  <R> R fold(R initial, Function2<? super R, ? super ContextElement, ? extends R> operation);

  ExecutionContext minusKey(Key key);

  default ExecutionContext plus(ExecutionContext context) {
    return context == EmptyContext.INSTANCE ? this : (ExecutionContext) context.<Object>fold(this, new FoldOperation(18));
  }
}
