// Stand-in for a library supplier.
package supply

interface ValueSupplier { fun get(): Any? }
