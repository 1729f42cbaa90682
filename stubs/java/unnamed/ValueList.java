// Stand-in for Kotlin's EnumEntries: an enum's values as a list.
package unnamed;

import java.util.AbstractList;

public final class ValueList extends AbstractList<Object> {
    private final Object[] values;

    public ValueList(Object[] values) {
        this.values = values;
    }

    public int size() {
        return values.length;
    }

    public Object get(int i) {
        return values[i];
    }
}
