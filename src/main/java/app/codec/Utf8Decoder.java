/*
 * Decodes UTF-8 bytes into UTF-16 chars as a CharsetDecoder that works on backing arrays.
 * decodeLoop runs decodeArray either on the buffers' own arrays or on heap copies of them.
 * decodeArray copies an ASCII run first and then takes one sequence at a time, sorting each lead
 * byte into a 1-, 2-, 3- or 4-byte form. When output or input runs out it returns through
 * overflowOrUnderflow, which writes the array indices back as buffer positions. Malformed input
 * returns through errorAt and malformedResult, which work out the length to report and leave the
 * input at the start of the bad sequence.
 */
package app.codec;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;

public class Utf8Decoder extends CharsetDecoder {
    public static final Charset CHARSET = Charset.forName("UTF-8");

    public Utf8Decoder() {
        // Both the average and the maximum are one char per byte: 1-, 2- and 3-byte sequences
        // yield one char and 4-byte sequences yield two, so no byte produces more than one char.
        super(CHARSET, 1.0f, 1.0f);
    }

    private CoderResult decodeArray(ByteBuffer in, CharBuffer out) {
        byte[] bytes = in.array();

        int inPos = in.arrayOffset() + in.position();
        int inLimit = in.arrayOffset() + in.limit();

        char[] chars = out.array();

        int outPos = out.arrayOffset() + out.position();
        int outLimit = out.arrayOffset() + out.limit();

        // Inner-loop optimization for ASCII
        int asciiCount = Math.min(inLimit - inPos, outLimit - outPos);
        // asciiLimit is an output index, but input and output advance one-for-one and asciiCount
        // is the smaller of the two free spaces, so neither array is overrun. The loop stops at
        // the first byte with its high bit set, because that byte reads as negative.
        int asciiLimit = asciiCount + outPos;
        while (outPos < asciiLimit && bytes[inPos] >= 0) {
            chars[outPos++] = (char) bytes[inPos++];
        }

        // Lead bytes are classified on the sign-extended int: 110xxxxx shifted right by 5,
        // 1110xxxx by 4 and 11110xxx by 3 each leave -2. Each branch checks that the whole
        // sequence is present and the output has room before it reads the trailing bytes.
        while (inPos < inLimit) {
            int byte1 = bytes[inPos];

            if (byte1 >= 0) {
                // 1 byte, 7 bits: 0xxxxxxx
                if (outPos >= outLimit) {
                    return overflowOrUnderflow(in, inPos, inLimit, out, outPos, 1);
                }
                chars[outPos++] = (char) byte1;
                inPos++;
            } else if ((byte1 >> 5) == -2) {
                // 2 bytes, 11 bits: 110xxxxx 10xxxxxx
                if (inLimit - inPos < 2 || outPos >= outLimit) {
                    return overflowOrUnderflow(in, inPos, inLimit, out, outPos, 2);
                }
                int byte2 = bytes[inPos + 1];
                if (isBadTwoByte(byte1, byte2)) {
                    return errorAt(in, inPos, out, outPos, 2);
                }
                // XOR with the shifted lead cancels the sign extension and the marker bits: C3 A9
                // gives (0xFFFFF0C0 ^ 0xFFFFFFA9) ^ 0xF80 = 0xE9.
                chars[outPos++] = (char) (((byte1 << 6) ^ byte2 ^ 0xF80));
                inPos += 2;
            } else if ((byte1 >> 4) == -2) {
                // 3 bytes, 16 bits: 1110xxxx 10xxxxxx 10xxxxxx
                if (inLimit - inPos < 3 || outPos >= outLimit) {
                    return overflowOrUnderflow(in, inPos, inLimit, out, outPos, 3);
                }
                int byte2 = bytes[inPos + 1];
                int byte3 = bytes[inPos + 2];
                if (isBadThreeByte(byte1, byte2, byte3)) {
                    return errorAt(in, inPos, out, outPos, 3);
                }
                // The same XOR scheme over three bytes: E2 82 AC gives 0xFFFE3F2C ^ 0xFFFE1F80 =
                // 0x20AC.
                chars[outPos++] = (char) (((byte1 << 12) ^ (byte2 << 6) ^ byte3 ^ -123008));
                inPos += 3;
            } else if ((byte1 >> 3) == -2) {
                // 4 bytes, 21 bits: 11110xxx 10xxxxxx 10xxxxxx 10xxxxxx
                // Supplementary characters need 2 chars as a surrogate pair.
                if (inLimit - inPos < 4 || (outLimit - outPos) < 2) {
                    return overflowOrUnderflow(in, inPos, inLimit, out, outPos, 4);
                }
                int byte2 = bytes[inPos + 1];
                int byte3 = bytes[inPos + 2];
                int byte4 = bytes[inPos + 3];
                int data = (((byte1 & 0x07) << 18)
                        | ((byte2 & 0x3F) << 12)
                        | ((byte3 & 0x3F) << 6)
                        | (byte4 & 0x3F));
                // The range test rejects overlong forms below 0x10000 and values above the Unicode
                // maximum, which covers leads F5 to F7 and F4 followed by 90 or higher.
                if (isBadFourByte(byte2, byte3, byte4)
                        || data < Character.MIN_SUPPLEMENTARY_CODE_POINT || data > Character.MAX_CODE_POINT) {
                    return errorAt(in, inPos, out, outPos, 4);
                }
                // Example: F0 9F 98 80 gives data 0x1F600. Subtracting 0x10000 leaves 0xF600, so
                // the pair is 0xD83D (high ten bits 0x3D) followed by 0xDE00 (low ten bits 0x200).
                data -= 0x10000;
                chars[outPos++] = (char) (0xD800 | ((data >> 10) & 0x3FF));
                chars[outPos++] = (char) (0xDC00 | (data & 0x3FF));
                inPos += 4;
            } else {
                // Reached for continuation bytes 80 to BF used as a lead and for leads F8 to FF;
                // malformedResult decides the length to report.
                return errorAt(in, inPos, out, outPos, 1);
            }
        }
        return overflowOrUnderflow(in, inPos, inLimit, out, outPos, 0);
    }

    public static boolean isNotContinuation(int i) {
        return (i & 0xc0) != 0x80;
    }

    public static CoderResult malformedLength(ByteBuffer in, int i) {
        // Counts the lead plus the continuation bytes that follow, reading from the position just
        // after the lead. For F8 80 41 with i = 5 it stops at 41 and reports length 2.
        for (int j = 1; j < i; ++j) {
            if (isNotContinuation(in.get())) {
                return CoderResult.malformedForLength(j);
            }
        }
        return CoderResult.malformedForLength(i);
    }

    public static CoderResult errorAt(ByteBuffer in, int inPos, CharBuffer out, int outPos, int length) {
        ((Buffer) in).position(inPos - in.arrayOffset());
        // malformedResult reads with relative gets, so the input is moved to the sequence start
        // first and moved back afterwards. This leaves the input position on the bad bytes for the
        // error action, while the output position keeps the chars decoded before the error.
        CoderResult result = malformedResult(in, length);
        ((Buffer) in).position(inPos - in.arrayOffset());
        ((Buffer) out).position(outPos - out.arrayOffset());
        return result;
    }

    public static CoderResult malformedResult(ByteBuffer in, int i) {
        switch (i) {
            case 1: {
                byte byte1 = in.get();
                // Leads F8 to FB (shift 2) and FC to FD (shift 1) are treated as 5- and 6-byte
                // forms. If too few bytes follow the lead, UNDERFLOW asks for more input instead
                // of reporting an error.
                if ((byte1 >> 2) == -2) {
                    if (in.remaining() < 4) {
                        return CoderResult.UNDERFLOW;
                    }
                    return malformedLength(in, 5);
                }
                if ((byte1 >> 1) == -2) {
                    if (in.remaining() < 5) {
                        return CoderResult.UNDERFLOW;
                    }
                    return malformedLength(in, 6);
                }
                return CoderResult.malformedForLength(1);
            }
            case 2:
                return CoderResult.malformedForLength(1);
            case 3: {
                byte byte1 = in.get();
                byte byte2 = in.get();
                // Length 1 when the second byte makes an overlong E0 form or is not a continuation
                // byte. Otherwise the third byte is the bad one, and length 2 covers the lead and
                // the second byte.
                return CoderResult.malformedForLength(
                        (byte1 == (byte) 0xE0 && (byte2 & 0xE0) == 0x80) || isNotContinuation(byte2) ? 1 : 2);
            }
            case 4: {
                int byte1 = in.get() & 0xFF;
                int byte2 = in.get() & 0xFF;
                if ((byte1 > 0xF4)
                        || (byte1 == 0xF0 && (byte2 < 0x90 || byte2 > 0xBF))
                        || (byte1 == 0xF4 && (byte2 & 0xF0) != 0x80)
                        || isNotContinuation(byte2)) {
                    return CoderResult.malformedForLength(1);
                }
                if (isNotContinuation(in.get())) {
                    return CoderResult.malformedForLength(2);
                }
                return CoderResult.malformedForLength(3);
            }
            default:
                throw new IllegalStateException();
        }
    }

    public static CoderResult overflowOrUnderflow(Buffer in, int inPos, int inLimit, Buffer out, int outPos, int minRemaining) {
        in.position(inPos - in.arrayOffset());
        out.position(outPos - out.arrayOffset());
        // OVERFLOW when all minRemaining bytes of the sequence were present, so output space was
        // the limit. UNDERFLOW when input ran short or was all consumed. For a 3-byte lead with
        // two bytes left, 2 >= 3 fails, giving UNDERFLOW.
        return minRemaining != 0 && (inLimit - inPos >= minRemaining)
                ? CoderResult.OVERFLOW
                : CoderResult.UNDERFLOW;
    }

    @Override
    public CoderResult decodeLoop(ByteBuffer in, CharBuffer out) {
        if (in.hasArray() && out.hasArray()) {
            return decodeArray(in, out);
        }
        // Direct and read-only buffers expose no array, so copies of what they hold are decoded
        // and the positions move on by what the copies consumed and produced.
        ByteBuffer inCopy = ByteBuffer.allocate(in.remaining()).put(in.duplicate());
        ((Buffer) inCopy).flip();
        CharBuffer outCopy = CharBuffer.allocate(out.remaining());
        CoderResult result = decodeArray(inCopy, outCopy);
        ((Buffer) in).position(in.position() + inCopy.position());
        ((Buffer) outCopy).flip();
        out.put(outCopy);
        return result;
    }

    /**
     * The lead arrives sign-extended, so masking with 0x1e keeps bits 1 to 4; these are all zero
     * only for C0 and C1, the overlong leads.
     */
    public static boolean isBadTwoByte(int first, int second) {
        // check that first is in [C2, DF] and second is in [80, BF]
        return (first & 0x1e) == 0 || (second & 0xc0) != 0x80;
    }

    public static boolean isBadThreeByte(int first, int second, int third) {
        // first has already been checked to be in [E0, EF]
        // check that second is in [80, BF] and third is in [80, BF]. Check for
        // overlong forms.
        return first == (byte) 0xE0 && (second & 0xE0) == 0x80
                || (second & 0xc0) != 0x80
                || (third & 0xc0) != 0x80;
    }

    public static boolean isBadFourByte(int second, int third, int fourth) {
        // check that second, third and fourth are in [80, BF]
        return (second & 0xc0) != 0x80        // bad second byte
                || (third & 0xc0) != 0x80     // bad third byte
                || (fourth & 0xc0) != 0x80;   // bad fourth byte
    }
}
