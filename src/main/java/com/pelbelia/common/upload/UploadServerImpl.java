package com.pelbelia.common.upload;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.request.PostRequest;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpClient;

import java.util.List;

/**
 * Uploads to the app's API server (Upload.uploadFiles): all files of the list in one multipart
 * call; the answer gives each file's remote name, in order. Files are sent as they are
 * (needCompress is not used: the server takes the originals).
 */
public class UploadServerImpl implements UploadStrategy {

    @Override
    public void upload(final List<UploadBean> list, boolean needCompress, final UploadCallback callback) {
        PostRequest<String> request = HttpClient.getInstance().post("Upload.uploadFiles", "uploadFiles");
        for (int i = 0; i < list.size(); i++) {
            request.params("file" + i, list.get(i).getOriginFile());
        }
        request.execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code != 0 || info.length != list.size()) {
                    callback.onFinish(list, false);
                    return;
                }
                for (int i = 0; i < info.length; i++) {
                    list.get(i).setRemoteFileName(JSON.parseObject(info[i]).getString("file_name"));
                }
                callback.onFinish(list, true);
            }

            @Override
            public void onError() {
                callback.onFinish(list, false);
            }
        });
    }
}
