package com.nortatix.io;

import com.nortatix.core.Public;

import java.io.File;
import java.io.FileFilter;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Accepts paths matching a pattern where ? matches one character, * matches any run within a
 * component and ** matches any number of components. The optional inner filter must accept the
 * file first.
 */
public class SimplePatternFileFilter implements FileFilter, Public {
  public static final char PATTERN_ANY_CHAR = '?';
  public static final char PATTERN_ANY_STRING = '*';
  public static final String PATTERN_ANY_DIR = "**";

  public File M_simplePattern;
  public FileFilter M_fileFilter;

  public SimplePatternFileFilter(String pattern) {
    this(new File(pattern));
  }

  public SimplePatternFileFilter(File pattern) {
    this(pattern, null);
  }

  public SimplePatternFileFilter(File pattern, FileFilter fileFilter) {
    M_simplePattern = pattern;
    M_fileFilter = fileFilter;
  }

  public boolean accept(File file) {
    boolean isAccepted = M_fileFilter == null || M_fileFilter.accept(file);
    if (isAccepted) {
      isAccepted = accept(file, M_simplePattern);
    }
    return isAccepted;
  }

  public String toString() {
    return "<simplePatternFileFilter" +
           (" simplePattern='" + M_simplePattern + "'") +
           (M_fileFilter != null
            ? (">" + M_fileFilter + "</simplePatternFileFilter>")
            : "/>"
           );
  }

  // Statics
  // ---
  public static boolean accept(File file, File pattern) {
    // If both the file and the pattern are null, the file is accepted.
    if (file == null && pattern == null) {
      return true;
    }

    // If only one of the file and the pattern is null, the file is rejected.
    else if (file == null || pattern == null) {
      return false;
    }

    // Otherwise, the file and pattern must be tested for wildcard matching.
    // First, split both into their path components.
    if (!file.isAbsolute()) {
      // Made absolute so a relative pattern is compared with the full path's trailing components.
      file = file.getAbsoluteFile();
    }
    List fileComponents = getComponents(file);
    List patternComponents = getComponents(pattern);

    // If the pattern is relative, then it is matched from the end of the file.
    boolean matchFromEnd = !pattern.isAbsolute();
    if (matchFromEnd) {
      Collections.reverse(fileComponents);
      Collections.reverse(patternComponents);
    }

    // Test each component for wildcard matches.
    int fileComponent = 0;
    int patternComponent = 0;
    final int fileCount = fileComponents.size();
    final int patternCount = patternComponents.size();
    for (; fileComponent < fileCount && patternComponent < patternCount; ) {
      String fileName = (String)fileComponents.get(fileComponent++);
      String patternName = (String)patternComponents.get(patternComponent++);
      // Tries the rest of the pattern from the current file component onward, and on a mismatch
      // restarts one file component later. The result is returned from here, so nothing after **
      // reaches the count checks.
      if (patternName.equals(PATTERN_ANY_DIR)) {
        int i = fileComponent - 1;
        int j = patternComponent;
        for (; i < fileCount && j < patternCount; ) {
          if (!accept((String)fileComponents.get(i++),
                      (String)patternComponents.get(j++))) {
            i = fileComponent++;
            j = patternComponent;
          }
        }
        return (i == fileCount || patternComponent == patternCount) && j == patternCount;
      } else if (!accept(fileName, patternName)) {
        return false;
      }
    }

    // Equal component counts match; a relative pattern may be shorter
    // than the file; a longer pattern only matches a directory.
    if (fileCount == patternCount) {
      return true;
    }
    // A shorter relative pattern matches the tail of the path.
    if (matchFromEnd && patternCount < fileCount) {
      return true;
    }
    // Accepting shorter directories lets listFiles-based walks descend toward deeper matches of an
    // absolute pattern.
    return fileCount < patternCount && file.isDirectory();
  }

  /**
   * Matches one component. "a*c" matches both "ac" and "abbc".
   */
  public static boolean accept(String name, String pattern) {
    // If both the name and the pattern are null, the name is accepted.
    if (name == null && pattern == null) {
      return true;
    }

    // If only one of the name and the pattern is null, the name is rejected.
    else if (name == null || pattern == null) {
      return false;
    }

    // Otherwise, the name must be tested for wildcard matching.
    int i = 0;
    int n = name.length();
    int j = 0;
    int m = pattern.length();
    for (; i < n && j < m; ) {
      char ch = name.charAt(i);
      char c = pattern.charAt(j);
      if (c == PATTERN_ANY_CHAR) {
        i++;
        j++;
      } else if (c == PATTERN_ANY_STRING) {
        String p = pattern.substring(j + 1);
        // Tries every suffix including the empty one (i == n). Cost can grow quickly with several
        // * in a pattern.
        for (; i <= n; ) {
          String s = name.substring(i++);
          if (accept(s, p)) {
            return true;
          }
        }
        return false;
      } else if (ch != c) {
        return false;
      } else {
        i++;
        j++;
      }
    }

    // If characters of the name remain unmatched, the name
    // does not match the pattern.
    if (i != n) {
      return false;
    }

    // If the whole pattern was used as well, the name
    // matches the pattern.
    else if (j == m) {
      return true;
    }

    // If no more characters remain, check to see there are
    // no leftover ANY_STRING chars in the pattern.
    for (; j < m; j++) {
      char c = pattern.charAt(j);
      if (c != PATTERN_ANY_STRING) {
        return false;
      }
    }

    // If all of the pattern characters are ANY_STRING
    // chars, then the file name matches.
    return true;
  }

  /**
   * Components run from the outermost ancestor to the file's own name.
   */
  public static List getComponents(File file) {
    LinkedList components = new LinkedList();
    for (; file != null; file = file.getParentFile()) {
      components.addFirst(file.getName());
    }
    return components;
  }

  // Getters and setters
  public FileFilter getFilter() {
    return M_fileFilter;
  }

  public File getPattern() {
    return M_simplePattern;
  }

  public File getRoot() {
    return getRoot(M_simplePattern);
  }

  public static File getRoot(File root) {
    if (root != null) {
      File parent = root.getParentFile();
      if (parent == null) {
        if (!hasSimplePatterns(root.getName())) {
          return root;
        } else if (!root.isAbsolute()) {
          // A single relative pattern component such as "*.java" is rooted at the current working
          // directory.
          return root.getAbsoluteFile().getParentFile();
        } else {
          throw new Error("SimplePatternFileFilter:getRoot:Unable to find root:" + root);
        }
      } else {
        if (hasSimplePatterns(parent)) {
          return getRoot(parent);
        } else if (hasSimplePatterns(root.getName())) {
          return parent;
        }
      }
    }
    return root;
  }

  public static boolean hasSimplePatterns(File file) {
    if (file == null) {
      return false;
    } else if (hasSimplePatterns(file.getName())) {
      return true;
    } else {
      return hasSimplePatterns(file.getParentFile());
    }
  }

  /**
   * Only * and ? are checked, and "**" is covered by the * check.
   */
  public static boolean hasSimplePatterns(String name) {
    if (name == null) {
      return false;
    } else if (name.indexOf(PATTERN_ANY_STRING) >= 0) {
      return true;
    } else if (name.indexOf(PATTERN_ANY_CHAR) >= 0) {
      return true;
    } else {
      return false;
    }
  }

  public void setFilter(FileFilter fileFilter) {
    M_fileFilter = fileFilter;
  }

  public void setPattern(File simplePattern) {
    M_simplePattern = simplePattern;
  }
}
