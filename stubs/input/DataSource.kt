// Stand-in for the loader library's data source: names where a text came from.
package input

class DataSource(val name: String)
