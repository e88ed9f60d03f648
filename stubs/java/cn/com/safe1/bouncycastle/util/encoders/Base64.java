// Stand-in for the SM2 toolkit's bundled Base64 encoder; delegates to BouncyCastle.
package cn.com.safe1.bouncycastle.util.encoders;

public class Base64 {

    public static byte[] decode(String data) {
        return org.bouncycastle.util.encoders.Base64.decode(data);
    }

    public static String toBase64String(byte[] data) {
        return org.bouncycastle.util.encoders.Base64.toBase64String(data);
    }
}
