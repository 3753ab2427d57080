package app.tasks

/** Asks for the app with [packageName] to be opened. */
class AppLauncher(val packageName: String)

typealias LoadRequest = AppLauncher
