/*
 * Fixed-input checks for the FileUtils and HexBytes helpers, SkuDetails parsing and IabException,
 * using a temporary directory for the file cases.
 */
package unnamed;

import static org.junit.Assert.*;


import kr.renrelio.BillingUtil.IabException;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    @Test
    public void fileUtils() throws Exception {
        // getFileName drops both the path and the query string; getExtension keeps only the part
        // after the last dot.
        assertEquals("c.mp3", FileUtils.getFileName("http://h/b/c.mp3?x=1"));
        assertEquals("gz", FileUtils.getExtension("a/b.tar.gz"));
        // Worked numbers: 999 stays in Bytes, 999999 gives "999 KB" and 1999999 gives "1 MB", so
        // units step by 1000 and the figure is cut rather than rounded.
        assertEquals("999 Bytes", FileUtils.formatBytes(999));
        assertEquals("999 KB", FileUtils.formatBytes(999999));
        assertEquals("1 MB", FileUtils.formatBytes(1999999));
        // readStream drops both \n and \r\n line breaks, and a null stream gives an empty string.
        assertEquals("abc", FileUtils.readStream(new ByteArrayInputStream("a\nb\r\nc".getBytes()), "UTF-8"));
        assertEquals("", FileUtils.readStream(null, "UTF-8"));
        File dir = Files.createTempDirectory("fu").toFile();
        File f = new File(dir, "sub/f.txt");
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), "abc".getBytes());
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        // fileDigest returns the lowercase hex digest of the file's contents and returns "" for a
        // missing path.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", FileUtils.fileDigest(md5, f.getPath()));
        assertEquals("", FileUtils.fileDigest(md5, dir + "/none"));
        // deleteRecursive empties the directory but leaves it in place, so the test removes it
        // afterwards.
        FileUtils.deleteRecursive(dir.getPath());
        assertTrue(dir.isDirectory());
        assertEquals(0, dir.list().length);
        dir.delete();
        // encodeUrl keeps the scheme and slashes, turns a space into %20 and * into %2A, and
        // leaves ~ as it is, for http, https and file addresses alike.
        assertEquals("http://h.com/a%20b/c%2Ad~e", FileUtils.encodeUrl("http://h.com/a b/c*d~e"));
        assertEquals("file:///sd/x%20y", FileUtils.encodeUrl("file:///sd/x y"));
        assertEquals("https://h.com/a%20b", FileUtils.encodeUrl("https://h.com/a b"));
    }

    @Test
    public void parseHex() {
        byte[] a = new byte[4];
        // Worked cases: "0aZ1ffAB" with last argument 4 returns 2 and writes 0x0a and 0xff,
        // leaving the rest zero; "12345" with 9 returns 2; "1234" starting at array index 3 with 2
        // returns 1 and writes 0x12 there.
        assertEquals(2, HexBytes.parseHex("0aZ1ffAB", a, 0, 0, 4));
        assertArrayEquals(new byte[] {0x0a, (byte) 0xff, 0, 0}, a);
        assertEquals(2, HexBytes.parseHex("12345", new byte[8], 0, 0, 9));
        assertEquals(1, HexBytes.parseHex("1234", a, 0, 3, 2));
        assertEquals(0x12, a[3]);
    }

    @Test
    public void bytesAndInts() {
        byte[] b = new byte[9];
        // Writing -2 at offset 1 reads back as -2, and toHexRange shows its four bytes as
        // fffffffe, which is high byte first.
        HexBytes.writeInt(-2, b, 1);
        assertEquals(-2, HexBytes.readInt(b, 1));
        assertEquals("fffffffe", HexBytes.toHexRange(b, 1, 4));
        // The long round-trips at offset 1, where its last byte is index 8, the array's end, and
        // at offset 0.
        long v = 0x89abcdef_80000001L;
        HexBytes.writeLong(v, b, 1);
        assertEquals(v, HexBytes.readLong(b, 1));
        HexBytes.writeLong(-5L, b, 0);
        assertEquals(-5L, HexBytes.readLong(b, 0));
        // combine(-1, 1) gives 0x1ffffffff: the second value fills the high 32 bits and the first
        // fills the low 32 bits as unsigned.
        assertEquals(0x1ffffffffL, HexBytes.combine(-1, 1));
        byte[] c = {0, 0x41, 0, 0x42, 0x43};
        // Byte pairs read high byte first as chars: {0, 0x41} and {0, 0x42} give "AB" and the lone
        // 0x43 is dropped; from index 2 only "B" comes out.
        assertEquals("AB", HexBytes.bytesToChars(c, 0, 5));
        assertEquals("B", HexBytes.bytesToChars(c, 2, 4));
    }

    @Test
    public void skuDetailsAndIabException() throws Exception {
        String json = "{\"productId\":\"p\",\"price\":\"$1\",\"title\":\"T\"}";
        SkuDetails d = new SkuDetails(json);
        // Missing type and description read as empty strings.
        assertEquals("p|$1|T||", d.getProductId() + "|" + d.getPrice() + "|" + d.getTitle() + "|"
                + d.getType() + "|" + d.getDescription());
        // toString is "SkuDetails:" followed by the raw JSON, and malformed JSON throws
        // JSONException from the constructor.
        assertEquals("SkuDetails:" + json, d.toString());
        assertThrows(JSONException.class, () -> new SkuDetails("{bad"));
        Exception cause = new RuntimeException();
        // The exception keeps the message, puts the response code 6 in getResult and keeps the
        // cause.
        IabException e = new IabException(6, "boom", cause);
        assertEquals("boom", e.getMessage());
        assertEquals(6, e.getResult().getResponse());
        assertSame(cause, e.getCause());
    }
}
