package brivaNo;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import javax.swing.JOptionPane;

public class main {

    /**
     * How does one generate a patch?
     *
     * Index values have to be preserved:
     * Byte index 1 always has to match byte index 1 on the base lib file because we do not want to reconstruct it from scratch
     *
     * So all patch points must be pointed to by an index and decoded using that index.
     */
    public static void main(String[] args) {
        // Needs two paths, base file then patched file; with fewer arguments nothing is written.
        if (args.length > 1) {
            File inFile = new File(args[1]);
            String nameString = inFile.getName();
            try {
                ArrayList<BytePatch> myPatchDataArrayList = genPatch(args[0], args[1]);
                // A cancelled dialog gives null, and name.length() then throws, so no patch file
                // is made.
                String ownerName = JOptionPane.showInputDialog(null, "Enter Lib Owner Name");
                byte[] dataToCompressString = ObjectToString(myPatchDataArrayList, ownerName);
                byte[] compressedString = compress(dataToCompressString);
                // The output is named after the patched file, with ".patch" added, in the working
                // directory.
                writeToFile(compressedString, nameString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    static byte[] ObjectToString(ArrayList<BytePatch> myData, String name) {
        ByteArrayOutputStream myArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream myStream = new DataOutputStream(myArrayOutputStream);
        /*
        Head contains the lib owner name and the number of patch entries so we can later construct the patch
         */
        try {
            // The length counts chars, but writeChars writes two bytes per char, so a reader takes
            // twice that many bytes.
            myStream.writeInt(name.length());
            myStream.writeChars(name);
            myStream.writeInt(myData.size());
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        /*
        Time to make our list
         */
        for (BytePatch bytePatch : myData) {
            /*
            We dont add a separate delimiter, every entry is a fixed size index followed by its byte
             */
            try {
                // Each entry is 5 bytes: a 4-byte big-endian index and the byte; owner "ab" with 3
                // entries gives 4+4+4+15 = 27 bytes.
                myStream.writeInt(bytePatch.index);
                myStream.writeByte(bytePatch.newByte);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return myArrayOutputStream.toByteArray();
    }

    public static void writeToFile(byte[] compressedString, String name) {
        try (FileOutputStream file = new FileOutputStream(String.format("%s.patch",name))) {
            file.write(compressedString);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public static byte[] compress(byte[] str) throws IOException {
        // Output from ObjectToString is always at least 8 bytes, so this null return does not
        // occur there.
        if ((str == null) || (str.length == 0)) {
            return null;
        }
        ByteArrayOutputStream obj = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(obj);
        gzip.write(str);
        gzip.flush();
        // Closing writes the gzip trailer; reading obj before this gives an incomplete stream.
        gzip.close();
        return obj.toByteArray();
    }

    static ArrayList<BytePatch> genPatch(String fp1, String fp2) throws Exception {
        long sizex1 = Files.size(Paths.get(fp1));
        long sizex2 = Files.size(Paths.get(fp2));
        /*
        Files of different size give an empty patch
         */
        ArrayList<BytePatch> patchData = new ArrayList<BytePatch>();
        // Equal sizes keep allBytes2[i] in range for every index of allBytes.
        if (sizex1 == sizex2) {
            byte[] allBytes = Files.readAllBytes(Paths.get(fp1));
            byte[] allBytes2 = Files.readAllBytes(Paths.get(fp2));
            for (int i = 0; i < allBytes.length; i++) {
                if (!(allBytes[i] == allBytes2[i])) {
                    /*
                    Logging The Index and the new byte
                    No support for sectioning out if blocks have consecutive patches
                     */
                    patchData.add(new BytePatch(i, allBytes2[i]));
                }
            }
        }
        return patchData;
    }
}

/*
Patch layout before gzip:
[owner-name-length][owner-name][entry-count][(byteindex1)(byte1)(byteindex2)(byte2)...]
 */
