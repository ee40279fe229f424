/*
 * Adds, checks and strips a lifetime header on cached strings. encode prepends the header, and
 * isExpiredString reports whether creation time plus lifetime lies in the past. decode returns the
 * text after the first space. Input without a valid header never counts as expired and is decoded
 * unchanged.
 */
package com.caltelix.get.common;

// Stored values carry a header: 13-digit creation time, '-', lifetime in seconds, then a space.
class ExpiryCodec {

    /**
     * Returns the first index of ch, or -1; comparing a byte with a char matches only for ASCII
     * characters such as '-' and ' '.
     */
    private static int indexOfByte(byte[] data, char ch) {
        int location = data.length;
        for (int i = 0; i < location; i++) {
            if (data[i] == ch) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Left-pads the current time in milliseconds with zeros to 13 digits, so the '-' always lands
     * at index 13.
     */
    private static String timestampPrefix(int saveTime) {
        String ts = System.currentTimeMillis() + "";
        while (ts.length() < 13) {
            ts = "0" + ts;
        }
        return ts + "-" + saveTime + " ";
    }

    static boolean isExpiredString(String str) {
        return isExpired(str.getBytes());
    }

    private static boolean isExpired(byte[] data) {
        String[] timeAndExpiry = splitHeader(data);
        if (timeAndExpiry != null && timeAndExpiry.length == 2) {
            String sCreatedTime = timeAndExpiry[0];
            while (sCreatedTime.startsWith("0")) {
                sCreatedTime = sCreatedTime.substring(1, sCreatedTime.length());
            }
            long createdTime = Long.valueOf(sCreatedTime);
            long expiry = Long.valueOf(timeAndExpiry[1]);
            // The lifetime is in seconds, hence the factor 1000: an entry created at T with
            // lifetime 60 counts as expired once the clock passes T + 60000.
            return createdTime + expiry * 1000 < System.currentTimeMillis();
        }
        return false;
    }

    private static byte[] copyRange(byte[] from, int fromIndex, int to) {
        int length = to - fromIndex;
        if (length < 0) {
            throw new IllegalArgumentException(fromIndex + " > " + to);
        }
        byte[] result = new byte[length];
        // When to runs past the end of from, the rest of the result stays zero bytes.
        System.arraycopy(from, fromIndex, result, 0, Math.min(from.length - fromIndex, length));
        return result;
    }

    static String encode(int saveTime, String str) {
        return timestampPrefix(saveTime) + str;
    }

    private static boolean hasHeader(byte[] data) {
        if (data == null)
            return false;
        // Needs a '-' at index 13 and the first space after index 14, so at least one lifetime
        // digit; 0000000005000-5 x passes, with its space at index 15.
        if (data.length > 15 && data[13] == '-'
                && indexOfByte(data, ' ') > 14) {
            return true;
        }
        return false;
    }

    private static String[] splitHeader(byte[] data) {
        if (!hasHeader(data)) {
            return null;
        }
        String timeExpiry = new String(copyRange(data, 0, 13));
        String sExpiry = new String(copyRange(data, 14, indexOfByte(data, ' ')));
        return new String[]{timeExpiry, sExpiry};
    }

    static String decode(String str) {
        final byte[] data = str == null ? null : str.getBytes();
        if (str != null && hasHeader(data)) {
            return str.substring(str.indexOf(' ') + 1, str.length());
        } else {
            return str;
        }
    }
}
