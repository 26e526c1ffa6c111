/*
 * Writes a text answer as UTF-8 bytes to the response stream, rethrowing IOException unchecked.
 */
package kd.bos.openapi.kcf.utils;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletResponse;

public class ApiStreamUtil {

    /** Writes data in UTF-8 with that content type. */
    public static void writeData(String data, HttpServletResponse resp, String contentType) {
        resp.setContentType(contentType);
        // Declares UTF-8 to match the bytes written below, so multi-byte text such as 张三 decodes
        // correctly.
        resp.setCharacterEncoding(StandardCharsets.UTF_8.name());
        try {
            resp.getOutputStream().write(data.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
