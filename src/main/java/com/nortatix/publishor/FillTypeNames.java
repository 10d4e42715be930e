package com.nortatix.publishor;

/**
 * Maps fill type codes to the names used for the fill "<code>type</code>" attribute.
 */
public class FillTypeNames {

    /**
     * Fill type names indexed by fill type code.
     */
    static final private String[]
        TYPE_NAMES = {"color", "pattern", "texture", "image", "gradient",
        "gradient", "gradient", "gradient", "", "background"};

    private FillTypeNames(){}

    /**
     * Codes 4 to 7 all name "gradient"; code 8, any code outside 0 to 9, and a null type give the
     * empty string.
     */
    public static String fillTypeName( BackgroundSpec fillable )
    {
        String typeName;
        Number typeId = fillable.getBackgroundType();
        if( typeId != null )
            try {
                typeName = TYPE_NAMES[typeId.shortValue()];
            } catch( IndexOutOfBoundsException e ) { typeName = ""; }
        else
            typeName = "";
        return typeName;
    }

}
