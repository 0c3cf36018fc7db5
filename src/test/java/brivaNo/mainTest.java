/*
 * Runs main.main end to end on two small files in a temporary directory, with
 * JOptionPane.showInputDialog mocked to return an owner name, then decodes the gzipped patch it
 * produces. The reads pin the patch layout: owner length, owner characters, entry count, then
 * (offset, byte) pairs. The @AfterEach hook deletes the patch so each test starts without one.
 */
package brivaNo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.zip.GZIPInputStream;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mockito.MockedStatic;
import org.mockito.Mockito;

/**
 * Runs main.main as a user does; the owner-name dialog is answered by a static mock.
 */
public class mainTest {

    @TempDir
    Path dir;

    // main writes "<patched file name>.patch" into the working directory.
    Path patchFile = Paths.get("mainTest-patched.bin.patch");

    @AfterEach
    void deletePatch() throws IOException {
        Files.deleteIfExists(patchFile);
    }

    void run(String base, String patched, String owner, boolean bothArgs) throws IOException {
        Path baseFile = Files.writeString(dir.resolve("base.bin"), base);
        Path patchedFile = Files.writeString(dir.resolve("mainTest-patched.bin"), patched);
        try (MockedStatic<JOptionPane> dialog = Mockito.mockStatic(JOptionPane.class)) {
            // The any() and anyString() matchers select the two-argument overload, and returning
            // null stands for a cancelled dialog.
            dialog.when(() -> JOptionPane.showInputDialog(any(), anyString())).thenReturn(owner);
            main.main(bothArgs ? new String[] {baseFile.toString(), patchedFile.toString()}
                    : new String[] {patchedFile.toString()});
        }
    }

    DataInputStream readPatch() throws IOException {
        return new DataInputStream(new GZIPInputStream(Files.newInputStream(patchFile)));
    }

    @Test
    void writesOwnerAndEveryChangedByte() throws IOException {
        // Bytes differ at index 2 ('C' to '?') and at 14 and 15 ('O', 'P' to '!'), so three
        // entries are expected, in offset order.
        run("ABCDEFGHIJKLMNOP", "AB?DEFGHIJKLMN!!", "Zed", true);
        try (DataInputStream in = readPatch()) {
            assertEquals(3, in.readInt());
            // readChar takes two bytes per character, so the owner is stored as two-byte chars and
            // the leading count is in chars.
            assertEquals("Zed", "" + in.readChar() + in.readChar() + in.readChar());
            assertEquals(3, in.readInt());
            int[][] entries = {{2, '?'}, {14, '!'}, {15, '!'}};
            for (int[] entry : entries) {
                assertEquals(entry[0], in.readInt());
                assertEquals(entry[1], in.readByte());
            }
            // A read of -1 shows nothing follows the last entry.
            assertEquals(-1, in.read());
        }
    }

    @Test
    void filesOfDifferentSizeGiveNoEntries() throws IOException {
        run("ABCD", "ABXDE", "Zed", true);
        try (DataInputStream in = readPatch()) {
            assertEquals(3, in.readInt());
            // Skips "Zed" as three two-byte chars to reach the entry count, which is zero because
            // the lengths 4 and 5 differ.
            in.skipNBytes(6);
            assertEquals(0, in.readInt());
            assertEquals(-1, in.read());
        }
    }

    @Test
    void cancelledDialogOrOneArgumentWritesNothing() throws IOException {
        // Both runs use the same patch path, so the second check relies on the first run leaving
        // no file.
        run("ABCD", "ABXD", null, true);
        assertFalse(Files.exists(patchFile));
        run("ABCD", "ABXD", "Zed", false);
        assertFalse(Files.exists(patchFile));
    }
}
