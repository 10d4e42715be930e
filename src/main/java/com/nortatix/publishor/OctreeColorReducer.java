package com.nortatix.publishor;

import com.nortatix.core.NotFoundException;

import java.awt.image.IndexColorModel;
import java.awt.image.RenderedImage;

/**
 * Reduces the colors of an image with an octree.
 */
public class OctreeColorReducer extends ColorPalette {


    /** The color reducer state. */
    public OctreeState reducer;

    /** Cached palette representation of the tree. */
    private transient int [] palette;

    public OctreeColorReducer(final int maxColors) {

        super();

        // The tree must exist before any color is added.
        this.reducer = new OctreeState(maxColors);
    }

    public OctreeColorReducer(int maxColors, int size) {

        super(size);

        this.reducer = new OctreeState(maxColors);
    }

    public OctreeColorReducer(int maxColors, RenderedImage source) {
        this(maxColors, -1, source);
    }

    public OctreeColorReducer(int maxColors, int size, RenderedImage source) {

        this(maxColors, size);

        // Runs after the reducer is built, so colors from the image go into this tree.
        this.addImageColors(source);
    }

    /** Finds a color index in the tree. */
    public int mapColor(int rgb) {

        // Find a match in between existing colors.
        return this.reducer.mapColor(rgb);
    }

    /** Finds an index to the closest matching color. */
    public int toIndex(int rgb) {

        // There is only one transparent color.
        return this.reducer.toIndex(rgb);
    }

    public IndexColorModel getPalette() {

        int [] table =
            this.getPalette2();

        // The transparent entry follows the tree colors, matching buildPalette and toIndex.
        int transparentIndex =
            this.reducer.hasTransparent ? this.reducer.leafCount : -1;

        // size counts the used entries, while the table has maxColors slots. The bits therefore
        // follow maxColors. Example: 16 slots need 4 bits.
        int size = this.getColorCount();
        int bits;

        if (table.length <= 2) {
            bits = 1;
        } else if (table.length <= 4) {
            bits = 2;
        } else if (table.length <= 16) {
            bits = 4;
        } else if (table.length <= 256) {
            bits = 8;
        } else {
            bits = 16;
        }

        // The transparent entry is 0, which has alpha 0. Alpha is read from the table only when a
        // transparent color was seen.
        return new IndexColorModel(
            bits, size,
            table, 0,                // start offset
            transparentIndex != -1,  // has alpha    
            -1, 0                    // no transparent pixel, transfer type
        );
    }

    /**
     * Adds another color into the color tree.
     */
    public void addRgb(int rgb) {

        this.reducer.addRgb(rgb & value);
        // The tree changed, so the cached palette and its indexes are stale.
        this.palette = null;
    }

    /**
     * Resets the tree and forgets all assigned palette indexes.
     * @see OctreeNode#paletteIndex
     */
    public void complete() {

        this.reducer.clear();
        // Cleared with the tree, so the next palette is built from the empty tree.
        this.palette = null;
    }

    /**
     * Returns the number of colors in this palette.
     */
    public int getColorCount() {

        // The transparent color takes one slot of maxColors.
        return this.reducer.leafCount +
            (this.reducer.hasTransparent ? 1 : 0);
    }

    /**
     * Creates a color palette from the tree.
     */
    public int [] getPalette2() {

        // Building the palette also assigns leaf palette indexes. toIndex needs this to have run
        // after the last added color.
        if (this.palette == null) {
            this.palette = this.reducer.buildPalette();
        }

        return this.palette;
    }

    /**
     * Returns the error accumulated in the reduction operation.
     */
    public float getError() {

        return this.reducer.error;
    }

    /** The color tree and its reduction state. */
    public class OctreeState {

        /**
         * Colors with alpha below 128 count as the single transparent color.
         */
        public static final int ALPHA_THRESHOLD = 0x80;

        /**
         * Also the number of level lists. Leaves sit at depth 7.
         */
        public static final int CHILD_COUNT = 8;

        private final OctreeColorReducer owner =
            OctreeColorReducer.this;

        /**
         * levels[d] heads a list, linked through nextSibling, of inner nodes created at depth d.
         * Reduction takes nodes from these lists.
         */
        public OctreeNode [] levels =
            new OctreeNode[CHILD_COUNT];

        public int maxColors;

        public OctreeNode root;

        public int leafCount;

        public float error;
    
        public boolean hasTransparent;

        public OctreeState(int maxColors) {

            this.maxColors = maxColors;
            // The root gets child index -1, so it is never put on a level list.
            this.root = new OctreeNode(
                OctreeColorReducer.this, 0, 0, 0, false, -1, levels
            );
        }

        /** Adds another color into the color tree. */
        public void addRgb(int rgb) {

            // The unsigned shift keeps alpha in the range 0 to 255.
            if ((rgb >>> 24) < ALPHA_THRESHOLD) {

                this.hasTransparent = true;

            } else {

                // leafCount grows only when a new leaf is created.
                this.leafCount += this.root.addColor(
                    (short) ((rgb >> 16) & 0xFF),
                    (short) ((rgb >> 8) & 0xFF),
                    (short) (rgb & 0xFF),
                    0, levels
                );
            }

            // If maxColors is 0 and only transparent colors are added, the tree is empty. In that
            // case reduce throws, and the error is printed instead of propagated.
            try { 

                // Reduce the tree to the limit.
                while (owner.getColorCount() > this.maxColors) {
                    this.reduce();
                }

            } catch (NotFoundException ex) {

                System.err.println(
                    "OctreeColorReducer:Warning:" +
                    "Internal inconsistency:" +
                    "Unable to reduce the color tree:" +
                    ex.getMessage()
                );
            }
        }

        /**
         * Resets the tree and forgets all assigned palette indexes.
         * @see OctreeNode#paletteIndex
         */
        public void clear() {

            this.leafCount = 0;
            // Fresh level lists, so nodes of the old tree can no longer be reduced.
            this.levels =
                new OctreeNode[CHILD_COUNT];
            this.root = new OctreeNode(
                owner, 0, 0, 0, false, -1, this.levels
            );
            this.hasTransparent = false;
            this.error          = 0;
        }

        /** Creates a color palette from the tree. */
        public int [] buildPalette() {

            // Sized by maxColors. Slots past the used colors stay 0.
            int [] result = new int[this.maxColors];

            // The transparent color goes after the tree colors.
            int count = this.root.collectPalette(result, 0);

            if (this.hasTransparent) {
                // Fully transparent, at index leafCount, which toIndex returns for transparent
                // colors.
                result[count++] = 0;
            }

            return result;
        }

        /** Finds a color in the tree. */
        public int mapColor(int rgb) {

            if ((rgb >>> 24) < ALPHA_THRESHOLD) {

                // Transparent input maps to 0 even when no transparent color was added.
                return 0;
            }

            // Find a match in between existing colors.
            return this.root.getColor(
                (short) ((rgb >> 16) & 0xFF),
                (short) ((rgb >> 8)  & 0xFF),
                (short) (rgb & 0xFF), (short) 0
            );
        }

        /** Finds an index to the closest matching color. */
        public int toIndex(int rgb) {

            // There is only one transparent color.

            if ((rgb >>> 24) < ALPHA_THRESHOLD &&
                this.hasTransparent) {

                // Without a recorded transparent color, a transparent pixel is looked up by its
                // RGB like any other.
                return this.leafCount;
            }

            return this.root.getIndex(
                (short) ((rgb >> 16) & 0xFF),
                (short) ((rgb >> 8)  & 0xFF),
                (short) (rgb & 0xFF), (short) 0
            );
        }

        /**
         * Reduces the tree by one step.
         */
        public void reduce() throws NotFoundException {

            // Find the deepest level that still holds a reducible node.
            int level = this.levels.length - 1;
            // levels[0] is never filled, so ending there with null means no inner node is left to
            // reduce.
            while (level > 0 && this.levels[level] == null) {
                level--;
            }

            OctreeNode node = this.levels[level];    

            if (node == null) {

                // No reducible node is left: merge the root's most
                // populated child into the root.

                int maxPixels = 0;
                // -1 marks that no child was found yet. The first present child is always taken.
                int maxIndex = -1;

                // Find a node with the most representations.
                for (int i = 0; i < CHILD_COUNT; i++) {

                    OctreeNode child = this.root.children[i];

                    if (this.root.children[i] == null) {
                        continue;
                    }

                    if (maxIndex < 0 || maxPixels < child.pixelCount) {

                        maxPixels = child.pixelCount;
                        maxIndex = i;
                    }
                }

                // The root has no children left, so nothing can be merged.
                if (maxIndex < 0) {

                    throw new NotFoundException(
                        "OctreeColorReducer:reduce:" +
                        "Can't reduce an empty tree"
                    );
                }

                // Pick the child node and leave it behind.
                OctreeNode child = this.root.children[maxIndex];

                // The weights are pixel counts. Example: 2 root pixels at red 10 and 6 child
                // pixels at red 30 give (20+180)/8 = 25.
                int total = this.root.pixelCount+child.pixelCount;

                // Merge the node we are going to leave behind.
                this.root.redSum =
                    (this.root.redSum*this.root.pixelCount +
                     child.redSum*child.pixelCount) / total;
                this.root.greenSum =
                    (this.root.greenSum*this.root.pixelCount +
                     child.greenSum*child.pixelCount) / total;
                this.root.blueSum =
                    (this.root.blueSum*this.root.pixelCount +
                     child.blueSum*child.pixelCount) / total;

                // Calculate error from the cluster value change.
                double distance = 0;

                double dr = this.root.redSum   - child.redSum;
                double dg = this.root.greenSum - child.greenSum;
                double db = this.root.blueSum  - child.blueSum;
                distance += dr*dr + dg*dg + db*db;

                // Squared distance times the pixel count, so larger clusters add more error.
                this.error = (float) (this.error + distance*child.pixelCount);

                this.root.children[maxIndex] = null;
                this.leafCount--;

            } else {

                // Remove the new leaf from the level list.
                this.levels[level] = node.nextSibling;

                float redTotal = 0;
                float greenTotal = 0;
                float blueTotal = 0;
                // Deepest first guarantees all children here are leaves. n children become one
                // leaf, so leafCount drops by n-1. Example: 3 children remove 2.
                int childCount = -1;    // the node itself becomes a leaf

                // Collect color and pixel data from all children.
                for (int i = 0; i < CHILD_COUNT; i++) {

                    OctreeNode child = node.children[i];

                    if (child == null) {
                        continue;
                    }

                    redTotal += child.redSum*child.pixelCount;
                    greenTotal += child.greenSum*child.pixelCount;
                    blueTotal += child.blueSum*child.pixelCount;
                    // Inner nodes start with 0 pixels, so this sums only the children.
                    node.pixelCount += child.pixelCount;
                    childCount++;
                }

                // Replace child pixels with the parent.
                node.redSum = redTotal / node.pixelCount;
                node.greenSum = greenTotal / node.pixelCount;
                node.blueSum = blueTotal / node.pixelCount;

                this.leafCount -= childCount;

                // Calculate error from the cluster values change.
                for (int i = 0; i < CHILD_COUNT; i++) {

                    OctreeNode child = node.children[i];
                    if (child == null) {
                        continue;
                    }

                    double distance = 0;

                    double dr = node.redSum - child.redSum;
                    double dg = node.greenSum - child.greenSum;
                    double db = node.blueSum - child.blueSum;
                    distance += dr*dr + dg*dg + db*db;

                    // After the error is summed, children is set to null, which makes the node a
                    // leaf.
                    this.error = (float) (this.error + distance*child.pixelCount);
                }

                // Nullify former children.
                node.children = null;
            }
        }
    }
}
