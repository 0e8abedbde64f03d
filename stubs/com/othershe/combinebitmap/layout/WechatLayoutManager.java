// Stand-in for CombineBitmap's WechatLayoutManager (not served): up to 9 images in a 1, 2 or 3 column grid, the short row on top and centred.
package com.othershe.combinebitmap.layout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class WechatLayoutManager {
    public Bitmap combine(int size, int gap, int gapColor, Bitmap[] bitmaps) {
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(gapColor);
        int n = Math.min(9, bitmaps.length);
        int cols = n == 1 ? 1 : n <= 4 ? 2 : 3;
        int rows = (n + cols - 1) / cols;
        int cell = (size - gap * (cols + 1)) / cols;
        int top = (size - rows * cell - (rows - 1) * gap) / 2;
        int first = n % cols == 0 ? cols : n % cols;
        int k = 0;
        for (int r = 0; r < rows; r++) {
            int inRow = r == 0 ? first : cols;
            int left = (size - inRow * cell - (inRow - 1) * gap) / 2;
            for (int c = 0; c < inRow; c++, k++) {
                if (bitmaps[k] == null) continue;
                int x = left + c * (cell + gap);
                int y = top + r * (cell + gap);
                canvas.drawBitmap(bitmaps[k], null, new Rect(x, y, x + cell, y + cell), null);
            }
        }
        return result;
    }
}
