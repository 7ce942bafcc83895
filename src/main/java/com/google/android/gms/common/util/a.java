package com.google.android.gms.common.util;

import android.util.ArrayMap;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;

// Set backed by the keys of a map whose entries map each element to itself.
public class a extends AbstractSet {
   private final ArrayMap a;

   public a() {
      this.a = new ArrayMap();
   }

   public a(int capacity) {
      this.a = new ArrayMap(capacity);
   }

   public a(Collection collection) {
      this(collection.size());
      this.addAll(collection);
   }

   public boolean a(a other) {
      int oldSize = this.size();
      this.a.putAll(other.a);
      return this.size() > oldSize;
   }

   public boolean add(Object element) {
      boolean added;
      if(this.a.containsKey(element)) {
         added = false;
      } else {
         this.a.put(element, element);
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
      this.a.clear();
   }

   public boolean contains(Object element) {
      return this.a.containsKey(element);
   }

   public Iterator iterator() {
      return this.a.keySet().iterator();
   }

   public boolean remove(Object element) {
      boolean removed;
      if(!this.a.containsKey(element)) {
         removed = false;
      } else {
         this.a.remove(element);
         removed = true;
      }

      return removed;
   }

   public int size() {
      return this.a.size();
   }
}
