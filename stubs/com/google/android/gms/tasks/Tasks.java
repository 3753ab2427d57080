// Stand-in for Play services' Tasks: makes a task already completed with a result.
package com.google.android.gms.tasks;

public final class Tasks {
  public static <TResult> Task<TResult> forResult(TResult result) {
    Task<TResult> task = new Task<>();
    task.result = result;
    task.complete = true;
    return task;
  }
}
