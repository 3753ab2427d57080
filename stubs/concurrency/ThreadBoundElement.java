// Stand-in for kotlinx.coroutines' thread context element: a context element that sets thread state while its coroutine runs.
package concurrency;

import coroutines.ContextElement;

public interface ThreadBoundElement extends ContextElement {}
