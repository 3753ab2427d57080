/*
 * Maps four channel calls onto background tasks and returns at once: kinds 0 and 1 queue a
 * ResultTask with task kinds 1 and 0 respectively, kind 2 queues a CardQueryTask that adds a card,
 * and any other kind queues one that fetches a card, both reading the message as a String. Each
 * call gets a fresh result list, and the task later posts its reply through handler.
 */
package app.landaza;

import channel.ResultCallback;

import bridge.CallHandler;

import android.os.Handler;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

public final class ConnectionHandler implements CallHandler {
  public final int kind;
  public final LandaZaPlugin plugin;
  public final ExecutorService executor;
  public final Handler handler;

  public ConnectionHandler(
      LandaZaPlugin plugin, ExecutorService executor, Handler handler, int kind) {
    this.kind = kind;
    this.plugin = plugin;
    this.executor = executor;
    this.handler = handler;
  }

  // Runs the requested LandaZa call on the executor; the task replies via the handler.
  @Override
  public final void handleCall(Object message, ResultCallback callback) {
    switch (kind) {
      case 0:
        LandaZaPlugin p = plugin;
        ArrayList l = new ArrayList();
        Runnable r = new ResultTask(p, l, handler, callback, 1);
        executor.execute(r);
        break;
      case 1:
        p = plugin;
        l = new ArrayList();
        r = new ResultTask(p, l, handler, callback, 0);
        executor.execute(r);
        break;
      case 2:
        p = plugin;
        l = new ArrayList();
        String str = (String) (message);
        // The list-before-string constructor selects the add-card task (kind 0).
        r = new CardQueryTask(p, l, handler, callback, str);
        executor.execute(r);
        break;
      default:
        p = plugin;
        l = new ArrayList();
        str = (String) (message);
        // The string-before-list constructor selects the get-card task (kind 1).
        r = new CardQueryTask(p,str, l, handler, callback);
        executor.execute(r);
        break;
    }
  }
}
