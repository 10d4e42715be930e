package com.nortatix.publishor;

/**
 * Describes a qualified XML name whose scope is defined explicitly.
 *
 */
public abstract class AbstractQualifiedName extends SaxEvent {
    //~ Instance fields --------------------------------------------------------------------

    public String localName;

    public String namespace;

    public String qualifiedName;

    //~ Constructors -----------------------------------------------------------------------

    public AbstractQualifiedName(AbstractQualifiedName copy) {
        namespace = copy.namespace;
        localName = copy.localName;
        qualifiedName = copy.qualifiedName;
    }

    /**
     * Constructs a named object.
     */
    public AbstractQualifiedName(String name) {
        // Expects four space-separated tokens: a leading word that is skipped, then namespace,
        // local name and qualified name. "start urn:a item p:item" gives "urn:a", "item" and
        // "p:item". With fewer than three spaces an index is -1 and substring throws; anything
        // after the third space stays in the qualified name.
        int p1 = name.indexOf(' ') + 1;
        int q1 = name.indexOf(' ', p1);
        int p2 = q1 + 1;
        int q2 = name.indexOf(' ', p2);
        int p3 = q2 + 1;

        namespace =  name.substring(p1, q1);
        localName =  name.substring(p2, q2);
        qualifiedName = name.substring(p3);
    }

    public AbstractQualifiedName(
        String namespace, String localName, String prefixedName) {
        this.namespace = namespace;
        this.localName = localName;
        qualifiedName = prefixedName;
    }

    //~ Methods ----------------------------------------------------------------------------

    /**
     * Compares this object to another one.
     *
     * @param obj another object.
     *
     * @return <code>true</code> if this object represents the same information conveyed
     *         by ths obj argument.
     *
     * @see #hashCode
     */
    public boolean equals(Object obj) {
        // Equality also requires the base event fields to match, so names alone never make two
        // events equal.
        if (!(obj instanceof AbstractQualifiedName)) {
            return false;
        } else if (!super.equals(obj)) {
            return false;
        }

        AbstractQualifiedName target = (AbstractQualifiedName)obj;

        return ObjectUtil.equalObjects(namespace, target.namespace) &&
            ObjectUtil.equalObjects(localName, target.localName) &&
            ObjectUtil.equalObjects(qualifiedName, target.qualifiedName);
    }

    /**
     * Gets a hash value for this object.
     *
     * @return an hash value for this object.
     *
     * @see #equals
     */
    public int hashCode() {
        // A sum of the same fields that equals compares, so equal objects hash alike.
        return super.hashCode() + ObjectUtil.hashValue((Object)namespace) +
            ObjectUtil.hashValue((Object)localName) +
            ObjectUtil.hashValue((Object)qualifiedName);
    }

    /**
     * Gets a text representation of this object.
     *
     * @return a String, never <code>null</code> that represent the object, suitable for
     *         debugging or logging purposes.
     */
    public String toString() {
        return formatFields();
    }

    /**
     * Records the attributes making this element information unique, not taking in
     * consideration the base element attributes.
     *
     * @param buffer a buffer where attributes are to be concatenated, each with a
     *        leading space.
     */
    public void appendAttributes(StringBuffer buffer) {
        // Null and empty fields are left out entirely. The order is fixed (namespace,
        // qualifiedName, localName), so output built from equal objects is identical.
        if ((namespace != null) && (namespace.length() > 0)) {
            buffer.append(" namespace=\"");
            buffer.append(namespace);
            buffer.append("\"");
        }

        if ((qualifiedName != null) && (qualifiedName.length() > 0)) {
            buffer.append(" qualifiedName=\"");
            buffer.append(qualifiedName);
            buffer.append("\"");
        }

        if ((localName != null) && (localName.length() > 0)) {
            buffer.append(" localName=\"");
            buffer.append(localName);
            buffer.append("\"");
        }
    }

    public String getLocalName() {
        return localName;
    }

    /** The qualified name, as SAX calls it. */
    public String getQName() {
        return qualifiedName;
    }

    public String getNamespace() {
        return namespace;
    }

    /**
     * Gets the qualified name of this element.
     *
     * @return the qualified XML name that identifies this element.
     *
     * @see #getLocalName
     */
    public String getQualifiedName() {
        return qualifiedName;
    }

    // UTILITY

    public static String lastWord(String name) {
        // Returns null, not the whole input, when there is no space: "a b c" gives "c" but "abc"
        // gives null.
        String result = null;

        if (name != null) {
            int index = name.lastIndexOf(' ');

            if (index >= 0) {
                result = name.substring(index + 1);
            }
        }

        return result;
    }

    public static String withPrefix(String sourceName, String prefix) {
        String name = lastWord(sourceName);

        // A prefix is added only to a bare name: with prefix "p", "x y item" becomes "p:item"
        // while "x y q:item" stays "q:item".
        if ((name != null) && (name.indexOf(':') < 0) && (prefix != null)) {
            name = new StringBuffer().append(prefix).append(':').append(name).toString();
        }

        return name;
    }

    public void setNamespace(String uri) {
        namespace = uri;
    }

    public void setQualifiedName(String name) {
        qualifiedName = name;
    }

    public final String formatFields() {
        // Starts from super.getName() rather than getName(), which is overridden to call this
        // method and would recurse without end. Null fields print as "null".
        StringBuffer buffer = new StringBuffer(super.getName());

        buffer.append(" ");
        buffer.append(namespace);
        buffer.append(" ");
        buffer.append(localName);
        buffer.append(" ");
        buffer.append(qualifiedName);

        return buffer.toString();
    }

    /**
     * Gets a short name for the object to ease visual inspection while debugging and
     * logging.
     *
     * @return the object name.
     *
     * @see #toString
     */
    public String getName() {
        return formatFields();
    }

} // end of class AbstractQualifiedName
