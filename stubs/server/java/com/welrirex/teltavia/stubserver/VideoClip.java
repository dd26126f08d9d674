/*
 * Part of the stand-in for the app's backend (stubs/server): the product videos of the seed
 * (/video/<name>), written here as the smallest MP4 the app's player takes: one H.264 track of
 * width x height with a single key frame lasting the whole clip (its picture data is a stand-in:
 * the player reads the container, its length and its track; no picture is decoded under test).
 */
package com.welrirex.teltavia.stubserver;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

final class VideoClip {
    /** H.264 sequence parameters: baseline profile, level 1.0, one 16x16 macroblock, no VUI. */
    private static final byte[] SPS = {0x67, 0x42, (byte) 0xc0, 0x0a, (byte) 0xda, 0x79};
    /** H.264 picture parameters: CAVLC, one slice group, default quantisers. */
    private static final byte[] PPS = {0x68, (byte) 0xce, 0x3c, (byte) 0x80};
    /** The one sample: a length-prefixed IDR slice NAL unit. */
    private static final byte[] SAMPLE = {0, 0, 0, 4, 0x65, (byte) 0x88, (byte) 0x84, 0x00};
    private static final int[] MATRIX = {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000};

    private VideoClip() {
    }

    /** The clip as an MP4 file (ftyp, mdat, moov), durationMs long, in a 1000-per-second timescale. */
    static byte[] mp4(int width, int height, int durationMs) {
        byte[] ftyp = box("ftyp", text("isom"), ints(512), text("isomiso2avc1mp41"));
        byte[] mdat = box("mdat", SAMPLE);
        int sampleOffset = ftyp.length + 8;
        byte[] avcC = box("avcC", bytes(1, SPS[1], SPS[2], SPS[3], 0xff, 0xe1), shorts(SPS.length), SPS,
                bytes(1), shorts(PPS.length), PPS);
        byte[] avc1 = box("avc1", new byte[6], shorts(1, 0, 0), ints(0, 0, 0), shorts(width, height),
                ints(0x480000, 0x480000, 0), shorts(1), new byte[32], shorts(0x18, 0xffff), avcC);
        byte[] stbl = box("stbl",
                full("stsd", 0, 0, ints(1), avc1),
                full("stts", 0, 0, ints(1, 1, durationMs)),
                full("stss", 0, 0, ints(1, 1)),
                full("stsc", 0, 0, ints(1, 1, 1, 1)),
                full("stsz", 0, 0, ints(0, 1, SAMPLE.length)),
                full("stco", 0, 0, ints(1, sampleOffset)));
        byte[] minf = box("minf",
                full("vmhd", 0, 1, shorts(0, 0, 0, 0)),
                box("dinf", full("dref", 0, 0, ints(1), full("url ", 0, 1))),
                stbl);
        byte[] mdia = box("mdia",
                full("mdhd", 0, 0, ints(0, 0, 1000, durationMs), shorts(0x55c4, 0)),
                full("hdlr", 0, 0, ints(0), text("vide"), ints(0, 0, 0), text("VideoHandler\0")),
                minf);
        byte[] trak = box("trak",
                full("tkhd", 0, 3, ints(0, 0, 1, 0, durationMs, 0, 0), shorts(0, 0, 0, 0), ints(MATRIX),
                        ints(width << 16, height << 16)),
                mdia);
        byte[] moov = box("moov",
                full("mvhd", 0, 0, ints(0, 0, 1000, durationMs, 0x10000), shorts(0x100, 0), ints(0, 0),
                        ints(MATRIX), ints(0, 0, 0, 0, 0, 0), ints(2)),
                trak);
        return concat(ftyp, mdat, moov);
    }

    private static byte[] box(String type, byte[]... parts) {
        byte[] body = concat(parts);
        return concat(ints(8 + body.length), text(type), body);
    }

    private static byte[] full(String type, int version, int flags, byte[]... parts) {
        return box(type, concat(ints((version << 24) | flags), concat(parts)));
    }

    private static byte[] ints(int... values) {
        ByteBuffer b = ByteBuffer.allocate(4 * values.length);
        for (int v : values) {
            b.putInt(v);
        }
        return b.array();
    }

    private static byte[] shorts(int... values) {
        ByteBuffer b = ByteBuffer.allocate(2 * values.length);
        for (int v : values) {
            b.putShort((short) v);
        }
        return b.array();
    }

    private static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            b[i] = (byte) values[i];
        }
        return b;
    }

    private static byte[] text(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }
}
