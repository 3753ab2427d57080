// Stand-in for a Sentry transport helper (short name n_2).
package io.sentry.transport

class n_2
