/*
 * Rotates a camera NV21 frame into a new array. It moves the full-size luma plane pixel by pixel,
 * then the half-size interleaved VU plane pair by pair, each through the same rotate mapping, so
 * both planes turn alike.
 */
package com.qualerel.recognition.util;

/**
 * 将摄像头的 NV21 数据按角度旋转
 */
public class FrameConverter {

    /**
     * Rotates an NV21 frame clockwise by angle (0, 90, 180 or 270). With 90 or 270 the result is
     * height x width. Returns null for bad input.
     */
    public static byte[] convert(byte[] data, int width, int height, int angle) {
        int frameSize = width * height;
        if (data == null || width <= 0 || height <= 0 || data.length < frameSize * 3 / 2) {
            return null;
        }
        // Any angle becomes 0..359, so -90 becomes 270; at 0 the input array itself is returned,
        // not a copy.
        angle = ((angle % 360) + 360) % 360;
        if (angle == 0) {
            return data;
        }
        byte[] out = new byte[frameSize * 3 / 2];
        boolean swap = angle == 90 || angle == 270;
        // Row length of the rotated luma plane: a 640x480 frame turned 90 has rows of 480.
        int outW = swap ? height : width;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int[] p = rotate(x, y, width, height, angle);
                out[p[1] * outW + p[0]] = data[y * width + x];
            }
        }
        // Interleaved VU plane, half resolution.
        int cw = width / 2;
        int ch = height / 2;
        int outCw = swap ? ch : cw;
        for (int y = 0; y < ch; y++) {
            for (int x = 0; x < cw; x++) {
                int[] p = rotate(x, y, cw, ch, angle);
                int src = frameSize + (y * cw + x) * 2;
                int dst = frameSize + (p[1] * outCw + p[0]) * 2;
                out[dst] = data[src];
                out[dst + 1] = data[src + 1];
            }
        }
        return out;
    }

    /**
     * Maps (x, y) in a w by h plane to its rotated place as {x, y}; any angle but 90 or 180 is
     * treated as 270.
     */
    private static int[] rotate(int x, int y, int w, int h, int angle) {
        switch (angle) {
            case 90:
                return new int[]{h - 1 - y, x};
            case 180:
                return new int[]{w - 1 - x, h - 1 - y};
            default:
                return new int[]{y, w - 1 - x};
        }
    }
}
