/*
 * Maps a knowledge item's file extension to a drawable, using a lowercase prefix or an exact match
 * and falling back to the generic icon.
 */
package com.galmetra.android.defaults.search.util;

import com.galmetra.android.defaults.R;

/**
 * The icon of a knowledge item's file type (its extension, as "docx" or "mp4").
 */
public class KmFileTypeUtil {

    /**
     * Null becomes the empty string, which matches nothing and gives km_type_other. For example,
     * "DOCX" lowercases to docx and hits the doc prefix. "TXT" also gets the Word icon. "mp4a"
     * matches no exact case and falls through to the generic icon.
     */
    public static int getFileTypeCover(String fileType) {
        String type = fileType == null ? "" : fileType.toLowerCase();
        if (type.startsWith("doc") || type.equals("txt")) {
            return R.drawable.km_type_word;
        } else if (type.startsWith("xls")) {
            return R.drawable.km_type_excel;
        } else if (type.startsWith("ppt")) {
            return R.drawable.km_type_ppt;
        } else if (type.equals("pdf")) {
            return R.drawable.km_type_pdf;
        } else if (type.equals("mp4") || type.equals("video")) {
            return R.drawable.km_type_video;
        } else if (type.equals("mp3") || type.equals("audio")) {
            return R.drawable.km_type_audio;
        }
        return R.drawable.km_type_other;
    }
}
