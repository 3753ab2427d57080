package app.installedapps

/** The framework an app is built with, as the Dart side names it. */
enum class AppFramework { REACT_NATIVE, FLUTTER, IONIC, XAMARIN, NATIVE_OR_OTHERS }
