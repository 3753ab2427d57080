/*
 * Answers three channel calls against the shared LandaZaPlugin, chosen by kind: 0 checks whether
 * the app named by the landaza_app_id resource is installed, 1 schedules a launch of the package
 * name given as the message, and any other kind disconnects. Each branch replies at once through
 * callback.success with a list holding either the single result at index 0 (null when there is
 * nothing to return) or the three-entry error list from toErrorList.
 */
package app.landaza;

import app.tasks.AppLauncher;

import app.dispatch.ActionTask;

import channel.ResultCallback;

import bridge.CallHandler;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public final class CardHandler implements CallHandler {

    public final int                                kind;
    public final LandaZaPlugin                       plugin;

    public CardHandler(LandaZaPlugin plugin, int kind) {
        this.kind = kind;
        this.plugin = plugin;
    }

    @Override
    public final void handleCall(Object message, ResultCallback callback) {
        switch (kind) {
            case 0:
                // Reports whether the LandaZa app is installed.
                LandaZaPlugin p = plugin;
                ArrayList<Object> results = new ArrayList();
                try {
                    boolean installed = false;
                    try {
                        // getApplicationInfo throws NameNotFoundException for an unknown package,
                        // which leaves installed false instead of turning into an error reply.
                        p.context.getPackageManager().getApplicationInfo(p.context.getString(R.string.landaza_app_id), 0);
                        installed = true;
                    } catch (PackageManager.NameNotFoundException ignore) {

                    }
                    results.add(0, installed);
                } catch (Throwable error) {
                    results = LandaZaPlugin.toErrorList(error);
                }
                callback.success(results);
                break;
            case 1:
                p = plugin;
                results = new ArrayList<>();
                String packageName = (String) (message);
                try {
                    AppLauncher launcher = new AppLauncher(packageName);
                    // The Handler is bound to the main looper, so the launch runs later on the
                    // main thread; the reply below is sent before that, so it only reports that
                    // the launch was scheduled.
                    Handler h = new Handler(Looper.getMainLooper());
                    h.post(new ActionTask(14, p.context, launcher));
                    results.add(0, null);
                } catch (Throwable error) {
                    results = LandaZaPlugin.toErrorList(error);
                }
                callback.success(results);
                break;
            default:
                p = plugin;
                results = new ArrayList<>();
                try {
                    // disconnect throws PaymentException when the connection is already closed,
                    // and a null connection throws too; the Throwable catch turns either into an
                    // error list.
                    p.disconnect();
                    results.add(0, null);
                } catch (Throwable error) {
                    results = LandaZaPlugin.toErrorList(error);
                }

                callback.success(results);
                break;
        }
    }
}
