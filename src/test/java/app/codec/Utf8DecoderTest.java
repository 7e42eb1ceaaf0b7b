/*
 * Tests Utf8Decoder against the CharsetDecoder contract. It must produce the right chars for one-
 * to four-byte sequences across array-backed, offset, read-only and direct buffers. It must report
 * malformedForLength sized to the bad sequence. It must return OVERFLOW or UNDERFLOW with the
 * input position left before any sequence it could not finish. bytes builds inputs from ints so
 * values above 0x7F need no casts, and assertMalformed checks the result for one input.
 */
package app.codec;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CoderResult;
import java.nio.charset.StandardCharsets;

public class Utf8DecoderTest {

    /**
     * The cast keeps the low eight bits, so 0xC3 becomes the byte -61.
     */
    static ByteBuffer bytes(int... values) {
        byte[] array = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            array[i] = (byte) values[i];
        }
        return ByteBuffer.wrap(array);
    }

    static void assertMalformed(int length, int... values) {
        // Eight chars of output are ample, so any result other than the malformed one comes from
        // the input.
        CoderResult result = new Utf8Decoder().decodeLoop(bytes(values), CharBuffer.allocate(8));
        assertEquals(CoderResult.malformedForLength(length), result);
    }

    @Test
    public void decodesOneToFourByteFormsTheLastToASurrogatePair() throws Exception {
        // Characters that take one, two, three and four bytes (eleven bytes in all); the emoji
        // decodes to two chars, giving six chars.
        String text = "a\u00e9\u20ac\ud83d\ude00z";
        byte[] encoded = text.getBytes(StandardCharsets.UTF_8);
        assertEquals(text, new Utf8Decoder().decode(ByteBuffer.wrap(encoded)).toString());

        // buffers that start inside their arrays
        byte[] padded = new byte[encoded.length + 3];
        System.arraycopy(encoded, 0, padded, 2, encoded.length);
        // slice() makes index 0 fall at array offset 2, so a decoder that ignored the array offset
        // would read the two zero padding bytes.
        ByteBuffer in = ByteBuffer.wrap(padded, 2, encoded.length).slice();
        // Seven chars of room at array offset 3 hold the six chars of the text.
        CharBuffer out = CharBuffer.wrap(new char[10], 3, 7).slice();
        assertEquals(CoderResult.UNDERFLOW, new Utf8Decoder().decodeLoop(in, out));
        assertEquals(text, out.flip().toString());

        // buffers with no accessible array: read-only, direct, and a char view of a direct buffer
        assertEquals(text, new Utf8Decoder().decode(ByteBuffer.wrap(encoded).asReadOnlyBuffer()).toString());
        ByteBuffer direct = ByteBuffer.allocateDirect(encoded.length).put(encoded);
        CharBuffer chars = ByteBuffer.allocateDirect(20).asCharBuffer();
        assertEquals(CoderResult.UNDERFLOW, new Utf8Decoder().decodeLoop(direct.flip(), chars));
        // The whole input must be consumed even though it has no accessible array.
        assertEquals(encoded.length, direct.position());
        assertEquals(text, chars.flip().toString());
    }

    @Test
    public void reportsMalformedInputWithTheLengthOfTheBadSequence() {
        // A lone continuation byte.
        assertMalformed(1, 0x80);
        // C0 starts only overlong forms, so just the lead byte is reported.
        assertMalformed(1, 0xC0, 0xAF);
        // The lead expects a continuation, but 0x41 is not one, so the length covers the lead
        // alone.
        assertMalformed(1, 0xC3, 0x41);
        // E0 followed by 80 is overlong, and F0 80 below is as well; each is reported as its lead
        // byte alone.
        assertMalformed(1, 0xE0, 0x80, 0x80);
        // E2 82 is a valid start, so both bytes count before the bad 0x41; the same holds for the
        // three bytes at F0 9F 98.
        assertMalformed(2, 0xE2, 0x82, 0x41);
        assertMalformed(1, 0xF0, 0x80, 0x80, 0x80);
        assertMalformed(3, 0xF0, 0x9F, 0x98, 0x41);
        // F4 90 would lie above U+10FFFF, so only the lead is reported.
        assertMalformed(1, 0xF4, 0x90, 0x80, 0x80);
        // A five-byte lead with all its continuations is reported as one sequence of five bytes;
        // when 0x41 cuts it short, only the two bytes before it are counted.
        assertMalformed(5, 0xF8, 0x88, 0x80, 0x80, 0x80);
        assertMalformed(2, 0xF8, 0x88, 0x41, 0x80, 0x80);
        // A full six-byte form is reported as six bytes, while its first three bytes alone give
        // UNDERFLOW, waiting for more input.
        assertMalformed(6, 0xFC, 0x84, 0x80, 0x80, 0x80, 0x80);
        assertEquals(CoderResult.UNDERFLOW, new Utf8Decoder().decodeLoop(bytes(0xFC, 0x84, 0x80), CharBuffer.allocate(8)));

        // what came before is kept, and the position is left on the bad byte
        ByteBuffer in = bytes('a', 'b', 0x80, 'c');
        CharBuffer out = CharBuffer.allocate(8);
        // 'a' and 'b' are written and the position stops on the bad byte at index 2, so a caller
        // can skip it by the reported length.
        assertEquals(CoderResult.malformedForLength(1), new Utf8Decoder().decodeLoop(in, out));
        assertEquals(2, in.position());
        assertEquals("ab", out.flip().toString());
        // The same stopping rule holds for a read-only buffer, which has no accessible array.
        ByteBuffer readOnly = bytes('a', 'b', 0x80, 'c').asReadOnlyBuffer();
        assertEquals(CoderResult.malformedForLength(1), new Utf8Decoder().decodeLoop(readOnly, CharBuffer.allocate(8)));
        assertEquals(2, readOnly.position());
    }

    @Test
    public void stopsWithOverflowWhenOutputIsFullAndUnderflowOnATruncatedSequence() {
        ByteBuffer in = bytes('a', 0xC3, 0xA9);
        CharBuffer out = CharBuffer.allocate(1);
        // 'a' fills the single char, leaving no room for é, so OVERFLOW leaves the input at
        // position 1, on é's lead byte.
        assertEquals(CoderResult.OVERFLOW, new Utf8Decoder().decodeLoop(in, out));
        assertEquals(1, in.position());
        assertEquals(1, out.position());

        // a supplementary character needs room for both halves of its pair
        ByteBuffer emoji = bytes(0xF0, 0x9F, 0x98, 0x80);
        // One free char cannot hold the surrogate pair, so none of the four bytes is consumed.
        assertEquals(CoderResult.OVERFLOW, new Utf8Decoder().decodeLoop(emoji, CharBuffer.allocate(1)));
        assertEquals(0, emoji.position());

        ByteBuffer truncated = bytes('a', 0xE2, 0x82);
        CharBuffer chars = CharBuffer.allocate(8);
        // E2 82 starts a three-byte form whose last byte is absent, so the decoder stops before it
        // at position 1 and returns UNDERFLOW to ask for more input.
        assertEquals(CoderResult.UNDERFLOW, new Utf8Decoder().decodeLoop(truncated, chars));
        assertEquals(1, truncated.position());
        assertEquals(1, chars.position());
    }
}
