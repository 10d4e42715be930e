package com.nortatix.publishor;

import com.nortatix.core.Strings;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A map of String keys and values loaded from a Java properties file. Repeated
 * keys collect their values in a set.
 */
public class PropertyMap extends FallbackMap {


  //////////////
  // Creators //
  //////////////

  /**
   * Create and return a map.
   *
   * @param delegate Map to which get/set operations are directed.
   */
  public PropertyMap(Map delegate) {
    super(delegate);
  }


  /**
   * Create and return a map.
   *
   * @param delegate Map to which get/set operations are directed.
   * @param fallback Map to which unfound read operations are directed.
   */
  public PropertyMap(Map delegate, Map fallback) {
    super(delegate, fallback);
  }


  /**
   * Create and return a map, loading properties from the specified stream.
   *
   * @param stream stream to read properties from.
   * @param mapping Map.
   */
  public PropertyMap(InputStream stream, Map mapping)
    throws IOException {

    super(mapping);
    loadFromStream(stream);
  }


  /**
   * Create and return a map, loading properties from the specified reader.
   *
   * @param reader text stream to read properties from.
   * @param mapping Map.
   */
  public PropertyMap(Reader reader, Map mapping)
    throws IOException {

    super(mapping);
    loadFromReader(reader);
  }


  /////////////
  // Methods //
  /////////////

  /**
   * Return the string associated with a key or <code>null</code>.
   *
   * @param key identifying key.
   *
   * @return the string associated with the key or <code>null</code>.
   */
  public String getString(Object key) {
    return Strings.toString(get(key));
  }


  /**
   * Return the string associated with a key or a default value.
   *
   * @param key identifying key.
   * @param defaultValue value to return if no association was found.
   *
   * @return the string associated with the key or a default value.
   */
  public String getStringOrDefault(Object key, Object defaultValue) {
    return Strings.toString(getOrDefault(key, defaultValue));
  }


  /**
   * Load the properties contained in an ISO-8859-1 input stream.
   *
   * @param stream property stream.
   *
   * @throws IOException if an I/O error occurred while reading the stream.
   */
  public void loadFromStream(InputStream stream)
    throws IOException {
    loadFromReader(new InputStreamReader(stream, "ISO-8859-1"));
  }


  /**
   * Load the properties contained in an input text stream.
   *
   * @param reader property stream.
   *
   * @throws IOException if an I/O error occurred while reading the stream.
   */
  public void loadFromReader(Reader stream)
    throws IOException {

    // Parsing state
    boolean backslash = false; // A backslash was found, begin escape parsing
    boolean indentation = true; // Skip unescaped whitespace
    boolean lineStart = true; // No text has been added on this line yet
    boolean reference = false; // Current line is a comment
    StringBuffer buffer = new StringBuffer(); // Output string buffer
    String key = null; // Current property key
    boolean keyEnded = false; // Key was ended by whitespace, a delimiter may follow

    // Iterate over all characters in the input stream
    int i = stream.read();
    while(i >= 0) {
      char ch = (char)i;

      switch(ch) {

        // New line character - flush a property tuple
        case 10:

          // A newline ends a comment. Text inside the comment was never buffered.
          if(reference) {
            reference = false;
            lineStart = true;
          }

          else if(backslash) {
            // A backslash before a newline continues the line. Leading whitespace on the next line
            // is skipped, so "a=1,\" followed by "  2" gives "1,2".
            indentation = true;
            backslash = false;
          }
          else {
            String propertyKey;
            String propertyValue;

            // Terminate the current property value
            if(key != null) {
              propertyKey = key;
              propertyValue = buffer.toString();
            }
            else if(buffer.length() > 0) {
              propertyKey = buffer.toString();
              // A key with no delimiter and no value is stored with a null value.
              propertyValue = null;
            }
            else {
              propertyKey = null;
              propertyValue = null;
            }
            key = null;
            buffer.setLength(0);

            if(propertyKey != null) {
              // This goes to delegate directly, so the fallback map is not consulted.
              Object existingValue = delegate.get(propertyKey);
              // Set.add drops duplicates, and a repeated key with no value changes nothing.
              if(existingValue instanceof Set) {
                if(propertyValue != null) {
                  ((Set)existingValue).add(propertyValue);
                }
              }
              else if(existingValue != null) {
                if(propertyValue != null) {
                  // A second value turns the entry into a set, e.g. "a=1" then "a=2" gives
                  // {"1","2"}. "a=1" twice gives a one-element set.
                  Set set = new HashSet();
                  set.add(existingValue);
                  set.add(propertyValue);
                  delegate.put(propertyKey, set);
                }
              }
              else {
                delegate.put(propertyKey, propertyValue);
              }
            }

            // keyEnded is not reset here; the next key clears it.
            reference = false;
            lineStart = true;
            indentation = true;
          }
          break;

        // Return character - ignore
        case 13:
          // Carriage returns are skipped, so CRLF behaves like LF, while a lone CR does not end a
          // line.
          break;

        // Backslash encountered - start escape parsing
        case '\\':

          // Ignore in comments
          if(!reference) {

            // Check for escaped backslash
            if(backslash) {
              // Keep the backslash
              buffer.append(ch);
              // "\\" yields one literal backslash.
              backslash = false;
            }

            // Start an escape
            else {
              backslash = true;
            }

            // With indentation off, whitespace right after a backslash is kept.
            indentation = false;
          }
          break;

        // Comment
        case '!':
        case '#':

          // Comment
          if(reference) {
            // Ignore in comments
          }

          // Start a comment
          else if(lineStart) {
            // Only the first non-whitespace character of a line starts a comment, so "a=#1" keeps
            // "#1" as the value.
            reference = true;
            lineStart = false;
          }

          // Add character to current string
          else {
            buffer.append(ch);
            indentation = false;
            backslash = false;
          }

          break;

        // New property delimiters
        case ':':
        case '=':

          // Ignore in comments
          if(reference) {
          }

          // Escaped
          else if(backslash) {
            buffer.append(ch);
            backslash = false;
            indentation = false;
          }

          // Terminate the current property key
          else if(key == null) {
            // The first unescaped ':' or '=' ends the key; later ones belong to the value, so
            // "a=b=c" gives value "b=c".
            key = buffer.toString();
            buffer.setLength(0);
            indentation = true;
            keyEnded = false;
          }

          // Delimiter following a key ended by whitespace
          else if(keyEnded && buffer.length() == 0) {
            // One delimiter after a whitespace-ended key is consumed, so "a = 1" gives key "a" and
            // value "1".
            keyEnded = false;
            indentation = true;
          }

          // Just add continuing text
          else {
            buffer.append(ch);
            indentation = false;
          }

          break;

        // Regular character
        default:

          // Only use if not in a comment
          if(!reference) {

            if(Character.isWhitespace(ch)) {

              // Skipped while indented
              if(!indentation) {

                // Add escaped whitespace characters
                if(backslash) {
                  buffer.append(ch);
                }

                // Terminate the current property key
                else if(key == null) {
                  // Whitespace ends the key, so "a b" gives key "a" and value "b".
                  key = buffer.toString();
                  buffer.setLength(0);
                  indentation = true;
                  keyEnded = true;
                }

                // Just add continuing text
                else {
                  // Interior and trailing whitespace in a value are kept, so "a=1  " stores "1  ".
                  buffer.append(ch);
                }
              }
            }
            else {

              // Escapes can alter the current character
              if(backslash) {
                switch(ch) {

                  // Newline escape
                  case 'n':
                    // Only n, t and u are translated. Any other escaped character is taken
                    // literally, so "\r" gives "r".
                    ch = '\n';
                    break;

                  // Tab Escape
                  case 't':
                    ch = '\t';
                    break;

                  // Unicode escape
                  case 'u':
                    {
                      // Read four hex digits: "uXXXX"
                      int a = stream.read();
                      int b = stream.read();
                      int c = stream.read();
                      int d = stream.read();
                      // Exactly four characters are read directly from the stream, bypassing the
                      // loop's CR and newline handling. Non-hex digits throw
                      // NumberFormatException.
                      if(a < 0 || b < 0 || c < 0 || d < 0) {
                        throw new EOFException( 
                          "FontFaceCache:loadPersistentCache:Unexpected EOF");
                      }
                      StringBuffer hexBuffer = new StringBuffer();
                      hexBuffer.append((char)a);
                      hexBuffer.append((char)b);
                      hexBuffer.append((char)c);
                      hexBuffer.append((char)d);
                      ch = (char)Integer.parseInt(hexBuffer.toString(), 16);
                      break;
                    }
                  default:
                    break;
                }
              }
              buffer.append(ch);
              lineStart = false;
              indentation = false;
            }
            backslash = false;
          }
          break;
      }
      i = stream.read();

      // Flush a pending property at the end of the stream
      if(i < 0 && (key != null || buffer.length() > 0)) {
        // At end of stream with pending text, a synthetic newline stores the last line. The next
        // read returns -1 again and the loop ends.
        i = 10;
      }
    }
  }


}
