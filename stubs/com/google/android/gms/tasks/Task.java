// Stand-in for Play services' Task: holds the result or the exception its source set; completion listeners.
package com.google.android.gms.tasks;

public class Task<T> {
  T result;
  Exception exception;
  boolean complete;
  boolean canceled;
  final java.util.List<OnCompleteListener<T>> listeners = new java.util.ArrayList<>();

  void finish() {
    complete = true;
    for (OnCompleteListener<T> listener : listeners) listener.onComplete(this);
  }

  public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
    if (complete) listener.onComplete(this); else listeners.add(listener);
    return this;
  }

  public boolean isSuccessful() { return complete && exception == null; }

  public boolean isCanceled() { return canceled; }

  public T getResult() { return result; }

  public Exception getException() { return exception; }
}
