/*
 * A PDF dictionary that is also a java.util.Map over its public backing map. Entries are keyed by
 * PdfName; the String overloads wrap the key in a PdfName first, and Map.get with a String key
 * does the same. Reads go through getObject, which resolves LazyObject entries on first access and
 * writes the result back, and the typed getters cast that result or return a default when the key
 * is absent. A dictionary built with a parent combines its own adopted map and the parent's map in
 * a FallbackMap.
 */
package com.nortatix.publishor;

import java.awt.geom.AffineTransform;
import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**Naive PDF Dictionary
*/
public class PdfDictionary extends PdfObject implements Map {

public Map map;
public PdfDictionary(int capacity,Measurable measurable){

    super(null,measurable);
    map=new HashMap(capacity);
}
public PdfDictionary(PostScriptInput in,Measurable measurable,Map map){

    super(in,measurable);
    this.map=adoptMap(map);
}
public PdfDictionary(PostScriptInput in,Measurable measurable,Map map,PdfDictionary parent){

    super(in,measurable);
    this.map = parent != null ? (Map)new FallbackMap(adoptMap(map),parent.map) : adoptMap(map);
}
public PdfDictionary(PostScriptInput in,Measurable measurable,PdfDictionary dictionary,PdfDictionary parent){

    // Both forms build on the given dictionary's backing map, passed through adoptMap; the second
    // also takes its input from that dictionary.
    this(in,measurable,dictionary.map,parent);
}
public PdfDictionary(PdfDictionary dictionary,Measurable measurable,PdfDictionary parent){

    this(dictionary.getInput(),measurable,dictionary,parent);
}

/**Map Methods
*/
public void clear(){
    
    map.clear();
}
public boolean containsKey(Object key){
    
    return(map.containsKey(key));
}
public boolean containsValue(Object key){
    
    return(map.containsValue(key));
}
public Set entrySet(){
    
    return(map.entrySet());
}
/**
 * String keys are resolved through getObject, and its checked PdfException or any other throwable
 * is rethrown inside ChainedException because Map.get cannot declare it; other keys read the map
 * directly with no lazy resolution.
 */
public Object get(Object key){
    if(key instanceof String){
    
        try{

            return(getObject((String)key));
        }
        catch(Throwable t){

            throw new ChainedException(t);
        }
    }
    else return(map.get(key));
}
public boolean isEmpty(){
    
    return(map.isEmpty());
}
public Set keySet(){
    
    return(map.keySet());
}
/**
 * Unlike putObject, put and putAll store values without adoptValue and keys without conversion to
 * PdfName.
 */
public Object put(Object key,Object value){
    
    return(map.put(key,value));
}
public void putAll(Map map){
    
    this.map.putAll(map);
}
public Object remove(Object key){
    
    return(map.remove(key));
}
public Collection values(){
    
    return(map.values());
}
public boolean equals(Object object){

    if(!(object instanceof PdfDictionary)) return(false);
    PdfDictionary dictionary=(PdfDictionary)object;
    return(ObjectUtil.equalObjects(map,dictionary.map));
}
public int hashCode(){
    
    return(super.hashCode()+ObjectUtil.hashValue(map));
}
/**
 * Each entry prints as two spaces, key, space, value and a newline; nested dictionaries print as
 * << ... >> so the output stays one level deep, and the version, when set, follows the closing >>.
 */
public String toString(){

    StringBuffer sb=new StringBuffer();
    sb.append("<<");
    sb.append('\n');
    if(map!=null){

        for(Iterator it=map.entrySet().iterator(); it.hasNext();){

            Map.Entry e=(Map.Entry)it.next();
            Object value=e.getValue();
            sb.append("  ");
            sb.append(e.getKey());
            sb.append(" ");
            if(value instanceof PdfDictionary){

                sb.append("<<");
                sb.append(" ... ");
                sb.append(">>");
            }
            else sb.append(value);
            sb.append('\n');
        }
    }
    sb.append(">>");
    if(version!=null){
    
        sb.append(' ');
        sb.append(ObjectVersion.format(version));
    }
    return(sb.toString());
}

/**PdfDictionary Methods
*/

public int size(){
    
    return(map.size());
}
public boolean hasKey(PdfName key)throws PdfException {

    return(map.containsKey(key));
}
public boolean hasKey(String key)throws PdfException {
    
    return(hasKey(new PdfName(key)));
}
/**
 * A null map or an absent key gives null. A LazyObject is unwrapped once and the result replaces
 * it in the map so later reads skip parsing; a parse failure surfaces as PdfException and leaves
 * the lazy entry in place.
 */
public Object getObject(PdfName key)throws PdfException {
    
    Object obj=map!=null?map.get(key):null;
    if(obj instanceof LazyObject){
    
        try{
        
            obj=((Unwrappable)obj).unwrap();
        }
        catch(PdfParseException pe){
        
            throw new PdfException(pe);
        }
        map.put(key,obj);
    }
    return(obj);
}
public Object getObject(String key)throws PdfException {
    
    return(getObject(new PdfName(key)));
}
/**
 * The typed getters below cast the resolved value: an absent key gives null and a value of another
 * type throws ClassCastException.
 */
public PdfArray getArray(String key)throws PdfException {

    return((PdfArray)getObject(key));
}
public PdfArray getArray(PdfName key)throws PdfException {

    return((PdfArray)getObject(key));
}
public RtfContentHandler getPdfObject(PdfName key)throws PdfException {

    return((RtfContentHandler)getObject(key));
}
public RtfContentHandler getPdfObject(String key)throws PdfException {

    return((RtfContentHandler)getObject(key));
}
public PdfObject getDictionary(String key)throws PdfException {
    
    return((PdfObject)getObject(key));
}
public PdfDictionary getDictionary(PdfName key)throws PdfException {
    
    return((PdfDictionary)getObject(key));
}
public PdfDictionary getDictionary2(String key)throws PdfException {
    
    return((PdfDictionary)getObject(key));
}
/**
 * A plain PdfArray is wrapped, and the wrapper, after adoptValue, is stored in place of the array;
 * a value that is already a wrapper is returned as is.
 */
public PdfArrayWrapper getArrayWrapper(PdfName key)throws PdfException {
    
    Object obj=getObject(key);
    if(obj instanceof PdfArray){
        
        obj=new PdfArrayWrapper((PdfArray)obj);
        map.put(key,adoptValue(obj));
    }
    return((PdfArrayWrapper)obj);
}
public PdfArrayWrapper getArrayWrapper(String key)throws PdfException {
    
    return(getArrayWrapper(new PdfName(key)));
}
public PdfStream getStream(String key)throws PdfException {
    
    return((PdfStream)getObject(key));
}
public PdfString getPdfString(String key)throws PdfException {
    
    return((PdfString)getObject(key));
}
/**
 * Decodes the string's bytes from its offset for its length as ISO-8859-1, one char per byte;
 * every Java platform must support that charset. An absent key gives the default.
 */
public String getString(String key, String defaultValue)throws PdfException {

    try{
        
        PdfString str=getPdfString(key);
        return(str!=null?new String(str.getBytes(), str.getOffset(), str.getLength(), "ISO-8859-1"):defaultValue);
    }
    catch(UnsupportedEncodingException e){

        throw new PdfException("PDFDictionary:getSti",e);
    }
}
/**
 * A PDF matrix is six numbers [a b c d e f], passed in that order to AffineTransform; e.g. [1 0 0
 * 1 10 20] is a translation by (10,20). An absent key gives null and any other length throws
 * PdfException.
 */
public AffineTransform getMatrix(String key)throws PdfException {

    AffineTransform transform=null;
    PdfArray array=getArray(key);
    if(array!=null){

        float f[]=array.toFloatArray((float[])null);
        if(f==null||f.length!=6) throw new PdfException("PDFDictionary:getTra:Invalid matrix value");
        transform=new AffineTransform(f[0],f[1],f[2],f[3],f[4],f[5]);
    }
    return(transform);
}
public AffineTransform getMatrix(String key,AffineTransform defValue)throws PdfException {

    AffineTransform value;
    return((value=getMatrix(key))!=null?value:defValue);
}
/**
 * Stores the value after adoptValue and returns the previous value cast to RtfContentHandler.
 */
public RtfContentHandler putObject(PdfName key,Object value){
    
    return((RtfContentHandler)map.put(key,adoptValue(value)));
}
public RtfContentHandler putObject(String key,Object value){
    
    return(putObject(new PdfName(key),value));
}
public RtfContentHandler removeEntry(PdfName key){
    
    return((RtfContentHandler)map.remove(key));
}
public RtfContentHandler removeEntry(String key){
    
    return(removeEntry(new PdfName(key)));
}
public BooleanValue getBoolean(String key) throws PdfException {
    
    return ((BooleanValue) getObject(key));
}
public boolean getBoolean(String key, boolean defaultValue) throws PdfException {

    BooleanValue value;
    return ((value=getBoolean(key)) != null ? value.booleanValue() : defaultValue);
}
/**
 * Accepts only a PdfLong, whereas getNumberAsLong below takes any Number and converts it through
 * longValue.
 */
public long getLong(String key, long defaultValue) throws PdfException {

    PdfLong value;
    return ((value=getInteger(key)) != null ? value.getValue() : defaultValue);
}
public Map getMap(){
    
    return(map);
}
public PdfName getNameObject(String key)throws PdfException {
    
    return((PdfName)getObject(key));
}
public String getName(String key, String defaultValue) throws PdfException {
    
    PdfName nameObject;
    return ((nameObject=getNameObject(key)) != null ? nameObject.getName() : defaultValue);
}
public Number getNumber(String key)throws PdfException {
    
    return((Number)getObject(key));
}
public float getFloat(String key, float defaultValue) throws PdfException {

    Number float1;
    return ((float1=getNumber(key)) != null ? float1.floatValue() : defaultValue);
}
public long getNumberAsLong(String key, long defaultValue) throws PdfException {

    Number number;
    return ((number=getNumber(key)) != null ? number.longValue() : defaultValue);
}
public PdfLong getInteger(String key)throws PdfException {

    return((PdfLong)getObject(key));
}
}
