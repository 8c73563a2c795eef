/*
 * Detail answer for one report, nested three levels deep: DataResult's Data is a DataBean whose
 * ReportInfo holds the report's text, author, address, review state and attachments, each
 * attachment a FilesBean with a FileType number and a Url. Unlike GetApplyDetailsBean, which also
 * describes one report, this shape uses its own nested beans rather than ReportItemsBean.
 */
package com.dalteria.android.bean.interaction;

import java.util.List;
import com.dalteria.android.bean.mine.ItemsBean;
import com.dalteria.android.bean.mine.ReportItemsBean;

/** 一条爆料的详情 */
public class ReportDetailResult extends DataResult<ReportDetailResult.DataBean> {
    /**
     * The only wrapper between Data and ReportInfo; a caller reads getData().getReportInfo(), and
     * either step returns null if that level was never set.
     */
    public static class DataBean {
        private ReportInfoBean ReportInfo;

        public ReportInfoBean getReportInfo() {
            return ReportInfo;
        }

        public void setReportInfo(ReportInfoBean reportInfo) {
            this.ReportInfo = reportInfo;
        }

        /**
         * Every field except ReportID is a string passed through for display; none is parsed or
         * checked here.
         */
        public static class ReportInfoBean {
            private int ReportID;
            private String Title;
            private String Content;
            private String RealName;
            private String Image;
            private String CreateDateShow;
            private String Address;
            /**
             * AuditStatus and ShowCode are strings, not numbers, so any comparison against them
             * has to be done on text.
             */
            private String AuditStatus;
            private String ShowCode;
            /**
             * A single thumbnail address held at report level, separate from the per-file Url
             * values in Files.
             */
            private String QiniuVideoThumbnailUrl;
            /**
             * No default list: getFiles() is null until set, so iterate only after a null check.
             */
            private List<FilesBean> Files;

            public int getReportID() {
                return ReportID;
            }

            public void setReportID(int reportID) {
                this.ReportID = reportID;
            }

            public String getTitle() {
                return Title;
            }

            public void setTitle(String title) {
                this.Title = title;
            }

            public String getContent() {
                return Content;
            }

            public void setContent(String content) {
                this.Content = content;
            }

            public String getRealName() {
                return RealName;
            }

            public void setRealName(String realName) {
                this.RealName = realName;
            }

            public String getImage() {
                return Image;
            }

            public void setImage(String image) {
                this.Image = image;
            }

            public String getCreateDateShow() {
                return CreateDateShow;
            }

            public void setCreateDateShow(String createDateShow) {
                this.CreateDateShow = createDateShow;
            }

            public String getAddress() {
                return Address;
            }

            public void setAddress(String address) {
                this.Address = address;
            }

            public String getAuditStatus() {
                return AuditStatus;
            }

            public void setAuditStatus(String auditStatus) {
                this.AuditStatus = auditStatus;
            }

            public String getShowCode() {
                return ShowCode;
            }

            public void setShowCode(String showCode) {
                this.ShowCode = showCode;
            }

            public String getQiniuVideoThumbnailUrl() {
                return QiniuVideoThumbnailUrl;
            }

            public void setQiniuVideoThumbnailUrl(String qiniuVideoThumbnailUrl) {
                this.QiniuVideoThumbnailUrl = qiniuVideoThumbnailUrl;
            }

            public List<FilesBean> getFiles() {
                return Files;
            }

            public void setFiles(List<FilesBean> files) {
                this.Files = files;
            }

            /**
             * FileType is a bare int that this class gives no meaning to; WantInteractionParam's
             * comment pairs 1 with images and 2 with video for uploads.
             */
            public static class FilesBean {
                private int FileType;
                private String Url;

                public int getFileType() {
                    return FileType;
                }

                public void setFileType(int fileType) {
                    this.FileType = fileType;
                }

                public String getUrl() {
                    return Url;
                }

                public void setUrl(String url) {
                    this.Url = url;
                }
            }
        }
    }
}
