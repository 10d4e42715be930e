package com.nortatix.publishor;

/** 
 * An edge contained within the layout hierarchy that carries a weight.
 * Edges are ordered by their weights.
 */
public class WeightedEdge
  extends EdgeElement
  implements Comparable
{
  private Number  weight;

  /**
   * Initializes an edge with the given weight.
   */
  public WeightedEdge (ItemListHolder parent, Number w) {
    super( parent );
    this.weight = w;
  }

  public int compareTo (Object o) {
    // Comparing against anything other than a WeightedEdge throws ClassCastException. Order
    // follows ObjectUtil.compare of the two weights.
    WeightedEdge w = (WeightedEdge) o;
    return ObjectUtil.compare(getWeight(), w.getWeight());
  }

  public String getAttributes () {
    StringBuffer buf = new StringBuffer();

    // A null weight is written as weight='null'.
    buf.append( " weight='" ).append( weight ).append( "'" );

    return buf.toString();
  }


  public String getTagName() {
    return "weightedEdge";
  }

  /** Number specifying how strong this connection is compared to others. */
  public Number getWeight () {
    return this.weight;
  }

}
