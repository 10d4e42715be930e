/*
 * Counts characters instead of passing text on: scanText tallies characters into counters
 * inherited from ColumnWidthHandler, and width distribution always runs with padding turned off.
 */
package com.nortatix.publishor;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**Special processor that discards text, writing only text metrics
*/
public class CharacterCounter extends ColumnWidthHandler {

public CharacterCounter(ContentHandler delegate){
    
    super(delegate);
}
public void scanText(char array[],int startIndex,int length){

    int stopIndex=startIndex+length;
    for(int i=startIndex;i<stopIndex;i++){
        
        // Spaces are held as pending until a non-space arrives; each non-space flushes them first
        // and then adds one to totalSpaces.
        if(CharConstants.SPACE==array[i]) pendingSpaces++;
        else { 

            flushPending();
            totalSpaces++;
        }
    }
}
/**Character metrics are never padded
*/
public void distributeWidths(float width,float allowance,boolean pad)throws SAXException {
    
    super.distributeWidths(width,allowance,false);
}
}
