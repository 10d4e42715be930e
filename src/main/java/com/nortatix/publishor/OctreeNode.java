package com.nortatix.publishor;

/**
 * Represents a node in the octree of an OctreeColorReducer.
 */
public class OctreeNode {


    /** The next node on the same level list. */
    public OctreeNode nextSibling;

    /** Child node references. */
    public OctreeNode [] children;
    
    /** The represented average blue value. */
    public double blueSum;

    /** The represented average green value. */
    public double greenSum;

    /** The represented average red value. */
    public double redSum;

    /** The number of source color occurrences. */
    public int pixelCount;

    /**
     * The palette index of the represented color. Only valid for leaf nodes.
     */
    public int paletteIndex;
    
    /** The color reducer this node belongs to. */
    private final OctreeColorReducer tree;

    /**
     * Creates a color node with an optional level list.
     * @param tree The color tree it is a part of.
     * @param red The red value used to initialize leaf nodes.
     * @param green The green value used to initialize leaf nodes.
     * @param blue The blue value used to initialize leaf nodes.
     * @param isLeaf If true, the node can hold a single color.
     * @param childIndex The level list this node is added to.
     * @param levels The list of lists of uncompleted nodes (by level).
     */
    public OctreeNode(
        OctreeColorReducer tree, double red, double green, double blue,
        boolean isLeaf, int childIndex, OctreeNode [] levels
    ) {

        this.tree = tree;
        // -1 until collectPalette assigns an index. getIndex throws on a leaf that still has -1.
        this.paletteIndex = -1;

        if (isLeaf) {

            this.redSum     = red;
            this.greenSum   = green;
            this.blueSum    = blue;
            // A new leaf represents exactly the one color that created it.
            this.pixelCount = 1;

        } else {

            this.children = new OctreeNode[OctreeColorReducer.OctreeState.CHILD_COUNT];

            // Specific child indexes leave a mark in the level list.

            if (childIndex >= 0 && childIndex < OctreeColorReducer.OctreeState.CHILD_COUNT) {

                // Pushed onto the front of the list for its depth. childIndex is that depth.
                this.nextSibling = levels[childIndex];
                levels[childIndex] = this;
            }
        }
    }

	/**
	 * Returns a textual representation of the color node.
	 *
     * @see Object#toString
	 */
    public String toString() {

        StringBuffer result = new StringBuffer();

        result.append("<colorNode i=\"");
        result.append(Integer.toString(this.paletteIndex));
        result.append("\" r=\"");
        result.append(Long.toHexString(Math.round(this.redSum)));
        result.append("\" g=\"");
        result.append(Long.toHexString(Math.round(this.greenSum)));
        result.append("\" b=\"");
        result.append(Long.toHexString(Math.round(this.blueSum)));
        result.append("\"/>");

        return result.toString();
    }

    /**
     * Adds another color to the tree.
     *
     * @param level The current depth in the tree.
     *
     * @return The increment in the number of taken colors.
     */
    public int addColor(
        short red, short green, short blue, int level, OctreeNode [] levels
    ){

        if (this.isLeaf()) {

            // Update the cluster's average color.

            int count = this.pixelCount+1;

            // This is a running average. Example: one pixel at red 10 plus red 20 gives (10+20)/2
            // = 15.
            this.redSum     = (this.pixelCount*this.redSum   + red)   / count;
            this.greenSum   = (this.pixelCount*this.greenSum + green) / count;
            this.blueSum    = (this.pixelCount*this.blueSum  + blue)  / count;
            this.pixelCount = count;

            // An existing leaf absorbs the color, so no new color is taken.
            return 0;

        } else {

            // Create or descend into the matching child.

            byte index = this.getChildIndex(red, green, blue, level++);

            // Children at depth 7 are leaves. Bits 7 down to 1 are used, so colors that differ
            // only in bit 0 share a leaf.
            boolean isLeaf =
                level >= OctreeColorReducer.OctreeState.CHILD_COUNT-1;

            if (this.children[index] == null) {

                this.children[index] = new OctreeNode(
                    this.tree, red, green, blue, isLeaf,
                    level, levels
                );

                // A new leaf adds one color. A new inner node passes the color on until a leaf is
                // made.
                return isLeaf ? 1 : this.children[index].addColor(
                    red, green, blue, level, levels
                );
            }

            return this.children[index].addColor(
                red, green, blue, level, levels
            );
        }
    }

    /**
     * Calculates the index of the red/green/blue-significant child.
     * @param level The level of the tree (0 being closer to the root).
     */
    public byte getChildIndex(
        short red, short green, short blue, int level
    ) {

        byte result = 0;

        // Level 0 tests the top bit. Example: red 200, green 100 and blue 50 give index 4.
        int mask = 1 << (7-level);

        if ((red   & mask) != 0) result += 4;
        if ((green & mask) != 0) result += 2;
        if ((blue  & mask) != 0) result++;

        return result;
    }

    /**
     * Returns the average color as an RGB int with an opaque alpha.
     */
    public int getRgb() {

        // Averages stay within 0 to 255, so each rounded channel stays in its own byte.
        return 0xFF000000 |
            (((int) Math.round(this.redSum))   << 16) |
            (((int) Math.round(this.greenSum)) << 8)  |
            ((int) Math.round(this.blueSum));    
    }

    /**
     * Finds an existing child near the provided index.
     * @param level The level of the tree (0 being closer to the root).
     */
    public OctreeNode findChild(
        short red, short green, short blue, short level, byte index
    ) {

        boolean redSignificant   = (index & 4) != 0;
        boolean greenSignificant = (index & 2) != 0;
        boolean blueSignificant  = (index & 1) != 0;

        // Try the children in turn, flipping the red bit first, then the
        // green bit, then the blue bit.

        for (int bm = 0; bm < 2; bm++) {
    
            // The loops try the exact index first. Example: for index 5 the order is 5, 1, 7, 3,
            // 4, 0, 6, 2.
            boolean blueBit = ((bm == 0) ? blueSignificant :
                !blueSignificant) ? true : false;
    
            for (int gm = 0; gm < 2; gm++) {
        
                boolean greenBit = ((gm == 0) ? greenSignificant :
                    !greenSignificant) ? true : false;

                for (int rm = 0; rm < 2; rm++) {

                    boolean redBit = ((rm == 0) ? redSignificant :
                        !redSignificant) ? true : false;

                    int checkIndex =
                           (redBit   ? 4 : 0)
                         + (greenBit ? 2 : 0)
                         + (blueBit  ? 1 : 0);

                    if (this.children[checkIndex] != null) {
                        return this.children[checkIndex];
                    }
                }
            }
        }

        // Reached only when the node has no children, as with the root of an empty tree.
        throw new IllegalStateException(
            "OctreeColorReducer:getChild:" +
            "Color tree unstable:" +
            "Unable to locate an index: r=" + red +
            " g=" + green + " b=" + blue + " d=" + level
        );
    }

    /**
     * Finds a matching color somewhere in the tree.
     * @param level The level of the tree (0 being closer to the root).
     */
    public int getColor(short red, short green, short blue, short level) {

        if (this.isLeaf()) {

            return this.getRgb();

        } else {    

            byte index = this.getChildIndex(red, green, blue, level);

            OctreeNode child = this.children[index];

            if (child == null) {
                // A missing child is replaced by the nearest present one, so lookup works for
                // colors that were never added.
                child = this.findChild(red, green, blue, level, index);
            }

            return child.getColor(
                red, green, blue, (short) (level+1)
            );
        }
    }

    /**
     * Finds a matching color index in the tree.
     * @param level The level of the tree (0 being closer to the root).
     */
    public int getIndex(short red, short green, short blue, short level) {

        if (this.isLeaf()) {

            // Leaves made after the last collectPalette have no index yet.
            if (this.paletteIndex < 0) {

                throw new IllegalStateException(
                    "OctreeColorReducer:getIndex:" +
                    "Color tree leafs have not " +
                    "been assosiated with a color palette"
                );
            }

            return this.paletteIndex;

        } else {

            byte index = this.getChildIndex(red, green, blue, level);

            OctreeNode child = this.children[index];
            if (child == null) {
                child = this.findChild(red, green, blue, level, index);
            }

            return child.getIndex(red, green, blue, (short) (level+1));
        }
    }

    /**
     * Stores the leaf colors in the palette and assigns their indexes.
     *
     * @param palette The palette array.
     * @param index The next free palette index.
     *
     * @return The next available index in the palette array.
     */
    public int collectPalette(int [] palette, int index) {

        if (this.isLeaf()) {

            // Leaves are numbered depth first in child order 0 to 7, with no gaps.
            this.paletteIndex = index;
            // The array must have a slot for every leaf. buildPalette sizes it by maxColors.
            palette[index] = this.getRgb();

            return index+1;

        } else {

            for (int i = 0; i < OctreeColorReducer.OctreeState.CHILD_COUNT; i++) {

                if (this.children[i] != null) {

                    index = this.children[i].collectPalette(
                        palette, index
                    );
                }
            }

            return index;
        }
    }

    /** Returns true if the node has no children. */
    public boolean isLeaf() {

        return this.children == null;
    }
}
