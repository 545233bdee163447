/*
 * Sends a bank authorization. The constructor only stores its inputs, and writeParams serializes
 * them as root attributes plus a bank child element. The base attributes come first, then sid and
 * c_s from AppConfig, then the credential fields. The bank element must follow all root
 * attributes, because an XmlSerializer accepts attributes only before child content starts.
 */
package com.api;

import com.bean.OptionItem;
import com.c.AppConfig;

import org.xmlpull.v1.XmlSerializer;

/**
 * 银行授权
 */
public class BankAuthRequest extends XmlRequest {

    OptionItem bank;
    String bk;
    String tel;
    String type;
    String password;
    String vccode;

    public BankAuthRequest(String type, String password, String vccode, OptionItem bank, String bk, String tel) {
        this.password = password;
        this.vccode = vccode;
        this.bank = bank;
        this.bk = bk;
        this.tel = tel;
        this.type = type;
    }

    @Override
    protected String getPath() {
        return "yh_yinghang_rzsq" + super.getPath();
    }

    @Override
    protected void writeParams(XmlSerializer xmlSerializer) throws Exception {
        super.writeParams(xmlSerializer);
        xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        xmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));

        xmlSerializer.attribute(null, "user_pwd", password);
        xmlSerializer.attribute(null, "vccode", vccode);
        xmlSerializer.attribute(null, "tel", tel);
        xmlSerializer.attribute(null, "type", type);

        xmlSerializer.startTag(null, "bank");
        // bank must be non-null here; its id, value and hint become bankId, bankName and bankNum.
        xmlSerializer.attribute(null, "bankId", bank.getId());
        xmlSerializer.attribute(null, "bankName", bank.getValue());
        xmlSerializer.attribute(null, "bankNum", bank.getHint());
        xmlSerializer.endTag(null, "bank");
        // A null bk leaves out the bk element entirely rather than writing an empty one.
        if (bk != null) {
            xmlSerializer.startTag(null, "bk");
            xmlSerializer.text(bk);
            xmlSerializer.endTag(null, "bk");
        }
    }
}
