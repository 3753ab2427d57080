/*
 * Maps a category name, ignoring case, to an AppFramework. An empty name gives null, and any
 * unrecognised name gives NATIVE_OR_OTHERS.
 */
package app.installedapps

import java.util.Locale

object AppCategoryParser {
    fun parse(category: String): AppFramework? {
        if (category.isEmpty()) {
            return null
        }
        // Locale.ROOT keeps the match independent of the device locale.
        return when (category.lowercase(Locale.ROOT)) {
            "react_native" -> AppFramework.REACT_NATIVE
            "flutter" -> AppFramework.FLUTTER
            "ionic" -> AppFramework.IONIC
            "xamarin" -> AppFramework.XAMARIN
            else -> AppFramework.NATIVE_OR_OTHERS
        }
    }
}
