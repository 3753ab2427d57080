// Stand-in for the key of Kotlin's continuation interceptor.
package coroutines;

public final class InterceptorKey implements ExecutionContext.Key {
  public static final InterceptorKey INSTANCE = new InterceptorKey();
}
