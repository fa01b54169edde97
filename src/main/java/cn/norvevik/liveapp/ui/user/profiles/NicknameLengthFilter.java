/*
 * Caps a nickname by weighted length. The kept part of the current text is weighed first. Incoming
 * characters are then added one at a time, and the input is cut just before the first character
 * that pushes the total past maxLength.
 */
package cn.norvevik.liveapp.ui.user.profiles;

import android.text.InputFilter;
import android.text.Spanned;

import cn.norvevik.liveapp.Logger;

class NicknameLengthFilter implements InputFilter {
    final ProfilesFragment fragment;
    final int maxLength;

    NicknameLengthFilter(ProfilesFragment fragment, int maxLength) {
        this.fragment = fragment;
        this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        Logger.log("source:" + source + " start:" + start + " end:" + end + " dest:" + dest + " dstart:" + dstart + " dend:" + dend);

        // ASCII characters count as one, all others as two
        int count = 0;

        // Weighs the existing text, excluding the range being replaced.
        for (int dindex = 0; dindex < dest.length(); dindex++) {
            if (dindex >= dstart && dindex < dend) {
                continue;
            }
            char c = dest.charAt(dindex);
            // Only codes 1 to 126 weigh one, so NUL and DEL also weigh two.
            if (c > 0 && c < 127) {
                count = count + 1;
            } else {
                count = count + 2;
            }
        }

        // If the kept text is already over maxLength, the first character triggers the cut at
        // index 0 and nothing is inserted.
        for (int sindex = 0; sindex < source.length(); sindex++) {
            char c = source.charAt(sindex);
            if (c > 0 && c < 127) {
                count = count + 1;
            } else {
                count = count + 2;
            }
            if (count > maxLength) {
                // Example with maxLength 10 and kept text "abcdefgh" (8): typing two CJK
                // characters gives 10, which passes, then 12, which fails, so only the first is
                // kept.
                source = source.subSequence(0, sindex);
                break;
            }
        }
        // Returning the prefix replaces the inserted text with it; the full source is returned
        // when everything fits.
        return source;
    }
}
