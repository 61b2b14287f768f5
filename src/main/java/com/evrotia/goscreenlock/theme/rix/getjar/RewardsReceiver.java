/*
 * Receives results from the GetJar SDK as a ResultReceiver and reports purchase events to a
 * statistics server. On a PurchaseSucceededResponse it uploads a paid record, sets the purchased
 * flag, broadcasts GET_JAR_RESPONSE with state success, disables the install dialog component at
 * once and two SDK components five seconds later through the Handler, then finishes the hosting
 * DialogActivity; on a CloseResponse it broadcasts close and clears the pending offer. Each upload
 * starts a new thread that builds a "||"-separated record, passes it through CryptTool.encrypt and
 * POSTs it with the android id and optional Google account in the query. The Handler and Context
 * from the constructor are shared by all these paths.
 */
package com.evrotia.goscreenlock.theme.rix.getjar;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.Log;

import com.getjar.sdk.response.BlacklistedResponse;
import com.getjar.sdk.response.CloseResponse;
import com.getjar.sdk.response.PurchaseSucceededResponse;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

public class RewardsReceiver extends ResultReceiver {
    public static final int HALFPRICE = 0;
    /**
     * Sent as the status value for a completed SDK purchase, the same number as
     * STATISTICS_STATUS_FOR_PURCHASE_SUCCESSED.
     */
    public static final int PAID = 1;
    /**
     * Click-type codes written as the fourth record field; type 0 (dialog) also sends empty
     * message 0 to the Handler and gets a 3000 ms timeout in sendData.
     */
    private static final int STATISTICS_CLICK_TYPE_FOR_DIALOG = 0;
    public static final int STATISTICS_CLICK_TYPE_FOR_GETJAR = 1;
    public static final int STATISTICS_CLICK_TYPE_FOR_APPBILLING = 2;
    private static final int STATISTICS_CLICK_TYPE_FOR_TAPJOY = 3;
    private static final int STATISTICS_CLICK_TYPE_FOR_SPONSORPAY = 4;
    private static final int STATISTICS_CLICK_TYPE_GOCOIN = 8;
    // 0:未购买;1:购买成功
    public static final int STATISTICS_STATUS_FOR_NOT_PURCHASED = 0;
    public static final int STATISTICS_STATUS_FOR_PURCHASE_SUCCESSED = 1;
    private Context mContext = null;
    private SharedPreferences mSharedPrefs = null;
    /**
     * Set by uploadClickDialog and written as the first record field; records built before that
     * call carry the text "null", since StringBuffer appends a null String that way.
     */
    public String mImei = null; // IMEI号

    private static final String STATISTICS_DATA_CODE = "UTF-8"; // 统计数据的编码
    /**
     * Passed as the key to CryptTool.encrypt for every statistics record.
     */
    private static final String STATISTICS_DATA_ENCRYPT_KEY = "STATISTICS_ENCRYPT_KEY";

    private String URL1 = "http://203.0.113.64:8081/gostore/webcontent/function/GetjarPrice.jsp?aid=";
    private String URL2 = "http://192.168.215.121:8080/gostore/webcontent/function/GetjarPrice.jsp?aid=";
    /**
     * sendData builds its request from URL, appending the android id right after "aid=".
     */
    private String URL = "http://store.example/gostore/webcontent/function/GetjarPrice.jsp?aid=";

    public int mSlide = 1; // 滑动倍数
    public int mPriceFromServer = 0; // 从服务器上获取到的价格
    public int mRelaprice = 0;
    public int mPricetouse = 0;
    /**
     * onReceiveResult uploads whatever this holds on success, so it stays -1 unless a caller sets
     * it before the purchase completes.
     */
    public int mFinalPrice = -1; // 最终用户购买时的价格
    private String mAndroidId = null;// 手机的androidid
    private String mGoogleAccount = null;// google account
    public String mPayTypes = "4#1";
    private PurchaseStateManager mPurchaseStateManager;
    /**
     * Written by sendDataToServer and then read by sendData to choose the timeout; each upload
     * runs on its own thread, and all of them share this field.
     */
    private int mClickType = -1;
    private Handler mHandler = null;
    // 记录其他渠道折扣信息
    private boolean mIsOtherDiscount = false;// 是否是其他渠道折扣的用户

    public static final String DISCOUNT_NOTIFICATION_TIME = "DISCOUNT_NOTIFICATION_TIME";
    public static final String DISCOUNT_NOTIFICATION = "DISCOUNT_NOTIFICATION";
    public static final String DISCOUNT_NOTIFICATION_NEED = "DISCOUNT_NOTIFICATION_NEED";
    /**
     * Broadcast action whose "state" extra is "success" or "close".
     */
    public static final String GET_JAR_RESPONSE = "com.evrotia.goscreenlock.action.getJarResponse";
    public static final String GOOGLE_PLAY_PACKAGE_NAME = "com.android.vending";

    /**
     * The handler serves as the ResultReceiver's delivery handler, for the delayed component
     * disabling and for the dialog-click message; the success path casts the Context to
     * DialogActivity and finishes it.
     */
    public RewardsReceiver(Handler handler, Context context, String androidId, PurchaseStateManager manager,
            String googleAccount, boolean isOtherDiscount) {
        super(handler);
        mHandler = handler;
        mContext = context;
        mAndroidId = androidId;
        mGoogleAccount = googleAccount;
        mPurchaseStateManager = manager;
        mIsOtherDiscount = isOtherDiscount;
    }

    @Override  
    protected void onReceiveResult(int resultCode, Bundle resultData) {  
        // Every value in the bundle is checked, so a bundle with several responses runs each
        // matching branch; resultCode is not read.
        for (String key: resultData.keySet()) {  
           Object value = resultData.get(key); 

            if (value instanceof PurchaseSucceededResponse){
                LogUtil.i("TEST", "PurchaseSucceededResponse" + mFinalPrice);
                // The upload runs on its own thread, so the flag write, broadcast and finish below
                // do not wait for the network.
                uploadStatisticsData(STATISTICS_CLICK_TYPE_FOR_GETJAR, PAID, mFinalPrice);
                updateKey(true);
                sendBroadcastResponse();
                ((DialogActivity)mContext).finish();
            }else if(value instanceof BlacklistedResponse) {
                LogUtil.i("TEST", "BlacklistedResponse");
            }else if(value instanceof CloseResponse) {
                LogUtil.i("TEST", "CloseResponse : ");
                sendBroadcastResponse("close");
                // After this, getShowRewardsProductId returns null.
                mPurchaseStateManager.removeShowRewards();
            }
        }  
    }

    /**
     * Order: broadcast first, which may record the discount notice, then disable the install
     * dialog component right away, then post the SDK component disabling 5000 ms later on the
     * Handler.
     */
    public void sendBroadcastResponse() {
        sendBroadcastResponse("success");
        // 购买成功后禁用安装对话框组件，并延迟禁用GetJar组件
        ComponentUtils.disableComponent(mContext, mContext.getPackageName(), GOScreenLockInstallDialog.class.getName());
        mHandler.postDelayed(new Runnable() {
            public void run() {
                Log.i("TEST", "disableGetJarComponents");
                disableGetJarComponents();
            }
        }, 5000);
    }

    private void sendBroadcastResponse(String state) {
        Intent intent = new Intent(GET_JAR_RESPONSE);
        intent.putExtra("state", state);
        mContext.sendBroadcast(intent);
        // 发送守候通知
        if (mIsOtherDiscount && state != null && state.equals("success")) {
            sendDiscountNotification();
        }
    }

    /**
     * <br>功能简述: 发送守候通知 <br>功能详细描述: <br>注意:
     */
    private void sendDiscountNotification() {
        mSharedPrefs = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_WORLD_READABLE);

        // The DISCOUNT_NOTIFICATION flag makes this a one-time step: the first success stores the
        // current time and sets the flag, and later calls do nothing.
        boolean hasSetTime = mSharedPrefs.getBoolean(DISCOUNT_NOTIFICATION, false);
        if (!hasSetTime) {
            mSharedPrefs.edit().putLong(DISCOUNT_NOTIFICATION_TIME, System.currentTimeMillis()).commit();
            mSharedPrefs.edit().putBoolean(DISCOUNT_NOTIFICATION, true).commit();
            // 仅当gp存在且折扣包未安装时才需要发守护通知
            if (DiscountUtil.checkApkExist(mContext.getApplicationContext(), GOOGLE_PLAY_PACKAGE_NAME)
                    && !DiscountUtil.checkApkExist(mContext.getApplicationContext(),
                            mContext.getString(R.string.discount_package_name))) {
            } else {
                // 设置不发通知
                mSharedPrefs.edit().putBoolean(DISCOUNT_NOTIFICATION_NEED, false).commit();
            }
        }
    }
    /***
     * 购买成功后设置状态
     */
    public void updateKey(boolean purchased) {
        // Same file and key as PurchaseStateManager.updateKey, but the value comes from the
        // argument, so passing false clears the purchase mark.
        mSharedPrefs = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_WORLD_READABLE);
        SharedPreferences.Editor editor1 = mSharedPrefs.edit();
        editor1.putBoolean("purchased", purchased);
        editor1.commit();
    }

    /**
     * 禁用GetJar的组件
     */
    private void disableGetJarComponents() {
        PackageManager pm = mContext.getPackageManager();
        // Class names of the SDK's package monitor and service inside this app's package;
        // DONT_KILL_APP keeps the process alive while they are disabled.
        String[] componentNames = { "com.getjar.sdk.data.metadata.PackageMonitor",
                "com.getjar.sdk.rewards.GetJarService" };
        for (String sName : componentNames) {
            ComponentName componentName = new ComponentName(mContext.getPackageName(), sName);
            pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        }
    }

    /**
     * <br>功能简述: 上传统计数据（点击dialog） <br>功能详细描述: <br>注意:
     * 
     * @param imei
     * @param price
     */
    public void uploadClickDialog(String imei, int price) {
        // Stores the IMEI on this instance for building records and in PayId.IMEI for other
        // readers.
        mImei = imei;
        PayId.IMEI = imei;
        uploadStatisticsData(STATISTICS_CLICK_TYPE_FOR_DIALOG, STATISTICS_STATUS_FOR_NOT_PURCHASED, price);
    }

    /**
     * <br>功能简述: 服务器统计数据 <br>功能详细描述: <br>注意:
     * 
     * @param clickType
     *            点击类型
     * @param paidSucessed
     *            0:未购买;1:购买成功
     */
    private void uploadStatisticsData(final int clickType, final int paidSucessed, final int price) {
        // Each upload gets its own new thread, so callers return at once and several uploads can
        // run at the same time.
        new Thread(new Runnable() {
            @Override
            public void run() {
                sendDataToServer(clickType, paidSucessed, price);
            }
        }).start();
    }

    /**
     * <br>功能简述: 服务器统计数据 <br>功能详细描述: <br>注意:
     * 
     * @param clickType
     *            点击类型
     * @param paidSucessed
     *            0:未购买;1:购买成功
     */
    public void sendDataToServer(int clickType, int paidSucessed, int price) {
        mClickType = clickType;
        // For a dialog click, empty message 0 reaches the Handler from this worker thread before
        // the record is built.
        if (clickType == STATISTICS_CLICK_TYPE_FOR_DIALOG) {
            mHandler.sendEmptyMessage(0);
        }
        String data = createData(clickType, paidSucessed, price);
        LogUtil.i("TEST", "data:" + data);
        String statisticsData = getStatisticsAppsInfoData(data);
        sendData(statisticsData);
    }

    private String createData(int clickType, int paidSucessed, int price) {
        // Layout: imei||country||package||clickType||status, then six -1 fields, then price.
        // Example: uploadClickAIB(150) builds
        // <imei>||<country>||<package>||2||0||-1||-1||-1||-1||-1||-1||150.
        StringBuffer stringBuffer = new StringBuffer();
        String language = GetJarUtils.getLanguage(mContext);
        String country = GetJarUtils.getCountry(mContext);
        stringBuffer.append(mImei).append("||").append(country).append("||").append(mContext.getPackageName())
                .append("||").append(clickType).append("||").append(paidSucessed).append("||").append(-1).append("||") // 当前不用
                .append(-1).append("||") // 当前不用
                .append(-1).append("||") // 当前不用
                .append(-1).append("||") // 当前不用
                .append(-1).append("||") // 当前不用
                .append(-1).append("||").append(price);
        return stringBuffer.toString();
    }

    private String getStatisticsAppsInfoData(String statistics) {
        byte[] statisticsByte = null;
        if (statistics != null) {
            String s = CryptTool.encrypt(statistics, STATISTICS_DATA_ENCRYPT_KEY);
            try {
                statisticsByte = s.getBytes(STATISTICS_DATA_CODE);// 以utf-8方式编码后的数据,jsp端需以utf-8,方式从request中取数据.
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
        }

        // Decoding the UTF-8 bytes just produced gives back the same encrypted string.
        String result = null;
        try {
            result = new String(statisticsByte, STATISTICS_DATA_CODE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * <br>功能简述: 发送统计数据到服务器 <br>功能详细描述: <br>注意:
     * 
     * @param statisticsData
     */
    private void sendData(String statisticsData) {
        try {
            // The query is URL plus the android id, plus "&gaccount=" and the account when the
            // account is non-empty.
            StringBuilder sb = new StringBuilder(URL);
            sb.append(mAndroidId);
            if (mGoogleAccount != null && !mGoogleAccount.equals("")) {
                sb.append("&gaccount=");
                sb.append(mGoogleAccount);
            }
            Log.i("TEST", sb.toString());
            long beginTime = System.currentTimeMillis();
            StringEntity se = new StringEntity(statisticsData, STATISTICS_DATA_CODE);
            HttpPost hp = new HttpPost(sb.toString());
            hp.setEntity(se);

            // Used for both the connect and the read timeout: 8000 ms normally, 3000 ms for
            // dialog-click records.
            int connection_timeout = 8000;
            // 报设备信息的时候需要设置timeout
            if (mClickType == STATISTICS_CLICK_TYPE_FOR_DIALOG) {
                connection_timeout = 3000;
            }
            hp.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, connection_timeout);// 连接时间
            hp.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, connection_timeout); // 数据传输时间

            HttpResponse httpResponse = new DefaultHttpClient().execute(hp);
            // Only a 200 status logs the round-trip time; the response body is not read.
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                long endTime = System.currentTimeMillis();
                long interval = endTime - beginTime;
                LogUtil.i("TEST", "发送数据到服务器，服务器产生应答的时间：" + interval + "ms");
            }
        } catch (Exception e) {
            // Any failure, such as an encoding error, a timeout or an I/O error, ends here on the
            // worker thread after mPriceFromServer is set to 0.
            mPriceFromServer = 0;
            e.printStackTrace();
        }
    }

    /**
     * <br>功能简述: SponsorPay发送统计 <br>功能详细描述: <br>注意:
     * 
     * @param price
     */
    public void uploadClickSpon(int price) {
        // These wrappers fix the click type and status; only the app-billing and GoCoin types have
        // success variants, which send status 1.
        uploadStatisticsData(STATISTICS_CLICK_TYPE_FOR_SPONSORPAY, STATISTICS_STATUS_FOR_NOT_PURCHASED, price);
    }

    public void uploadClickTapjoy(int price) {
        uploadStatisticsData(STATISTICS_CLICK_TYPE_FOR_TAPJOY, STATISTICS_STATUS_FOR_NOT_PURCHASED, price);
    }

    public void uploadClickAIB(int price) {
        uploadStatisticsData(STATISTICS_CLICK_TYPE_FOR_APPBILLING, STATISTICS_STATUS_FOR_NOT_PURCHASED, price);
    }

    public void uploadSuccessAIB(int price) {
        uploadStatisticsData(STATISTICS_CLICK_TYPE_FOR_APPBILLING, STATISTICS_STATUS_FOR_PURCHASE_SUCCESSED, price);
    }
    
    public void uploadClickGoCoin(int price) {
        uploadStatisticsData(STATISTICS_CLICK_TYPE_GOCOIN, STATISTICS_STATUS_FOR_NOT_PURCHASED, price);
    }
    
    public void uploadSuccessGoCoin(int price) {
        uploadStatisticsData(STATISTICS_CLICK_TYPE_GOCOIN, STATISTICS_STATUS_FOR_PURCHASE_SUCCESSED, price);
    }
}
