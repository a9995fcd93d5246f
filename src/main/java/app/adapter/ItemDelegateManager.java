/*
 * Keeps two concurrent lookups, item class to delegate and delegate to view type, so an adapter
 * can turn an item into a view type and a view type back into the delegate that inflates and binds
 * it.
 */
package app.adapter;

import androidx.annotation.NonNull;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import logging.Logger;

public class ItemDelegateManager {
   private final Map<Class<?>,ItemDelegate> delegatesByClass = new ConcurrentHashMap();
   private final Map<ItemDelegate,Integer> typeByDelegate = new ConcurrentHashMap();

   /**
    * Linear scan over the registered delegates; returns the first one found whose type equals
    * viewType, or null when none matches.
    */
   public ItemDelegate getDelegateByType(int viewType) {
      Iterator iterator = this.typeByDelegate.keySet().iterator();

      ItemDelegate delegate;
      do {
         if (!iterator.hasNext()) {
            return null;
         }

         delegate = (ItemDelegate)iterator.next();
      } while((Integer)this.typeByDelegate.get(delegate) != viewType);

      return delegate;
   }

   public <T> int getItemType(@NonNull T item) {
      Class realClass = item.getClass();
      StringBuilder builder = new StringBuilder();
      builder.append("realClass=");
      builder.append(realClass.getSimpleName());
      Logger.debug(builder.toString());
      // Lookup uses the exact runtime class, so an instance of a subclass of a registered class
      // finds no delegate and gets -1.
      ItemDelegate delegate = (ItemDelegate)this.delegatesByClass.get(realClass);
      return delegate == null ? -1 : (Integer)this.typeByDelegate.get(delegate);
   }
}
