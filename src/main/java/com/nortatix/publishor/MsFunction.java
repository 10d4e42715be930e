package com.nortatix.publishor;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.SortedMap;
import java.util.TreeMap;

import org.xml.sax.SAXException;

/**
 * Microsoft function style parser.
 *
 * @see ResourceBundle
 */
public class MsFunction {

    /** Source function name. */
    public String name;

    /** True when function is loaded/available. */
    public boolean loaded;

    /**
     * Supported arguments.
     * Mapped from Integer index value to String argument name.
     * Zero based, optional.
     */
    public SortedMap argumentNames;

    /**
     * Supported options.
     * Mapped from Character selector value to String option name.
     * Optional.
     */
    public SortedMap optionNames;

    /**
     * Supported switches.
     * Mapped from Character selector value to String switch name.
     * Optional.
     */
    public SortedMap switchNames;

    /** True to dump parsing diagnostics. */
    private static boolean debug = false;

    static {
        try {
            // Reads the "Function.debug" system property; a failure such as a SecurityException
            // leaves debugging off.
            debug = Boolean.getBoolean("Function.debug");
        } catch (Throwable ex) {
            // Default to false.
        }
    }

    /**
     * Constructs a function style parser for the given
     * function role.
     *
     * @param name Function role name to parse command line for.
     */
    public MsFunction(String name) {
        if ( debug ) {
            System.err.println("Function:<init>:name:" + name);
        }

        this.name = name;
        try {
            // Keys come from the bundle "com.nortatix.ms.function." plus the role name. A missing
            // bundle leaves loaded false and all three maps null.
            ResourceBundle bnd = ResourceBundle.getBundle(
                                     "com.nortatix.ms.function." + name, Locale.getDefault());

            // Set before the keys are read; a MissingResourceException from getString below resets
            // it to false but keeps entries already added.
            loaded = true;

            for (Enumeration keys = bnd.getKeys();
                    keys.hasMoreElements(); ) {
                String key = (String) keys.nextElement();
                String value = bnd.getString(key);

                if ( debug ) {
                    System.err.println("Function:<init>:key:" + key);
                    System.err.println("Function:<init>:value:" + value);
                }

                if ( key.equals("name") ) {
                    // A "name" key replaces the role name passed in, which getName then returns.
                    this.name = value;
                } else if ( key.startsWith("argument.") ) {
                    // 9 is the length of "argument."; "argument.0" gives index 0. A non-numeric
                    // suffix skips the entry.
                    String keyIndex = key.substring(9);
                    try {
                        addArgument(Integer.parseInt(keyIndex), value);
                    } catch (NumberFormatException ex) {
                        if ( debug ) {
                            System.err.println("Function:<init>:" +
                                    "Invalid argument index:" + keyIndex);
                        }
                    }
                } else if ( key.startsWith("option.") ) {
                    // Only the first character after the prefix is used as the selector; keys
                    // sharing it overwrite one another.
                    addOption(key.charAt(7), value);
                } else if ( key.startsWith("switch.") ) {
                    addSwitch(key.charAt(7), value);
                }
            }
        } catch (MissingResourceException ex) {
            loaded = false;
            if ( debug ) {
                System.err.println("Function:<init>:" +
                    "Undefined function:" + name);
            }
        }

        if ( debug ) {
            System.err.println("Function:<init>:" + this);
        }
    }

    //----- Object -------------------------------------------------------

    /** Returns String representation of this parser. */
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("<function name='" + this.name + "'>");

        if ( this.argumentNames != null ) {
            for (Iterator itr = this.argumentNames.entrySet().iterator();
                    itr.hasNext(); ) {
                Map.Entry entry = (Map.Entry) itr.next();
                Integer index = (Integer) entry.getKey();
                String name = (String) entry.getValue();
                buf.append("<argument");
                buf.append(" index='" + index + "'");
                buf.append(" name='" + name + "'");
                buf.append("/>");
            }
        }

        if ( this.optionNames != null ) {
            for (Iterator itr = this.optionNames.entrySet().iterator();
                    itr.hasNext(); ) {
                Map.Entry entry = (Map.Entry) itr.next();
                Character selector = (Character) entry.getKey();
                String name = (String) entry.getValue();
                buf.append("<option");
                buf.append(" selector='" + selector + "'");
                buf.append(" name='" + name + "'");
                buf.append("/>");
            }
        }

        if ( this.switchNames != null ) {
            for (Iterator itr = this.switchNames.entrySet().iterator();
                    itr.hasNext(); ) {
                Map.Entry entry = (Map.Entry) itr.next();
                Character selector = (Character) entry.getKey();
                String name = (String) entry.getValue();
                buf.append("<switch");
                buf.append(" selector='" + selector + "'");
                buf.append(" name='" + name + "'");
                buf.append("/>");
            }
        }

        buf.append("</function>");

        return buf.toString();
    }

    //----- Function -------------------------------------------------------

    /** Adds a supported argument. */
    public void addArgument(int index, String name) {
        if ( this.argumentNames == null ) {
            // Created on first use, so a null map means none were declared; the TreeMap keeps
            // toString output in ascending index order, and a repeated index replaces its name.
            this.argumentNames = new TreeMap();
        }

        this.argumentNames.put(new Integer(index), name);
    }

    /** Adds a supported option. */
    public void addOption(char selector, String name) {
        if ( this.optionNames == null ) {
            this.optionNames = new TreeMap();
        }

        this.optionNames.put(new Character(selector), name);
    }

    /** Adds a supported switch. */
    public void addSwitch(char selector, String name)  {
        if ( this.switchNames == null ) {
            this.switchNames = new TreeMap();
        }

        this.switchNames.put(new Character(selector), name);
    }

    /**
     * Parses the given tokens into atributes using this parser.
     *
     * @param args Attributes stored to.
     * @param itr Argument tokens to add to <code>args</code>.
     * @exception SAXException if the attributes cannot be parsed.
     */
    public void parseArguments(SaxAttributes args, Iterator itr)
    throws SAXException {
        // Tokens starting with a backslash select options or switches by their second character;
        // all other tokens, including the empty one, are positional arguments.
        StringBuffer unsupported = null;
        boolean ambiguityAbort = false; // A-option-A-value?
        int argIndex = 0, count = 0;

        // Parse each command line token.
        for (; itr.hasNext(); ++count) {
            // Interpret the command line token and classify its kind.
            String token = itr.next().toString();
            if ( token == null ) {
                token = "";
            }

            boolean toplevel = token.length() == 0 || token.charAt(0) != '\\';
            if  ( !toplevel ) {
                // Value when followed by an option selector.
                if ( token.length() > 1 ) {
                    Character selector = new Character(token.charAt(1));
                    if (this.optionNames != null
                            && this.optionNames.containsKey(selector) ) {
                        String name = (String) this.optionNames.get(selector);
                        // An option always consumes the next token as its value, even one starting
                        // with a backslash; at the end of input the value is empty.
                        String value =  itr.hasNext() ? itr.next().toString()
                                        : "";
                        args.addValue(name, (Object) value);
                        ambiguityAbort = false;
                        continue;
                    } else if (this.switchNames != null
                               && this.switchNames.containsKey(selector) ) {
                        String name = (String) this.switchNames.get(selector);
                        args.addValue(name, (Object) "true");
                        ambiguityAbort = false;
                        continue;
                    } else {
                        // Unrecognised selector.
                        if ( unsupported == null ) {
                            unsupported = new StringBuffer();
                        } else {
                            unsupported.append(" ");
                        }

                        unsupported.append(selector.toString());
                        // After an unknown selector the following positional tokens go to
                        // unsupported instead of taking argument indexes, until a recognised
                        // selector clears this.
                        ambiguityAbort = true;
                        continue;
                    }
                }
            } else {
                // Indexed arguments are unambiguous of errant options.
                if ( ambiguityAbort || this.argumentNames == null ) {
                    if ( unsupported == null ) {
                        unsupported = new StringBuffer();
                    } else {
                        unsupported.append(" ");
                    }

                    unsupported.append(token);
                    continue;
                } else {
                    // Value for a declared argument index.
                    Integer index = new Integer(argIndex++);
                    String name = (String) this.argumentNames.get(index);
                    if ( name == null ) {
                        // Argument is not supported.
                        if ( unsupported == null ) {
                            unsupported = new StringBuffer();
                        } else {
                            unsupported.append(" ");
                        }
                        unsupported.append(token);
                        continue;
                    } else {
                        // Processable argument value.
                        args.addValue(name, (Object) token);
                        continue;
                    }
                }
            }
        }

        if ( unsupported != null ) {
            // Report any remaining unprocessed arguments other than options.
            args.addValue("unsupported", (Object) unsupported.toString());
        }
    }

    /** Returns the name of the function managed by this parser. */
    public String getName() {
        return this.name;
    }

    /** True when this parser is successfully constructed. */
    public boolean isLoaded() {
        return this.loaded;
    }
}

/** EOF */
