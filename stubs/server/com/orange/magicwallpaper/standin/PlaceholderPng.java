package com.orange.magicwallpaper.standin;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Plain placeholder images for the API stand-in, drawn from the file name: a solid colour and one
 * shape. Hue tells the kind apart (3D blue, 4D orange, video green, categories purple, avatars
 * grey) and varies with the number; "-thumb" is a small copy; 4D "-layer2" is a circle and
 * "-layer3" a square on a transparent ground, so the three layers show apart.
 */
class PlaceholderPng {

    static byte[] forName(String fileName) {
        String name = fileName.replace(".png", "");
        String key = name.replaceAll("-(thumb|layer2|layer3)$", "");
        float hue = name.startsWith("p0") ? 0.60f : name.startsWith("p1") ? 0.07f : name.startsWith("p2") ? 0.33f : 0.78f;
        hue += (Math.abs(key.hashCode()) % 12) / 100f;
        float saturation = name.startsWith("u") ? 0f : 0.6f;
        int colour = hsb(hue, saturation, 0.85f);
        int light = hsb(hue, saturation * 0.4f, 1f);
        boolean thumb = name.endsWith("-thumb") || name.startsWith("c") || name.startsWith("u");
        int w = thumb ? 135 : 270;
        int h = name.startsWith("u") ? w : thumb && name.startsWith("c") ? 76 : w * 16 / 9;
        int[] argb = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                double dx = x - w / 2.0, dy = y - h / 2.0, r = Math.min(w, h) / 3.0;
                boolean inCircle = dx * dx + dy * dy < r * r;
                int px;
                if (name.endsWith("-layer2")) {
                    px = inCircle ? 0xFF000000 | light : 0;
                } else if (name.endsWith("-layer3")) {
                    px = Math.abs(dx) < w / 6.0 && y > h * 2 / 3 && y < h * 2 / 3 + w / 3 ? 0xFF000000 | (colour ^ 0xFFFFFF) : 0;
                } else {
                    px = 0xFF000000 | (inCircle && !name.startsWith("p1") ? light : colour);
                }
                argb[y * w + x] = px;
            }
        }
        return encode(w, h, argb);
    }

    /** Hue, saturation, brightness (0..1) to 0xRRGGBB. */
    private static int hsb(float hue, float s, float v) {
        float h = (hue - (float) Math.floor(hue)) * 6f, f = h - (int) h;
        float p = v * (1 - s), q = v * (1 - s * f), t = v * (1 - s * (1 - f));
        float[][] rgb = {{v, t, p}, {q, v, p}, {p, v, t}, {p, q, v}, {t, p, v}, {v, p, q}};
        float[] c = rgb[(int) h % 6];
        return Math.round(c[0] * 255) << 16 | Math.round(c[1] * 255) << 8 | Math.round(c[2] * 255);
    }

    /** RGBA, 8 bits a channel, no filtering. */
    static byte[] encode(int w, int h, int[] argb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) {
                        int p = argb[y * w + x];
                        z.write(new byte[]{(byte) (p >> 16), (byte) (p >> 8), (byte) p, (byte) (p >>> 24)});
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream png = new DataOutputStream(out);
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(w);
            d.writeInt(h);
            d.write(new byte[]{8, 6, 0, 0, 0});
            chunk(png, "IHDR", ihdr.toByteArray());
            chunk(png, "IDAT", raw.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream png, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        png.writeInt(data.length);
        png.write(t);
        png.write(data);
        png.writeInt((int) crc.getValue());
    }
}
