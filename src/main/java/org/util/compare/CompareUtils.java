/*
 * Comparison helpers that give a total order over primitives, byte arrays and nested collections,
 * plus ByteBuffer helpers for hex output and array extraction. The primitive comparisons return
 * -1, 0 or 1. Lists, sets, maps and byte arrays are compared by size first, then element by
 * element through a shared ObjectComparator. That comparator dispatches on the runtime type of its
 * first argument and recurses into nested collections. Sets and maps are first copied into a
 * TreeSet or TreeMap sorted by the same comparator, so the result does not depend on iteration
 * order.
 */
package org.util.compare;

import java.nio.ByteBuffer;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

public final class CompareUtils {

  /**
   * Stateless and shared; it is used both to compare elements and to order the TreeMap and TreeSet
   * copies.
   */
  private static final Comparator OBJECT_COMPARATOR = new ObjectComparator();

  public static int compareBytes(final byte b1, final byte b2) {
    if (b1 < b2) {
      return -1;
    } else if (b2 < b1) {
      return 1;
    } else {
      return 0;
    }
  }

  public static int compareDoubles(final double d1, final double d2) {
    // NaN fails both tests, so it compares as 0 against any value.
    if (d1 < d2) {
      return -1;
    } else if (d2 < d1) {
      return 1;
    } else {
      return 0;
    }
  }

  public static int compareInts(final int i1, final int i2) {
    if (i1 < i2) {
      return -1;
    } else if (i2 < i1) {
      return 1;
    } else {
      return 0;
    }
  }

  public static int compareLongs(final long l1, final long l2) {
    if (l1 < l2) {
      return -1;
    } else if (l2 < l1) {
      return 1;
    } else {
      return 0;
    }
  }

  public static int compareComparables(final Comparable c1,
                                       final Comparable c2) {
    // c1 must be non-null; types that are not mutually comparable throw from compareTo.
    return c1.compareTo(c2);                                      
  }
  
  public static int compareStrings(final String s1, final String s2) {
    return s1.compareTo(s2);
  }

  public static int copyRemaining(final ByteBuffer src, final byte[] dst, 
  																final int offset) {
    // Copies from position to limit without moving the position; e.g. position 2 and limit 6 copy
    // 4 bytes to dst[offset..offset+3] and return 4. The buffer must be array-backed.
    final int toRead = src.remaining();
    System.arraycopy(src.array(), src.arrayOffset() + src.position(), 
    								 dst, offset, toRead);
    return toRead;
  }
  
  private static class ObjectComparator implements Comparator {

    public int compare(final Object o1, final Object o2) {
      // Nulls sort before every non-null value.
      if (o1 == null && o2 == null) {
        return 0;
      } else if (o1 == null) {
        return -1;
      } else if (o2 == null) {
        return 1;
      } else if (o1 instanceof List) {
        return compareLists((List) o1, (List) o2);
      } else if (o1 instanceof Set) {
        return compareSets((Set) o1, (Set) o2);
      } else if (o1 instanceof Map) {
        return compareMaps((Map) o1, (Map) o2);
      } else if (o1 instanceof byte[]) {
      	return compareByteArrays((byte[]) o1, (byte[]) o2);
      } else {
        return compareComparables((Comparable) o1, (Comparable) o2);
      }
    }
  }
  
  public static int compareLists(final List list1, final List list2) {
    // A shorter list orders first whatever its contents, so [9] sorts before [1, 2].
    int res = compareInts(list1.size(), list2.size());
    if (res != 0) {
      return res;
    }
    for (int i = 0; i < list1.size(); i++) {
      res = OBJECT_COMPARATOR.compare(list1.get(i), list2.get(i));
      if (res != 0) {
        return res;
      }
    }
    return 0;
  }
  
  public static int compareMaps(final Map map1, final Map map2) {
    int res = compareInts(map1.size(), map2.size());
    if (res != 0) {
      return res;
    }
    // Both maps are sorted by key, so equal maps with different insertion order compare as 0; each
    // key is compared before its value.
    final SortedMap sortedMap1 = new TreeMap(OBJECT_COMPARATOR);
    sortedMap1.putAll(map1);
    final Iterator keyIterator1 = sortedMap1.entrySet().iterator();
    final SortedMap sortedMap2 = new TreeMap(OBJECT_COMPARATOR);
    sortedMap2.putAll(map2);
    final Iterator keyIterator2 = sortedMap2.entrySet().iterator();
    
    while (keyIterator1.hasNext() && keyIterator2.hasNext()) {
      final Map.Entry entry1 = (Map.Entry) keyIterator1.next();
      final Map.Entry entry2 = (Map.Entry) keyIterator2.next();
      res = OBJECT_COMPARATOR.compare(entry1.getKey(), entry2.getKey());
      if (res != 0) {
        return res;
      }
      res = OBJECT_COMPARATOR.compare(entry1.getValue(), entry2.getValue());
      if (res != 0) {
        return res;
      }
    }
    return 0;
  }
  
  public static int compareSets(final Set set1, final Set set2) {
    int res = compareInts(set1.size(), set2.size());
    if (res != 0) {
      return res;
    }
    // Elements that compare as 0 collapse into one entry in the TreeSet copies.
    final SortedSet sortedSet1 = new TreeSet(OBJECT_COMPARATOR);
    sortedSet1.addAll(set1);
    final SortedSet sortedSet2 = new TreeSet(OBJECT_COMPARATOR);
    sortedSet2.addAll(set2);
    final Iterator it1 = sortedSet1.iterator();
    final Iterator it2 = sortedSet2.iterator();
    while (it1.hasNext() && it2.hasNext()) {
      res = OBJECT_COMPARATOR.compare(it1.next(), it2.next());
      if (res != 0) {
        return res;
      }
    }
    return 0;
  }

	public static int compareShorts(final short s1, final short s2) {
    if (s1 < s2) {
      return -1;
    } else if (s2 < s1) {
      return 1;
    } else {
      return 0;
    }
  }

	public static int compareBooleans(final boolean b1, final boolean b2) {
    // false orders before true.
    return Boolean.valueOf(b1).compareTo(b2);
  }

	public static int compareByteArrays(final byte[] arr1, final byte[] arr2) {
    // Length first, then signed byte values, so 0x80 (-128) sorts before 0x01.
    int res = compareInts(arr1.length, arr2.length);
    if(res != 0) {
      return res;
    }

    for(int i = 0; i < arr1.length; i++) {
      res = compareBytes(arr1[i], arr2[i]);
      if(res != 0) {
        return res;
      }
    }

    return 0;
  }
	
  /**
   * Returns the byte as two upper-case hex digits.
   */
  public static String toHexString(final byte b) {
    // OR-ing in 0x100 forces three hex digits, masking with 0x1ff drops the sign extension of
    // negative bytes, and substring(1) removes the leading 1. E.g. -1 gives 0x1ff, "1FF", then
    // "FF"; 10 gives 0x10A, "10A", then "0A".
    return Integer.toHexString((b | 0x100) & 0x1ff).toUpperCase().substring(1);
  }

  /**
   * Appends at most 128 bytes of the buffer as hex, followed by "..." when truncated.
   */
  public static void appendHex(final ByteBuffer buffer, final StringBuilder sb) {
    // Reads from the array start up to the limit and ignores position; limit - arrOffset equals
    // buffer.limit(), so a limit of 200 prints 128 bytes plus "...", while a limit of 10 prints
    // all 10.
    final byte[] arr = buffer.array();
    final int arrOffset = buffer.arrayOffset();
    final int limit = arrOffset + buffer.limit();
    final int limitToUse;
    final int err = arrOffset + 128;
    if(limit - arrOffset > 128) {
      limitToUse = err;
    } else {
      limitToUse = limit;
    }
    for (int i = arrOffset; i < limitToUse; i++) {
      if (i > arrOffset) {
        sb.append(" ");
      }
      sb.append(toHexString(arr[i]));
    }
    if(limit != limitToUse) {
      sb.append("...");
    }
  }

  /**
	 * Returns the buffer's content as a byte array. The backing array is
   * returned directly when the buffer wraps it whole, otherwise the remaining
   * bytes are copied into a new array.
   */
  public static byte[] toByteArray(final ByteBuffer buffer) {
    if (isWholeArray(buffer)) {
      // The backing array itself is returned, so writes to the result also change the buffer.
      return buffer.array();
    } else {
      final byte[] ret = new byte[buffer.remaining()];
      if (buffer.hasArray()) {
        copyRemaining(buffer, ret, 0);
      } else {
        // Non-array buffers are read through a duplicate, so the source position does not move.
        buffer.duplicate().get(ret);
      }
      return ret;
    }
  }

  /**
   * Returns whether the Buffer consists exclusively of the byte array.
   */
  public static boolean isWholeArray(final ByteBuffer b) {
    // Requires a backing array, zero position and array offset, and remaining equal to capacity.
    return b.hasArray() && b.position() == 0 && b.arrayOffset() == 0 && b.remaining() == b.capacity();
  }

  /**
   * Returns buffer if the underlying byte array exclusively consists of the 
	 * data inside the buffer. Otherwise returns a new ByteBuffer
   * which is backed exclusively by array that has exactly the data of the
   * given buffer.
   * 
   * @param buffer buffer specifying the data to be used
   */
  public static ByteBuffer asWholeBuffer(final ByteBuffer buffer) {
    // Either the same buffer or a new one wrapping a copy of its remaining bytes.
    return isWholeArray(buffer) ? buffer : ByteBuffer.wrap(toByteArray(buffer));
  }
}
