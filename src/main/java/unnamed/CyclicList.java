package unnamed;

import java.util.ArrayList;

/**
 *
 * List whose index wraps around its size
 *
 */
@SuppressWarnings("serial")
public final class CyclicList<E> extends ArrayList<E> {
	
	public CyclicList() { super(); }
    public final E get(int index) {
        // Index 7 on a 5-element list reads element 2. An empty list throws ArithmeticException,
        // and negative indexes stay negative and are rejected by ArrayList.
        return super.get(index % this.size());
    }

}
