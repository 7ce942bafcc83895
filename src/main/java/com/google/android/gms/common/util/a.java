/*
 * Membership, removal and iteration all go through ArrayMap key lookup. Because the map holds no
 * duplicate keys, add and remove check containsKey first to report whether anything changed.
 * Adding another a copies its whole map with one putAll; other collections go through
 * AbstractSet's element-by-element add.
 */
package com.google.android.gms.common.util;

import android.util.ArrayMap;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;

// Set backed by the keys of a map whose entries map each element to itself.
public class a extends AbstractSet {
   private final ArrayMap map;

   public a() {
      this.map = new ArrayMap();
   }

   public a(int capacity) {
      this.map = new ArrayMap(capacity);
   }

   public a(Collection collection) {
      this(collection.size());
      this.addAll(collection);
   }

   /**
    * Returns true only if the union grew; for example, merging {x, y} into {x} raises the size
    * from 1 to 2 and returns true.
    */
   public boolean a(a other) {
      int oldSize = this.size();
      this.map.putAll(other.map);
      return this.size() > oldSize;
   }

   public boolean add(Object element) {
      boolean added;
      if(this.map.containsKey(element)) {
         added = false;
      } else {
         this.map.put(element, element);
         added = true;
      }

      return added;
   }

   public boolean addAll(Collection collection) {
      boolean changed;
      if(collection instanceof a) {
         changed = this.a((a)collection);
      } else {
         changed = super.addAll(collection);
      }

      return changed;
   }

   public void clear() {
      this.map.clear();
   }

   public boolean contains(Object element) {
      return this.map.containsKey(element);
   }

   public Iterator iterator() {
      return this.map.keySet().iterator();
   }

   public boolean remove(Object element) {
      boolean removed;
      if(!this.map.containsKey(element)) {
         removed = false;
      } else {
         this.map.remove(element);
         removed = true;
      }

      return removed;
   }

   public int size() {
      return this.map.size();
   }
}
