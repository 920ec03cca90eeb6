// Stand-in for the com.chu.hwai people-matting SDK (not served by any registry): written from this app's calls.
// The background is computed from the picture itself: the region joined to the border whose colour stays near
// the border's mean colour.
package com.chu.hwai.SDK;

import android.graphics.Bitmap;

public class YYPeopleSDK {
    /** Largest RGB distance from the mean border colour that still counts as background. */
    private static final int TOLERANCE = 60;

    public interface YYPeopleSDKListener {
        void result(boolean success, Object obj);
    }

    /** Paints background (scaled to the picture) over the picture's own background; answers on this thread. */
    public static void Matting(Bitmap picture, Bitmap background, YYPeopleSDKListener listener) {
        if (picture == null || background == null) {
            listener.result(false, picture == null ? "no picture" : "no background");
            return;
        }
        int w = picture.getWidth(), h = picture.getHeight();
        int[] px = new int[w * h];
        picture.getPixels(px, 0, w, 0, 0, w, h);
        long r = 0, g = 0, b = 0, n = 0;
        for (int i = 0; i < px.length; i++) {
            int x = i % w, y = i / w;
            if (x == 0 || y == 0 || x == w - 1 || y == h - 1) {
                r += (px[i] >> 16) & 0xff;
                g += (px[i] >> 8) & 0xff;
                b += px[i] & 0xff;
                n++;
            }
        }
        int mr = (int) (r / n), mg = (int) (g / n), mb = (int) (b / n);
        boolean[] seen = new boolean[px.length];
        int[] queue = new int[px.length];
        int head = 0, tail = 0;
        for (int i = 0; i < px.length; i++) {
            int x = i % w, y = i / w;
            if ((x == 0 || y == 0 || x == w - 1 || y == h - 1) && near(px[i], mr, mg, mb)) {
                seen[i] = true;
                queue[tail++] = i;
            }
        }
        while (head < tail) {
            int i = queue[head++], x = i % w, y = i / w;
            int[] next = {x > 0 ? i - 1 : -1, x < w - 1 ? i + 1 : -1, y > 0 ? i - w : -1, y < h - 1 ? i + w : -1};
            for (int j : next) {
                if (j >= 0 && !seen[j] && near(px[j], mr, mg, mb)) {
                    seen[j] = true;
                    queue[tail++] = j;
                }
            }
        }
        int[] bg = new int[w * h];
        Bitmap.createScaledBitmap(background, w, h, true).getPixels(bg, 0, w, 0, 0, w, h);
        for (int k = 0; k < tail; k++) {
            px[queue[k]] = bg[queue[k]];
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        listener.result(true, out);
    }

    private static boolean near(int c, int r, int g, int b) {
        int dr = ((c >> 16) & 0xff) - r, dg = ((c >> 8) & 0xff) - g, db = (c & 0xff) - b;
        return dr * dr + dg * dg + db * db <= TOLERANCE * TOLERANCE;
    }
}
