/*
 * A column and row pair compared by value, usable as a hash key.
 */
package com.nortatix.publishor;

public class GridPoint {

private int column;
private int row;

public GridPoint(int column,int row){

   this.column=column;
   this.row=row;
}
public boolean equals(Object object){

    if(object==null||!(object instanceof GridPoint)) return(false);
    GridPoint point=(GridPoint)object;
    return(point.column==column&&point.row==row);
}
public int hashCode(){
    
    // The row is scaled by 65536, e.g. (3,2) hashes to 3+131072=131075.
    return(column+row*65536);
}
public String toString(){

  return("("+column+","+row+")");
}
}
