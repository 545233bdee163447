/*
 * Plain Serializable holder for an upgrade with no logic: description text, package URL, size and
 * file name. Being Serializable, it can be stored through ObjectSerializer or passed in Intent
 * extras.
 */
package module.download.model;

import java.io.Serializable;

/**
 * 升级信息：说明、安装包地址、大小与保存文件名。
 */
public class Upgrade implements Serializable {

    private String description;
    private String url;
    private long size;
    private String fileName;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
