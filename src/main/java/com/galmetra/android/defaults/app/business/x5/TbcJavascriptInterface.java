/*
 * Bridges a web page running in an X5WebView to native app features: title and right-icon control,
 * social sharing, saving images, course and knowledge flows, novice tasks and WeChat payment.
 * JavaScript calls the annotated methods on a background bridge thread, so methods that touch
 * views hop to the UI thread through runOnUiThread, while others post Message objects to static
 * handlers on the web activities. Results travel back to the page by loading "javascript:" URLs
 * into the same webView. Course-finish data is kept in shared preferences between finishCourse and
 * cloudStudyExitH5Course, so the page must call them in that order for non-zero values to reach
 * the caller. The static handler field is replaced by each kmDownload call and read by whoever
 * posts code 101 to it.
 */
package com.galmetra.android.defaults.app.business.x5;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.util.Pair;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.base.BaseWebViewActivity;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ShareUtil;
import com.galmetra.android.defaults.dis.domain.ColleagueShare;
import com.galmetra.android.defaults.eim.util.EimPopupActUtil;
import com.galmetra.android.defaults.els.domain.ElsStudyDone;
import com.galmetra.android.defaults.els.ui.ElsDetailNewActivity;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.km.model.KmDownloadModel;
import com.galmetra.android.defaults.me.ui.MeMyTaskActivity;
import com.galmetra.android.defaults.me.util.NoviceTaskUtil;
import com.galmetra.android.defaults.race.ui.RaceWebViewActivity;
import com.galmetra.android.defaults.share.constants.ShareMedia;
import com.galmetra.android.defaults.share.domain.ShareParam;
import com.galmetra.android.defaults.share.domain.ShareResult;
import com.galmetra.android.defaults.tam.ui.CommonShowImageActivity;
import com.galmetra.android.defaults.wxapi.domain.WxPayPayJSParam;
import com.galmetra.android.defaults.wxapi.domain.WxPayReqData;
import com.galmetra.android.defaults.wxapi.domain.WxPayUnifiedorderResData;
import com.galmetra.android.defaults.wxapi.util.Util;
import com.galmetra.android.defaults.wxapi.util.WxPayUtil;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * One instance is meant to be registered per web view; the optional title and right-icon views are
 * attached afterwards through the chained setters.
 */
public class TbcJavascriptInterface {

    /**
     * Hosts the bridge; used for UI-thread hops, toasts, starting activities, setting results and
     * finishing.
     */
    private Activity activity;
    /**
     * The page that calls into this bridge and that receives callbacks through
     * loadUrl("javascript:...").
     */
    private X5WebView webView;
    /**
     * Optional right-hand toolbar icon, shared by the share toggle and the audio toggle, so
     * whichever of them is called last decides its image and click behaviour.
     */
    private ImageView ivRight;
    /**
     * Optional title view; setWebTitle does nothing while it is null.
     */
    private TextView tvTitle;

    /**
     * Only the activity and web view are required; both are used without null checks by most
     * bridge methods.
     */
    public TbcJavascriptInterface(Activity activity, X5WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * Returns this so the setters can be chained right after construction.
     */
    public TbcJavascriptInterface setTitleTextView(TextView titleTextView) {
        this.tvTitle = titleTextView;
        return this;
    }

    public TbcJavascriptInterface setRightImageView(ImageView rightImageView) {
        this.ivRight = rightImageView;
        return this;
    }

    /**
     * 隐藏或显示 imv
     * @param hidde if hidde == true;the shareIcon will go out;
     */
    @JavascriptInterface
    public void imRacingHideShare(final boolean hidde) {
        // View changes must run on the UI thread because bridge calls arrive on a background
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If no right icon was attached, the call is silently ignored.
                if (ivRight != null) {
                    if (hidde) {
                        ivRight.setVisibility(View.GONE);
                    } else {
                        ivRight.setVisibility(View.VISIBLE);
                        ivRight.setImageResource(R.drawable.share_img);
                        // Replaces any listener set earlier, including the audio toggle from
                        // showAudioButton.
                        ivRight.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The current URL is read at click time, not at setup time, so
                                // navigation after setup changes which share script runs.
                                String detailUrl = webView.getUrl();
                                // Checks run in order and the first match wins: a URL containing
                                // both "/toQuestionDetail/" and "/km/" calls QA.share(); a URL
                                // matching none of the four patterns does nothing.
                                if (detailUrl.contains("/toQuestionDetail/")) {
                                    //带答案的问答详情页面, 点击分享
                                    webView.loadUrl("javascript:QA.share()");
                                } else if (detailUrl.contains("/km/")) {
                                    //知识或者赛事
                                    webView.loadUrl("javascript:KM.share()");
                                } else if (detailUrl.contains("/race-mobile/")) {
                                    //赛事问答
                                    webView.loadUrl("javascript:Race.share()");
                                } else if (detailUrl.contains("studybill2018Entrance.do")) {
                                    // The entrance page reuses the race page's share script.
                                    webView.loadUrl("javascript:Race.share()");
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 语音控制
     * @param show  是否显示 true  显示   false  不显示
     * @param open  是否打开   true  打开   false  关闭
     */
    @JavascriptInterface
    public void showAudioButton(final boolean show, final boolean open) {
        // Runs on the UI thread for the same reason as the share toggle; with no right icon
        // attached nothing happens.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ivRight != null) {
                    if (show) {
                        ivRight.setVisibility(View.VISIBLE);
                        ivRight.setImageResource(open ? R.drawable.ic_music_open : R.drawable.ic_music_close);
                        ivRight.setOnClickListener(new View.OnClickListener() {

                            // Each installed listener keeps its own toggle state, seeded from the
                            // open argument, so a later call to this method resets the state with
                            // a fresh listener.
                            private boolean thisOpen = open;

                            @Override
                            public void onClick(View v) {
                                // Flips first and then reports the new state: with open=true the
                                // first click sends OpenAudio(false) and shows the closed icon,
                                // the second sends OpenAudio(true).
                                thisOpen = !thisOpen;
                                webView.loadUrl("javascript:OpenAudio(" + thisOpen + ")");
                                ivRight.setImageResource(thisOpen ? R.drawable.ic_music_open : R.drawable.ic_music_close);
                            }
                        });
                    } else {
                        ivRight.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 更改标题
     */
    @JavascriptInterface
    public void setWebTitle(final String title) {
        // The title is applied on the UI thread and only if a title view was attached.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (tvTitle != null) {
                    tvTitle.setText(title);
                }
            }
        });
    }

    /**
     * 分享到其他应用; 在知识详情页面使用
     *
     * @param title_km           分享标题
     * @param descr_km           分享描述
     * @param kmShareUrl         分享的Url
     * @param kmShareImageUrl    分享的imageUrl
     * @param shareId            资源Id
     * @param sharaType          资源类型
     * @param miniProgramPath    小程序Path
     * @param miniProgramUserName 小程序原始Id
     */
    @JavascriptInterface
    public void shareToOther(final String title_km, final String descr_km, final String kmShareUrl, final String kmShareImageUrl,
                             final String shareId, final String sharaType, final String miniProgramPath, final String miniProgramUserName) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShareUtil shareUtil = new ShareUtil(activity);
                // Only the exact type string "WXMiniProgram" selects the mini-program share; every
                // other value, including null, falls back to the regular social share with the
                // last two arguments dropped.
                if ("WXMiniProgram".equals(sharaType)) {
                    shareUtil.shareWXMiniProgram(title_km, descr_km, kmShareUrl, kmShareImageUrl, shareId, sharaType, miniProgramPath, miniProgramUserName);
                } else {
                    shareUtil.socializeShare(title_km, descr_km, kmShareUrl, kmShareImageUrl, shareId, sharaType);
                }
            }
        });
    }

    /**
     * 分享问题到其他应用, 在问答界面
     *
     * @param jsonStr ShareParam-json
     */
    @JavascriptInterface
    public void socializeShare(final String jsonStr) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The JSON is parsed with Gson into ShareParam; its web page URL, title, thumbnail
                // and description become the shared web card.
                ShareParam shareParam = new Gson().fromJson(jsonStr, ShareParam.class);
                UMWeb umWeb = new UMWeb(shareParam.getWebpageUrl());
                umWeb.setTitle(shareParam.getTitle());
                umWeb.setThumb(new UMImage(activity, shareParam.getThumbImageUrl()));
                umWeb.setDescription(shareParam.getDescr());
                // The share board lists only the two WeChat targets, and CustomShareListener
                // reports the outcome back to the page.
                final ShareAction mShareAction = new ShareAction(activity)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).
                                withMedia(umWeb)
                        .setCallback(new CustomShareListener());
                mShareAction.open();
            }
        });
    }

    /**
     * 分享到其他应用; 在非知识详情页面使用
     *
     * @param title_km        分享标题
     * @param descr_km        分享描述
     * @param kmShareUrl      分享的Url
     * @param kmShareImageUrl 分享的imageUrl
     * @param kmShareId       资源Id
     * @param kmShareType     资源类型
     */
    @JavascriptInterface
    public void shareToOther(final String title_km, final String descr_km, final String kmShareUrl, final String kmShareImageUrl,
                             final String kmShareId, final String kmShareType) {
        // Same regular share as the eight-argument version, without the mini-program branch.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShareUtil shareUtil = new ShareUtil(activity);
                shareUtil.socializeShare(title_km, descr_km, kmShareUrl, kmShareImageUrl, kmShareId, kmShareType);
            }
        });
    }

    /**
     * 分享到工作圈
     *
     * @param title         分享标题
     * @param desc          分享描述
     * @param shareUrl      分享的 Url
     * @param shareImageUrl 分享的 shareImageUrl
     * @param shareId       资源 Id
     * @param shareType     资源类型
     */
    @JavascriptInterface
    public void shareToDisWorkCircle(final String title, final String desc, final String shareUrl, final String shareImageUrl,
                                     final String shareId, final String shareType) {
        // No UI-thread hop is needed here because the work is handed to
        // AppWebViewActivity.handler, which handles it on its own looper.
        ColleagueShare colleagueShare2Send = new ColleagueShare();
        colleagueShare2Send.setShareTitle(title);
        colleagueShare2Send.setShareDescription(desc);
        colleagueShare2Send.setShareUrl(shareUrl);
        colleagueShare2Send.setImageUrl(shareImageUrl);
        colleagueShare2Send.setResourceId(shareId);
        colleagueShare2Send.setResourceType(shareType);
        // Message code 106 carries the ColleagueShare as obj; the receiving handler must recognise
        // that code and cast accordingly.
        Message.obtain(AppWebViewActivity.handler, 106, colleagueShare2Send).sendToTarget();
    }


    @JavascriptInterface
    public void goTms(String tmsSign, String signId) {
        // Both values travel together as one Pair in obj, since a Message carries a single object.
        Pair<String, String> pair = new Pair<>(tmsSign, signId);
        // Code 105 on AppWebViewActivity.handler; the pair's first item is tmsSign and its second
        // is signId.
        Message.obtain(AppWebViewActivity.handler, 105, pair).sendToTarget();
    }

    /**
     * 退出H5课程里面内容面的回到H5课程
     */
    @JavascriptInterface
    public void cloudStudyExitH5Course() {
        Intent intent = new Intent();
        // Values saved by finishCourse are read as floats and widened to double; if finishCourse
        // was never called, each defaults to 0.0.
        double score = TbcSharedpreferences.get("ELS_SHARE_INTERFACE_SCORE", 0.0F).floatValue();
        double coinAmount = TbcSharedpreferences.get("ELS_SHARE_INTERFACE_COIN_AMOUNT", 0.0F).floatValue();
        double transAmount = TbcSharedpreferences.get("ELS_SHARE_INTERFACE_TRANS_AMOUNT", 0.0F).floatValue();
        intent.putExtra("score", score);
        intent.putExtra("coinAmount", coinAmount);
        intent.putExtra("transAmount", transAmount);
        // The result must be set before finish() for the launching ElsDetailNewActivity to receive
        // these extras with the H5ACTIVITY result code.
        activity.setResult(ElsDetailNewActivity.H5ACTIVITY, intent);
        // Clearing the keys makes the next course start from 0 instead of returning stale scores.
        TbcSharedpreferences.remove("ELS_SHARE_INTERFACE_SCORE");
        TbcSharedpreferences.remove("ELS_SHARE_INTERFACE_COIN_AMOUNT");
        TbcSharedpreferences.remove("ELS_SHARE_INTERFACE_TRANS_AMOUNT");
        activity.finish();
    }


    /**
     * H5课程结束--> 学习成绩 、积分、人民币存到本地
     *
     * @param jsonStr
     */
    @JavascriptInterface
    public void finishCourse(String jsonStr) {
        // Each field may be absent; its toString() is parsed as a float, so a score of 85 becomes
        // 85.0F and a missing score stays 0.
        ElsStudyDone data = new Gson().fromJson(jsonStr, ElsStudyDone.class);
        float score = 0;
        float transAmount = 0;
        float coinAmount = 0;
        if (data.getScore() != null) {
            score = Float.parseFloat(data.getScore().toString());
        }
        if (data.getTransAmount() != null) {
            transAmount = Float.parseFloat(data.getTransAmount().toString());
        }
        if (data.getCoinAmount() != null) {
            coinAmount = Float.parseFloat(data.getCoinAmount().toString());
        }
        // Stored only locally; nothing is sent to the caller until cloudStudyExitH5Course reads
        // these keys and closes the page.
        TbcSharedpreferences.save("ELS_SHARE_INTERFACE_COIN_AMOUNT", coinAmount);
        TbcSharedpreferences.save("ELS_SHARE_INTERFACE_SCORE", score);
        TbcSharedpreferences.save("ELS_SHARE_INTERFACE_TRANS_AMOUNT", transAmount);
        LogUtil.debug("jsonStr1", "---  " + jsonStr.toString());
    }

    /**
     * 云课堂--H5课程活动页面使用此接口开始学习课程
     * 加载H5课程  courseId（课程id） isSelect(选课)
     *
     * @param courseId
     * @param isSelect
     */
    @JavascriptInterface
    public void loadCourseStudy(String courseId, Boolean isSelect) {
        // The check, and any course loading that follows, is delegated entirely to ElsNativeUtil
        // with the host activity.
        ElsNativeUtil.checkUserCanLoadCourse(courseId, isSelect, activity);
    }

    /**
     * 完成新手任务
     *
     * @param taskType 任务类型, 比如加入学习圈: joinGroup
     * @param appCode  应用编码, 比如云课堂: ELS
     */
    @JavascriptInterface
    public void accomplishedNoviceTask(String taskType, String appCode) {
        // Reports the completion with the given task type and app code through NoviceTaskUtil.
        NoviceTaskUtil.noviceTaskCompleted(activity, taskType, appCode);
    }

    // 能下载知识的标志
    public final static int ALLOWED_DOWNLOADKNOWlEDGE = 101;
    /**
     * Static, so it is shared by all instances; kmDownload replaces it on every call and the
     * handler captures that call's knowledge id.
     */
    public static Handler handler;

    /**
     * 保存图片
     *
     * @param url
     */
    @JavascriptInterface
    public void savePhotoFormUrl(final String url) {
        // Glide is started from the UI thread, and its target callback is also delivered on the
        // main thread, which lets saveFileToSD show toasts.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The image is downloaded, decoded as a bitmap and re-encoded to bytes, so the
                // file written holds Glide's encoding rather than the original download bytes.
                Glide.with(activity)
                        .load(url).asBitmap().toBytes().into(new SimpleTarget<byte[]>() {
                    @Override
                    public void onResourceReady(byte[] bytes, GlideAnimation<? super byte[]> glideAnimation) {
                        try {
                            // Names the file by the current time in milliseconds, e.g.
                            // 1234567.jpg, so repeated saves do not overwrite each other unless
                            // made in the same millisecond.
                            String filename = System.currentTimeMillis() + ".jpg";
                            saveFileToSD(filename, bytes);
                        } catch (Exception e) {
                            // Any failure while writing ends with a failure toast; the partial
                            // file, if any, is left in place.
                            e.printStackTrace();
                            Toast.makeText(activity, "图片保存失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Writes the bytes under the TbcDownload folder of external storage, then registers the file
     * with the gallery; throws on write failure so the caller can show its error toast.
     */
    private void saveFileToSD(String filename, byte[] bytes) throws Exception {
        //如果手机已插入sd卡
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // The canonical path resolves links, so the toast shows the real folder location.
            String filePath = Environment.getExternalStorageDirectory().getCanonicalPath() + "/TbcDownload";
            File dir = new File(filePath);
            if (!dir.exists()) {
                // The result of mkdirs is not checked; if the folder cannot be made, the
                // FileOutputStream constructor throws instead.
                dir.mkdirs();
            }
            String fileFullPath = filePath + "/" + filename;

            FileOutputStream output = new FileOutputStream(fileFullPath);
            try {
                output.write(bytes);
            } finally {
                // Closing in finally releases the file even when write throws.
                output.close();
            }
            Toast.makeText(activity, "图片已成功保存到" + filePath, Toast.LENGTH_SHORT).show();
            try {
                // Inserting into MediaStore adds a gallery entry from the saved file; failure here
                // is swallowed because the file itself already exists.
                MediaStore.Images.Media.insertImage(activity.getContentResolver(), fileFullPath, filename, null);
            } catch (Exception e) {
                // The picture is saved already; only its entry in the gallery is missing.
                e.printStackTrace();
            }
            //最后通知图库更新
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(fileFullPath))));
        } else {
            // Nothing is written when external storage is not mounted read-write.
            Toast.makeText(activity, "SD卡不存在或者不可读写", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 是否支持微信支付
     */
    @JavascriptInterface
    public boolean isSupportWxPay() {
        // Creates a WeChat API object with the app id and compares the installed client's
        // supported API level against a fixed minimum; true means the level is at least that
        // value.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID");
        return api.getWXAppSupportAPI() >= 570425345;
    }

    //    得到prepay_id
    @JavascriptInterface
    public String unifiedorder(String json) {
        // Runs the whole network request on the JavaScript bridge thread and returns the response
        // to the page synchronously as JSON.
        String url = "https://api.mch.weixin.qq.com/pay/unifiedorder";
        WxPayReqData result = new Gson().fromJson(json, WxPayReqData.class);
        // A fresh random nonce per order is part of the signed fields.
        String nonce_str = WxPayUtil.genNonceStr();
        String out_trade_no_str = result.getOut_trade_no();
        Map<String, String> map = new HashMap<>();
        map.put("appid", "YOUR_WX_APP_ID");//应用ID
        map.put("attach", result.getAttach());//附加信息
        map.put("body", result.getBody());//商品描述
        map.put("detail", result.getDetail());//商品详情
        map.put("mch_id", "YOUR_WX_MCH_ID");//商业号
        map.put("nonce_str", nonce_str);//随机字符串
        map.put("notify_url", result.getNotify_url());//通知回调url
        map.put("out_trade_no", out_trade_no_str);//外部订单号（商户订单号）
        map.put("spbill_create_ip", result.getSpbill_create_ip());//调用ip
        map.put("total_fee", String.valueOf(result.getTotal_fee()));//总支付金额
        map.put("trade_type", "APP");
        // The signature is computed over all fields before "sign" itself is added, so the sign
        // value is not part of its own input.
        String sign = WxPayUtil.getSign(map);//得到签名
        map.put("sign", sign);
        String xml = WxPayUtil.toXml(map);
        String entity = null;
        try {
            // Re-decodes the default-charset bytes as ISO8859-1, so each byte becomes one char of
            // the string; if the charset were unsupported, entity would stay null.
            entity = new String(xml.getBytes(), "ISO8859-1");
        } catch (UnsupportedEncodingException e) {
            LogUtil.error(e);
        }
        byte[] buf = Util.httpPost(url, entity);
        // The response bytes are decoded with the platform default charset before the XML is
        // parsed into a map.
        String content = new String(buf);
        Map<String, String> resMap = WxPayUtil.decodeXml(content);
        WxPayUnifiedorderResData resData = new WxPayUnifiedorderResData();
        // When the response cannot be parsed, resData keeps all fields null and Gson's default
        // serialisation, which drops nulls, returns "{}".
        if (resMap != null) {
            resData.setAppid(resMap.get("appid"));
            resData.setMch_id(resMap.get("mch_id"));
            resData.setNonce_str(resMap.get("nonce_str"));
            resData.setPrepay_id(resMap.get("prepay_id"));
            resData.setResult_code(resMap.get("result_code"));
            resData.setReturn_code(resMap.get("return_code"));
            resData.setReturn_msg(resMap.get("return_msg"));
            resData.setSign(resMap.get("sign"));
            resData.setTrade_type(resMap.get("trade_type"));
        }
        return new Gson().toJson(resData);
    }

    @JavascriptInterface
    public void pay(String paramJson) {
        // Records which payment path started, so a later payment callback can tell pay from doPay;
        // this path also stores the merchant order number.
        TbcSharedpreferences.save("pay_type", "pay");
        WxPayPayJSParam result = new Gson().fromJson(paramJson, WxPayPayJSParam.class);
        String prepayid = result.getPrepayid();
        String out_trade_no_str = result.getOutTradeNoStr();
        TbcSharedpreferences.save("out_trade_no", out_trade_no_str);
        //1、拿到prepayid

        // 2将该app注册到微信
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID");
        // Registering the app id with the WeChat API before sendReq lets the client route the
        // payment back to this app.
        api.registerApp("YOUR_WX_APP_ID");
        // 3、 开始加载支付请求参数
        //支付实体类
        PayReq req = new PayReq();
        req.appId = "YOUR_WX_APP_ID";
        req.partnerId = "YOUR_WX_MCH_ID";
        req.prepayId = prepayid;
        String nonceStr = WxPayUtil.genNonceStr();
        req.nonceStr = nonceStr;
        // The timestamp is in whole seconds, e.g. 12,345 ms gives "12".
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);//时间戳
        req.packageValue = "Sign=WXPay";//固定值
        //4、签名
        Map<String, String> map = new HashMap<>();
        // The signed keys are lowercase names (noncestr, partnerid, prepayid) rather than the
        // PayReq field names, and must match the values put into req.
        map.put("appid", req.appId);
        map.put("noncestr", req.nonceStr);
        map.put("package", req.packageValue);
        map.put("partnerid", req.partnerId);
        map.put("prepayid", req.prepayId);
        map.put("timestamp", req.timeStamp);
        String sign = WxPayUtil.getSign(map);//得到签名
        // The signature is set last, after every field it covers has its final value.
        req.sign = sign;
        //5、调用微信支付
        api.sendReq(req);

    }

    @JavascriptInterface
    public void doPay(String prepayid) {
        // Same payment request as pay, but taking the prepay id directly and without storing an
        // order number.
        TbcSharedpreferences.save("pay_type", "doPay");
        // 将该app注册到微信
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
        // 3、 开始加载支付请求参数
        //支付实体类
        PayReq req = new PayReq();
        // Request fields and signing follow the same steps as pay, so a change to one should be
        // mirrored in the other.
        req.appId = "YOUR_WX_APP_ID";
        req.partnerId = "YOUR_WX_MCH_ID";
        req.prepayId = prepayid;
        req.nonceStr = WxPayUtil.genNonceStr();
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);//时间戳
        req.packageValue = "Sign=WXPay";//固定值
        //4、签名
        Map<String, String> map = new HashMap<>();
        map.put("appid", req.appId);
        map.put("noncestr", req.nonceStr);
        map.put("package", req.packageValue);
        map.put("partnerid", req.partnerId);
        map.put("prepayid", req.prepayId);
        map.put("timestamp", req.timeStamp);
        String sign = WxPayUtil.getSign(map);//得到签名
        req.sign = sign;
        //5、调用微信支付
        api.sendReq(req);
    }


    @JavascriptInterface
    public void playSco(String courseId, String scoId) {
        // Course id and SCO id travel as one Pair in obj, first and second respectively.
        Pair data = new Pair<>(courseId, scoId);
        // Code 102 goes to BaseWebViewActivity.handler, which must handle it on its own looper.
        Message.obtain(BaseWebViewActivity.handler, 102, data).sendToTarget();
    }

    /**
     * 下载课程
     *
     * @param courseId
     */
    @JavascriptInterface
    public void courseDownload(String courseId) {
        // Posts 101 with the course id String as obj to BaseWebViewActivity.handler; the same
        // value 101 is what kmDownload's handler treats as a Boolean answer, but that is a
        // different handler.
        Message.obtain(BaseWebViewActivity.handler, ALLOWED_DOWNLOADKNOWlEDGE, courseId).sendToTarget();
    }

    /**
     * 完成新手任务
     */
    @JavascriptInterface
    public void accomplishNoviceTask() {
        // FLAG_ACTIVITY_CLEAR_TOP makes an existing MeMyTaskActivity in the task come to the front
        // with the activities above it closed, instead of stacking a second copy.
        Intent intent = new Intent(activity, MeMyTaskActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * 获取完成的活动材料ID
     *
     * @param actMatId
     */
    @JavascriptInterface
    public void getFinishedMaterial(String actMatId) {

        // Kept in a static field so the id outlives this bridge and the page that reported it.
        EimPopupActUtil.finishedMaterialId = actMatId;
    }

    /**
     * 返回到迁移的本地页面
     */
    @JavascriptInterface
    public void goToActivityListPage() {

        // Closes the host activity, returning to whatever screen launched it.
        activity.finish();
    }

    /**
     * 点击微课
     *
     * @param url     当前点击的 imageUrl
     * @param imgUrls 所有需要显示的 ImageUrls
     */
    @JavascriptInterface
    public void getMicroCourseUrl(String url, String imgUrls) {
        // Expects a bracketed list of quoted strings such as ["a.jpg","b.jpg"]: the outer brackets
        // are stripped, the rest split on commas, and each item has its first and last character
        // stripped, giving a.jpg and b.jpg.
        String substring = imgUrls.substring(1, imgUrls.length() - 1);
        // Splitting on bare commas means a URL that itself contains a comma is split into separate
        // items.
        String[] string = substring.split(",");
        ArrayList<String> urls = new ArrayList<>();
        for (String str : string) {
            String second = str.substring(1, str.length() - 1);
            urls.add(second);
        }
        // The match is exact after unquoting; if url is not in the list, indexOf gives -1 and that
        // value is passed as the position.
        int indexOf = urls.indexOf(url);
        Intent intent = new Intent(activity, CommonShowImageActivity.class);
        intent.putStringArrayListExtra("url", urls);//需要显示的图片地址
        // Tells the image viewer to offer saving the shown pictures.
        intent.putExtra("save_img", true);//图片是否需要保存
        intent.putExtra("position", indexOf);//当前点击的图片位置
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void kmDownload(final String KnowledgeId) {
        // Starts the permission lookup for this knowledge id; the answer is expected later as a
        // 101 message on the handler installed just below.
        KmDownloadModel.getKmInFo(KnowledgeId);
        // The handler is bound to the looper of the thread calling kmDownload and replaces any
        // handler from an earlier call, so only the most recent id gets an answer.
        handler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case ALLOWED_DOWNLOADKNOWlEDGE:
                        // Here obj is a Boolean allow-flag; true forwards the captured knowledge
                        // id with code 100 to AppWebViewActivity.handler, false shows a
                        // cannot-download toast.
                        Boolean isAllowDownLoad = (Boolean) msg.obj;
                        if (isAllowDownLoad) {
                            Message.obtain(AppWebViewActivity.handler, 100, KnowledgeId).sendToTarget();
                        } else {
                            ActivityUtils.showShortToast(activity, R.string.can_not_download);
                        }
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Call back javascript : goToHomePage()  => finish()
     * <b>Description:</b><br>
     */
    @JavascriptInterface
    public void goToHomePage() {
        // Simply closes the host activity; the page has no further callback.
        activity.finish();
    }


    /**
     * 赛事问答分享功能
     *
     * @param b
     */
    @JavascriptInterface
    public void shareToRace(boolean b) {
        // Only a RaceWebViewActivity host reacts; any other host logs the flag and ignores it.
        LogUtil.debug("TAG", "b: " + b);
        if (activity instanceof RaceWebViewActivity) {
            ((RaceWebViewActivity) activity).setShareBtnVisible(b);
        }
    }

    /**
     * 分享结果回调给网页
     */
    private class CustomShareListener implements UMShareListener {

        /**
         * No action is needed when sharing starts; only the final outcome is reported.
         */
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // A success is reported only for platforms outside this excluded list; shares through
            // MORE, SMS, email and the other listed platforms produce no callback.
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL
                    && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE
                    && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET
                    && platform != SHARE_MEDIA.PINTEREST

                    && platform != SHARE_MEDIA.LINKEDIN
                    && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE) {
                ShareResult shareResult2Web = new ShareResult();
                shareResult2Web.setShareState("success");
                // The platform is mapped to the page's type name through ShareMedia.mediaMap; an
                // unmapped platform gives null, which Gson leaves out of the JSON.
                shareResult2Web.setShareType(ShareMedia.mediaMap.get(platform));

                String jsonStrShareResult = new Gson().toJson(shareResult2Web);
                // The JSON is inserted inside single quotes as the argument to appShareCallBack,
                // which the page must define.
                String js = "javascript:appShareCallBack('" + jsonStrShareResult + "')";
                webView.loadUrl(js);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Uses the same excluded platforms as onResult, so failures on those platforms are
            // neither reported nor logged.
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL
                    && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE
                    && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET
                    && platform != SHARE_MEDIA.PINTEREST

                    && platform != SHARE_MEDIA.LINKEDIN
                    && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE) {
                ShareResult shareResult2Web = new ShareResult();
                shareResult2Web.setShareState("fail");
                shareResult2Web.setShareType(ShareMedia.mediaMap.get(platform));
                String jsonStrShareResult = new Gson().toJson(shareResult2Web);
                String js = "javascript:appShareCallBack('" + jsonStrShareResult + "')";
                webView.loadUrl(js);
                // The error is logged only for reported platforms and after the page was told.
                if (t != null) {
                    LogUtil.error("throw", "throw:" + t.getMessage());
                }
            }
        }

        /**
         * Unlike success and failure, a cancel is reported for every platform with no exclusions.
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ShareResult shareResult2Web = new ShareResult();
            shareResult2Web.setShareState("cancel");
            shareResult2Web.setShareType(ShareMedia.mediaMap.get(platform));

            String jsonStrShareResult = new Gson().toJson(shareResult2Web);
            String js = "javascript:appShareCallBack('" + jsonStrShareResult + "')";
            webView.loadUrl(js);
        }
    }

}
