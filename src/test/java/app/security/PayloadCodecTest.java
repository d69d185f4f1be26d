/*
 * Round-trips text through PayloadCodec and AesCipher under Robolectric, for a short word and a
 * JSON message.
 */
package app.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayloadCodecTest {

    @Test
    public void payloadAndCipherRoundTrip() throws Exception {
        for (String text : new String[]{"hello", "{\"uid\":\"42\",\"msg\":\"a longer message\"}"}) {
            String packet = PayloadCodec.encodePayload(text);
            // encodePayload returns Base64 text while decodePayload takes raw bytes, so the packet
            // is decoded first.
            assertEquals(text, PayloadCodec.decodePayload(Base64.decode(packet, Base64.DEFAULT)));
        }
        AesCipher cipher = new AesCipher("secret");
        String encrypted = cipher.encrypt("plain text");
        assertNotEquals("plain text", encrypted);
        // The same cipher instance, built from one passphrase, reverses its own output.
        assertEquals("plain text", cipher.decrypt(encrypted));
    }
}
