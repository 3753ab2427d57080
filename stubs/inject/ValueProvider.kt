// Stand-in for an injection provider.
package inject

interface ValueProvider { fun get(): Any? }
