// Stand-in for PictureSelector 2.2's PictureMimeType (not served).
package com.luck.picture.lib.config;

public class PictureMimeType {
    // 1 image, 2 video, 3 audio, from the MIME type.
    public static int pictureToVideo(String pictureType) {
        if (pictureType != null && pictureType.startsWith("video")) return 2;
        if (pictureType != null && pictureType.startsWith("audio")) return 3;
        return 1;
    }
}
