package app.util.helper.sign;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * signKey for a request body: the characters of the body's SHA-256 hex at the salt indexes are
 * appended to the body, and the MD5 hex of that is the key.
 */
public class SignHelper {

    public static String sign(String body, String saltIndexCsv) throws NoSuchAlgorithmException {
        String digest = hex(MessageDigest.getInstance("SHA-256").digest(body.getBytes(StandardCharsets.UTF_8)));
        StringBuilder salted = new StringBuilder(body);
        for (String index : saltIndexCsv.split(",")) {
            salted.append(digest.charAt(Integer.parseInt(index.trim())));
        }
        return hex(MessageDigest.getInstance("MD5").digest(salted.toString().getBytes(StandardCharsets.UTF_8)));
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
