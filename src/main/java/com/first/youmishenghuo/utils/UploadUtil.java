/*
 * Posts form parameters and files as one multipart request and returns the response body text,
 * blocking until the request is done.
 */
package com.first.youmishenghuo.utils;

import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * 上传图片（multipart 表单），在子线程调用，返回服务器应答原文（图片路径的 JSON 数组）
 */
public class UploadUtil {

    public static String post(String url, Map<String, String> params, Map<String, File> files) throws IOException {
        PostFormBuilder builder = OkHttpUtils.post().url(url).params(params);
        for (Map.Entry<String, File> file : files.entrySet()) {
            // Each file is sent under its map key as the form field, with its own file name as the
            // part's filename.
            builder.addFile(file.getKey(), file.getValue().getName(), file.getValue());
        }
        Response response = builder.build().execute();
        // Any status outside 2xx becomes an IOException carrying the code, so 500 gives "upload
        // failed: 500".
        if (!response.isSuccessful()) {
            throw new IOException("upload failed: " + response.code());
        }
        // string() reads the whole body into memory and closes it.
        return response.body().string();
    }
}
