// Stand-in for Kotlin's continuation interceptor: the context element under InterceptorKey.
package coroutines;

public interface Interceptor extends ContextElement {
  @Override
  default Key getKey() {
    return InterceptorKey.INSTANCE;
  }
}
