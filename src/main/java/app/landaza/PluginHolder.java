/*
 * Singleton slot holding one LandaZaPlugin reference, null until something assigns it.
 */
package app.landaza;

public final class PluginHolder {
  public static final PluginHolder instance = new PluginHolder();
  public LandaZaPlugin plugin;
}
