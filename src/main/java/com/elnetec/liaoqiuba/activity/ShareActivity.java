/*
 * Shows a share panel that reads a title, content, image URL and link from the launching intent,
 * stores them in a ShareEntity, and posts them through ShareSDK to WeChat chat, WeChat Moments,
 * Sina Weibo or QQ, depending on which icon is tapped. Each share method builds platform-specific
 * ShareParams from mEntity and registers this activity as the PlatformActionListener. The
 * completion, error and cancel callbacks turn each outcome into a message code for the Handler,
 * which shows a toast or only logs. onCreate fills mEntity before any tap can reach a share
 * method, and the close icon finishes the activity.
 */
package com.elnetec.liaoqiuba.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.elnetec.liaoqiuba.R;
import com.elnetec.liaoqiuba.entity.ShareEntity;

import java.util.HashMap;

public class ShareActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener {

    /**
     * Message codes that the listener callbacks post and handleMessage switches on; each value is
     * distinct, so each code selects exactly one case.
     */
    private final int MSG_SHARE_COMPLETE = 1;
    private final int MSG_SHARE_ERROR = 2;
    private final int MSG_SHARE_INSTALL_SINA_WEIBO = 3;
    private static final int MSG_AUTH_INSTALL_WECHAT = 5;
    /**
     * Static, so one value is shared by every instance of this activity; in this file it is read
     * only in onCreate.
     */
    private static Boolean ISFULL = false;
    private Animation animShow;
    private String shareTitle;
    private String shareContent;
    private String shareImg;
    private String shareUrl;
    /**
     * Holds the values that all four share methods read; it is created in onCreate, so it is
     * non-null whenever a share method runs after creation.
     */
    private ShareEntity mEntity;
    private ImageView mShare_quan, mShare_sina, mShare_qq, mShare_close, mShare_weixin;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * toasts are shown there, whichever thread the ShareSDK callback runs on.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {

            switch (msg.what) {

                case MSG_SHARE_COMPLETE:
                    Log.i("zjh", "MSG_SHARE_COMPLETE");
                    Toast.makeText(ShareActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                    break;

                // The user sees nothing for this code; it covers cancels and errors not matched by
                // a more specific branch.
                case MSG_SHARE_ERROR:
                    Log.i("zjh", "MSG_SHARE_ERROR");
                    break;

                case MSG_SHARE_INSTALL_SINA_WEIBO:
                    Log.i("zjh", "MSG_SHARE_INSTALL_SINA_WEIBO");
                    Toast.makeText(ShareActivity.this, "分享失败，请安装新浪微博客户端", Toast.LENGTH_SHORT).show();

                    break;

                case MSG_AUTH_INSTALL_WECHAT:
                    Toast.makeText(ShareActivity.this, "分享失败，请安装微信", Toast.LENGTH_SHORT).show();
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // 判断是否为全屏，如果是就设为横屏
        if (ISFULL) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // Any extra that is absent comes back as null from getStringExtra and is stored in the
        // entity as null.
        initView();
        mEntity = new ShareEntity();
        Intent intent = getIntent();
        shareTitle = intent.getStringExtra("shareTitle");
        shareUrl = intent.getStringExtra("shareUrl");
        Log.i("share", "shareUrl---->" + shareUrl);
        shareContent = intent.getStringExtra("shareContent");
        shareImg = intent.getStringExtra("shareImg");
        mEntity.setTitle(shareTitle);
        mEntity.setContent(shareContent);
        mEntity.setImgurl(shareImg);
        // The entity's download URL is the share link: each platform uses it as the title URL, and
        // most also use it as the page URL.
        mEntity.setDonwlLoadUrl(shareUrl);
        Log.i("share", "title-->" + shareTitle + "  content-->" + shareContent + "  img---->" + shareImg + "  url--->" + shareUrl);
    }

    void initView() {
        mShare_weixin = (ImageView) findViewById(R.id.share_weixin);
        mShare_weixin.setOnClickListener(this);

        mShare_quan = (ImageView) findViewById(R.id.share_quan);
        mShare_quan.setOnClickListener(this);

        mShare_sina = (ImageView) findViewById(R.id.share_weibo);
        mShare_sina.setOnClickListener(this);

        mShare_qq = (ImageView) findViewById(R.id.share_qq);
        mShare_qq.setOnClickListener(this);

        mShare_close = (ImageView) findViewById(R.id.close);
        mShare_close.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Clicks from views with any other id fall through the switch and do nothing.
        switch (view.getId()) {
            case R.id.share_weixin:
                Log.i("zjh", "share_weixin");
                shareWechat();
                break;

            case R.id.share_quan:
                Log.i("zjh", "share_quan");
                shareWechatMoments();
                break;

            case R.id.share_weibo:
                Log.i("zjh", "share_weibo");
                shareSina();
                break;

            case R.id.share_qq:
                Log.i("zjh", "share_qq");
                shareQQ();
                break;

            case R.id.close:
                finish();
                break;
        }

    }

    private void shareQQ() {
        // QQ gets no share type or page URL, so the title URL is the only link sent.
        QQ.ShareParams params = new QQ.ShareParams();
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        params.setImageUrl(mEntity.getImgurl());
        params.setText(mEntity.getContent());
        params.setTitle(mEntity.getTitle());
        params.setTitleUrl(mEntity.getDonwlLoadUrl());
        qq.setPlatformActionListener(this);
        qq.share(params);

    }

    private void shareWechatMoments() {
        Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
        WechatMoments.ShareParams params = new WechatMoments.ShareParams();
        if (!TextUtils.isEmpty(shareUrl)) {
            if (shareUrl.contains("\\r\\n")) {
                shareUrl.replace("\\r\\n", "");
            }
        }
        if (!TextUtils.isEmpty(shareImg)) {
            if (shareImg.contains("portal.example")) {
                shareImg.replace("portal.example", "203.0.113.10/portal");
            }
        }
        if (!TextUtils.isEmpty(shareUrl)) {
            if (shareUrl.contains("portal.example")) {
                shareUrl.replace("portal.example", "203.0.113.10/portal");
            }
        }

        // When mEntity is null, params carries only the share type and site URL set below.
        if (null != mEntity) {
            params.setImageUrl(mEntity.getImgurl());
            params.setTitle(mEntity.getTitle());
            params.setText(mEntity.getContent());
            params.setUrl(mEntity.getDonwlLoadUrl());
            params.setTitleUrl(mEntity.getDonwlLoadUrl());

        }
        // A webpage share sends a link card whose target is the URL set above, with the title,
        // text and image as its preview.
        params.setShareType(Platform.SHARE_WEBPAGE);
        params.setSiteUrl("http://share-site.example/");
        wechatMoments.setPlatformActionListener(this); // 设置分享事件回调
        wechatMoments.share(params);
    }

    private void shareWechat() {
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        Wechat.ShareParams params = new Wechat.ShareParams();
        if (!TextUtils.isEmpty(shareUrl)) {
            if (shareUrl.contains("\\r\\n")) {
                shareUrl.replace("\\r\\n", "");
            }
        }
        if (!TextUtils.isEmpty(shareImg)) {
            if (shareImg.contains("portal.example")) {
                shareImg.replace("portal.example", "203.0.113.10/portal");
            }
        }
        if (!TextUtils.isEmpty(shareUrl)) {
            if (shareUrl.contains("portal.example")) {
                shareUrl.replace("portal.example", "203.0.113.10/portal");
            }
        }
        if (null != mEntity) {
            params.setImageUrl(mEntity.getImgurl());
            params.setTitle(mEntity.getTitle());
            params.setText(mEntity.getContent());
            params.setUrl(mEntity.getDonwlLoadUrl());
            params.setTitleUrl(mEntity.getDonwlLoadUrl());

        }
        // mEntity is dereferenced here without the null check used above.
        Log.i("share", "title--->" + mEntity.getTitle() + "  content--->" + mEntity.getContent() + " Imgurl--->" + mEntity.getImgurl() + "  share_url--->"
                + mEntity.getDonwlLoadUrl());
        // Same webpage share type and site URL as the Moments share, so chat and Moments send the
        // same card.
        params.setShareType(Platform.SHARE_WEBPAGE);
        params.setSiteUrl("http://share-site.example/");
        wechat.setPlatformActionListener(this); // 设置分享事件回调
        wechat.share(params);
    }

    private void shareSina() {
        Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
        SinaWeibo.ShareParams params = new SinaWeibo.ShareParams();
        // Unlike the WeChat methods, there is no null check on mEntity here.
        params.setImageUrl(mEntity.getImgurl());
        params.setTitle(mEntity.getTitle());
        params.setTitleUrl(mEntity.getDonwlLoadUrl());
        // The link is appended to the content with no separator; for example, content "abc" and
        // link "def" give the text "abcdef", and a null part is written as "null".
        params.setText(mEntity.getContent() + mEntity.getDonwlLoadUrl());
        params.setUrl(mEntity.getDonwlLoadUrl());
        sina.setPlatformActionListener(this);
        sina.share(params);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {

        // Every platform except Sina Weibo gets the success toast, so a completed Weibo share
        // shows nothing.
        if (!platform.getName().equals(SinaWeibo.NAME)) {
            handler.sendEmptyMessage(MSG_SHARE_COMPLETE);
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        // The platform id is logged before any branch, so every error leaves a log line.
        Log.i("zjh", "platform" + platform.getId());
        // A Weibo error on the share action is reported as the Weibo client not being installed.
        if (platform.getName().equals(SinaWeibo.NAME) && action == Platform.ACTION_SHARE) {
            handler.sendEmptyMessage(MSG_SHARE_INSTALL_SINA_WEIBO);
        } else if (platform.getName().equals(Wechat.NAME)) {
            handler.sendEmptyMessage(MSG_AUTH_INSTALL_WECHAT);
        } else {
            handler.sendEmptyMessage(MSG_SHARE_ERROR);
        }
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // A cancel on any platform is handled like a generic error: it is logged and no toast is
        // shown.
        handler.sendEmptyMessage(MSG_SHARE_ERROR);
    }

}
