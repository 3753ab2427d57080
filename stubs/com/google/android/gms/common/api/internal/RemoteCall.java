// Stand-in for Play services' RemoteCall: a call made on a bound client (of type A; taken as any object) that completes a task source.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.tasks.TaskCompletionSource;

public interface RemoteCall<A, ResultT> {
  void accept(Object client, TaskCompletionSource<ResultT> source) throws Exception;
}
