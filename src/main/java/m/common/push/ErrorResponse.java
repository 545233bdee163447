/*
 * Carries one push event: a code and type plus title, content and date text, along with the id and
 * name from BaseBean. Being Serializable, it can travel in Intent extras, and the fixed
 * serialVersionUID keeps serialized copies compatible when fields are added.
 */
package m.common.push;

import org.cj.b.BaseBean;

/**
 * 推送事件：事件码，随推送消息分发给界面。
 */
public class ErrorResponse extends BaseBean {

    private static final long serialVersionUID = 1L;

    protected int code, type;

    protected String title, content, date;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
