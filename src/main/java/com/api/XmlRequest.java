/*
 * Base class for the XML API calls. getBody writes a UTF-8 <req> document, lets the subclass's
 * writeParams fill it, and logs the plain text. When isEncrypted is true, it encrypts the text
 * with the application's encrypt key and Base64-encodes it. Replies arrive through createResponse
 * at parseResponse, which reverses that (Base64 decode, decrypt, UTF-8) before handing off to
 * ApiRequest's parsing. getUrl joins the server URL with getPath, and subclasses put their
 * endpoint name in front of "_1_0.do".
 */
package com.api;

import android.util.Xml;

import com.Application;
import com.c.AppConfig;
import cz.msebera.android.httpclient.NameValuePair;

import cz.msebera.android.httpclient.Header;
import core.net.request.ApiRequest;
import org.cj.c.ServerConfig;
import util.Base64;
import util.Crypto;
import f.Logger;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public abstract class XmlRequest extends ApiRequest {

	@Override
	public void handleElement(Object result) throws Exception {
		readElement((XmlPullParser) result);

	}

	@Override
	public ApiRequest createResponse(Object response) throws Exception {
		// The cast requires the raw reply to be a String. Any other type throws
		// ClassCastException.
		return parseResponse((String) response);
	}


	/**
	 * Subclasses that keep this true encrypt requests and decrypt replies. Overriding it to return
	 * false sends and reads plain XML.
	 */
	boolean isEncrypted(){
		return true;
	}


    @Override
    public void onStartTag(XmlPullParser parser) throws IOException,
            XmlPullParserException {
        super.onStartTag(parser);
    }

	public void readElement(XmlPullParser parser) throws Exception {
		
	}

	@Override
	public String getEncoding() {
		return null;
	}

	@Override
	public String getContentType() {
		return "application/xml";
	}

	@Override
	public NameValuePair[] getParams() {
		return super.getParams();
	}

	@Override
	public String getUrl() {
		// For example, a subclass returning "yh_goods_gg" + super.getPath() yields the server URL
		// followed by "yh_goods_gg_1_0.do".
		return ServerConfig.getInstance().getServerUrl()
				+ getPath();
	}
	@Override
	protected String  getPath(){
		return "_1_0.do";
	}

    protected void writeParams(XmlSerializer serializer) throws Exception {
       
    }
    
    @Override
    public Header[] getHeaders() {
    	// The sid is read on every call, so the header carries the session current at send time.
    	addHeader("Session",AppConfig.getInstance().getSid());
    	return super.getHeaders();
    }

    // Decrypts the response body (when encrypted) before parsing it
    @Override
    public ApiRequest parseResponse(String response) throws Exception {
        // The decrypted bytes are turned into text as UTF-8, and that plain text is logged before
        // parsing.
        if (isEncrypted())
            response = new String(Crypto.decrypt(Base64.decode(response), ((Application) Application.getInstance()).getDecryptKey()), "utf-8");
        Logger.getInstance().log(response);
        return super.parseResponse(response);
    }

    // Builds the <req> document and encrypts it when required
    @Override
	public String getBody() {

		// A new serializer and writer are made on each call, so the body is rebuilt every time
		// getBody runs.
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		String result ;
		try {
			serializer.setOutput(writer);
			// Passing true for standalone writes standalone='yes' into the XML declaration.
			serializer.startDocument("UTF-8", true);
			serializer.startTag(null, "req");
            // This runs right after <req> opens, so subclasses can still add attributes to <req>
            // before they start any child tag.
            writeParams(serializer);
            serializer.endTag(null, "req");
			serializer.endDocument();
			Logger.getInstance().log(writer.toString());
            if (isEncrypted())
                result = Base64.encode(Crypto.encrypt(writer.toString().getBytes("utf-8"), ((Application) Application.getInstance()).getEncryptKey()));
            else
                result = writer.toString();
        } catch (Exception e) {
            // On any failure, the text written so far is returned as is, unencrypted, and the
            // error is only printed.
            e.printStackTrace();
            result = writer.toString();
		}
		return result;
	}
	
	 // Maps the screen resolution to a screen type code
	 public  int getScreenType(){  
		 // 3 is returned when no listed size matches. For example, 750x1334 gives 4, while
		 // 1080x1920 falls through to 3.
		 int screenType = 3;  
		 	int width = AppConfig.getInstance().getScreenWidth();
			int height = AppConfig.getInstance().getScreenHeight();

		     if(width == 640 &&height == 960){  
		        screenType = 1;  
		     }  
		     else if(width == 640 &&height == 1136){  
		    	 
		    	 screenType = 2;   
		     }  
		     else if(width == 720 &&height == 1280){  
			    	
			    	 screenType = 3; 
		     } 
		     else if(width == 750 &&height == 1334){  
		    	 
		    	 screenType = 4;   
		     } 
		     else if(width == 640 &&height == 960){  
		    	 
		    	 screenType = 5;   
		     } 
		    
		   return screenType;
		    
	 }
}
