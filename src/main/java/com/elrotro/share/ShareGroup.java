/*
 * Shows a 300x300 tappable panel with a close button. Tapping the panel posts the user id and the
 * current class id to a server action, reads the reply into a ShareBean, and passes a
 * share-parameter map to a showShareDialog method found by reflection on the running Application
 * object. Tapping close removes the group from its parent. The int constants are share type codes
 * stored under the SHARE_TYPE key, and the String constants are key names for that map, grouped by
 * the comment above each.
 */
package com.elrotro.share;

import cn.ayogame.utils.Base;
import cn.ayogame.utils.BaseGame;
import cn.ayogame.utils.BaseGroup;
import cn.ayogame.utils.BaseImage;

import com.alibaba.fastjson.JSON;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpParametersUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.elrotro.net.IPUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ShareGroup extends BaseGroup{

    private BaseImage bg;
    private BaseImage close;

    /**
     * This is a relative action name; IPUtil.getInterfaceUrl turns it into the full request URL.
     */
    private final String INTERFACE_NAME = "myt_activity/activityAction_shareActivity.do";

    //Share Types
    public final int SHARE_TEXT=1;//文本分享
    public final int SHARE_IMAGE=2;//单图分享(朋友圈可不传title/image)
    public final int SHARE_WEBPAGE=4;//网页分享
    public final int SHARE_MUSIC=5;//音乐分享
    public final int SHARE_VIDEO=6;//视频分享
    public final int SHARE_APPS=7;//应用宝分享
    public final int SHARE_FILE=8;//文件分享(微信好友可用在朋友圈无效)
    public final int SHARE_EMOJI=9;//表情分享(流量,wifi才显示好友,微信通用分享flag是WechatFavorite)
    public final int SHARE_ZHIFUBAO=10;//支付宝分享
    public final int SHARE_WXMINIPROGRAM=11;//微信小程序分享

    //General parameter
    private final String TEXT="text";//string
    private final String IMAGE_PATH="imagePath";//待分享的图片在本地的名称 为null 纯文本类型 支持JPEG和PNG
    private final String FILE_PATH="filePath";//待分享的文件地址
    private final String TITLE="title";//string //文件名字
    //Evernote only
    private final String NOTEBOOK="notebook";//string
    private final String STACK="stack";//string
    private final String TAGS="tags";//string
    private final String IS_PUBLIC="isPublic";//boolean(返回string)
    //Renren SNS only
    private final String IS_FRIEND="isFriend";//boolean(返回string)
    private final String IS_FAMILY="isFamily";//boolean(返回string)
    private final String SAFETY_LEVEL="safetyLevel";//string
    private final String CONTENT_TYPE="contentType";//分享内容的类型，支持的值有INCLUDE_MEDIA_LINK(包含多媒体链接)、TEXT_ONLY(纯文本)、MEDIA_LINK_ONLY(仅仅多媒体链接)
    //Foursquare only
    private final String HIDDEN="hidden";//boolean(返回string)
    private final String VENUE_NAME="venueName";//string
    private final String VENUE_DESCRIPTION="venueDescription";//string
    private final String LATITUDE="latitude";//double(返回float)
    private final String LONGITUDE="longitude";//double(返回float)
    //WeChat only
    private final String IMAGE_URL="imageUrl";//string
    //Mingdao only
    private final String COMMENT="comment";//string
    //QQ and QZone only
    private final String TITLE_URL="titleUrl";//string
    private final String URL="url";//string
    //hidden
    private final String ADDRESS="address";//string
    private final String SITE="site";//string
    private final String SITE_URL="siteUrl";//string
    //Yixin & Yixin Moments only
    private final String GROUP_ID="groupID";//string
    //Yixin only
    private final String EXT_INFO="extInfo";//string
    //WeChat, WeChatMoments and WeChatFavorites only
private final String SHARE_TYPE="shareType";//int 微信分享的类型 SHARE_TEXT=1,//文本分享 SHARE_IMAGE=2,//单图分享(朋友圈可不传title/image) SHARE_WEBPAGE=4,//网页分享 SHARE_MUSIC=5,//音乐分享 SHARE_VIDEO=6,//视频分享(朋友圈不支持此分享类型) SHARE_APPS=7,//应用宝分享(好友可用在朋友圈无效) SHARE_FILE=8,//文件分享(微信好友可用在朋友圈无效) SHARE_EMOJI=9,//表情分享(流量,wifi才显示好友,微信通用分享flag是WechatFavorite)
    private final String MUSIC_URL="musicUrl";//string
    private final String IMAGE_DATA="imageData";//byte[] //图片数据的byte数组
    //GooglePlus Messaging and OtherApp only
    private final String AUTHOR="author";//string
    //WeChat only
    private final String SCENE="scene";//int
    private final String CUSTOM_FLAG="customFlag";//string
    //QQClientShare
    private final String EXECUTE_URL="executeUrl";//执行链接，用于回调解析
    private final String INSTALL_URL="installUrl";//安装链接，应用宝下载地址
    //SinaWeibo only
    private final String IS_SHARE_TENCENT_WEIBO="isShareTencentWeibo";//boolean 是否要同时分享腾讯微博，只有用微博登录才有效果

    private final String IMAGE_ARRAY="imageArray";//string[] //多张图列表

    private int count=1;

    /**
     * The actors are built before the listener is attached, since initListener adds it to bg and
     * close, which must already exist.
     */
    public ShareGroup(){
        init();
        initListener();
    }
    private void init(){
        // The panel image is made from a size alone, and that size becomes the group's size; the
        // centered origin makes scale and rotation actions pivot on the middle.
        bg=new BaseImage(300,300);
        setSize(bg.getWidth(),bg.getHeight());
        setOrigin(Align.center);
        close=new BaseImage("common/ad/ad_close.png");
        // The close button is placed through Base.setPosInt with the group's width and height and
        // center alignment.
        Base.setPosInt(close,this.getWidth(),this.getHeight(),Align.center);
        this.addActors(bg,close);
    }
    private void initListener(){
        // One listener serves both actors, and getListenerActor tells which actor fired it, so the
        // same instance can branch on bg versus close.
        ClickListener listener=new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Actor actor = event.getListenerActor();
                if(actor==bg){
                    // Each tap sends its own request with the uid and class id from
                    // BaseGame.EVENT, so quick repeated taps lead to several requests and several
                    // dialogs.
                    requestShare(BaseGame.EVENT.getUid(),null, BaseGame.EVENT.getClassId());
                    count++;
                }
                else if(actor==close){
                    remove();
                }
            }
        };
        bg.addListener(listener);
        close.addListener(listener);
    }
    /**
     * Sends a form-encoded POST with a 5000 ms timeout and only Uid and activityId in the body.
     * The reply is handled asynchronously by the listener below.
     */
    private void requestShare(String uid,String token,String activityId){
        Net.HttpRequest req=new Net.HttpRequest(Net.HttpMethods.POST);
        req.setTimeOut(5000);
        req.setUrl(IPUtil.getInterfaceUrl(INTERFACE_NAME));
        Map<String,String> data=new HashMap<String, String>();
        Gdx.app.log("share","Uid:"+uid);
        data.put("Uid",uid);
        Gdx.app.log("share","activityId:"+activityId);
        data.put("activityId",activityId);
        req.setContent(HttpParametersUtils.convertHttpParameters(data));
        Gdx.net.sendHttpRequest(req, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse response) {
                String result=response.getResultAsString();
                Gdx.app.log("share",result);
                // The body is parsed by fastjson into ShareBean; a reply that cannot be mapped
                // throws here, and shareSuccess is then not called.
                ShareBean bean=JSON.parseObject(result,ShareBean.class);
                shareSuccess(bean);
            }

            @Override
            public void failed(Throwable t) {
                shareFailed();
            }

            @Override
            public void cancelled() {
                Gdx.app.log("share","cancelled");
            }
        });
    }
    /**
     * Builds the parameter map, which always holds orderId from the reply plus keys chosen by the
     * numeric share type. A value of 1, for example, adds shareType 4 (SHARE_WEBPAGE), text,
     * title, an image URL and a page URL. A value outside 0 to 3 matches no case and leaves only
     * orderId.
     */
    private void shareSuccess(ShareBean bean){
        HashMap<String,Object> shareParamsM=new HashMap<String,Object>();
        shareParamsM.put("orderId",bean.getOrderId());
        bean.setShareType("1");
        // Integer.valueOf parses the string, so a non-numeric type throws NumberFormatException
        // before the map is used.
        switch (Integer.valueOf(bean.getShareType())){
            case 0:
                shareParamsM.put(SHARE_TYPE,SHARE_IMAGE);
                shareParamsM.put(TITLE,"title,title");
                shareParamsM.put(TEXT,"text,text");
                // Case 0 points at a local file under EVENT.getAbsPath(), while cases 1 and 2 give
                // a remote image URL instead.
                shareParamsM.put(IMAGE_PATH,BaseGame.EVENT.getAbsPath()+"common/ad/ad_default.png");
                break;
            case 1:
                shareParamsM.put(SHARE_TYPE,SHARE_WEBPAGE);
                shareParamsM.put(TEXT,"text,text");
                shareParamsM.put(TITLE,"title,title");
                shareParamsM.put(IMAGE_URL,"https://ss0.bdstatic.com/5aV1bjqh_Q23odCf/static/superman/img/logo/logo_white_fe6da1ec.png");
                shareParamsM.put(URL,"https://www.baidu.com/");
                break;
            case 2:
                shareParamsM.put(SHARE_TYPE,SHARE_IMAGE);
                shareParamsM.put(TITLE,"title,title");
                shareParamsM.put(TEXT,"text,text");
                shareParamsM.put(IMAGE_URL,"https://ss0.bdstatic.com/5aV1bjqh_Q23odCf/static/superman/img/logo/logo_white_fe6da1ec.png");
                break;
            case 3:
                // Case 3 carries only title and text, with SHARE_TEXT.
                shareParamsM.put(SHARE_TYPE,SHARE_TEXT);
                shareParamsM.put(TITLE,"title,title");
                shareParamsM.put(TEXT,"text,text");
                break;
        }
        // The dialog method is looked up on the runtime class of Gdx.app, the platform's
        // Application object.
        Class clz=Gdx.app.getClass();
        try {
            // Looks up a launcher class by name and calls its no-argument get method. The return
            // value is discarded, and each failure is printed without stopping the dialog step
            // below.
            Class iosMoe = Class.forName("com.elrotro.mgarden.IOSMoeLauncher");
            try {
                Method getInstance = iosMoe.getDeclaredMethod("get");
                try {
                    getInstance.invoke(iosMoe);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            // getDeclaredMethod sees only methods declared on that exact class, not inherited
            // ones, so the Application class itself must declare showShareDialog(HashMap,
            // Runnable, Runnable).
            Method m=clz.getDeclaredMethod("showShareDialog",HashMap.class, Runnable.class,Runnable.class);
            try {
                // Both Runnable arguments are passed as null. A non-public method makes invoke
                // throw IllegalAccessException, since setAccessible is never called.
                m.invoke(Gdx.app,shareParamsM,null,null);
            } catch (IllegalAccessException e) {
                Gdx.app.log("share","IllegalAccessException");
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                Gdx.app.log("share","InvocationTargetException");
                e.printStackTrace();
            }
        } catch (NoSuchMethodException e) {
            Gdx.app.log("share","NoSuchMethodException");
            e.printStackTrace();
        }
    }
    /**
     * Only logs the failure, with no retry and no change to the UI.
     */
    private void shareFailed(){
        Gdx.app.log("share","failed");
    }
}
