/*
 * Packs text into one Base64 packet that carries its own key. encodePayload encrypts with
 * AesCipher under a random 18-character secret, puts the reversed Base64 of that secret in front,
 * and inverts every byte. decodePayload undoes these steps on raw packet bytes, so the caller must
 * Base64-decode the encoded string first. Both return null when the cipher step fails.
 */
package app.security;

import android.util.Base64;

import java.security.SecureRandom;
import java.util.Random;

@Deprecated
public final class PayloadCodec {
    public static String decodePayload(byte[] packet) throws Exception {
        // The prefix is 24 bytes because 18 secret bytes Base64-encode to exactly 24 characters,
        // with no padding.
        byte[] saltBytes = new byte[24];
        for (int i = 0; i < saltBytes.length; i++) {
            // XOR with -1 flips every bit, the same inversion encodePayload applied, so doing it
            // twice restores the byte.
            saltBytes[i] = (byte) (packet[i] ^ -1);
        }
        byte[] payloadBytes = new byte[packet.length - 24];
        for (int i = 0; i < payloadBytes.length; i++) {
            int srcIndex = i + 24;
            if (srcIndex >= packet.length) break;
            payloadBytes[i] = (byte) (packet[srcIndex] ^ -1);
        }

        String encoded = new String(payloadBytes);
        String saltEncoded = new String(saltBytes);
        String presentReversed = new StringBuffer(saltEncoded).reverse().toString();

        String plainKey = new String(Base64.decode(presentReversed, Base64.DEFAULT));

        try {
            return new AesCipher(plainKey).decrypt(encoded);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String encodePayload(String plainText) throws Exception {
        Random random = new SecureRandom();
        StringBuffer saltBuffer = new StringBuffer();
        String alphabet = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        for (int i = 0; i < 18; i++) {
            saltBuffer.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        String keyMaterial = saltBuffer.toString();

        String encryptedBase64;
        try {
            encryptedBase64 = new AesCipher(keyMaterial).encrypt(plainText);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        byte[] keyBytes = keyMaterial.getBytes("UTF-8");
        String saltCipher = new String(Base64.encode(keyBytes, Base64.DEFAULT));

        // Base64.DEFAULT appends a newline; removing it keeps the prefix at exactly 24 bytes,
        // which decodePayload relies on.
        String reversedNoSpace = saltCipher.replaceAll("[\\s*\t\n\r]", "");
        byte[] reversedBytes = new String(new StringBuffer(reversedNoSpace).reverse()).getBytes("UTF-8");

        byte[] payloadBytesFromEncrypted = encryptedBase64.getBytes("UTF-8");
        byte[] packet = new byte[(reversedBytes.length + payloadBytesFromEncrypted.length)];

        for (int i = 0; i < packet.length; i++) {
            if (i < reversedBytes.length) {
                packet[i] = (byte) (reversedBytes[i] ^ -1);
            } else {
                packet[i] = (byte) (payloadBytesFromEncrypted[i - reversedBytes.length] ^ -1);
            }
        }

        return new String(Base64.encode(packet, Base64.DEFAULT));
    }
}
