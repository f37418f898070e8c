/*
 * Unit tests for UrlCodec's decoding and escaping, and for the pop order of ObjectStack.
 */
package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;

import org.junit.Test;

public class CodecTest {
    @Test
    public void urlCodecDecodesEscapesAndRejectsMalformedUtf8() {
        // A plus becomes a space and each percent escape becomes a byte, with %C3%BC read as UTF-8
        // for ü.
        assertEquals("a b/ü c", UrlCodec.decode("a+b%2F%C3%BC%20c"));
        // An invalid UTF-8 byte sequence makes the decode throw rather than be replaced.
        assertThrows(CharacterCodingException.class,
                () -> UrlCodec.decodeBuffer(ByteBuffer.wrap(new byte[]{(byte) 0xC3, (byte) 0x28})));
        // Escaping leaves letters and the listed punctuation alone but encodes space, the question
        // mark and the UTF-8 bytes of non-ASCII characters.
        assertEquals("a%20b/@:$&,;=[]-_.!~*'()%3F%C3%BC", UrlCodec.escape("a b/@:$&,;=[]-_.!~*'()?ü"));
    }

    @Test
    public void objectStackIsLastInFirstOut() {
        ObjectStack stack = new ObjectStack(2);
        stack.push("a");
        stack.push("b");
        assertEquals("b", stack.pop());
        assertEquals("a", stack.pop());
        assertTrue(stack.isEmpty());
        // Popping an empty stack throws IndexOutOfBoundsException.
        assertThrows(IndexOutOfBoundsException.class, stack::pop);
    }
}
