// Stand-in for the breadcrumb converter of a scope observer.
package A

class o_2(val observer: io.sentry.cache.PersistingScopeObserver)
