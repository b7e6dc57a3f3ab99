/*
 * Static helpers for numbers, streams, paths, files and URLs, each standing alone with no shared
 * state between calls. The helpers format counts and byte sizes as text and read a stream into one
 * string. Others hash a file's bytes into lowercase hex, split file names and extensions out of
 * paths or URLs, and walk a directory tree to delete its contents or look for entries that cannot
 * be written. The last percent-encodes each path segment of a URL while keeping its scheme.
 */
package unnamed;

import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.Formatter;

public class FileUtils {
    /**
     * Uses a DecimalFormat built for the default locale, so grouping follows that locale. For
     * example, in English 1234567 becomes "1,234,567".
     */
    public static String formatNumber(int numbers) {
        return new DecimalFormat().format(numbers);
    }

    public static String formatNumber(long numbers) {
        return new DecimalFormat().format(numbers);
    }

    /**
     * A null stream gives "" without throwing. Otherwise lines are concatenated with their
     * terminators dropped, so "a\nb\n" becomes "ab", and the stream is closed in the finally block
     * even when reading fails.
     */
    public static String readStream(InputStream is, String encoding) throws IOException {
        if (is != null) {
            StringBuilder sb = new StringBuilder();
            String line;

            try {
                // An encoding name the platform does not know throws UnsupportedEncodingException,
                // a subclass of IOException, before any line is read.
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, encoding));
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
            } finally {
                is.close();
            }
            return sb.toString();
        } else {
            return "";
        }
    }

    /**
     * Returns the hex digest of the file's bytes, or "" when the file cannot be opened or read,
     * after printing the stack trace.
     */
    public static String fileDigest(MessageDigest digest, String path) {
        try {
            FileInputStream fis = new FileInputStream(path);
            BufferedInputStream bis = new BufferedInputStream(fis);
            DigestInputStream dis = new DigestInputStream(bis, digest);

            // Each byte read through the DigestInputStream is also fed into the digest, so the
            // loop only drains the file. The buffered layer keeps single-byte reads from going to
            // the file one at a time.
            while (dis.read() != -1) {}
            // digest() finishes the hash and resets the MessageDigest, so the same instance can be
            // passed in again for another file.
            byte[] hash = digest.digest();
            dis.close();
            fis.close();
            return toHex(hash);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Writes two lowercase hex digits per byte; a 16-byte hash becomes 32 characters. Formatter
     * treats a negative byte as unsigned for %x, so byte -1 becomes "ff".
     */
    private static String toHex(byte[] bytes) {
        Formatter formatter = new Formatter();
        for (byte b : bytes) {
            formatter.format("%02x", b);
        }
        String result = formatter.toString();
        formatter.close();
        return result;
    }

    /**
     * Uses decimal units (1000, not 1024), and integer division truncates toward zero. Thus 999
     * gives "999 Bytes", 1500 gives "1 KB" and 2500000 gives "2 MB". A negative value above -1000
     * stays in Bytes.
     */
    public static String formatBytes(int bytes) {
        if (bytes / 1000000 == 0)
            if (bytes / 1000 == 0)
                return new DecimalFormat().format(bytes) + " Bytes";
            else
                return new DecimalFormat().format(bytes / 1000) + " KB";
        else
            return new DecimalFormat().format(bytes / 1000000) + " MB";
    }

    /**
     * The folder of that name under external storage; it is not created here.
     */
    public static String getFolderPath(String name) {
        return Environment.getExternalStorageDirectory() + "/" + name;
    }

    public static String getFileName(String pathUrl) {
        String fileName = pathUrl.substring(pathUrl.lastIndexOf('/') + 1, pathUrl.length());
        int questionMarkIndex = fileName.indexOf('?');
        if (questionMarkIndex >= 0)
            return fileName.substring(0, questionMarkIndex);
        else
            return fileName;
    }

    /**
     * Returns everything after the last '.' anywhere in the string. For example, "a/b.mp3" gives
     * "mp3". With no '.' the whole string comes back, and "dir.v2/file" gives "v2/file".
     */
    public static String getExtension(String pathUrl) {
        return pathUrl.substring(pathUrl.lastIndexOf('.') + 1, pathUrl.length());
    }

    /**
     * Removes everything under the directory but leaves the directory itself in place. The result
     * of each delete() is ignored.
     */
    public static void deleteRecursive(String path) {
        File toBeDeleted = new File(path);
        String [] children = toBeDeleted.list();
        // A plain file or a missing path has no entries to remove.
        if (children == null) return;
        for (int i=0; i < children.length; i++) {

            File child = new File(toBeDeleted, children [i]);
            if (child.isDirectory()) {
                // Subdirectories are emptied first because File.delete() only removes an empty
                // directory.
                deleteRecursive(child.getAbsolutePath());
            }
            child.delete();
        }
    }

    /**
     * Returns true if the path itself or any entry beneath it, at any depth, cannot be written.
     * The walk is depth-first and stops at the first such entry. A missing path gives true,
     * because canWrite() is false for it.
     */
    public static boolean containsUnwritable(String path) {
        File toBeDeleted = new File(path);
        String [] children = toBeDeleted.list();
        // A plain file, or a directory that can't be listed, has no entries to check.
        if (children == null) children = new String[0];
        if (toBeDeleted.canWrite()) {
           for (int i=0; i < children.length; i++) {

                File child = new File(toBeDeleted, children [i]);
                if (child.isDirectory()) {
                    if (containsUnwritable(child.getAbsolutePath()))
                        return true;
                }
                if (!child.canWrite())
                    return true;
            }
            return false;
        } else
            return true;
    }

    public static String encodeUrl(String url) throws UnsupportedEncodingException {
        String[] splitNoProtocol;
        String protocol;
        if(url.startsWith("http://"))
        {
            splitNoProtocol = url.split("http://");
            protocol = "http://";
        }
        else
        {
            // Any other scheme (file://, https://, ...) is kept as it stands.
            splitNoProtocol = url.split("://", 2);
            protocol = splitNoProtocol[0] + "://";
        }

        String[] split = splitNoProtocol[1].split("/");
        StringBuilder finalUrl = new StringBuilder();
        finalUrl.append(protocol);

        for (String str : split)
        {
            // The host segment is encoded too, so a ':' in it becomes "%3A". For example, "h:8080"
            // becomes "h%3A8080".
            String encode = URLEncoder.encode(str, "UTF-8");
            // Compliant to RFC 3986
            encode = encode.replace("+", "%20");
            // URLEncoder writes a space as "+", leaves '*' as is and turns '~' into "%7E". These
            // three replacements change each of those results.
            encode = encode.replace("*", "%2A");
            encode = encode.replace("%7E", "~");
            finalUrl.append(encode);
            finalUrl.append('/');
        }

        // The length is never zero here because the scheme was appended first. This step only
        // strips the '/' added after the last segment.
        if (finalUrl.length() > 0)
            finalUrl.deleteCharAt(finalUrl.length() - 1);

        return finalUrl.toString();
    }
}
