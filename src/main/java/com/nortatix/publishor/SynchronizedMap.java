/*
 * Extends IndirectMap so that each Map method, and equals, hashCode and toString, runs inside a
 * lock on the delegate map before deferring to the superclass. Callers that lock the same delegate
 * themselves can make several calls act as one step.
 */
package com.nortatix.publishor;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**Map whose operations synchronize on the delegate map
*/
public class SynchronizedMap extends IndirectMap {

public SynchronizedMap(){

}
public SynchronizedMap(Map delegate){

    super(delegate);
}
public boolean equals(Object object){

    synchronized(delegate){

        return(super.equals(object));
    }
}
public int hashCode(){
    
    synchronized(delegate){
        
        return(super.hashCode());
    }
}
public String toString(){

    synchronized(delegate){

        return(super.toString());
    }
}
public void clear() {

   synchronized(delegate){

      super.clear();
   }
}
public boolean containsKey(Object key){

   synchronized(delegate){

      return(super.containsKey(key));
   }
}
public boolean containsValue(Object key){

   synchronized(delegate){

      return(super.containsValue(key));
   }
}
/**
 * Only obtaining the view is locked; iterating the returned set while other threads write needs
 * the caller to hold the delegate's lock, and the same holds for keySet and values.
 */
public Set entrySet(){

   synchronized(delegate){

      return(super.entrySet());
   }
}
public Object get(Object key){

   synchronized(delegate){

      return(super.get(key));
   }
}
public boolean isEmpty(){

   synchronized(delegate){

      return(super.isEmpty());
   }
}
public Set keySet(){

   synchronized(delegate){

      return(super.keySet());
   }
}
public Object put(Object key,Object value){

   synchronized(delegate){

      return(super.put(key,value));
   }
}
public void putAll(Map map){

   synchronized(delegate){

      super.putAll(map);
   }
}
public Object remove(Object key){

   synchronized(delegate){

      return(super.remove(key));
   }
}
public int size(){

   synchronized(delegate){

      return(super.size());
   }
}
public Collection values(){

   synchronized(delegate){

      return(super.values());
   }
}
}
