package cn.ixsaren.learningplusnew.emoji;

/**
 * Finds and removes emoji (which the server cannot store): pictographs outside the Basic
 * Multilingual Plane (rare CJK characters there are kept), the BMP symbol and dingbat blocks
 * used as emoji, and the joiners and variation selectors that build emoji sequences.
 */
public class EmojiUtil {

    public static boolean containsEmoji(String source) {
        if (source == null) {
            return false;
        }
        for (int i = 0; i < source.length(); ) {
            int cp = source.codePointAt(i);
            if (isEmoji(cp)) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }

    /** The text without emoji; null stays null. */
    public static String filterEmoji(String source) {
        if (source == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(source.length());
        for (int i = 0; i < source.length(); ) {
            int cp = source.codePointAt(i);
            if (!isEmoji(cp)) {
                sb.appendCodePoint(cp);
            }
            i += Character.charCount(cp);
        }
        return sb.toString();
    }

    private static boolean isEmoji(int cp) {
        if (cp >= 0x10000) {
            // CJK extension planes (U+20000..U+3FFFF) hold characters, not emoji.
            return cp < 0x20000 || cp > 0x3FFFF;
        }
        return (cp >= 0x2300 && cp <= 0x23FF)      // miscellaneous technical (watch, hourglass...)
                || (cp >= 0x2600 && cp <= 0x27BF)  // miscellaneous symbols, dingbats
                || (cp >= 0x2B00 && cp <= 0x2BFF)  // arrows and stars used as emoji
                || (cp >= 0xFE00 && cp <= 0xFE0F)  // variation selectors
                || cp == 0x200D                    // zero width joiner
                || cp == 0x20E3                    // combining keycap
                || (cp >= 0xD800 && cp <= 0xDFFF); // unpaired surrogate
    }
}
