/*
 * Holds a list of bytes and a long start value, which is zero until it is set.
 */
package brivaNo;

import java.util.ArrayList;

public class patchIndex {
    long start = 0;
    ArrayList<Byte> data = new ArrayList<>();
}
