/*
 * Computes a message digest of a file's whole contents and renders it as hex. The digest algorithm
 * name and the starting text of the hex string both come from StringDecoder.
 */
package app.fileimport;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.strings.StringDecoder;

public abstract class FileHasher {
  public static byte[] computeDigest(File file) throws IOException, NoSuchAlgorithmException {
    try (InputStream is = new FileInputStream(file)) {
      byte[] buf = new byte[1024];
      MessageDigest md = MessageDigest.getInstance(StringDecoder.decode(3650549843705593651L));
      int len;
      do {
        len = is.read(buf);
        // read may return 0 without reaching the end of the stream, so only positive counts are
        // fed to the digest. The loop ends only on -1.
        if (len > 0) {
          md.update(buf, 0, len);
        }
      } while (len != -1);
      return md.digest();
    }
  }

  // convert the byte to hex format
  public static String computeHexDigest(File file) throws IOException, NoSuchAlgorithmException{
    byte[] bytes = computeDigest(file);
    String hashString=StringDecoder.decode(3650549826525724467L);
    for (int i=0;
         i<bytes.length;
         i++) {
      // Adding 0x100 forces a three-digit hex value, so substring(1) keeps a zero-padded two-digit
      // byte. For example, 0x0a becomes "10a" and then "0a", and 0xff becomes "1ff" and then "ff".
      hashString+=Integer.toString((bytes[i] & 0xff) + 0x100, 16).substring(1);
    }
    return hashString;
  }
}
