/*
 * Background Runnable that fetches the card list and posts the reply through handler. Kind 0
 * checks plugin.connection and calls getCards directly; any other kind runs a PluginSupplier
 * through BlockingRunner.runBlocking on Dispatchers.io. Both put the list at index 0 of results or
 * append an error list, then post a ReplyTask.
 */
package app.landaza;

import coroutines.BlockingRunner;

import channel.ResultCallback;

import payments.PaymentException;

import scheduling.Dispatchers;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public final class ResultTask implements Runnable {
    public final int                                kind;
    public final LandaZaPlugin                       plugin;
    public final ArrayList                          results;
    public final Handler                            handler;
    public final ResultCallback                     callback;

    public ResultTask(LandaZaPlugin plugin, ArrayList results, Handler handler, ResultCallback callback, int kind) {
        this.kind = kind;
        this.plugin = plugin;
        this.results = results;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                LandaZaPlugin p = plugin;
                boolean connected = p.connection != null;
                ArrayList l = results;
                Handler h = handler;
                ResultCallback cb = callback;
                if (connected) {
                    try {
                        // Only PaymentException is caught here; a LandaZaException or any other
                        // runtime exception propagates out of run and no reply is posted.
                        l.add(0, p.getCards());
                        Runnable reply = new ReplyTask(5, cb, l);
                        h.post(reply);
                    } catch (PaymentException error) {
                        l.addAll(LandaZaPlugin.toErrorList(error));
                        h.post(new ReplyTask(6, cb, l));
                    }
                } else {
                    l.addAll(LandaZaPlugin.toErrorList(new Exception("No connection with LandaZa")));
                    h.post(new ReplyTask(7, cb, l));
                }

                break;
            default:
                l = results;
                h = handler;
                cb = callback;
                p = plugin;
                try {
                    List cards;
                    try {
                        // This path skips the connection check; runBlocking holds this thread
                        // until the supplier's result is ready, and an interrupt is wrapped in
                        // RuntimeException so the Throwable catch below sends it as an error
                        // reply.
                        cards = (List) BlockingRunner.runBlocking(Dispatchers.io, new PluginSupplier(p, 0));
                    } catch (InterruptedException interrupted) {
                        throw new RuntimeException(interrupted);
                    }

                    l.add(0, cards);
                    Runnable reply = new ReplyTask(3, cb, l);
                    h.post(reply);
                } catch (Throwable error) {
                    l.addAll(LandaZaPlugin.toErrorList(error));
                    h.post(new ReplyTask(4, cb, l));
                }

                break;
        }
    }
}
