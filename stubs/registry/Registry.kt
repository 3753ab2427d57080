// Stand-in for a library registry, made and held only.
package registry

class Registry
