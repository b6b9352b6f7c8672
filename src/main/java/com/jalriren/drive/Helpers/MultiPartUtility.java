/*
 * Builds the request body by hand and runs it as an AsyncTask. Callers set the fields with
 * SetParams, call execute with the URL, then block on get for the reply text. doInBackground
 * writes one text part per param, then the optional file part streamed from disk, then the closing
 * boundary. It reads the reply whatever the status code.
 */
package com.jalriren.drive.Helpers;

import android.os.AsyncTask;
import android.util.Pair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts a multipart/form-data request to the URL given to execute: each param is a field, and the
 * Pair (field name, file path) is a file part when its path is not empty. get() returns the reply
 * body, or an empty string when the request fails.
 */
public class MultiPartUtility extends AsyncTask<String, Void, String> {
    /**
     * Multipart headers and part ends need CRLF, not a bare newline.
     */
    private static final String LINE = "\r\n";
    private final String charset;
    private HashMap<String, String> params = new HashMap<String, String>();
    private Pair<String, String> file;

    public MultiPartUtility(String charset) {
        this.charset = charset;
    }

    public void SetParams(HashMap<String, String> params, Pair<String, String> file) {
        this.params = params;
        this.file = file;
    }

    @Override
    protected String doInBackground(String... urls) {
        // The boundary is taken from the clock; nothing checks that it does not occur inside a
        // value.
        String boundary = "----MultiPart" + System.currentTimeMillis();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            OutputStream out = connection.getOutputStream();
            // Parts follow the HashMap's iteration order, which is unspecified.
            for (Map.Entry<String, String> param : params.entrySet()) {
                out.write(("--" + boundary + LINE + "Content-Disposition: form-data; name=\"" + param.getKey() + "\"" + LINE
                        + "Content-Type: text/plain; charset=" + charset + LINE + LINE + param.getValue() + LINE).getBytes(charset));
            }
            if (file != null && file.second != null && !file.second.isEmpty()) {
                File upload = new File(file.second);
                // Guessed from the file extension; an unknown extension falls back to
                // application/octet-stream.
                String type = URLConnection.guessContentTypeFromName(upload.getName());
                out.write(("--" + boundary + LINE + "Content-Disposition: form-data; name=\"" + file.first + "\"; filename=\""
                        + upload.getName() + "\"" + LINE + "Content-Type: " + (type == null ? "application/octet-stream" : type)
                        + LINE + LINE).getBytes(charset));
                InputStream in = new FileInputStream(upload);
                copy(in, out);
                in.close();
                out.write(LINE.getBytes(charset));
            }
            // The closing delimiter is the boundary followed by "--"; it marks the end of the last
            // part.
            out.write(("--" + boundary + "--" + LINE).getBytes(charset));
            out.close();
            // For codes of 400 and up, HttpURLConnection gives the body only through the error
            // stream, so a server error message also reaches get() instead of raising.
            InputStream reply = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            copy(reply, body);
            connection.disconnect();
            return body.toString(charset);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        // read returns -1 at end of stream, which ends the loop; each pass writes only the n bytes
        // actually read.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }
}
