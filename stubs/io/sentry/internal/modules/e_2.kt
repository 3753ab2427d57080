// Stand-in for Sentry's modules loader: a() loads.
package io.sentry.internal.modules

class e_2 { var loaded = false; fun a() { loaded = true } }
