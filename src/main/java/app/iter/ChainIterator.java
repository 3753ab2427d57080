/*
 * Flattens an iterable of iterables lazily. hasNext skips empty inner iterables until it finds an
 * element or the outer one runs out. next calls hasNext first, so it works without a prior hasNext
 * call.
 */
package app.iter;

import java.util.Collections;
import java.util.Iterator;
import java.util.NoSuchElementException;

/** Iterates the iterables in a LazyIterable's source one after another. */
final class ChainIterator implements Iterator<Object> {
    private final Iterator<?> parts;
    private Iterator<?> current = Collections.emptyIterator();

    ChainIterator(LazyIterable owner) {
        parts = ((Iterable<?>) owner.source).iterator();
    }

    @Override
    public boolean hasNext() {
        while (!current.hasNext() && parts.hasNext()) {
            current = ((Iterable<?>) parts.next()).iterator();
        }
        return current.hasNext();
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return current.next();
    }
}
