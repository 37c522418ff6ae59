/*
 * Maps a tithi number and a paksh to one of thirty moon drawables held in a fixed array.
 */
package com.elvorix.extras;

import com.elvorix.R;

/**
 * Moon pictures by tithi: sud 1 to 15 (punam), then vad 1 to 14, then amas (tithi 30).
 */
public class TithiImageHelper {

    /**
     * The order is relied on below: indexes 0 to 14 are sud 1 to 15, indexes 15 to 28 are vad 1 to
     * 14, and index 29 is amas.
     */
    private static final int[] moonImages = {
            R.drawable.tithi_sud_1, R.drawable.tithi_sud_2, R.drawable.tithi_sud_3, R.drawable.tithi_sud_4,
            R.drawable.tithi_sud_5, R.drawable.tithi_sud_6, R.drawable.tithi_sud_7, R.drawable.tithi_sud_8,
            R.drawable.tithi_sud_9, R.drawable.tithi_sud_10, R.drawable.tithi_sud_11, R.drawable.tithi_sud_12,
            R.drawable.tithi_sud_13, R.drawable.tithi_sud_14, R.drawable.tithi_sud_15,
            R.drawable.tithi_vad_1, R.drawable.tithi_vad_2, R.drawable.tithi_vad_3, R.drawable.tithi_vad_4,
            R.drawable.tithi_vad_5, R.drawable.tithi_vad_6, R.drawable.tithi_vad_7, R.drawable.tithi_vad_8,
            R.drawable.tithi_vad_9, R.drawable.tithi_vad_10, R.drawable.tithi_vad_11, R.drawable.tithi_vad_12,
            R.drawable.tithi_vad_13, R.drawable.tithi_vad_14, R.drawable.tithi_amas
    };

    /**
     * tithiIndex as GujaratiText.indexOfGujarati gives it (1 to 15, amas 30); pakshId 0 is sud and
     * 1 is vad. A tithi outside 1 to 15 shows the nearest picture of its paksh, vad 15 shows amas.
     */
    public static int getTithiImage(int tithiIndex, int pakshId) {
        // Amas is checked before clamping and whatever the paksh, since 30 would otherwise clamp
        // to 15.
        if (tithiIndex == 30) {
            return moonImages[moonImages.length - 1];
        }
        int day = Math.max(1, Math.min(tithiIndex, 15));
        // Vad adds an offset of 15, so vad 3 gives 15 + 3 - 1 = 17, tithi_vad_3, and vad 15 gives
        // 29, the amas entry; any pakshId other than 1 counts as sud.
        return moonImages[(pakshId == 1 ? 15 : 0) + day - 1];
    }
}
