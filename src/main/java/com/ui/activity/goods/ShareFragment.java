package com.ui.activity.goods;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;

import c.base.BaseFragment;

import com.adapter.ImageGridAdapter;
import com.bean.GoodsMaterial;
import com.selnovia.common.R;
import com.api.GoodsMaterialRequest;
import com.utils.GoodsActions;
import com.view.MyGridView;

import f.FileUtil;

import m.download.DownloadManager;
import m.download.task.DownloadTask;
import core.net.request.ApiRequest;

import org.cj.exception.SessionException;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Share-material page: either HTML, or text plus an image grid, with copy, download and share
 * actions.
 */
public class ShareFragment extends BaseFragment implements View.OnClickListener{
    GoodsMaterial shareInfo = new GoodsMaterial();
    private TextView titleText;
    private TextView descText;
    private MyGridView imageGrid;
    ImageGridAdapter adapter;

    private TextView copyView;
    private TextView downloadView;
    private TextView shareView;

    private ScrollView textLayout;
    private WebView webView;

    private boolean canDownload = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View rootView = inflater.inflate(R.layout.sucai_layout, container, false);
        webView = (WebView)rootView.findViewById(org.cj.R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        textLayout = (ScrollView)rootView.findViewById(R.id.layout);
        descText = (TextView)rootView.findViewById(R.id.textView);
        imageGrid = (MyGridView)rootView.findViewById(org.cj.R.id.gridview);

        // Binds the empty placeholder list until the material request returns; showContent then
        // builds a new adapter.
        adapter = new ImageGridAdapter(getActivity(),shareInfo.getImages());
        imageGrid.setAdapter(adapter);

        copyView = (TextView)rootView.findViewById(R.id.copy_tv);
        downloadView = (TextView)rootView.findViewById(R.id.download_tv);
        shareView = (TextView)rootView.findViewById(R.id.share_tv);

        copyView.setOnClickListener(this);
        downloadView.setOnClickListener(this);
        shareView.setOnClickListener(this);

        // Needs GoodsDetail as the host; this fragment is created only after that activity has
        // loaded its goods.
        sendRequest(new GoodsMaterialRequest(((GoodsDetail)getActivity()).getGoods().getId()),null,-1);
        return rootView;
    }

    @Override
    public void onRequestSuccess(ApiRequest mApiRequest) {
        super.onRequestSuccess(mApiRequest);
        if (mApiRequest instanceof GoodsMaterialRequest){
            shareInfo = ((GoodsMaterialRequest)mApiRequest).getMaterial();
            showContent();
        }
    }

    private void showContent(){
        // Type "2" shows HTML, type "1" shows text and images, and any other type leaves the page
        // as it is.
        if (shareInfo.getType().equals("2")){
            webView.setVisibility(View.VISIBLE);
            textLayout.setVisibility(View.GONE);
            String html = shareInfo.getRich();
            webView.loadDataWithBaseURL(null,fitImages(html),"text/html","utf-8",null);
        }
        else if (shareInfo.getType().equals("1")){
            webView.setVisibility(View.GONE);
            textLayout.setVisibility(View.VISIBLE);
            descText.setText(shareInfo.getText());
            adapter = new ImageGridAdapter(getActivity(),shareInfo.getImages());
            imageGrid.setAdapter(adapter);
            adapter.refresh();
        }
    }

    /**
     * Gives every img full width with automatic height so images fit the WebView. The whole parsed
     * document, with its html, head and body wrappers, is returned.
     */
    private String fitImages(String html){
        Document doc = Jsoup.parse(html);
        for (Element e : doc.select("img")){
            e.attr("width","100%").attr("height","auto");
        }
        return doc.toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.copy_tv:
                ClipboardManager cm = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                String text = shareInfo.getText();
                ClipData mClipData = ClipData.newPlainText("Label", text);
                cm.setPrimaryClip(mClipData);
                showToast(R.string.copy_to_board);
                break;
            case R.id.download_tv:
                // Only one download batch per fragment instance; later taps just repeat the toast.
                // Each image gets its own thread after a 500 ms pause, and the threads run side by
                // side. The toast shows at once, before any file is done.
                if(canDownload){
                    for(int i =0;i<shareInfo.getImages().size();i++){
                        final int finalI = i;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(500);
                                    downloadImage((String) shareInfo.getImages().get(finalI));
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }
                    canDownload = false;
                    showToast(R.string.download_to_file);
                }else {
                    showToast(R.string.download_to_file);
                }
                break;
            case R.id.share_tv:
                try {
                    GoodsActions.shareGoods(getActivity(),
                            ((GoodsDetail) getActivity()).getGoods(),
                            ((GoodsDetail)getActivity()).getLoggedInUser().getId());
                } catch (SessionException e) {
                    e.printStackTrace();
                    onRequestError(null, e);
                }
                break;
            default:
                break;
        }
    }

    void downloadImage(String url){
        // Skips the download when saveDir already holds a file named after the URL's last path
        // segment, e.g. ".../a/b.jpg" gives "b.jpg". A URL with no '/' uses the whole string,
        // since -1 + 1 = 0.
        if (!FileUtil.exists(FileUtil.saveDir + url.substring(url.lastIndexOf('/') + 1))) {
            DownloadTask task = new DownloadTask();
            task.setUrl(url);
            task.setSaveDir(FileUtil.saveDir);
            DownloadManager.getInstance(getActivity()).download(task,null);
        }
    }
}
