/*
 * Presents the regular files under a root as a read-only Set that is computed lazily, so each
 * query walks the file system again and sees its state at that moment. The iterator walks
 * depth-first with an explicit stack, applies the filter to directories and files alike, and
 * yields absolute files or paths relative to the root. Mutating Set methods are unsupported,
 * except clear, which deletes the filtered entries from disk.
 */
package com.nortatix.io;

import com.nortatix.core.MismatchException;
import com.nortatix.core.Public;
import com.nortatix.core.Strings;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.Stack;

public class FileSet implements Public, Set {
  // Properties
  // ---
  public File M_root;
  public FileFilter M_filter;
  public boolean M_absolute;


  // Constructor
  // ---
  public FileSet(File root) {
    this(root, null);
  }

  public FileSet(File root, FileFilter filter) {
    this(root, filter, true);
  }

  public FileSet(File root, FileFilter filter, boolean absolutePaths) {
    // Adjust root if pattern is provided.
    if (filter == null && SimplePatternFileFilter.hasSimplePatterns(root)) {
      SimplePatternFileFilter ff = new SimplePatternFileFilter(root, filter);
      root = ff.getRoot();
      filter = (FileFilter)ff;
    }
    M_root = root;
    M_filter = filter;
    M_absolute = absolutePaths;
  }


  // Set implementations
  public boolean add(Object o) {
    throw new UnsupportedOperationException("FileSet:add");
  }

  public boolean addAll(Collection c) {
    throw new UnsupportedOperationException("FileSet:addAll");
  }

  public void clear() {
    if (M_root.isDirectory()) {
      File[] files = M_root.listFiles(M_filter);
      if (files != null) {
        for ( int i = 0; i < files.length; i++ ) {
          clear(files[i]);
        }
      }
    } else {
      M_root.delete();
    }
  }

  /**
   * An absolute path counts only if it lies under the root; it is made relative and then resolved
   * against the root again. Only the file itself must be a regular file that passes the filter,
   * and the directories on its path are not filtered as they are during iteration. Objects that
   * are not files are tested by their string form.
   */
  public boolean contains(Object o) {
    if (o instanceof File) {
      File file = (File)o;
      if (file.isAbsolute()) {
        try {
          return contains(relative(file));
        } catch (MismatchException e) {
          return false;
        }
      }
      File absolute = absolute(file);
      return absolute.isFile() && (M_filter == null || M_filter.accept(absolute));
    } else if (o instanceof Object) {
      return contains(new File(o.toString()));
    }
    return false;
  }

  public boolean containsAll(Collection c) {
    for (Object o : c) {
      if (!contains(o)) {
        return false;
      }
    }
    return true;
  }

  public boolean isEmpty() {
    final Iterator i = iterator();
    return !i.hasNext();
  }

  public Iterator iterator() {
    return new Iterator() {
      private final FileSet owner = FileSet.this;
      private Stack pending = new Stack();
      private File nextFile;

      {
        // Primes the walk: this first call discards its null result and leaves the first file in
        // nextFile, which hasNext relies on.
        pending.push(M_root);
        next();
      }

      public boolean hasNext() {
        return nextFile != null;
      }

      // Returns the file found by the previous call and then searches ahead for the one after it.
      // Popping from the stack visits a directory's entries in reverse listing order. Entries that
      // are neither directories nor regular files are skipped.
      public Object next() {
        File curFile = nextFile;
        while (!pending.empty()) {
          File file = (File)pending.pop();
          if (file.isDirectory()) {
            File[] files = file.listFiles(owner.M_filter);
            if (files != null) {
              for ( int i = 0; i < files.length; i++ ) {
                pending.push(files[i]);
              }
            }
          } else if (file.isFile()) {
            try {
              nextFile = M_absolute ? file : relative(file);
              return curFile;
            } catch (Exception e) {
              // next cannot throw the checked MismatchException, so the exception is wrapped in an
              // Error.
              throw new Error("FileSetIterator:next:Unexpected exception:" + Strings.toString(e));
            }
          }
        }
        nextFile = null;
        return curFile;
      }

      public void remove() {
        throw new UnsupportedOperationException("FileSetIterator:remove");
      }
    };
  }

  public boolean remove(Object o) {
    return false;
  }

  public boolean removeAll(Collection c) {
    throw new UnsupportedOperationException("FileSet:retainAll");
  }

  public boolean retainAll(Collection c) {
    throw new UnsupportedOperationException("FileSet:retainAll");
  }

  /**
   * Counts by running a full walk, and toArray walks twice: once here to get the capacity and once
   * to copy.
   */
  public int size() {
    int size = 0;
    for (Object o : this) {
      size++;
    }
    return size;
  }

  public Object[] toArray() {
    final Collection c = new ArrayList(size());
    for (Object o : this) {
      c.add(o);
    }
    return c.toArray();
  }

  public Object[] toArray(Object[] a) {
    final Collection c = new ArrayList(size());
    for (Object o : this) {
      c.add(o);
    }
    return c.toArray(a);
  }


  // Actions
  // ---

  public File absolute(File relative) {
    return absolute(M_root, relative.getPath());
  }

  public File absolute(String relative) {
    return absolute(M_root, relative);
  }

  public static File absolute(File root, File relative) {
    return absolute(root, relative.getPath());
  }

  public static File absolute(File root, String relative) {
    return new File(root, relative);
  }

  /**
   * Deletes a directory's accepted entries before the directory itself. File.delete leaves a
   * non-empty directory in place, so a directory that still holds entries rejected by the filter
   * remains.
   */
  public void clear(File file) {
    if (file.isDirectory()) {
      File[] files = file.listFiles(M_filter);
      if (files != null) {
        for ( int i = 0; i < files.length; i++ ) {
          clear(files[i]);
        }
      }
    }
    file.delete();
  }

  public File relative(File absolute) throws MismatchException {
    return relative(M_root, absolute.getPath());
  }

  public File relative(String absolute) throws MismatchException {
    return relative(M_root, absolute);
  }

  /**
   * With a null root or a non-absolute path, the path is returned unchanged. Otherwise the root
   * path is cut off as a text prefix, together with one separator: root /data and /data/a/b.txt
   * give a/b.txt.
   */
  public static File relative(File root, File absolute) throws MismatchException {
    if (root == null || !absolute.isAbsolute()) {
      return absolute;
    }
    final String absPath = root.getPath();
    final String altPath = absolute.getPath();
    if (altPath.startsWith(absPath)) {
      String relPath = altPath.substring(absPath.length());
      if (relPath.startsWith(File.separator)) {
        relPath = relPath.substring(1);
      }
      return new File(relPath);
    } else {
      throw new MismatchException("FileSet:relative:", altPath, absPath);
    }
  }

  public static File relative(File root, String absolute) throws MismatchException {
    return relative(root, new File(absolute));
  }

}
