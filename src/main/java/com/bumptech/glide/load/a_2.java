/*
 * Static helpers that ask each ImageHeaderParser in a list, in list order, for an image's
 * orientation or type, and return the first answer that is not the "unknown" value (-1 or
 * UNKNOWN). The two stream helpers make sure the stream supports mark and reset, mark it once, and
 * rewind it after every parser so each parser starts reading from the same position. The
 * ByteBuffer helper hands the same buffer to every parser. A parser exception propagates to the
 * caller, after the stream has been rewound.
 */
package com.bumptech.glide.load;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

public abstract class a_2 {
    /**
     * Returns the first orientation that is not -1, or -1 for a null stream, an empty list, or
     * when every parser answers -1. For example, with parsers [p0 → -1, p1 → 6], p0 is asked, the
     * stream is reset, then p1 answers 6, the stream is reset again and 6 is returned.
     */
    public static int a(List parsers, InputStream inputStream, ArrayPool arrayPool) throws IOException {
        int result = -1;
        search:
        {
            if (inputStream == null) {
                return -1;
            }

            // The mark limit of 5242880 bytes is 5 × 1024 × 1024; under the InputStream contract,
            // a parser that reads past it may leave the mark invalid, and the reset in the finally
            // block can then fail.
            Object stream = inputStream;
            // Streams without mark support are wrapped in a RecyclableBufferedInputStream backed
            // by arrayPool so that mark and reset work; the caller's stream is used directly when
            // it already supports them.
            if (!inputStream.markSupported()) {
                stream = new RecyclableBufferedInputStream(inputStream, arrayPool);
            }

            // Each parser reads from the marked position and the stream is rewound after it.
            ((InputStream) stream).mark(5242880);
            int i = 0;
            int size = parsers.size();

            do {
                if (i >= size) {
                    break search;
                }

                try {
                    // The result is overwritten on every pass, so when no parser succeeds the
                    // method returns the -1 given by the last parser.
                    int orientation = ((ImageHeaderParser) parsers.get(i)).getOrientation((InputStream) stream, arrayPool);
                    result = orientation;
                    // Breaking out of the loop still runs the finally block, so the stream is
                    // rewound before the method returns, and also when a parser throws.
                    if (orientation != -1) {
                        break search;
                    }
                } finally {
                    ((InputStream) stream).reset();
                }

                // Only reached when the current parser answered -1.
                ++i;
            } while (true);
        }

        return result;
    }

    /**
     * Same search as the orientation helper, but it returns the first type other than UNKNOWN. It
     * returns UNKNOWN for a null stream, an empty list, or when no parser recognises the data.
     */
    public static ImageHeaderParser.ImageType b(List parsers, InputStream inputStream, ArrayPool arrayPool) throws IOException {
        search:
        {
            if (inputStream == null) {
                return ImageHeaderParser.ImageType.UNKNOWN;
            }

            Object stream = inputStream;
            if (!inputStream.markSupported()) {
                stream = new RecyclableBufferedInputStream(inputStream, arrayPool);
            }

            ((InputStream) stream).mark(5242880);
            int i = 0;
            int size = parsers.size();

            ImageHeaderParser.ImageType type;
            do {
                if (i >= size) {
                    break search;
                }

                try {
                    type = ((ImageHeaderParser) parsers.get(i)).getType((InputStream) stream);
                } finally {
                    ((InputStream) stream).reset();
                }

                // The check comes after the reset, so a recognised type is returned with the
                // stream already rewound to the mark.
                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    return type;
                }

                ++i;
            } while (true);
        }

        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * Works on a ByteBuffer without any mark or reset, so no rewinding happens between parsers
     * here. It returns UNKNOWN for a null buffer, an empty list, or when every parser answers
     * UNKNOWN.
     */
    public static ImageHeaderParser.ImageType c(List parsers, ByteBuffer buffer) throws IOException {
        if (buffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        } else {
            int i = 0;

            for (int size = ((List) parsers).size(); i < size; ++i) {
                ImageHeaderParser.ImageType type = ((ImageHeaderParser) ((List) parsers).get(i)).getType(buffer);
                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    return type;
                }
            }

            return ImageHeaderParser.ImageType.UNKNOWN;
        }
    }
}
