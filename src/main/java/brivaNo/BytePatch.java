/*
 * Pairs an offset in the base file with the new byte that goes at that offset.
 */
package brivaNo;

public class BytePatch {
    public byte newByte;
    public int index;

    public BytePatch(int index, byte newByte) {
        this.newByte = newByte;
        this.index = index;
    }
}
