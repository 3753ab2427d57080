// Stand-in for Play services' Task: the result of an asynchronous call, successful once completed.
package com.google.android.gms.tasks;

public class Task<TResult> {
  boolean complete;
  TResult result;

  public boolean isSuccessful() {
    return complete;
  }
}
