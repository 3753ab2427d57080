// Stand-in for Play services' Tasks: makes a task already completed with a result or an exception.
package com.google.android.gms.tasks;

public final class Tasks {
  public static <T> Task<T> forResult(T result) {
    Task<T> task = new Task<>();
    task.result = result;
    task.complete = true;
    return task;
  }

  public static <T> Task<T> forException(Exception e) {
    Task<T> task = new Task<>();
    task.exception = e;
    task.complete = true;
    return task;
  }
}
