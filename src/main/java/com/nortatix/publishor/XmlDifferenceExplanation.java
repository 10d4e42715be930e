package com.nortatix.publishor;

/**
 * A difference between two XML nodes plus an optional description
 * of the difference and the distance between the nodes.
 */

public class XmlDifferenceExplanation
{
	/** The local difference. */

	public XmlDifference node;

	/** The local description of the difference. */

	public String description;

	/**  The distance between the two nodes being compared. */

	public double distance;

	/**
	 *  Creates an XMLDifferenceExplanation for the specified difference.
	 *
	 *  @param  node  the local difference
	 *  @param  description  the local description of the difference
	 *  @param  distance  the distance between the two nodes being compared
	 */

	public XmlDifferenceExplanation(XmlDifference node, String description, double distance)
	{
		this.node = node;
		this.description = description;
		this.distance = distance;
	}

	public boolean equals(Object other)
	{
		if (!(other instanceof XmlDifferenceExplanation))
		{
			return false;
		}
		XmlDifferenceExplanation otherXDE = (XmlDifferenceExplanation) other;
		// Distance is compared exactly with ==, so 0.5 and 0.5000001 make two explanations
		// unequal.
		return ObjectUtil.equalObjects(this.node, otherXDE.node) &&
			ObjectUtil.equalObjects(this.description, otherXDE.description) &&
			this.distance == otherXDE.distance;
	}

	public int hashCode()
	{
		// Distance is scaled by 1000 and truncated, so 0.25 adds 250; equal distances always add
		// the same amount, which keeps this consistent with equals.
		return ObjectUtil.hashValue(this.node) +
			ObjectUtil.hashValue((Object) this.description) +
			(int) (this.distance * 1000);
	}

	public String toString()
	{
		StringBuffer out = new StringBuffer();
		out.append("<xmlDifferenceExplanation");
		// A zero distance is left out, so a distance of 0 prints like an absent one.
		if (this.distance != 0)
		{
			out.append(" distance=\"");
			out.append(this.distance);
			out.append("\"");
		}
		out.append(">");
		// A null node or description simply leaves its part out of the output.
		if (this.node != null)
		{
			out.append(this.node);
		}
		if (this.description != null)
		{
			out.append("<description>");
			out.append(this.description);
			out.append("</description>");
		}
		out.append("</xmlDifferenceExplanation>");
		return out.toString();
	}

	/**
	 *  Returns the local description of this difference.
	 *
	 *  @return  the local description of this difference
	 */

	public String getDescription()  {  return this.description;  }

	/**
	 *  Returns the raw difference between the two nodes being compared.
	 *
	 *  @return  the raw difference between the two nodes being compared
	 */

	public XmlDifference getNode()  {  return this.node;  }

	/**
	 *  Returns the distance between the two nodes being compared.
	 *
	 *  @return  the distance between the two nodes being compared
	 */

	public double getDistance()  {  return this.distance;  }
}
