/*
 * Collects app-wide constants, storage path helpers and a preconfigured HTTP client factory. Each
 * directory helper builds a slash-terminated path under the app-specific external files directory
 * and returns null when that directory is unavailable; RES_PATH is built on top of BASE_PATH.
 * getHeader builds an OkHttp client whose network interceptor stamps every outgoing request with
 * app, device and book identification headers. The many public static non-final fields are
 * process-wide mutable state that any caller can read or overwrite, with no synchronization.
 */
package com.brivirio.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.brivirio.signle.delicious.BuildConfig;
import com.jijon.util.UUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.logging.HttpLoggingInterceptor;

public class UDefine {
    /**
     * Builds a per-book file name by plain concatenation, so book_id "24" gives
     * "jsonData_24.json".
     */
    public static String FILE_JSON(String book_id) { return "jsonData_" + book_id + ".json"; }
    public static final String TEMP_CS_IMAGE = "cs_thumb.jpg";
    public static final String BOOK_INFO = "book_info";
    public static final String FREE_GACHA = "first_gacha";
    public static final String POINT_GACHA = "point_gacha";

    public static final int GOOGLE = 1;
    public static final int TSTORE = 2;
    public static final String GOOGLE_SECRETLOVE = "com.brivirio.secretlove";
    public static final String TSTORE_APPID = "YOUR_TSTORE_APP_ID";
    public static final String TSTORE_SECRETLOVE = "YOUR_TSTORE_SECRETLOVE_APP_ID";

    /* JSON 쓰기/읽기 관련 변수 */
    public static final Boolean FILE_ENCRYPTION = true;

    /**
     * SD카드 저장 위치 정의
     *
     * @return 설정한 위치 경로
     */
    public static String SD_PATH(Context mContext) {
        // Returns the external storage root with "/download/" appended; the trailing slash lets
        // callers append a file name directly.
        return Environment.getExternalStorageDirectory().toString() + "/download/";
    }

    /**
     * Appends BuildConfig.BOOK_ID_EPISODE as a subdirectory, so with "519" the result ends in
     * "/519/"; getExternalFilesDir is called twice, once for the null check and once for the path.
     */
    public static String BASE_PATH(Context mContext) {
        if (mContext.getExternalFilesDir(null) != null) {
            return mContext.getExternalFilesDir(null).getPath() + "/" + BuildConfig.BOOK_ID_EPISODE + "/";
        } else {
            return null;
        }
    }

    /**
     * Voice files go in a fixed "voice" directory with no episode segment, unlike BASE_PATH.
     */
    public static String VOICE_PATH(Context mContext) {
        if (mContext.getExternalFilesDir(null) != null) {
            return mContext.getExternalFilesDir(null).getPath() + "/voice/";
        } else {
            return null;
        }
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so an unavailable base path yields null here
     * instead of the string "nullres/".
     */
    public static String RES_PATH(Context mContext) {
        if (!TextUtils.isEmpty(BASE_PATH(mContext))) {
            return BASE_PATH(mContext) + "res/";
        } else {
            return null;
        }
    }

    /**
     * Like VOICE_PATH and GACHA_PATH, this directory sits directly under the external files root
     * rather than under the episode directory.
     */
    public static String SHARED_PATH(Context mContext) {
        if (mContext.getExternalFilesDir(null) != null) {
            return mContext.getExternalFilesDir(null).getPath() + "/shared/";
        } else {
            return null;
        }
    }

    public static String GACHA_PATH(Context mContext) {
        if (mContext.getExternalFilesDir(null) != null) {
            return mContext.getExternalFilesDir(null).getPath() + "/gacha/";
        } else {
            return null;
        }
    }

    /**
     * True only when res begins with "ee" or "gg": "ee01.png" matches, "aee01.png" does not
     * because the match is at index 1; a null res throws NullPointerException.
     */
    public static boolean isSharedFile(String res) {
        return res.indexOf("ee") == 0 || res.indexOf("gg") == 0;
    }

    // 일반적인 data download에 사용되는 header
    public static okhttp3.OkHttpClient getHeader(final Context mContext) {
        // Delegates with a default read timeout of 20 seconds; connect and write timeouts stay
        // fixed at 10.
        return getHeader(mContext, 20);
    }

    public static okhttp3.OkHttpClient getHeader(final Context mContext, int timeout) {

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Full request and response body logging is enabled only when the device id equals one of
        // two literal ids; every other device gets Level.NONE, so nothing is logged.
        if (UUtil.getDevicesUUID(mContext).equals("356315091955411") || UUtil.getDevicesUUID(mContext).equals("352452071836537")) {
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        } else {
            logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        }

        // Shared prefix for all six custom header names, e.g. TAG + "APPCODE".
        final String TAG = "Z-BOOKPAL-COMICS-";
        // Response cache lives in the app cache dir with 10 * 1024 * 1024 = 10,485,760 bytes; only
        // the read timeout varies with the timeout argument.
        return new okhttp3.OkHttpClient.Builder()
                .addInterceptor(logging)
                .cache(new okhttp3.Cache(mContext.getCacheDir(), 10 * 1024 * 1024))
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .addNetworkInterceptor(new okhttp3.Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        // Runs as a network interceptor, so headers are added only to requests
                        // that actually go to the network, and the device id and version are
                        // looked up again on every such request.
                        okhttp3.Request request = chain.request().newBuilder()
                                .addHeader(TAG + "APPCODE", BuildConfig.APP_CODE)
                                .addHeader(TAG + "APPVER", UUtil.getVersionName(mContext))
                                .addHeader(TAG + "MODEL", android.os.Build.MODEL + "_" + android.os.Build.VERSION.RELEASE)
                                .addHeader(TAG + "MARKET", BuildConfig.MARKET + "")
                                .addHeader(TAG + "DEVICEID", UUtil.getDevicesUUID(mContext))
                                .addHeader(TAG + "BID", BuildConfig.BOOK_ID_EPISODE)
                                .addHeader("Cache-Control", "public, only-if-cached, max-stale=" + 60 * 60 * 24 * 7) // 7일
                                .build();
                        // Passing the rebuilt request, not the original, is what makes the added
                        // headers reach the server.
                        return chain.proceed(request);
                    }
                })
                .build();
    }

    /* 기기 CODE 정리 */
    public static final int DEVICE_VEGA = 0;
    /**
     * Device maker codes numbered from 0 next to DEVICE_VEGA.
     */
    public static final int DEVICE_SAMSUNG = 1;
    public static final int DEVICE_LG = 2;

    /* 어댑터 CODE 정리 */
    public static final int ADAPTER_TYPE_HEADER = 0;    // header list adapter
    public static final int ADAPTER_TYPE_VIEWS = 1;     // multi view list adapter

    /* 애드몹 CODE 정리 */
    public static final int ADMOB_EMPTY = 0;            // 초기값
    /**
     * Ad loading states run 0 through 5, starting from ADMOB_EMPTY as the initial value.
     */
    public static final int ADMOB_READAY = 1;           // 광고 로딩 완료
    public static final int ADMOB_LOADDING = 2;         // 광고 로딩 중
    public static final int ADMOB_WAIT = 3;             // 광고에 대한 업데이트 시도
    public static final int ADMOB_FREEKEY = 4;
    public static final int ADMOB_END = 5;

    /* API CODE 정리 */
    public static final int API_SECRET_MEMBER = 1;      // 회원 체크
    /**
     * API request codes are distinct and run 1 to 19 without gaps.
     */
    public static final int API_PAYMENT = 2;            // 결제
    public static final int API_PAYMENT_TSTORE = 3;     // 결제(티스토어)
    public static final int API_READ_LOG = 4;           // 독서 로그 남기기
    public static final int API_PUSH = 5;               // 앱 푸시 정보
    public static final int API_AGREEMENT_CHILD = 6;    // 약관 동의(아동)
    public static final int API_AGREEMENT = 7;          // 약관 동의
    public static final int API_MEMBER_LEAVE = 8;       // 회원탈퇴
    public static final int API_LIST_CID = 9;           // CID 목록정보
    public static final int API_CHAPTER = 10;           // 회화 읽기
    public static final int API_GACHA_LIST = 11;        // 가챠 리스트
    public static final int API_GACHA_PAYMENT = 12;     // 가챠 결제
    public static final int API_GACHA_INFO = 13;        // 가챠 정보
    public static final int API_GACHA_LOG = 14;         // 가챠 로그
    public static final int API_GACHA_PAYMENT_TSTORE = 15;      // 가챠 결제(티스토어)
    public static final int API_GACHA_POINT_LOG = 16;       // 가챠 포인트 로그
    public static final int API_USERINFO = 17;           // 회원 정보
    public static final int API_AD_VIDEO = 18;           // 광고 시청
    public static final int API_AD_ERROR = 19;           // 광고 에러

    /* 선호 캐릭터 CODE 정리 */
    public static final int CTER_EMPTY = -1;            // 선호 캐릭터가 없다.
    /**
     * CTER_EMPTY is -1 so it cannot collide with the positions 0, 1 and 2.
     */
    public static final int CTER_CENTER = 0;
    public static final int CTER_LEFT = 1;
    public static final int CTER_RIGHT = 2;

    /* 알림 CODE 정리 */
    public static final int NOTI_EVENT = 100;           // 이벤트
    /**
     * Notification codes are spaced apart (100, 200, 888, 999) rather than sequential.
     */
    public static final int NOTI_NOTICE = 200;            // 공지
    public static final int NOTI_ALARM = 999;           // 알림
    public static final int NOTI_OVERLAP = 888;         // 푸시 중복인 경우

    /* ActivityResult CODE 정리 */
    public static final int ACTIVITY_RESULT_SMS_SEND = 100;         // SMS 문자 보내기
    /**
     * Request codes for startActivityForResult-style flows; values must stay distinct within
     * whatever handler compares them.
     */
    public static final int ACTIVITY_RESULT_SMS_SEND_REPLY = 200;   // SMS 문자 답장
    public static final int ACTIVITY_RESULT_SMS_RECEIVE = 300;      // SMS 문자 받기
    public static final int ACTIVITY_RESULT_TEL_SEND = 400;         // 전화 걸기
    public static final int ACTIVITY_RESULT_TEL_CALL = 500;         // 전화 걸려옴
    public static final int ACTIVITY_RESULT_CAMERA = 900;           // 카메라 촬영
    public static final int ACTIVITY_RESULT_GALLERY = 901;          // 갤러리에서 불러오기
    public static final int ACTIVITY_RESULT_CROP = 902;             // gallery crop
    public static final int ACTIVITY_RESULT_CS_SEND = 9000;             // CS 문의
    public static final int ACTIVITY_RESULT_MYINFO = 1400;             // 내 정보
    public static final int ACTIVITY_RESULT_ONESTORE_LOGIN = 10001;         // 원스토어 로그인
    public static final int ACTIVITY_RESULT_ONESTORE_PURCHASE = 10002;      // 원스토어 결제
    public static final int ACTIVITY_PAYMENT_POPUP = 10002;      // 결제 팝업

    /**
     * App auth and agreement result codes sit at 1200 and 1300, between MYINFO-style codes and the
     * one store codes.
     */
    public static final int ACTIVITY_RESULT_APP_AUTH = 1200;      // 앱 다른 기기 인증 필요
    public static final int ACTIVITY_RESULT_AGREEMENT = 1300;      // 약관 동의 필요

    /* 광고 영상 관련 상태 */
    public static boolean isPhone = false;
    /**
     * Ad video counters are plain mutable statics initialized here; AD_VIDEO_USE_COUNT starts at 0
     * against a maximum of 5.
     */
    public static int AD_VIDEO_MAX_COUNT = 5;
    public static int AD_VIDEO_ORG_MAX_COUNT = 5;
    public static int AD_VIDEO_USE_COUNT = 0;
    public static int AD_VIDEO_AD_REGEN_TIME = 0;
    /**
     * Evaluates to 12 * 60 * 60 = 43200.
     */
    public static int AD_VIDEO_AD_REGEN = 12*60*60;
    public static int AD_VIDEO_AD_FREE_NO = 0;
    public static int AD_VIDEO_DELAY_TIME = 60;
    /**
     * Initial value keeps a "yyyy-MM-dd HH:mm:ss" shaped layout filled with zeros.
     */
    public static String AD_VIDEO_LAST_DATE = "0000-00-00 00:00:00";

    /**
     * Shared flag, false until some caller sets it.
     */
    public static boolean AGREEMENT_ACTIVITY = false;

    public static int USER_GACHA_POINT = 0;                 // 사용자 보유 가챠 포인트

    /**
     * Saved scene state comes in plain and REPLY pairs, strings starting empty and positions at 0;
     * being static, the values persist only for the life of the process.
     */
    public static String SAVE_BGM = "";
    public static String SAVE_BG = "";
    public static String SAVE_CTER = "";
    public static String SAVE_REPLY_CTER = "";
    public static int SAVE_CTER_POS = 0;
    public static int SAVE_REPLY_CTER_POS = 0;
    public static String SAVE_EXTRA = "";
    public static String SAVE_REPLY_EXTRA = "";
    public static int SAVE_EXTRA_POS = 0;
    public static int SAVE_REPLY_EXTRA_POS = 0;
    public static String SAVE_EFFECT = "";
    public static String SAVE_REPLY_EFFECT = "";
}
