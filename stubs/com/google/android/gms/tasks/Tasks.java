// Stand-in for Play services' Tasks: makes a task already completed with a result.
package com.google.android.gms.tasks;

public final class Tasks {
  public static <T> Task<T> forResult(T result) {
    Task<T> task = new Task<>();
    task.result = result;
    task.complete = true;
    return task;
  }
}
