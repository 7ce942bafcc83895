// Stand-in for the Android support library's array map under its ProGuard name (android.support.v4.f.a),
// as the gms util classes call it: a map handed on to the framework's android.util.ArrayMap.
package android.support.v4.f;

import android.util.ArrayMap;

import java.util.AbstractMap;
import java.util.Set;

public class a extends AbstractMap {
   private final ArrayMap map;

   public a() {
      this.map = new ArrayMap();
   }

   public a(int capacity) {
      this.map = new ArrayMap(capacity);
   }

   // puts every entry of the other map
   public void a(a other) {
      this.map.putAll(other.map);
   }

   public Object put(Object key, Object value) {
      return this.map.put(key, value);
   }

   public Set entrySet() {
      return this.map.entrySet();
   }
}
