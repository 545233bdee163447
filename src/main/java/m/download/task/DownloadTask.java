/*
 * Holds the URL and save directory that DownloadManager reads for one download.
 */
package m.download.task;

/**
 * 下载任务：地址与保存目录（以 / 结尾），文件名取地址最后一段。
 */
public class DownloadTask {

    private String url;
    private String saveDir;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSaveDir() {
        return saveDir;
    }

    public void setSaveDir(String saveDir) {
        this.saveDir = saveDir;
    }

    public String getSavePath() {
        // Joins the directory with the text after the last slash: "dir/" and "x/y/a.apk" give
        // "dir/a.apk", but without the trailing slash the result is "dira.apk".
        return saveDir + url.substring(url.lastIndexOf('/') + 1);
    }
}
