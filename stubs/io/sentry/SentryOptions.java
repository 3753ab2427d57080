// Stand-in for Sentry's options: the settings and the parts the code reaches through them.
package io.sentry;

import android.os.Looper;

public class SentryOptions {
  private ILogger logger = new ILogger() {
    @Override public void z(SentryLevel level, String message) {}
    @Override public void p(SentryLevel level, String message, Throwable error) {}
    @Override public void log(SentryLevel level, String message, Throwable error) {}
    @Override public void log(SentryLevel level, String message, Object... args) {}
  };
  private long shutdownTimeoutMillis = 2000L;
  private long flushTimeoutMillis = 15000L;
  private int maxBreadcrumbs = 100;
  private int maxQueueSize = 30;
  private String cacheDirPath;
  private Object serializer;
  private final ReplayController replayController = new ReplayController();
  private final ContinuousProfiler continuousProfiler = new ContinuousProfiler();
  private final ThreadChecker threadChecker = new ThreadChecker();

  public ILogger getLogger() { return logger; }
  /**
   * The logger is stored as given, null included; Sentry's setter wraps it so messages pass only
   * in debug mode, and uses a no-op logger for null.
   */
  public void setLogger(ILogger logger) { this.logger = logger; }
  public long getShutdownTimeoutMillis() { return shutdownTimeoutMillis; }
  public void setShutdownTimeoutMillis(long millis) { shutdownTimeoutMillis = millis; }
  public long getFlushTimeoutMillis() { return flushTimeoutMillis; }
  public void setFlushTimeoutMillis(long millis) { flushTimeoutMillis = millis; }
  public int getMaxBreadcrumbs() { return maxBreadcrumbs; }
  public void setMaxBreadcrumbs(int max) { maxBreadcrumbs = max; }
  public int getMaxQueueSize() { return maxQueueSize; }
  public void setMaxQueueSize(int max) { maxQueueSize = max; }
  /**
   * Sentry's getter returns null for an empty path and adds a DSN-hash subfolder.
   */
  public String getCacheDirPath() { return cacheDirPath; }
  public void setCacheDirPath(String path) { cacheDirPath = path; }
  public Object getSerializer() { return serializer; }
  public void setSerializer(Object serializer) { this.serializer = serializer; }
  public ReplayController getReplayController() { return replayController; }
  public ContinuousProfiler getContinuousProfiler() { return continuousProfiler; }
  public ThreadChecker getThreadChecker() { return threadChecker; }

  public static class ReplayController { public int sessionsEnded; public void onAppSessionEnded() { sessionsEnded++; } }
  public static class ContinuousProfiler { public Boolean closedNow; public void close(boolean now) { closedNow = now; } }
  /** c(): is this the main thread. */
  public static class ThreadChecker { public boolean c() { return Looper.myLooper() == Looper.getMainLooper(); } }
}
