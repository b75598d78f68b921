/*
 * Splits a CharSequence into lines, treating \r\n, \n and \r as separators. A state of 0 means the
 * next line has not been found yet, 1 means start..end holds it, and 2 means iteration is over.
 * hasNext scans ahead and caches what it finds, and next returns that cached line and then moves
 * start past its separator.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class LineIterator implements Iterator {
    public int state;
    public int start;
    public int end;
    public int separatorLength;
    public final CharSequence input;

    public LineIterator(CharSequence input) {
        this.input = input;
    }

    @Override
    public final boolean hasNext() {
        int state = this.state;
        if (state != 0) {
            return state == 1;
        }
        // A negative separator length means the last line, which had no separator after it, was
        // already returned.
        state = this.separatorLength;
        if (state < 0) {
            this.state = 2;
            return false;
        }
        CharSequence text = this.input;
        int lineEnd = text.length();
        // separator length: 2 for "\r\n", 1 for a single '\n' or '\r', -1 when the last line is reached
        int nextIndex = 2;
        int index = this.start;
        int length = text.length();
        while (true) {
            if (index >= length) {
                nextIndex = -1;
                break;
            }
            char charAt = text.charAt(index);
            if (charAt != '\n' && charAt != '\r') {
                index++;
                continue;
            }
            int next;
            if (charAt != '\r' || (next = index + 1) >= text.length() || text.charAt(next) != '\n') {
                nextIndex = 1;
            }
            lineEnd = index;
            break;
        }
        this.state = 1;
        this.separatorLength = nextIndex;
        this.end = lineEnd;
        return true;
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        this.state = 0;
        int end = this.end;
        int start = this.start;
        // For example, with a\r\nb the first line ends at 1 with a separator length of 2, so start
        // becomes 3 and the next line is b. A trailing separator yields one final empty line, and
        // an empty input yields one empty line.
        this.start = this.separatorLength + end;
        return this.input.subSequence(start, end).toString();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
