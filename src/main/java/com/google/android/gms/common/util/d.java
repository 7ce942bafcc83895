/*
 * Static factories for small immutable maps and sets. Empty and one-element sets come from the
 * JDK's empty and singleton sets. Sets of two to four elements, and varargs calls with up to 32
 * elements, use the ArrayMap-backed set a; larger ones use a HashSet. Every result is
 * unmodifiable, so callers can't change it.
 */
package com.google.android.gms.common.util;

import android.util.ArrayMap;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class d {
   /**
    * Later duplicate keys overwrite earlier ones, so six pairs with a repeated key give a map of
    * fewer than six entries.
    */
   public static Map a(Object key1, Object value1, Object key2, Object value2, Object key3, Object value3, Object key4, Object value4, Object key5, Object value5, Object key6, Object value6) {
      ArrayMap map = new ArrayMap(6);
      map.put(key1, value1);
      map.put(key2, value2);
      map.put(key3, value3);
      map.put(key4, value4);
      map.put(key5, value5);
      map.put(key6, value6);
      return Collections.unmodifiableMap(map);
   }

   public static Set a() {
      return Collections.emptySet();
   }

   public static Set a(Object element) {
      return Collections.singleton(element);
   }

   /**
    * Duplicates collapse: a("x", "x") yields a set of size 1.
    */
   public static Set a(Object first, Object second) {
      a set = new a(2);
      set.add(first);
      set.add(second);
      return Collections.unmodifiableSet(set);
   }

   public static Set a(Object first, Object second, Object third) {
      a set = new a(3);
      set.add(first);
      set.add(second);
      set.add(third);
      return Collections.unmodifiableSet(set);
   }

   public static Set a(Object first, Object second, Object third, Object fourth) {
      a set = new a(4);
      set.add(first);
      set.add(second);
      set.add(third);
      set.add(fourth);
      return Collections.unmodifiableSet(set);
   }

   /**
    * Example: 3 arguments dispatch to the three-element overload, 10 build an a through addAll,
    * and 40 go into a HashSet.
    */
   public static Set a(Object... elements) {
      Set result;
      switch(elements.length) {
      case 0:
         result = a();
         break;
      case 1:
         result = a(elements[0]);
         break;
      case 2:
         result = a(elements[0], elements[1]);
         break;
      case 3:
         result = a(elements[0], elements[1], elements[2]);
         break;
      case 4:
         result = a(elements[0], elements[1], elements[2], elements[3]);
         break;
      default:
         // small sets use the array-backed set, larger ones a hash set
         if(elements.length <= 32) {
            result = new a(Arrays.asList(elements));
         } else {
            result = new HashSet(Arrays.asList(elements));
         }

         result = Collections.unmodifiableSet(result);
      }

      return result;
   }

   /**
    * Returns an immutable map with the one given entry.
    */
   public static Map b(Object key, Object value) {
      return Collections.singletonMap(key, value);
   }
}
