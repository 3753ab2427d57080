// Stand-in for Sentry's fire-and-forget sender of a cache directory: keeps what it sends and with which sender.
package senders

import io.sentry.ILogger
import io.sentry.w_2
import java.io.File

class DirectorySendTask(val logger: ILogger, val path: String, val sender: w_2, val dir: File)
