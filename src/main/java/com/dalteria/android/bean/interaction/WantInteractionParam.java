/*
 * The outer class only groups Interaction, one attachment entry of FileType and Url sent with a
 * post; a list of these entries forms the array shown above.
 */
package com.dalteria.android.bean.interaction;

/**
 * 发布互动 / 爆料时随正文提交的附件：FileType 1 图片，2 视频（或语音），Url 是上传后七牛上的地址。
 * 以 Gson 默认命名序列化成 [{"FileType":1,"Url":"..."}]。
 */
public class WantInteractionParam {

    public static class Interaction {
        private int FileType;
        private String Url;

        public int getFileType() {
            return FileType;
        }

        public void setFileType(int fileType) {
            FileType = fileType;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String url) {
            Url = url;
        }
    }
}
