// Stand-in for the analytics library's hit builder (not served).
package c.d.a.b.b;

import java.util.HashMap;
import java.util.Map;

public class e_2<T extends e_2<T>> {

    private final Map<String, String> values = new HashMap<>();

    @SuppressWarnings("unchecked")
    public T a(String key, String value) {
        values.put(key, value);
        return (T) this;
    }

    public Map<String, String> a() {
        return new HashMap<>(values);
    }
}
