// Stand-in for the preferences library's typed key: a name, equal to any key of the same name.
package preferences

data class PreferenceKey<T>(val name: String)
