/*
 * Background Runnable that performs one card request against LandaZaPlugin and replies through the
 * given Handler. The first constructor sets kind 0 (add a card using the encrypted data in
 * argument), the second sets kind 1 (fetch one card by reference id); only the argument order
 * tells them apart. Both check plugin.connection first and reply with an error list when it is
 * null. The shared list collects either the result at index 0 or the error entries, and a posted
 * ReplyTask delivers it.
 */
package app.landaza;

import app.tasks.CaptureState;

import channel.ResultCallback;

import android.os.Handler;

import java.util.ArrayList;

public final class CardQueryTask implements Runnable {
    public final int kind;
    public final LandaZaPlugin plugin;
    public final String argument;
    public final ArrayList list;
    public final Handler handler;
    public final ResultCallback callback;

    public CardQueryTask(LandaZaPlugin plugin, ArrayList list, Handler handler, ResultCallback callback,
        String argument) {
        this.kind = 0;
        this.plugin = plugin;
        this.list = list;
        this.handler = handler;
        this.callback = callback;
        this.argument = argument;
    }

    public CardQueryTask(LandaZaPlugin plugin, String argument, ArrayList list, Handler handler,
        ResultCallback callback) {
        this.kind = 1;
        this.plugin = plugin;
        this.argument = argument;
        this.list = list;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // Adding a card replies later, from the activity result.
                ArrayList l = list;
                Handler h = handler;
                ResultCallback cb = callback;
                String argument = this.argument;
                // The list, handler and callback are bundled so onActivityResult can later add the
                // token or errors to this same list and post the reply itself.
                CaptureState captureState = new CaptureState(l, h, cb, 2);
                LandaZaPlugin p = plugin;
                boolean connected = p.connection != null;
                if (connected) {
                    try {
                        // addCard stores captureState as pendingResult only as its last step, so
                        // when it throws, the error reply posted below is the only one the caller
                        // receives.
                        p.addCard(argument, captureState);
                    } catch (Throwable error) {
                        l.addAll(LandaZaPlugin.toErrorList(error));
                        h.post(new ReplyTask(8, cb, l));
                    }
                } else {
                    l.addAll(LandaZaPlugin.toErrorList(new Exception("No connection with LandaZa")));
                    h.post(new ReplyTask(9, cb, l));
                }
                break;
            default:
                argument = this.argument;
                p = plugin;
                connected = p.connection != null;
                ArrayList results = list;
                h = handler;
                cb = callback;
                if (connected) {
                    try {
                        // getCard returns null when no payment card is available, so index 0 may
                        // hold null on success.
                        results.add(0, p.getCard(argument));
                        Runnable reply = new ReplyTask(0, cb, results);
                        h.post(reply);
                    } catch (Throwable error) {
                        // A LandaZaException becomes [code, message, null]; any other failure
                        // becomes the toString, class name and stack trace form.
                        results.addAll(LandaZaPlugin.toErrorList(error));
                        h.post(new ReplyTask(1, cb, results));
                    }
                } else {
                    results.addAll(LandaZaPlugin.toErrorList(new Exception("No connection with LandaZa")));
                    h.post(new ReplyTask(2, cb, results));
                }
                break;
        }
    }
}
