/*
 * Adapts one stored source object to an Iterator, with kind choosing the conversion: 0 wraps this
 * instance in a ChainIterator, 1 runs a Sequence block through a SequenceBuilder, 2 hands back the
 * source itself, 3 walks a String, and any other value asks the source, as an Iterable, for its
 * own iterator.
 */
package app.iter;

import coroutines.Sequence;

import intrinsics.Builders;

import sequences.IterableSource;
import sequences.SequenceBuilder;

import text.StringIterator;

import java.util.Iterator;

public final class LazyIterable implements IterableSource {

    public final int kind;

    public final Object source;

    public LazyIterable(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    // The kind decides how the source is turned into an iterator.
    @Override
    public final Iterator iterator() {
        switch (kind) {
            case 0:
                return new ChainIterator(this);
            case 1:
                Sequence block = (Sequence) source;
                SequenceBuilder builder = new SequenceBuilder();
                // The builder is passed twice to Builders.build, and the returned value is stored
                // in its next field before the builder itself is handed out as the iterator.
                builder.next = Builders.build(block, builder, builder);
                return builder;

            case 2:
                // Kind 2 returns the same iterator object on every call, so a second loop
                // continues where the first one stopped.
                return (Iterator) (source);
            case 3:
                return new StringIterator((String) source);
                default:
                    return ((Iterable)source).iterator();
        }
    }
}
