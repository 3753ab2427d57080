// Stand-in for Play services' Task: holds the result or the exception its source set.
package com.google.android.gms.tasks;

public class Task<T> {
  T result;
  Exception exception;
  boolean complete;
  boolean canceled;

  public boolean isSuccessful() { return complete && exception == null; }

  public boolean isCanceled() { return canceled; }

  public T getResult() { return result; }

  public Exception getException() { return exception; }
}
