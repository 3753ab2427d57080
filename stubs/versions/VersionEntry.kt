// Stand-in for Firebase's library version entry.
package versions

data class VersionEntry(val name: String, val version: String)
