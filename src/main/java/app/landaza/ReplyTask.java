/*
 * Delivers a finished result list to a channel callback on whatever thread runs it; the other
 * classes post it to a Handler, so the reply runs on that handler's thread. Every kind, including
 * unknown ones, calls success with the list, so error lists are also sent through success, and the
 * kind only tells the creating call sites apart.
 */
package app.landaza;

import channel.ResultCallback;

import java.util.ArrayList;

public final class ReplyTask implements Runnable {
    public final int                                kind;
    public final ResultCallback                     callback;
    public final ArrayList results;

    public ReplyTask(int kind, ResultCallback callback, ArrayList results) {
        this.kind = kind;
        this.callback = callback;
        this.results = results;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: 
                callback.success(results);
                break;
            case 1: 
                callback.success(results);
                break;
            case 2: 
                callback.success(results);
                break;
            case 3: 
                callback.success(results);
                break;
            case 4: 
                callback.success(results);
                break;
            case 5: 
                callback.success(results);
                break;
            case 6: 
                callback.success(results);
                break;
            case 7: 
                callback.success(results);
                break;
            case 8: 
                callback.success(results);
                break;
            case 9: 
                callback.success(results);
                break;
            case 10: 
                callback.success(results);
                break;
            default:
                callback.success(results);
        }
    }
}
