/*
 * Creates one new instance of each of six plugins and adds it to the given engine's plugin
 * collection, which attaches that instance to the engine. Each engine passed in gets its own set
 * of instances.
 */
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

/** Registers the app's plugins with the engine. */
public final class GeneratedPluginRegistrant {
  public static void registerWith(FlutterEngine flutterEngine) {
    flutterEngine.getPlugins().add(new physicalsize.PhysicalSizePlugin());
    flutterEngine.getPlugins().add(new permissions.PermissionsFlutterPlugin());
    flutterEngine.getPlugins().add(new app.installedapps.ContextHolder());
    flutterEngine.getPlugins().add(new app.landaza.LandaZaFlutterPlugin());
    flutterEngine.getPlugins().add(new app.ringtones.RingtonesPlugin());
    flutterEngine.getPlugins().add(new review.RustoreReviewPlugin());
  }
}
