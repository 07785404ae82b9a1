// Stand-in for the program's web servlet server: reading of the multipart/form-data uploads.
package stubs.web;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Splits a multipart/form-data body into its parts.
 */
final class Multipart {

    static final class Part {
        final String name;
        /** File name given in the part's header, null when it has none. */
        final String filename;
        final byte[] data;

        Part(String name_, String filename_, byte[] data_) {
            name = name_;
            filename = filename_;
            data = data_;
        }
    }

    private Multipart() {
    }

    /**
     * @return The boundary of a multipart/form-data Content-Type, null for another type.
     */
    static String boundary(String contentType_) {
        if (contentType_ == null || !contentType_.toLowerCase().startsWith("multipart/form-data")) {
            return null;
        }
        for (String param : contentType_.split(";")) {
            String p = param.trim();
            if (p.toLowerCase().startsWith("boundary=")) {
                String b = p.substring("boundary=".length());
                if (b.length() > 1 && b.startsWith("\"") && b.endsWith("\"")) {
                    b = b.substring(1, b.length() - 1);
                }
                return b;
            }
        }
        return null;
    }

    static List<Part> parse(byte[] body_, String boundary_) {
        List<Part> parts = new ArrayList<>();
        byte[] first = ("--" + boundary_).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary_).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);

        int pos = indexOf(body_, first, 0);
        if (pos < 0) {
            return parts;
        }
        pos += first.length;
        while (pos + 2 <= body_.length && !(body_[pos] == '-' && body_[pos + 1] == '-')) {
            int headersStart = pos + 2;
            int headersEnd = indexOf(body_, headerEnd, headersStart);
            if (headersEnd < 0) {
                break;
            }
            int dataStart = headersEnd + headerEnd.length;
            int dataEnd = indexOf(body_, next, dataStart);
            if (dataEnd < 0) {
                break;
            }
            String headers = new String(body_, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            String disposition = null;
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-disposition:")) {
                    disposition = line;
                }
            }
            parts.add(new Part(param(disposition, "name"), param(disposition, "filename"),
                    Arrays.copyOfRange(body_, dataStart, dataEnd)));
            pos = dataEnd + next.length;
        }
        return parts;
    }

    /**
     * @return The value of <b>name_</b>="..." in a Content-Disposition line, null when absent.
     */
    private static String param(String disposition_, String name_) {
        if (disposition_ == null) {
            return null;
        }
        for (String param : disposition_.split(";")) {
            String p = param.trim();
            if (p.startsWith(name_ + "=")) {
                String v = p.substring(name_.length() + 1);
                if (v.length() > 1 && v.startsWith("\"") && v.endsWith("\"")) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data_, byte[] pattern_, int from_) {
        for (int i = from_; i <= data_.length - pattern_.length; i++) {
            int j = 0;
            while (j < pattern_.length && data_[i + j] == pattern_[j]) {
                j++;
            }
            if (j == pattern_.length) {
                return i;
            }
        }
        return -1;
    }
}
