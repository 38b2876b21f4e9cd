package util.base;

import java.util.NoSuchElementException;

/**
 * List iterator over indexes 0 to size-1. Subclasses supply get(index), and size is fixed when the
 * iterator is built.
 */
abstract class IndexedListIterator extends ListIteratorBase {

    // Number of elements
    private final int size;

    // Position of an iterator
    private int position;

    // Init position iterator
    protected IndexedListIterator(int size, int position) {

        // Check position index
        Preconditions.checkPositionIndex(position, size, "index");

        // position may equal size, which means the cursor is after the last element and hasNext()
        // is false.
        this.size = size;
        this.position = position;
    }

    @Override
    public final boolean hasNext() {

        return position < size;
    }

    @Override
    public final boolean hasPrevious() {

        return (position > 0);
    }

    @Override
    public final Object next() {

        // If there is no next value
        if (!hasNext()) {

            throw new NoSuchElementException();
        }

        // Return value and update position
        return get(position++);
    }

    @Override
    public final int nextIndex() {

        return position;
    }

    @Override
    public final Object previous() {

        // If there is no previous value
        if (!hasPrevious()) {

            throw new NoSuchElementException();
        }

        // Return value and update position
        return get(--position);
    }

    @Override
    public final int previousIndex() {

        // This is -1 at the start of the list, as ListIterator requires.
        return position - 1;
    }

    protected abstract Object get(int index);
}
