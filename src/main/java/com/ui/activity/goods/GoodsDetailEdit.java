package com.ui.activity.goods;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bean.Goods;
import com.bean.GoodsItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.c.AppConfig;
import com.selnovia.common.R;
import com.api.GoodsInfoEditRequest;
import com.api.ModifyHeadRequest;
import com.ui.activity.BaseActivity;
import com.view.ImageSourceDialog;
import com.view.goods.EditTextView;
import com.view.goods.EditView;
import com.view.goods.ImageView;

import util.AppStateHelper;
import f.ImageCompressor;
import f.Logger;

import core.net.request.ApiRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Editor for a goods description made of text and image items stacked in contentParent. Saving
 * builds the goods item list from editViews.
 */
public class GoodsDetailEdit extends BaseActivity implements EditView.EditListener {
    LinearLayout contentParent;
    Button emptyHintButton;
    Button addItemButton;
    Goods goods;
    final static int NO_POSITION = -1;
    /**
     * NO_POSITION means append at the end; any other value is the child index for the next added
     * item. Every add resets it.
     */
    int insertIndex = NO_POSITION;
    ImageSourceDialog operateDialog;
    /**
     * Text items are half the screen width tall, e.g. 1080 px wide gives 540 px. The bottom margin
     * is added in init, before loadItems uses these shared params.
     */
    LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            AppConfig.getInstance().getScreenWidth() / 2);
    List<EditView> editViews = new ArrayList<EditView>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_detail_edit;
    }

    @Override
    public int getTitleId() {
        return R.string.commodity_decribe;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        initToolbar(R.drawable.back,-1);
        goods = getIntent().getParcelableExtra(Goods.class.getName());
        initOperateDialog();
        contentParent = (LinearLayout) findViewById(R.id.content_parent);
        emptyHintButton = (Button) findViewById(R.id.button1);
        addItemButton = (Button) findViewById(R.id.button2);
        // Must run before loadItems, since every text item shares this params object.
        itemLayoutParams.setMargins(0, 0, 0, AppStateHelper.dip2px(this, 10));
        loadItems();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 0, 0, R.string.save).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Goods with an id are sent to the server, and the screen closes in onRequestSuccess.
        // Goods without an id go straight back to the caller as the result.
        if (saveItems()) {
            if (!TextUtils.isEmpty(goods.getId()))
                sendRequest(new GoodsInfoEditRequest(goods), null, 0);
            else {
                setResult(RESULT_OK, new Intent().putExtra(Goods.class.getName(), goods));
                finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    public void Click(View v) {
        switch (v.getId()) {
            // The empty hint and the add button both append, so any pending insert position is
            // dropped.
            case R.id.button1:
            case R.id.button2:
                insertIndex = NO_POSITION;
                break;
        }
        operateDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 取消拍照或选图时不上传
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            // The camera code compresses the file at imagePath to at most 1200×1200. Code 4 reads the
            // returned URI, and null data means nothing was picked, so nothing is uploaded. Other
            // codes are ignored.
            case ImageCompressor.REQUEST_CAMERA:
                imagePath = ImageCompressor.compress(imagePath, 1200, 1200);
                break;
            case 4:
                if (data != null)
                    imagePath = ImageCompressor.compress(this, data.getData(), 1200, 1200);
                else
                    return;
                break;
            default:
                return;
        }
        // Uploads the image; the returned image URL becomes a new item in onRequestSuccess.
        sendRequest(new ModifyHeadRequest("5", imagePath), null, 0);
    }

    @Override
    public void onRequestSuccess(ApiRequest mRequest) {
        super.onRequestSuccess(mRequest);
        if (mRequest instanceof ModifyHeadRequest) {
            addImageItem(insertIndex == NO_POSITION ? contentParent.getChildCount() : insertIndex, ((ModifyHeadRequest) mRequest).getHeadImg());
        }
        if (mRequest instanceof GoodsInfoEditRequest) {
            showToast(R.string.save_success);
            setResult(RESULT_OK, new Intent().putExtra(Goods.class.getName(), goods));
            finish();
        }
    }

    void initOperateDialog() {
        operateDialog = new ImageSourceDialog(this);
        View dialogView = getLayoutInflater().inflate(R.layout.view_goods_operate, null);
        dialogView.findViewById(R.id.button1_1).setOnClickListener(new OperateClickListener());
        dialogView.findViewById(R.id.button1_2).setOnClickListener(new OperateClickListener());
        dialogView.findViewById(R.id.button1_3).setOnClickListener(new OperateClickListener());
        dialogView.findViewById(R.id.button1_4).setOnClickListener(new OperateClickListener());
        operateDialog.setContentView(dialogView, new ViewGroup.LayoutParams(AppConfig.getInstance().getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        operateDialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onInsertRequested(int position) {
        // Insert below the item that asked, hence position + 1.
        insertIndex = position + 1;
        operateDialog.show();
        Logger.getInstance().log("insert view " + position);
    }

    @Override
    public void onItemRemoved(int position) {
        // Removes by index from both the layout and editViews, then renumbers later children so
        // each position equals its child index. When none are left, the hint button replaces the
        // add button.
        contentParent.removeViewAt(position);
        editViews.remove(position);
        for (int i = position; i < contentParent.getChildCount(); i++) {
            ((EditView) contentParent.getChildAt(i)).setPosition(i);
        }
        if (contentParent.getChildCount() == 0) {
            emptyHintButton.setVisibility(View.VISIBLE);
            addItemButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemMoved(final EditView view, int position) {
        // The first item has nothing above it to swap with.
        if (position == 0)
            return;
        // Swaps with the item above. Positions and editViews entries are exchanged at once; the
        // children trade places in contentParent when the translationY slide ends. With an
        // item above 200 px tall and a 10 px margin, the moved view slides up 210 px.
        final EditView above = (EditView) contentParent.getChildAt(position - 1);
        above.setPosition(position);
        view.setPosition(position - 1);
        editViews.set(position, above);
        editViews.set(position - 1, view);
        final int aboveSpace = above.getHeight() + itemLayoutParams.bottomMargin;
        final int viewSpace = view.getHeight() + itemLayoutParams.bottomMargin;
        Logger.getInstance().log(view.getOffset());
        ObjectAnimator a1 = ObjectAnimator.ofFloat(view, "translationY", view.getOffset(), -aboveSpace);
        ObjectAnimator a2 = ObjectAnimator.ofFloat(above, "translationY", above.getOffset(), viewSpace);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(a1, a2);
        set.setDuration(400);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // 动画结束后真正交换两块在 contentParent 里的位置，位移归零
                view.setOffset(0);
                above.setOffset(0);
                view.setTranslationY(0);
                above.setTranslationY(0);
                contentParent.removeView(view);
                contentParent.addView(view, contentParent.indexOfChild(above));
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        set.start();
    }

    void addTextItem(int index, String text) {
        EditTextView view = new EditTextView(this);
        view.setListener(this);
        view.setPosition(index);
        view.setText(text);
        contentParent.addView(view, index, itemLayoutParams);
        emptyHintButton.setVisibility(View.GONE);
        addItemButton.setVisibility(View.VISIBLE);
        insertIndex = NO_POSITION;
        editViews.add(index, view);
        renumber(index);
    }

    void addImageItem(int index, String path) {
        final ImageView view = new ImageView(this);
        // The image URL is kept as the tag; saveItems reads it back as the item content.
        view.setTag(path);
        // Image items get their own params, resized to the bitmap once it loads.
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = AppStateHelper.dip2px(this, 10);
        Glide.with(this)
                .load(path).asBitmap()
                .listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap bitmap, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        int oldWidth = bitmap.getWidth();
                        int oldHeight = bitmap.getHeight();
                        params.width = AppConfig.getInstance().getScreenWidth() - AppStateHelper.dip2px(GoodsDetailEdit.this, 10) * 2;
                        // Keeps the aspect ratio: an 800×600 bitmap at 1060 px width becomes 795
                        // px tall.
                        params.height = oldHeight * params.width / oldWidth;
                        view.setLayoutParams(params);
                        return false;
                    }
                })
                .into(view.getImageView());
        view.setListener(this);
        view.setPosition(index);
        contentParent.addView(view, index, params);
        emptyHintButton.setVisibility(View.GONE);
        addItemButton.setVisibility(View.VISIBLE);
        insertIndex = NO_POSITION;
        editViews.add(index, view);
        renumber(index);
    }

    /**
     * 从 from 开始，每块的序号等于它在 contentParent 里的位置
     */
    void renumber(int from) {
        for (int i = from; i < contentParent.getChildCount(); i++) {
            ((EditView) contentParent.getChildAt(i)).setPosition(i);
        }
    }

    void loadItems() {
        // Type 1 is text and type 2 is an image; other types are skipped. Items are appended in
        // list order.
        for (GoodsItem item : goods.getItems()) {
            if (item.getType() == 1)
                addTextItem(contentParent.getChildCount(), item.getContent());
            if (item.getType() == 2)
                addImageItem(contentParent.getChildCount(), item.getContent());
        }
    }

    boolean saveItems() {
        // The stored list is cleared and rebuilt in editViews order.
        goods.getItems().clear();
        for (EditView v : editViews) {
            GoodsItem item = new GoodsItem();
            if (v instanceof EditTextView) {
                item.setType(1);
                // An empty text item is left out; the items after it are still saved.
                if (v.isEmpty())
                    continue;
                item.setContent(((EditTextView) v).getText());
            } else {
                item.setType(2);
                item.setContent(String.valueOf(v.getTag()));
            }
            goods.getItems().add(item);
        }
        return true;
    }

    class OperateClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Option 1_1 adds an empty text item at the pending position. Options 1_2 and 1_3 open
            // the gallery and the camera. Option 1_4 closes the dialog and clears the
            // pending position.
            operateDialog.cancel();
            if (view.getId() == R.id.button1_1) {
                addTextItem(insertIndex == NO_POSITION ? contentParent.getChildCount() : insertIndex, "");
            } else if (view.getId() == R.id.button1_2) {
                checkPermissionThenOpen(SOURCE_GALLERY);
            } else if (view.getId() == R.id.button1_3) {
                checkPermissionThenOpen(SOURCE_CAMERA);
            } else if (view.getId() == R.id.button1_4) {
                operateDialog.dismiss();
                insertIndex = NO_POSITION;
            }
        }
    }
}
