/*
 * Queries withdrawals under the yh_sr_tx path and sends only sid and c_s after the base
 * attributes. Unlike WithdrawRequest, which uses the same path, it sends no type, and reply
 * parsing is inherited.
 */
package com.api;

import com.c.AppConfig;

import org.xmlpull.v1.XmlSerializer;

/**
 * 提现查询
 */
public class WithdrawQueryRequest extends XmlRequest {


    @Override
    protected String getPath() {

        return "yh_sr_tx" + super.getPath();
    }

    @Override
    protected void writeParams(XmlSerializer xmlSerializer) throws Exception {
        super.writeParams(xmlSerializer);
        xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        xmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));

    }
}
