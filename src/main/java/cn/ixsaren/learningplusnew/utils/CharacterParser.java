package cn.ixsaren.learningplusnew.utils;

import java.nio.charset.Charset;
import java.util.Locale;

/**
 * First letters for A-Z indexes. Common Chinese characters (GB2312 level 1, which is ordered by
 * pinyin) map to the initial of their pinyin through the GB2312 code ranges; Latin letters map to
 * themselves; anything else gives "#".
 */
public class CharacterParser {

    /** GB2312 codes where each initial's range starts (there are no I, U, V initials). */
    private static final int[] RANGE_STARTS = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1,
            0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6,
            0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1};
    private static final char[] INITIALS = "ABCDEFGHJKLMNOPQRSTWXYZ".toCharArray();
    /** End of GB2312 level 1. */
    private static final int LEVEL1_END = 0xD7F9;

    private static final CharacterParser INSTANCE = new CharacterParser();

    private final Charset gb2312;

    private CharacterParser() {
        Charset cs;
        try {
            cs = Charset.forName("GB2312");
        } catch (Exception e) {
            cs = Charset.forName("GBK");
        }
        gb2312 = cs;
    }

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    /** Upper-case initial ("A".."Z") of the first character of text, or "#". */
    public String getFirstLetter(String text) {
        if (text == null || text.trim().length() == 0) {
            return "#";
        }
        char c = text.trim().charAt(0);
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return String.valueOf(c).toUpperCase(Locale.US);
        }
        byte[] bytes = String.valueOf(c).getBytes(gb2312);
        if (bytes.length == 2) {
            int code = ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
            if (code >= RANGE_STARTS[0] && code <= LEVEL1_END) {
                for (int i = RANGE_STARTS.length - 1; i >= 0; i--) {
                    if (code >= RANGE_STARTS[i]) {
                        return String.valueOf(INITIALS[i]);
                    }
                }
            }
        }
        return "#";
    }
}
