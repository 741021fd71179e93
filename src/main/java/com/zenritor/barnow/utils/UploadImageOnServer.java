/*
 * Builds a multipart/form-data body by hand: one text part for each parameter with a value, then
 * the file part under the name chosen at construction, then the closing boundary. The reply is
 * read with HttpURLConnectionUtil.readResponse before disconnecting.
 */
package com.zenritor.barnow.utils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts a file with form fields as multipart/form-data, the token in the "Access-Token" header.
 */
public class UploadImageOnServer {
    private static final String BOUNDARY = "----BarNowBoundary7MA4YWxkTrZu0gW";
    private static final String LINE_END = "\r\n";
    /**
     * Form name of the file part: "photo" by default and "review_video" in UploadVideoOnServer.
     */
    private final String filePartName;

    public UploadImageOnServer() {
        this("photo");
    }

    protected UploadImageOnServer(String filePartName) {
        this.filePartName = filePartName;
    }

    /**
     * Unlike HttpURLConnectionUtil, this throws IOException to the caller instead of returning
     * null.
     */
    public Response multipartRequest(String urlTo, HashMap<String, String> params, String filePath,
                                     String mimeType, String token) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(urlTo).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            if (token != null) connection.setRequestProperty("Access-Token", token);
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    if (param.getValue() == null) continue;
                    out.writeBytes("--" + BOUNDARY + LINE_END);
                    // writeBytes keeps only the low byte of each char, so keys here and the file
                    // name below must be ASCII; values, by contrast, are encoded as UTF-8.
                    out.writeBytes("Content-Disposition: form-data; name=\"" + param.getKey() + "\"" + LINE_END + LINE_END);
                    out.write(param.getValue().getBytes("UTF-8"));
                    out.writeBytes(LINE_END);
                }
            }
            // A missing file makes FileInputStream throw FileNotFoundException after the parameter
            // parts have already been written; the finally block still disconnects.
            File file = new File(filePath);
            out.writeBytes("--" + BOUNDARY + LINE_END);
            out.writeBytes("Content-Disposition: form-data; name=\"" + filePartName + "\"; filename=\"" + file.getName() + "\"" + LINE_END);
            out.writeBytes("Content-Type: " + mimeType + LINE_END + LINE_END);
            InputStream in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            in.close();
            // The boundary followed by -- marks the end of the last part.
            out.writeBytes(LINE_END + "--" + BOUNDARY + "--" + LINE_END);
            out.close();
            return HttpURLConnectionUtil.readResponse(connection);
        } finally {
            connection.disconnect();
        }
    }
}
