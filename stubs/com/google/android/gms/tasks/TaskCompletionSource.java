// Stand-in for Play services' TaskCompletionSource: completes its task with a result or an exception.
package com.google.android.gms.tasks;

public class TaskCompletionSource<T> {
  private final Task<T> task = new Task<>();

  public Task<T> getTask() { return task; }

  public void setResult(T result) { task.result = result; task.finish(); }

  public void setException(Exception e) { task.exception = e; task.finish(); }
}
