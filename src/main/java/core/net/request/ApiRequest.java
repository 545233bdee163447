package core.net.request;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import com.net.http.params.FormParams;

import org.cj.c.ServerConfig;
import org.cj.exception.NoNetworkException;
import org.cj.exception.SessionException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicHeader;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

/**
 * 请求基类：以 HTTP POST 把 getBody() 发到 getUrl()，回复交给 createResponse，
 * 用 XmlPullParser 逐个标签回调 onStartTag / onEndTag；根元素 resp 的 result 不为 "0" 时抛出异常。
 */
public abstract class ApiRequest {

    /** 请求结果回调，在主线程执行。 */
    public interface Callback {
        void onSuccess(ApiRequest request);

        void onFailure(ApiRequest request, Exception e);
    }

    private static final int TIMEOUT = 30000;
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private final List<NameValuePair> params = new ArrayList<NameValuePair>();

    protected String getPath() {
        return "";
    }

    public String getUrl() {
        return ServerConfig.getInstance().getServerUrl() + getPath();
    }

    public abstract String getBody();

    /** 上传时随正文发送的报文文本。 */
    public String getXml() {
        return getBody();
    }

    /** 上传的图片数据；为 null 时只发报文。 */
    public byte[] getImageBytes() {
        return null;
    }

    public FormParams buildParams() {
        return null;
    }

    public String getEncoding() {
        return "utf-8";
    }

    public String getContentType() {
        return "application/xml";
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public Header[] getHeaders() {
        Header[] result = new Header[headers.size()];
        int i = 0;
        for (Map.Entry<String, String> e : headers.entrySet()) {
            result[i++] = new BasicHeader(e.getKey(), e.getValue());
        }
        return result;
    }

    public void addParam(String name, String value) {
        params.add(new BasicNameValuePair(name, value));
    }

    public NameValuePair[] getParams() {
        return params.isEmpty() ? null : params.toArray(new NameValuePair[params.size()]);
    }

    /** 回复正文（字符串）转为结果。 */
    public ApiRequest createResponse(Object response) throws Exception {
        return parseResponse((String) response);
    }

    /** 解析回复报文：检查根元素 resp 的 result，再把每个开始/结束标签交给 onStartTag / onEndTag。 */
    public ApiRequest parseResponse(String response) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(response));
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                if (parser.getDepth() == 1) {
                    checkResult(parser);
                }
                onStartTag(parser);
            } else if (event == XmlPullParser.END_TAG) {
                onEndTag(parser);
            }
            event = parser.next();
        }
        return this;
    }

    private void checkResult(XmlPullParser parser) throws Exception {
        String result = parser.getAttributeValue(null, "result");
        if ("0".equals(result)) {
            return;
        }
        String msg = parser.getAttributeValue(null, "msg");
        if ("-1".equals(result)) {
            throw new SessionException(msg);
        }
        throw new Exception(msg);
    }

    public void onStartTag(XmlPullParser parser) throws IOException, XmlPullParserException {
        try {
            handleElement(parser);
        } catch (IOException | XmlPullParserException | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new XmlPullParserException(e.getMessage(), parser, e);
        }
    }

    public void onEndTag(XmlPullParser parser) {
    }

    /** 开始标签的处理，参数为 XmlPullParser。 */
    public void handleElement(Object element) throws Exception {
    }

    /** 同步执行：发送请求、解析回复，返回本请求（结果保存在请求对象中）。 */
    public ApiRequest execute() throws Exception {
        String url = getUrl();
        if (url == null) {
            throw new IOException("no url");
        }
        checkNetwork();
        byte[] body;
        String contentType;
        byte[] image = getImageBytes();
        if (image != null) {
            // 上传：查询串带 xmllen/imglen，正文为报文字节后接图片字节
            NameValuePair[] pairs = getParams();
            byte[] xml = getXml().getBytes();
            StringBuilder query = new StringBuilder();
            if (pairs != null) {
                for (NameValuePair p : pairs) {
                    query.append(query.length() == 0 ? "?" : "&")
                            .append(URLEncoder.encode(p.getName(), "utf-8")).append('=')
                            .append(URLEncoder.encode(p.getValue(), "utf-8"));
                }
            }
            url = url + query;
            body = new byte[xml.length + image.length];
            System.arraycopy(xml, 0, body, 0, xml.length);
            System.arraycopy(image, 0, body, xml.length, image.length);
            contentType = "application/octet-stream";
        } else {
            String encoding = getEncoding() == null ? "utf-8" : getEncoding();
            body = getBody().getBytes(encoding);
            contentType = getContentType() + "; charset=" + encoding;
        }
        HttpURLConnection conn;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", contentType);
            Header[] hs = getHeaders();
            if (hs != null) {
                for (Header h : hs) {
                    if (h.getValue() != null) {
                        conn.setRequestProperty(h.getName(), h.getValue());
                    }
                }
            }
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
        } catch (IOException e) {
            // 连接不上服务器按无网络处理
            throw new NoNetworkException(e.getMessage(), e);
        }
        try {
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                bytes.write(buf, 0, n);
            }
            in.close();
            createResponse(new String(bytes.toByteArray(), "utf-8"));
        } catch (SocketException e) {
            // 复用的连接到这里才发现连不上服务器，同样按无网络处理
            throw new NoNetworkException(e.getMessage(), e);
        } finally {
            conn.disconnect();
        }
        return this;
    }

    private void checkNetwork() throws NoNetworkException {
        Context context = ServerConfig.getInstance().getContext();
        if (context == null) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            throw new NoNetworkException("no network", null);
        }
    }

    /** 异步执行：后台线程中 execute，结果在主线程交给 callback。 */
    public void send(final Callback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Exception error = null;
                try {
                    execute();
                } catch (Exception e) {
                    e.printStackTrace();
                    error = e;
                }
                final Exception failure = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (failure == null) {
                            callback.onSuccess(ApiRequest.this);
                        } else {
                            callback.onFailure(ApiRequest.this, failure);
                        }
                    }
                });
            }
        });
    }
}
