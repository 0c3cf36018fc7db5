package brivaNo;

/**
 * Holds one changed byte: its offset in the file and the replacement value.
 */
public class BytePatch {
    public byte myChar;
    public int i;

    public BytePatch(int i, byte myChar) {
        this.myChar = myChar;
        this.i = i;
    }
}
