/*
 * Collects analytics events from the game, tags them with device and account fields, batches them
 * and hands them to LogDataHandle for upload. Any retries are stored encrypted in local storage.
 * Each public event method builds a JSON properties object and queues a four-string entry (url,
 * point, timestamp, JSON) through postUDataLogPointReq. sendLogCacheByMode or the periodic
 * flushLogCache then sends queued entries through postUDataLogReq and postLogToServer. Upload,
 * save, read and delete results come back as messages to PostProcessHandler, which dispatches them
 * to postSuccess, postFailure, parseUpdateResult, parseReadLocalLog and parseDeleteResult. The
 * three flags for reading, writing and posting local data keep these asynchronous steps in order,
 * and mRetryLogToPostMap tracks batches being retried. initParams must run before anything that
 * touches mConfig or mMessages, and the host drives the timed work by calling the query tasks
 * repeatedly.
 */
package com.solbetec.logsdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.solbetec.logsdk.persistence.GlobalStorageManager;
import com.solbetec.logsdk.utils.AESUtils;
import com.solbetec.logsdk.utils.FileUtils;
import com.solbetec.logsdk.utils.ListUtils;
import com.solbetec.logsdk.utils.NanoIdUtils;
import com.solbetec.logsdk.utils.NtpTimeUtils;
import com.solbetec.logsdk.utils.StringUtils;
import com.solbetec.logsdk.utils.SystemUtils;
import com.solbetec.logsdk.utils.UDataLogDebugger;
import com.solbetec.logsdk.utils.UDataUtils;
import com.solbetec.logsdk.utils.WriteLogUtils;

import java.io.File;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UDataLogHelper {

    /**
     * Message codes that PostProcessHandler switches on for messages delivered to mHandler, which
     * getDataHandleInstance passes to LogDataHandle; each code routes its JSON payload to one
     * result parser.
     */
    public static final int INSERT_OR_UPDATE_FINISHED = 0;

    public static final int POST_LOG_SUCCESS = 1;

    public static final int POST_LOG_FAILURE = 2;

    public static final int READ_LOCAL_LOG = 3;

    public static final int DELETE_LOCAL_LOG = 4;

    public static final String TAG = "UDataLogHelper";

    /**
     * Positions inside every four-string log entry: the request URL, the point (event) name, the
     * epoch-millisecond timestamp as a string, and the event's JSON text; the encrypt, parse, post
     * and failure paths all index entries with these.
     */
    private static final int UDATA_LOG_UPLOAD_URL = 0;

    private static final int UDATA_LOG_POINT = 1;

    private static final int UDATA_LOG_TIMESTAMP = 2;

    private static final int UDATA_LOG_JSON_STR = 3;

    /**
     * Sent as u_sdk_ver in the common fields of every first-time upload.
     */
    private static final String UDATA_SDK_VERSION = "1.1.4";

    /**
     * Counts calls to queryPeriodicTasks; it is reset to zero each time it reaches
     * mPeriodicTaskPeriod and heartbeat or performance data is sent.
     */
    private static int mCountForPeriodicTask;

    /**
     * Counts calls to queryUpLoadLogCacheTask; it is reset each time it reaches
     * mUpLoadLogCachePeriod and the cache is flushed.
     */
    private static int mCountForUpLoadLogCachePeriod;

    /**
     * Set by postFailure from the result's "disconnect" flag (true when the flag is absent) and
     * cleared by every postSuccess; while true, heartbeats are skipped and failed logs are stored
     * for retry.
     */
    private static boolean mIsDisconnected = false;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile UDataLogHelper sInstance = null;

    // retry interval in seconds, indexed by retry count
    private static final int[] mRetryIntervalSecondTime = {5, 10, 30, 300, 900, 3600, 7200, 21600, 43200, 86400};

    /**
     * Timestamped debug lines from printUDataLog and printErrorLog, waiting for queryLogPrintTask
     * to write them to the log file a few at a time.
     */
    private final Queue<String> mQueueTask;

    /**
     * Receives result messages from LogDataHandle; all local-storage and upload callbacks arrive
     * through this handler.
     */
    private final Handler mHandler;

    /**
     * Pending entries not yet handed to postUDataLogReq; postUDataLogPointReq appends, and
     * sendLogCacheByMode and flushLogCache drain or clear it.
     */
    private final List<List<String>> mLogCache;

    /**
     * Maps the first-entry timestamp of a stored batch that is currently being retried to the time
     * the retry was sent; filterRetryLogsToPost skips keys present here, so one batch is not
     * posted twice while a retry is pending.
     */
    private final Map<String, String> mRetryLogToPostMap;

    /**
     * Storage and network worker set in initParams; every post, save, read and delete goes through
     * it.
     */
    private LogDataHandle mMessages;

    private UDataConfig mConfig;

    private IAdditionalInformation mAdditionalInformation;

    private UDataLogSDK.LogMode mLogUploadMode = UDataLogSDK.LogMode.NORMAL;

    private UDataLogSDK mUDataLogSDKInstance;

    private boolean mHeartBeatEnabled = false;

    private boolean mPerformanceLoggingEnabled = true;

    private boolean mDebugLOG = false;

    /**
     * Rows from the last local read; set to null whenever a save or delete starts, so
     * queryLocalUDataLogCacheTask triggers a fresh read instead of retrying stale rows.
     */
    private JSONArray mLocalLogsJsonArray;

    /**
     * Reported by hasLocalLogsCached; set true after a non-empty read or a completed save, and
     * replaced by the "hasLocalCache" result of a delete.
     */
    private boolean mHasLocalLogsCache;

    /**
     * True from the start of a local save or delete until its result is parsed; readLocalLog does
     * nothing while it is set.
     */
    private boolean mIsWritingLocalData;

    /**
     * True while a round of retry posts started by queryLocalUDataLogCacheTask is pending; cleared
     * when the result for the round's last batch arrives, and no new round starts until then.
     */
    private boolean mIsPostLocalCache;

    /**
     * True from readLocalLog until parseReadLocalLog handles the result, so only one read is
     * pending at a time.
     */
    private boolean mIsReadingLocalData;

    /**
     * Host given to NtpTimeUtils for time calibration; setNTPPool replaces it and restarts
     * calibration.
     */
    private String mNtpTimeURL = "pool.ntp.org";

    private String mDeviceModel;

    private String mEngVer;

    private String mUdid;

    private String mFirstTimeUdid;

    private String mCountryCode;

    private String mOSVer;

    /**
     * UTC time of the last loginUI call, sent as reach_login_time by the identification methods.
     */
    private String mLastLoginUITime;

    private String mServerID;

    private String mVisitorID;

    private String mAppChannel;

    private String mUid;

    private String mLoginChannel;

    private String mLoginTime;

    private String mCreateAccountTime;

    private String mRoleID;

    private Integer mRoleLevel = 0;

    private Integer mVipLevel = 0;

    private String mRoleName;

    private String mRoleOccp = "";

    private String mRoleSchool = "";

    private String mCreateRoleTime;

    private String mAppVer;

    private String mEngName;

    /**
     * Epoch seconds at the last createRole or loginRole; logoutRole subtracts it to get
     * online_time.
     */
    private int mLoginRoleTime = 0;

    /**
     * Epoch seconds at the last update call with status 0; later status 1 or -1 calls measure
     * use_time from it.
     */
    private int mUpdateBeginTime = 0;

    /**
     * Value for the next u_seq; loaded from storage in initParams, advanced once per first-time
     * log, and saved back by cleanUp.
     */
    private int mLOGSequence = 0;

    /**
     * Batch size in NORMAL mode: sendLogCacheByMode sends as many full batches of this size as the
     * cache holds.
     */
    private int mNormalUploadCount = 30;

    /**
     * Number of queryUpLoadLogCacheTask calls between forced flushes of the whole cache.
     */
    private int mUpLoadLogCachePeriod = 30;

    /**
     * Number of queryPeriodicTasks calls between heartbeat and performance reports.
     */
    private int mPeriodicTaskPeriod = 300;

    /**
     * Private so that getInstance is the only way to create the single shared helper.
     */
    private UDataLogHelper() {
        // init push task queue and log cache
        mQueueTask = new LinkedList<>();
        mLogCache = new ArrayList<>();
        mRetryLogToPostMap = new HashMap<>();

        // PostProcessHandler uses the no-argument Handler constructor, so it binds to the Looper
        // of the thread that first calls getInstance, and that thread must have one.
        mHandler = new PostProcessHandler();
    }

    /**
     * Marks a stored batch as being retried, keyed by its first entry's timestamp;
     * processRetryPost and parseUpdateResult remove the key when the retry's outcome is handled.
     */
    private void addLocalLogsToPostMap(List<List<String>> localLogs, String uploadTimestamp) {
        String timestamp = getFirstLogTimestamp(localLogs);
        mRetryLogToPostMap.put(timestamp, uploadTimestamp);
    }

    /**
     * Adds the device, app and time fields to one event's JSON. postUDataLogReq calls it only for
     * first-time posts, so a retried entry keeps its original sequence number, guid and retry
     * count.
     */
    private void appendUDataLogCommonParam(String timestamp, JSONObject dictParam, int timestampMs) {
        // u_seq is read and then incremented, so after MAX_VALUE has been used the counter
        // restarts at 1; for example, a counter at MAX_VALUE is reset to 1, the log gets u_seq 1
        // and the counter becomes 2.
        if (mLOGSequence ==  Integer.MAX_VALUE) {
            mLOGSequence = 1;
        }
        try {
            dictParam.put("u_from", "client-android");
            dictParam.put("u_t_when", StringUtils.safelyWrap(timestamp));
            dictParam.put("u_t_when_ms", timestampMs);
            dictParam.put("u_time_zone", UDataUtils.getTimeZone(true));
            dictParam.put("u_os_name", StringUtils.safelyWrap(UDataUtils.getOsName()));
            dictParam.put("u_os_ver", StringUtils.safelyWrap(mOSVer));
            dictParam.put("u_app_ver", StringUtils.safelyWrap(mAppVer));
            dictParam.put("u_sdk_ver", StringUtils.safelyWrap(UDATA_SDK_VERSION));
            dictParam.put("u_eng_name", StringUtils.safelyWrap(mEngName));
            dictParam.put("u_eng_ver", StringUtils.safelyWrap(mEngVer));
            dictParam.put("u_udid", StringUtils.safelyWrap(mUdid));
            dictParam.put("u_first_udid", StringUtils.safelyWrap(mFirstTimeUdid));
            // A fresh random id is made for each log, so two logs never share the same call's
            // guid.
            dictParam.put("u_guid", StringUtils.safelyWrap(NanoIdUtils.randomNanoId()));
            dictParam.put("u_country_code", StringUtils.safelyWrap(mCountryCode));
            dictParam.put("u_device_model", StringUtils.safelyWrap(mDeviceModel));
            // Every first-time log starts at zero; postFailure raises the count in the stored JSON
            // each time a post fails while disconnected, and retries skip this method, so the
            // raised count is kept.
            dictParam.put("u_retry_times", 0);
            dictParam.put("u_seq", mLOGSequence++);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the current account and role state, set by createRole, loginRole, role and the
     * identification methods, into the given JSON. Callers put it after the extra map, so these
     * keys overwrite any keys of the same name that the caller supplied in extra.
     */
    private void appendUDataLogLoginCommonParam(JSONObject dictParam) {
        try {
            dictParam.put("u_role_level", mRoleLevel);
            dictParam.put("u_vip_level", mVipLevel);
            dictParam.put("u_account_id", StringUtils.safelyWrap(mUid));
            dictParam.put("u_visitor_id", StringUtils.safelyWrap(mVisitorID));
            dictParam.put("u_server", StringUtils.safelyWrap(mServerID));
            dictParam.put("u_role_id", StringUtils.safelyWrap(mRoleID));
            dictParam.put("u_role_name", StringUtils.safelyWrap(mRoleName));
            dictParam.put("u_role_occp", StringUtils.safelyWrap(mRoleOccp));
            dictParam.put("u_role_school", StringUtils.safelyWrap(mRoleSchool));
            dictParam.put("u_app_channel", StringUtils.safelyWrap(mAppChannel));
            dictParam.put("u_login_channel", StringUtils.safelyWrap(mLoginChannel));
            dictParam.put("u_login_time", StringUtils.safelyWrap(mLoginTime));
            dictParam.put("u_create_role_time", StringUtils.safelyWrap(mCreateRoleTime));
            dictParam.put("u_create_account_time", StringUtils.safelyWrap(mCreateAccountTime));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks LogDataHandle to delete the stored row for a batch, identified by its first-entry
     * timestamp. It sets the write flag and clears the cached rows first; parseDeleteResult clears
     * the flag when the DELETE_LOCAL_LOG result arrives.
     */
    private void deleteOneLocalLogCache(List<List<String>> localLogs, boolean isPostLastLocalCache) {
        printUDataLog(String.format("Delete local log: %s", localLogs));
        mIsWritingLocalData = true;
        mLocalLogsJsonArray = null;
        JSONObject data = new JSONObject();
        try {
            String timestamp = getFirstLogTimestamp(localLogs);
            data.put("timestamp", timestamp);
            data.put("isPostLastLocalCache", isPostLastLocalCache);
            LogDataDescription description = new LogDataDescription(data, mConfig.getToken(), mConfig.getAppSecret(), mConfig.getServerUrl());
            mMessages.deleteOneLogData(description);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks stored batches whose retry delay has passed. The stored count minus one indexes
     * mRetryIntervalSecondTime, so a batch stored with count 3 waits more than 30 seconds from its
     * last upload time; one sent 40 s ago is chosen. The map is keyed by that index, so when
     * several batches share a count, a later row replaces an earlier one and at most one batch per
     * count is posted in a round.
     */
    private void filterRetryLogsToPost(long curTime, LinkedHashMap<Integer, List<List<String>>> retryLogs) {
        for (int i = 0; i < mLocalLogsJsonArray.length(); i++) {
            try {
                JSONObject logJsonObj = (JSONObject) mLocalLogsJsonArray.get(i);
                String logString = logJsonObj.getString("database_log");
                // Numeric columns come back as strings because saveToDatabase stores them with
                // string concatenation.
                int retryTimes = Integer.parseInt(logJsonObj.getString("database_retry_times"));
                long uploadTimestamp = Long.parseLong(logJsonObj.getString("database_upload_timestamp"));
                // 解析本地文件数据
                List<List<String>> localLogs = parseLocalCacheList(logString);
                if (localLogs.size() == 0) {
                    continue;
                }
                // Valid stored counts are 1 to 10 (the table has ten delays): a count of 0 gives
                // index -1 and larger counts fall past the end, and both are skipped.
                if (--retryTimes < 0 || retryTimes >= mRetryIntervalSecondTime.length) {
                    continue;
                }
                // The elapsed time is truncated to whole seconds and must be strictly greater than
                // the delay; batches already in mRetryLogToPostMap are left alone.
                if ((curTime - uploadTimestamp) / 1000 > mRetryIntervalSecondTime[retryTimes] && !ListUtils.isEmpty(localLogs) && !mRetryLogToPostMap.containsKey(getFirstLogTimestamp(localLogs))) {
                    retryLogs.put(retryTimes, localLogs);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Timer-driven flush: posts every pending entry as one batch and clears the cache. It does not
     * check mLogUploadMode, so entries held while paused are still sent when the period elapses.
     */
    private void flushLogCache() {
        if (mLogCache.size() >= 1) {
            printUDataLog(String.format("UpLoad log cache by %s seconds...", mUpLoadLogCachePeriod));
            printUDataLog(String.format("Post UDataLog logCache length = %s", mLogCache.size()));
            postUDataLogReq(ListUtils.deepCopyList(mLogCache));
            mLogCache.clear();
        }
    }

    /**
     * Uses the country or region code from IAdditionalInformation when it gives a non-empty one;
     * otherwise uses the country of the app's current locale configuration.
     */
    private void getCountryCode() {
        if (mAdditionalInformation != null && !StringUtils.isEmpty(mAdditionalInformation.getCountryOrRegionCode())) {
            mCountryCode = StringUtils.safelyWrap(mAdditionalInformation.getCountryOrRegionCode());
        } else {
            mCountryCode = mConfig.getContext().getResources().getConfiguration().locale.getCountry();
        }
    }

    /**
     * Builds the device model string from SystemUtils together with the GPU name from getGPUName.
     */
    private void getDeviceModel() {
        mDeviceModel = SystemUtils.getDeviceModelInfo(getGPUName());
    }

    /**
     * A batch is identified by its first entry's timestamp; this key is used for the retry map and
     * for storage lookups. An empty batch yields "0".
     */
    private String getFirstLogTimestamp(List<List<String>> localLogs) {
        if (ListUtils.isEmpty(localLogs)) {
            return "0";
        }
        return localLogs.get(0).get(UDATA_LOG_TIMESTAMP);
    }

    /**
     * mUdid is always the current device id. The first-time id is read from storage; if nothing
     * was stored, the current id is saved, so later runs keep reporting the first value seen.
     */
    private void getFirstTimeUdid() {
        mUdid = SystemUtils.getDeviceID(mConfig.getContext());
        String udidFirstTime = GlobalStorageManager.getInstance(mConfig.getContext()).getFirstTimeUdid();
        if (!StringUtils.isEmpty(udidFirstTime)) {
            mFirstTimeUdid = udidFirstTime;
        }
        if (StringUtils.isEmpty(mFirstTimeUdid)) {
            mFirstTimeUdid = mUdid;
            GlobalStorageManager.getInstance(mConfig.getContext()).saveFirstTimeUdid(mFirstTimeUdid);
        }
    }

    /**
     * Uses the GPU name from IAdditionalInformation when present and non-empty, otherwise the
     * fixed "NotObtained".
     */
    private String getGPUName() {
        if (mAdditionalInformation != null && !StringUtils.isEmpty(mAdditionalInformation.getGPUName())) {
            return StringUtils.safelyWrap(mAdditionalInformation.getGPUName());
        }
        return "NotObtained";
    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check inside the lock stops two threads from both creating one.
     */
    public static UDataLogHelper getInstance() {
        if (sInstance == null) {
            synchronized (UDataLogHelper.class) {
                if (sInstance == null) {
                    sInstance = new UDataLogHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * Serialises a batch as {"logCacheArr":[{url, dataLogPoint, timestamp, dictJsonStr}, ...]},
     * skipping empty entries, and AES-encrypts it. It returns "" when encryption throws, and
     * saveToDatabase then stores nothing.
     */
    private String getLocalLogsCipherText(List<List<String>> localLogs) {
        JSONObject logCacheObj = new JSONObject();
        JSONArray logCacheArr = new JSONArray();
        try {
            for (int i = 0; i < localLogs.size(); i++) {
                List<String> localLog = localLogs.get(i);
                if (ListUtils.isEmpty(localLog)) {
                    continue;
                }
                JSONObject dataLogObj = new JSONObject();
                dataLogObj.put("url", localLog.get(UDATA_LOG_UPLOAD_URL));
                dataLogObj.put("dataLogPoint", localLog.get(UDATA_LOG_POINT));
                dataLogObj.put("timestamp", localLog.get(UDATA_LOG_TIMESTAMP));
                dataLogObj.put("dictJsonStr", localLog.get(UDATA_LOG_JSON_STR));
                logCacheArr.put(dataLogObj);
            }
            logCacheObj.put("logCacheArr", logCacheArr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The key is the token and app secret joined together; parseLocalCacheList builds the same
        // key to decrypt.
        String key = mConfig.getToken() + mConfig.getAppSecret();
        try {
            return AESUtils.encrypt(key, logCacheObj.toString());
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reads the last persisted sequence counter, so numbering continues across runs once cleanUp
     * has saved it.
     */
    private int getLogSeqNumber() {
        return GlobalStorageManager.getInstance(mConfig.getContext()).getLogSeqNumber();
    }

    private void getOsVersion() {
        mOSVer = UDataUtils.getOsVersion();
    }

    /**
     * Reads u_retry_times from the first entry's JSON only; the whole batch is treated as having
     * that count. The result is 0 when the batch is empty, the JSON does not parse or the key is
     * missing.
     */
    private int getRetryTimes(List<List<String>> localLogs) {
        if (ListUtils.isEmpty(localLogs)) {
            return 0;
        }
        try {
            String logContent = localLogs.get(0).get(UDATA_LOG_JSON_STR);
            JSONObject logObj = new JSONObject(logContent);
            return logObj.optInt("u_retry_times");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Reads u_seq from the first entry's JSON, for storing with the batch. It returns 1 when the
     * batch is empty or the JSON fails to parse, but 0 when the key is simply absent, because
     * optInt defaults to 0.
     */
    private int getSeq(List<List<String>> localLogs) {
        if (ListUtils.isEmpty(localLogs)) {
            return 1;
        }
        String logContent = localLogs.get(0).get(UDATA_LOG_JSON_STR);
        try {
            JSONObject logObj = new JSONObject(logContent);
            return logObj.optInt("u_seq");
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }

    private String getUDataLogReqUrl() {
        return mConfig.getServerUrl();
    }

    /**
     * Queues the text for WriteLogUtils to append to UDataLogSDK.log under the SDK's log root;
     * empty text is dropped.
     */
    private void outputLogFile(String logText) {
        String filePath = FileUtils.getLogRootPath() + File.separator + "UDataLogSDK.log";
        if (StringUtils.isEmpty(logText) || StringUtils.isEmpty(filePath)) {
            return;
        }
        WriteLogUtils.addWriteLogTask(logText, filePath);
    }

    /**
     * Handles a DELETE_LOCAL_LOG result: the write flag is cleared whether or not a result came
     * back, and the cache flag takes the reported "hasLocalCache", which is false if the key is
     * absent.
     */
    private void parseDeleteResult(JSONObject dictData) {
        if (dictData == null) {
            mIsWritingLocalData = false;
            return;
        }
        mHasLocalLogsCache = dictData.optBoolean("hasLocalCache");
        mIsWritingLocalData = false;
    }

    /**
     * Reverses getLocalLogsCipherText: it decrypts with the same key and rebuilds four-string
     * entries in the same field order. Objects with fewer than four keys are skipped. A decrypt or
     * parse failure returns whatever entries were collected before it, possibly none.
     */
    private List<List<String>> parseLocalCacheList(String localLogCache) {
        List<List<String>> dataList = new ArrayList<>();
        try {
            String key = mConfig.getToken() + mConfig.getAppSecret();
            String originData = AESUtils.decrypt(key, localLogCache);
            JSONObject logCacheObj = new JSONObject(originData);
            JSONArray logCacheArr = logCacheObj.getJSONArray("logCacheArr");
            for (int i = 0; i < logCacheArr.length(); i++) {
                JSONObject dataLogObj = logCacheArr.getJSONObject(i);
                if (dataLogObj == null || dataLogObj.length() < 4) {
                    continue;
                }
                List<String> localLog = new ArrayList<>();
                localLog.add(dataLogObj.getString("url"));
                localLog.add(dataLogObj.getString("dataLogPoint"));
                localLog.add(dataLogObj.getString("timestamp"));
                localLog.add(dataLogObj.getString("dictJsonStr"));
                dataList.add(localLog);
            }
        } catch (JSONException | GeneralSecurityException e) {
            e.printStackTrace();
        }
        return dataList;
    }

    /**
     * Handles a READ_LOCAL_LOG result by keeping the returned rows for
     * queryLocalUDataLogCacheTask. A null result only clears the read flag. An empty array leaves
     * mHasLocalLogsCache unchanged rather than setting it false.
     */
    private void parseReadLocalLog(JSONObject dictData) {
        if (dictData == null) {
            mIsReadingLocalData = false;
            return;
        }
        try {
            JSONArray localLogs = dictData.getJSONArray("localLogs");
            mLocalLogsJsonArray = localLogs;
            mIsReadingLocalData = false;
            if (mLocalLogsJsonArray == null || mLocalLogsJsonArray.length() == 0) {
                return;
            }
            mHasLocalLogsCache = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles an INSERT_OR_UPDATE_FINISHED result. An update result removes the batch's retry
     * mark, so it becomes eligible again once its next delay passes. Because saveLocalCache
     * cleared the cached rows, a new read is started at once so the saved row shows up.
     */
    private void parseUpdateResult(JSONObject dictData) {
        if (dictData == null) {
            return;
        }
        boolean isUpdate = dictData.optBoolean("isUpdate");
        String timestamp = dictData.optString("timestamp");
        if (isUpdate && mRetryLogToPostMap.containsKey(timestamp)) {
            mRetryLogToPostMap.remove(timestamp);
        }
        mHasLocalLogsCache = true;
        mIsWritingLocalData = false;
        // read the next local cache
        readLocalLog();
    }

    /**
     * Handles POST_LOG_SUCCESS, which clears the disconnected flag even when no payload came back.
     * A status other than "200" is only logged as failed; the retry bookkeeping in
     * processRetryPost still runs and deletes the stored batch.
     */
    private void postSuccess(JSONObject dictData) {
        mIsDisconnected = false;
        if (dictData == null) {
            return;
        }
        try {
            JSONArray logListArray = dictData.optJSONArray("logListArray");
            String logs = dictData.optString("logs");
            boolean isRetryPost = dictData.optBoolean("isRetryPost", false);
            boolean isPostLastLocalLog = dictData.optBoolean("isPostLastLocalCache", false);
            JSONObject responseJson = dictData.optJSONObject("responseJson");
            String statusCode = responseJson.getString("statusCode");
            // When the last batch of a retry round completes, the round flag is cleared so
            // queryLocalUDataLogCacheTask may start another round.
            if (isRetryPost && isPostLastLocalLog) {
                // 最后一条重写数据请求完毕，置空标志位
                mIsPostLocalCache = false;
            }
            // For a retry, this drops the batch from mRetryLogToPostMap and deletes its stored
            // row; first-time posts are unaffected.
            processRetryPost(isRetryPost, UDataUtils.parseJSONArrayToNestedList(logListArray), isPostLastLocalLog);
            String content;
            if ("200".equals(statusCode)) {
                content = String.format("Post UDataLog request success, response = %s, content = %s", responseJson, logs);
            } else {
                content = String.format("Post UDataLog request failed, response = %s, content = %s", responseJson, logs);
            }
            printUDataLog(content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * First-time post: common fields are added and nothing is tied to stored local data.
     */
    private void postUDataLogReq(List<List<String>> logCache) {
        postUDataLogReq(logCache, false, false);
    }

    /**
     * Turns entries into the request body. Entries with fewer than four strings are skipped.
     * First-time entries get the common fields, and their JSON is written back into the entry, so
     * the list handed to postLogToServer, and later to any local save, carries the complete JSON.
     * Retries are sent as they were stored.
     */
    private void postUDataLogReq(List<List<String>> logCache, boolean isRetryPost, boolean isPostLastLocalCache) {
        if (ListUtils.isEmpty(logCache)) {
            return;
        }
        List<String> commonParamLog = new ArrayList<>();
        for (int i = 0; i < logCache.size(); i++) {
            List<String> oneLog = logCache.get(i);
            if (oneLog.size() < 4) {
                continue;
            }
            try {
                String dataLogPoint = oneLog.get(UDATA_LOG_POINT);
                String timestampStr = oneLog.get(UDATA_LOG_TIMESTAMP);
                String dictJsonStr = oneLog.get(UDATA_LOG_JSON_STR);
                JSONObject dictData = new JSONObject(dictJsonStr);
                // 拼接公共属性字段
                long timestamp = Long.parseLong(timestampStr);
                // The stored value is epoch milliseconds; u_t_when takes the NTP-based time string
                // and u_t_when_ms the millisecond part, so a timestamp ending in …123 gives 123.
                String ntpTimestampStr = UDataUtils.timestampToNTPTime(timestamp);
                int ms = (int) (timestamp % 1000);
                if (!isRetryPost) {
                    appendUDataLogCommonParam(ntpTimestampStr, dictData, ms);
                    // Writing the completed JSON back into the entry is what lets a failed
                    // first-time post be saved with its sequence number, time and retry count
                    // already filled in.
                    oneLog.set(UDATA_LOG_JSON_STR, dictData.toString());
                    logCache.set(i, oneLog);
                }
                String oneLogStr = StringUtils.generateEachLogStr(ntpTimestampStr, dataLogPoint, dictData);
                commonParamLog.add(oneLogStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // All per-entry strings are combined into one logs payload, so a batch is a single
        // request.
        String logs = StringUtils.buildLogsStrToJson(commonParamLog);
        postLogToServer(logs, logCache, isRetryPost, isPostLastLocalCache);
    }

    /**
     * Does nothing unless debug logging was enabled in initParams; otherwise it prints the
     * timestamped line and queues it for the log file.
     */
    private void printUDataLog(String logText) {
        if (!mDebugLOG) {
            return;
        }
        if (StringUtils.isEmpty(logText)) {
            return;
        }
        String timeLog = UDataUtils.getLogFormatTimeStr(logText);
        UDataLogDebugger.i("[UDataLogSDK] ", timeLog);
        mQueueTask.offer(timeLog);
    }

    /**
     * Only a retry whose key is still in mRetryLogToPostMap is handled: the key is removed and the
     * stored row deleted, so a batch is deleted once at most.
     */
    private void processRetryPost(boolean isRetryPost, List<List<String>> logListArray, boolean isPostLastLocalLog) {
        String timestamp = getFirstLogTimestamp(logListArray);
        if (isRetryPost && !StringUtils.isEmpty(timestamp) && mRetryLogToPostMap.containsKey(timestamp)) {
            mRetryLogToPostMap.remove(timestamp);
            deleteOneLocalLogCache(logListArray, isPostLastLocalLog);
        }
    }

    /**
     * Starts an asynchronous read only when no read or write is pending; the rows arrive later
     * through READ_LOCAL_LOG and parseReadLocalLog.
     */
    private void readLocalLog() {
        if (!mIsReadingLocalData && !mIsWritingLocalData) {
            mIsReadingLocalData = true;
            mMessages.readLocalData();
        }
    }

    /**
     * Stores a failed batch encrypted, together with the first entry's retry count, sequence and
     * timestamp. isUpdate true replaces the existing row of a retried batch, and false inserts a
     * new row. The write flag is set and the cached rows cleared until parseUpdateResult runs.
     */
    private void saveLocalCache(List<List<String>> localCaches, boolean isUpdate, boolean isPostLastLocalLog, String uploadTimestamp) {
        if (ListUtils.isEmpty(localCaches)) {
            return;
        }
        mIsWritingLocalData = true;
        mLocalLogsJsonArray = null;
        String cipher = getLocalLogsCipherText(localCaches);
        int retryTimes = getRetryTimes(localCaches);
        int seq = getSeq(localCaches);
        String timestamp = getFirstLogTimestamp(localCaches);
        saveToDatabase(cipher, retryTimes, seq, timestamp, isUpdate, isPostLastLocalLog, uploadTimestamp);
    }

    private void saveLogSeqNumber(int seq) {
        GlobalStorageManager.getInstance(mConfig.getContext()).saveLogSeqNumber(seq);
    }

    /**
     * The retry count and sequence go in as strings, which filterRetryLogsToPost parses back.
     * uploadTimestamp is the time of the failed upload, the base for the next retry delay. An
     * empty cipher means nothing is sent to storage.
     */
    private void saveToDatabase(String cipher, int retryTimes, int seq, String timestamp, boolean isUpdate, boolean isPostLastLocalLog, String uploadTimestamp) {
        if (!StringUtils.isEmpty(cipher)) {
            try {
                JSONObject data = new JSONObject();
                data.put("cipherText", cipher);
                data.put("retryTimes", retryTimes + "");
                data.put("seq", seq + "");
                data.put("timestamp", timestamp);
                data.put("isPostLastLocalCache", isPostLastLocalLog);
                data.put("uploadTimestamp", uploadTimestamp);
                LogDataDescription description = new LogDataDescription(data, mConfig.getToken(), mConfig.getAppSecret(), mConfig.getServerUrl());
                description.setIsUpdate(isUpdate);
                mMessages.saveLogData(description);
            } catch (Exception e) {
                printUDataLog(String.format("Write log to local failed, error = %s", e.getMessage()));
            }
        }
    }

    /**
     * Applies the upload mode after each queued event (isFlush false) or on an explicit flush
     * (isFlush true). DEBUG sends each entry alone. STOP discards everything. NORMAL sends full
     * batches and, only on a flush, the remainder. Any other mode leaves entries waiting. Example:
     * with a batch size of 30 and 65 entries, two batches of 30 go out and 5 wait, unless this is
     * a flush, in which case the 5 go out too.
     */
    private void sendLogCacheByMode(boolean isFlush) {
        switch (mLogUploadMode) {
            case DEBUG:
                while (mLogCache.size() > 0) {
                    postUDataLogReq(ListUtils.popFirst(1, mLogCache));
                }
                break;
            case STOP:
                mLogCache.clear();
                break;
            case NORMAL:
                while (mLogCache.size() >= mNormalUploadCount) {
                    postUDataLogReq(ListUtils.popFirst(mNormalUploadCount, mLogCache));
                }
                if (isFlush && !mLogCache.isEmpty()) {
                    postUDataLogReq(ListUtils.deepCopyList(mLogCache));
                    mLogCache.clear();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends a P1_HeartBeat entry with the current account and role fields straight to
     * postUDataLogReq. It bypasses mLogCache and the upload mode, and is skipped while the last
     * failure reported a disconnect; postFailure never stores heartbeats.
     */
    private void sendLoginDataByHeartBeat() {
        printUDataLog("P1_HeartBeat...");
        if (getNetWorkDisconnectedStat()) {
            printUDataLog("network disconnected");
            return;
        }
        JSONObject dictData = new JSONObject();
        appendUDataLogLoginCommonParam(dictData);
        long timestamp = System.currentTimeMillis();
        String timestampStr = "" + timestamp;
        String urlStr = getUDataLogReqUrl();
        List<String> heartBeatPoint = new ArrayList<>();
        List<List<String>> points = new ArrayList<>();
        heartBeatPoint.add(urlStr);
        heartBeatPoint.add("P1_HeartBeat");
        heartBeatPoint.add(timestampStr);
        heartBeatPoint.add(dictData.toString());
        points.add(heartBeatPoint);
        postUDataLogReq(points);
    }

    /**
     * performance logging
     */
    private void sendPerformanceData() {
        // Sends one Perf_Client entry straight to postUDataLogReq, bypassing mLogCache and the
        // upload mode. Memory in use is total minus available, so 8 total and 3 available (in
        // SystemUtils units) gives 5. Each optional metric from IAdditionalInformation is added
        // only when it returns non-null.
        printUDataLog("Perf_Client...");
        float totalRAMSize = SystemUtils.getDeviceTotalMemory(mConfig.getContext());
        float availableRAMSize = SystemUtils.getDeviceAvailableMemory(mConfig.getContext());
        float useRAMSize = totalRAMSize - availableRAMSize;
        JSONObject dictData = new JSONObject();
        try {
            dictData.put("u_server", StringUtils.safelyWrap(mServerID));
            dictData.put("mem_usage", useRAMSize);
            dictData.put("mem_available", availableRAMSize);
            dictData.put("cpu_name", StringUtils.safelyWrap(SystemUtils.getCpuName()));
            dictData.put("gpu_name", StringUtils.safelyWrap(getGPUName()));
            if (mAdditionalInformation != null) {
                Integer fps = mAdditionalInformation.getFramesPerSecond();
                if (fps != null) {
                    dictData.put("fps", fps);
                }
                Integer drawCall = mAdditionalInformation.getDrawingCallsPerFrame();
                if (drawCall != null) {
                    dictData.put("draw_call", drawCall);
                }
                Integer triangleCount = mAdditionalInformation.getTriangleCountPerFrame();
                if (triangleCount != null) {
                    dictData.put("triangle_count", triangleCount);
                }
                Double cpuUsage = mAdditionalInformation.getCPUUsage();
                if (cpuUsage != null) {
                    dictData.put("cpu_usage", cpuUsage);
                }
                Double gpuUsage = mAdditionalInformation.getGPUUsage();
                if (gpuUsage != null) {
                    dictData.put("gpu_usage", gpuUsage);
                }
                Double cpuFreq = mAdditionalInformation.getCPUFrequency();
                if (cpuFreq != null) {
                    dictData.put("cpu_freq", cpuFreq);
                }
                Double gpuFreq = mAdditionalInformation.getGPUFrequency();
                if (gpuFreq != null) {
                    dictData.put("gpu_freq", gpuFreq);
                }
                Double cpuTemperature = mAdditionalInformation.getCPUTemperature();
                if (cpuTemperature != null) {
                    dictData.put("cpu_temp", cpuTemperature);
                }
                Double gpuTemperature = mAdditionalInformation.getGPUTemperature();
                if (gpuTemperature != null) {
                    dictData.put("gpu_temp", gpuTemperature);
                }
                Double batteryTemperature = mAdditionalInformation.getBatteryTemperature();
                if (batteryTemperature != null) {
                    dictData.put("battery_temp", batteryTemperature);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        appendUDataLogLoginCommonParam(dictData);
        long timestamp = System.currentTimeMillis();
        String timestampStr = "" + timestamp;
        String urlStr = getUDataLogReqUrl();
        List<String> perfClientPoint = new ArrayList<>();
        List<List<String>> points = new ArrayList<>();
        perfClientPoint.add(urlStr);
        perfClientPoint.add("Perf_Client");
        perfClientPoint.add(timestampStr);
        perfClientPoint.add(dictData.toString());
        points.add(perfClientPoint);
        postUDataLogReq(points);
    }

    // PVP战报
    public void FPSFightPVP(int opType, String battleID, int gameNo, String mapID, String mapName, int mode, String result,
                            int survivalTime, int hurtNum, int cntHeadshot, int cntKill,
                            int injuryNum, int waitTime,
                            String killPosition, String deathPosition, String latentPosition,
                            String fightPosition, String exitPosition, Map<String, Object> extra) {
        // Same pattern as the other event methods: extra becomes the base properties, then the
        // typed arguments are put over it (replacing any extra keys of the same name), then the
        // login and role fields are put over those, and the result is queued under the point name.
        printUDataLog("FPS_FightPVP...");
        String content = String.format("opType = %s, battleID = %s, gameNo = %s, mapID = %s, mapName = %s, mode = %s, result = %s, survivalTime = %s, hurtNum = %s, cntHeadshot = %s, cntKill = %s, injuryNum = %s, waitTime = %s, killPosition = %s, deathPosition = %s, latentPosition = %s, fightPosition = %s, exitPosition = %s, extra = %s", opType, battleID, gameNo, mapID, mapName, mode, result, survivalTime, hurtNum, cntHeadshot, cntKill, injuryNum, waitTime, killPosition, deathPosition, latentPosition, fightPosition, exitPosition, extra);
        printUDataLog(content);
        JSONObject properties = UDataUtils.mapToJSONObject(extra);
        try {
            properties.put("op_type", opType);
            properties.put("battle_id", StringUtils.safelyWrap(battleID));
            properties.put("game_no", gameNo);
            properties.put("map_id", StringUtils.safelyWrap(mapID));
            properties.put("map_name", StringUtils.safelyWrap(mapName));
            properties.put("mode", mode);
            properties.put("result", StringUtils.safelyWrap(result));
            properties.put("survival_time", survivalTime);
            properties.put("hurt_num", hurtNum);
            properties.put("cnt_headshot", cntHeadshot);
            properties.put("cnt_kill", cntKill);
            properties.put("injury_num", injuryNum);
            properties.put("wait_time", waitTime);
            properties.put("kill_position", StringUtils.safelyWrap(killPosition));
            properties.put("death_position", StringUtils.safelyWrap(deathPosition));
            properties.put("latent_position", StringUtils.safelyWrap(latentPosition));
            properties.put("fight_position", StringUtils.safelyWrap(fightPosition));
            properties.put("exit_position", StringUtils.safelyWrap(exitPosition));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        appendUDataLogLoginCommonParam(properties);
        postUDataLogPointReq(properties, "FPS_FightPVP");
    }

    // 击杀战报
    public void FPSWeaponHit(int opType, String battleID, int gameNo, String weaponID, String weaponType, String weaponName, String formerBattleID, String formerBattleType, String formerBattleName, float damage, int cntKill, int cntHit, String killDistance, float avgKillDistance, String hitDistance, float avgHitDistance, String ttk, float avgTtk, Map<String, Object> extra) {
        // Float values such as damage and the averages go into the JSON as numbers; the distances
        // and ttk arguments are strings.
        printUDataLog("FPS_WeaponHit...");
        String content = String.format("opType = %s, battleID = %s, gameNo = %s, weaponID = %s, weaponType = %s, weaponName = %s, formerBattleID = %s, formerBattleType = %s, formerBattleName = %s, damage = %s, cntKill = %s, cntHit = %s, killDistance = %s, avgKillDistance = %s, hitDistance = %s, avgHitDistance = %s, ttk = %s, avgTtk = %s, extra = %s", opType, battleID, gameNo, weaponID, weaponType, weaponName, formerBattleID, formerBattleType, formerBattleName, damage, cntKill, cntHit, killDistance, avgKillDistance, hitDistance, avgHitDistance, ttk, avgTtk, extra);
        printUDataLog(content);
        JSONObject properties = UDataUtils.mapToJSONObject(extra);
        try {
            properties.put("op_type", opType);
            properties.put("battle_id", StringUtils.safelyWrap(battleID));
            properties.put("game_no", gameNo);
            properties.put("weapon_id", StringUtils.safelyWrap(weaponID));
            properties.put("weapon_type", StringUtils.safelyWrap(weaponType));
            properties.put("weapon_name", StringUtils.safelyWrap(weaponName));
            properties.put("former_battle_id", StringUtils.safelyWrap(formerBattleID));
            properties.put("former_battle_type", StringUtils.safelyWrap(formerBattleType));
            properties.put("former_battle_name", StringUtils.safelyWrap(formerBattleName));
            properties.put("damage", damage);
            properties.put("cnt_kill", cntKill);
            properties.put("cnt_hit", cntHit);
            properties.put("kill_distance", StringUtils.safelyWrap(killDistance));
            properties.put("avg_kill_distance", avgKillDistance);
            properties.put("hit_distance", StringUtils.safelyWrap(hitDistance));
            properties.put("avg_hit_distance", avgHitDistance);
            properties.put("ttk", StringUtils.safelyWrap(ttk));
            properties.put("avg_ttk", avgTtk);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        appendUDataLogLoginCommonParam(properties);
        postUDataLogPointReq(properties, "FPS_WeaponHit");
    }

    // 教官学习信息
    public void RPGEducation(int opType, String objectID, String objectType, String objectName, int beforeLevel, int afterLevel, String result,
                             List<Map<String, Object>> resourceConsume, Map<String, Object> extra) {
        // The list of resource maps is converted to a JSON array under resource_consume.
        printUDataLog("RPG_Education...");
        String content = String.format("opType = %s, objectID = %s, objectType = %s, objectName = %s, beforeLevel = %s, afterLevel = %s, result = %s, resourceConsume = %s, extra = %s", opType, objectID, objectType, objectName, beforeLevel, afterLevel, result, resourceConsume, extra);
        printUDataLog(content);
        JSONObject properties = UDataUtils.mapToJSONObject(extra);
        try {
            properties.put("op_type", opType);
            properties.put("object_id", StringUtils.safelyWrap(objectID));
            properties.put("object_type", StringUtils.safelyWrap(objectType));
            properties.put("object_name", StringUtils.safelyWrap(objectName));
            properties.put("before_level", beforeLevel);
            properties.put("after_level", afterLevel);
            properties.put("result", StringUtils.safelyWrap(result));
            properties.put("resource_consume", UDataUtils.mapListToJSONArray(resourceConsume));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        appendUDataLogLoginCommonParam(properties);
        postUDataLogPointReq(properties, "RPG_Education");
    }

    // 副本战斗虚拟战报
    public void RPGFightPVE(String battleID, int typeID, int mapID, String mapName, String result, String firstPassTime,
                            List<Map<String, Object>> resourceReward, int useTime, Map<String, Object> extra) {
        // The first-pass time is sent as a string and the use time as an int.
        printUDataLog("RPG_FightPVE...");
        String content = String.format("battleID = %s, typeID = %s, mapID = %s, mapName = %s, result = %s, firstPassTime = %s, resourceReward = %s, useTime = %s, extra = %s", battleID, typeID, mapID, mapName, result, firstPassTime, resourceReward, useTime, extra);
        printUDataLog(content);
        JSONObject properties = UDataUtils.mapToJSONObject(extra);
        try {
            properties.put("battle_id", StringUtils.safelyWrap(battleID));
            properties.put("type_id", typeID);
            properties.put("map_id", mapID);
            properties.put("map_name", StringUtils.safelyWrap(mapName));
            properties.put("result", StringUtils.safelyWrap(result));
            properties.put("first_pass_time", StringUtils.safelyWrap(firstPassTime));
            properties.put("resource_reward", UDataUtils.mapListToJSONArray(resourceReward));
            properties.put("use_time", useTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        appendUDataLogLoginCommonParam(properties);
        postUDataLogPointReq(properties, "RPG_FightPVE");
    }

    // 破禁信息
    public void RPGOccupation(int opType, String occID, String occName, List<Map<String, Object>> resourceConsume,
                              Map<String, Object> extra) {
        // Queued under RPG_Occupation with the resource list converted to a JSON array.
        printUDataLog("RPG_Occupation...");
        String content = String.format("opType = %s, occID = %s, occName = %s, resourceConsume = %s, extra = %s", opType, occID, occName, resourceConsume, extra);
        printUDataLog(content);
        JSONObject properties = UDataUtils.mapToJSONObject(extra);
        try {
            properties.put("op_type", opType);
            properties.put("occ_id", StringUtils.safelyWrap(occID));
            properties.put("occ_name", StringUtils.safelyWrap(occName));
            properties.put("resource_consume", UDataUtils.mapListToJSONArray(resourceConsume));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        appendUDataLogLoginCommonParam(properties);
        postUDataLogPointReq(properties, "RPG_Occupation");
    }

    // 招募结果
    public void RPGRecruit(String source, String recruitType, String result, List<Map<String, Object>> resourceReward,
                           List<Map<String, Object>> resourceConsume, Map<String, Object> extra) {
        // Both reward and consume lists are converted to JSON arrays.
        printUDataLog("RPG_Recruit...");
        String content = String.format("source = %s, recruitType = %s, result = %s, resourceReward = %s, resourceConsume = %s, extra = %s", source, recruitType, result, resourceReward, resourceConsume, extra);
        printUDataLog(content);
        JSONObject properties = UDataUtils.mapToJSONObject(extra);
        try {
            properties.put("source", StringUtils.safelyWrap(source));
            properties.put("recruit_type", StringUtils.safelyWrap(recruitType));
            properties.put("result", StringUtils.safelyWrap(result));
            properties.put("resource_reward", UDataUtils.mapListToJSONArray(resourceReward));
            properties.put("resource_consume", UDataUtils.mapListToJSONArray(resourceConsume));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        appendUDataLogLoginCommonParam(properties);
        postUDataLogPointReq(properties, "RPG_Recruit");
    }

    // 建筑操作
    public void SLGBuildingOp(int opType, int buildingType, String buildingName, String buildingID, int beforeLevel, int afterLevel, List<Map<String, Object>> resourceConsume, Map<String, Object> extra) {
        // Building type is an int and building ID a string.
        printUDataLog("SLG_BuildingOp...");
        String content = String.format("opType = %s, buildingType = %s, buildingName = %s, buildingID = %s, beforeLevel = %s, afterLevel = %s, resourceConsume = %s, extra = %s", opType, buildingType, buildingName, buildingID, beforeLevel, afterLevel, resourceConsume, extra);
        printUDataLog(content);
        JSONObject properties = UDataUtils.mapToJSONObject(extra);
        try {
            properties.put("op_type", opType);
            properties.put("building_type", buildingType);
            properties.put("building_name", StringUtils.safelyWrap(buildingName));
            properties.put("building_id", StringUtils.safelyWrap(buildingID));
            properties.put("before_level", beforeLevel);
            properties.put("after_level", afterLevel);
            properties.put("resource_consume", UDataUtils.mapListToJSONArray(resourceConsume));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        appendUDataLogLoginCommonParam(properties);
        postUDataLogPointReq(properties, "SLG_BuildingOp");
    }

    // 远征
    public void SLGExpedition(String expeditionID, String expeditionType, int opType, String result, int landChangeNum, int landAfterNum, int useTime, Map<String, Object> extra) {
        // Land counts and use time are sent as ints.
        printUDataLog("SLG_Expedition...");
        String content = String.format("expeditionID = %s, expeditionType = %s, opType = %s, result = %s, landChangeNum = %s, landAfterNum = %s, useTime = %s, extra = %s", expeditionID, expeditionType, opType, result, landChangeNum, landAfterNum, useTime, extra);
        printUDataLog(content);
        JSONObject properties = UDataUtils.mapToJSONObject(extra);
        try {
            properties.put("expedition_id", StringUtils.safelyWrap(expeditionID));
            properties.put("expedition_type", StringUtils.safelyWrap(expeditionType));
            properties.put("op_type", opType);
            properties.put("result", StringUtils.safelyWrap(result));
            properties.put("land_change_num", landChangeNum);
            properties.put("land_after_num", landAfterNum);
            properties.put("use_time", useTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        appendUDataLogLoginCommonParam(properties);
        postUDataLogPointReq(properties, "SLG_Expedition");
    }

    // 招募资产
    public void SLGRecruit(String source, String recruitType, String result, String armsID, String armsName, double armsNum, double afterNum, List<Map<String, Object>> resourceConsume, Map<String, Object> extra) {
        // Counts are doubles here and go into the JSON as numbers.
        printUDataLog("SLG_Recruit...");
        String content = String.format("source = %s, recruitType = %s, result = %s, armsID = %s, armsName = %s, armsNum = %s, afterNum = %s, resourceConsume = %s, extra = %s", source, recruitType, result, armsID, armsName, armsNum, afterNum, resourceConsume, extra);
        printUDataLog(content);
        JSONObject properties = UDataUtils.mapToJSONObject(extra);
        try {
            properties.put("source", StringUtils.safelyWrap(source));
            properties.put("recruit_type", StringUtils.safelyWrap(recruitType));
            properties.put("result", StringUtils.safelyWrap(result));
            properties.put("arms_id", StringUtils.safelyWrap(armsID));
            properties.put("arms_name", StringUtils.safelyWrap(armsName));
            properties.put("arms_num", armsNum);
            properties.put("after_num", afterNum);
            properties.put("resource_consume", UDataUtils.mapListToJSONArray(resourceConsume));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        appendUDataLogLoginCommonParam(properties);
        postUDataLogPointReq(properties, "SLG_Recruit");
    }

    // 激活参数上报
    public void activation(Map<String, Object> extra) {
        // Queues P1_Activation with only the extra properties: no login or role fields are added.
        printUDataLog("Activation...");
        String content = String.format("extra = %s", extra);
        printUDataLog(content);
        JSONObject properties = UDataUtils.mapToJSONObject(extra);
        postUDataLogPointReq(properties, "P1_Activation");
    }

    // 活动参与数据
    public void activity(int opType, String activityType, String activityID, String activityName, Map<String, Object> extra) {
        // Queued as P2_Activity.
        printUDataLog("Activity...");
        String content = String.format("opType = %s, activityType = %s, activityID = %s, activityName = %s, extra = %s", opType, activityType, activityID, activityName, extra);
        printUDataLog(content);
        JSONObject properties = UDataUtils.mapToJSONObject(extra);
        try {
            properties.put("op_type", opType);
            properties.put("activity_type", StringUtils.safelyWrap(activityType));
            properties.put("activity_id", StringUtils.safelyWrap(activityID));
            properties.put("activity_name", StringUtils.safelyWrap(activityName));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        appendUDataLogLoginCommonParam(properties);
        postUDataLogPointReq(properties, "P2_Activity");
    }

    // CleanUp
    public void cleanUp() {
        // Sends whatever the mode allows to send on a flush, then persists the sequence counter so
        // the next initParams continues numbering from it.
        this.flush();
        this.saveLogSeqNumber(mLOGSequence);
    }

    // CreateRole
    public void createRole(String loginChannel, String roleID, String roleName, int roleLevel, Map<String, Object> extra) {
        // Records the role as newly created and logged in now, and updates the server, VIP level,
        // occupation and school only when extra holds those keys. extra must not be null, the VIP
        // level must be an Integer, and the other keys must be Strings, since they are cast
        // directly.
        printUDataLog("CreateRole...");
        String content = String.format("login_channel = %s, role_id = %s, role_name = %s, role_level = %s, extra = %s", loginChannel, roleID, roleName, roleLevel, extra);
        printUDataLog(content);
        mCreateRoleTime = UDataUtils.getUTCTime();
        mLoginRoleTime = (int) (System.currentTimeMillis() / 1000);
        mLoginTime = UDataUtils.getUTCTime();
        mLoginChannel = loginChannel;
        if (extra.containsKey("u_server")) {
            mServerID = StringUtils.safelyWrap((String) extra.get("u_server"));
        }
        mRoleID = StringUtils.safelyWrap(roleID);
        mRoleName = StringUtils.safelyWrap(roleName);
        mRoleLevel = roleLevel;
        if (extra.containsKey("u_vip_level")) {
            mVipLevel = (Integer) extra.get("u_vip_level");
        }
        if (extra.containsKey("u_role_occp")) {
            mRoleOccp = StringUtils.safelyWrap((String) extra.get("u_role_occp"));
        }
        if (extra.containsKey("u_role_school")) {
            mRoleSchool = StringUtils.safelyWrap((String) extra.get("u_role_school"));
        }
        JSONObject properties = UDataUtils.mapToJSONObject(extra);
        appendUDataLogLoginCommonParam(properties);
        postUDataLogPointReq(properties, "P1_CreateRole");
    }

    // EventLog
    public void eventLog(String eventName, Map<String, Object> extra) {
        // The caller's event name becomes the point name of the queued entry.
        JSONObject properties = UDataUtils.mapToJSONObject(extra);
        printUDataLog("EventLog...");
        String content = String.format("eventName = %s, properties = %s}", eventName, properties);
        printUDataLog(content);
        String name = StringUtils.safelyWrap(eventName);
        appendUDataLogLoginCommonParam(properties);
        postUDataLogPointReq(properties, name);
    }

    public void flush() {
        // Runs sendLogCacheByMode in flush mode, so in NORMAL mode a partial batch is also sent.
        printUDataLog("Flush...");
        printUDataLog(String.format("Post UDataLog logCache length = %s", mLogCache.size()));
        sendLogCacheByMode(true);
    }

    /**
     * Hands mHandler to the shared LogDataHandle so that its results are delivered to
     * PostProcessHandler.
     */
    protected LogDataHandle getDataHandleInstance(Context context) {
        LogDataHandle handle = LogDataHandle.getInstance(context);
        handle.setMainHandler(mHandler);
        return handle;
    }

    public boolean getHeartBeatStat() {
        return mHeartBeatEnabled;
    }

    public UDataLogSDK.LogMode getLogMode() {
        return mLogUploadMode;
    }

    public boolean getNetWorkDisconnectedStat() {
        return mIsDisconnected;
    }

    public boolean getPerformanceLoogingStat() {
        return mPerformanceLoggingEnabled;
    }

    /**
     * Returns the stored visitor id or creates and saves one from the device id, current
     * milliseconds and a random number. Math.random() in [0,1) times 900000000 plus 100000000
     * gives 100000000 to 999999999, always nine digits; a draw of 0.5 gives 550000000.
     */
    public String getVisitorId() {
        String visitorId = GlobalStorageManager.getInstance(mConfig.getContext()).getVisitorId();
        if (!StringUtils.isEmpty(visitorId)) {
            return visitorId;
        }
        long ran = (long) (Math.random() * 900000000L) + 100000000L;
        visitorId = String.format("%s_%s_%s", SystemUtils.getDeviceID(mConfig.getContext()), System.currentTimeMillis(), ran);
        setVisitorId(visitorId);
        return visitorId;
    }

    public boolean hasLocalLogsCached() {
        return mHasLocalLogsCache;
    }

    // Identification(帐号登陆)
    public void identification(String userID, boolean isVisitor, Map<String, Object> extra) {
        // Sets mUid and reports it as the visitor id or the account id, blanking the other key.
        // Login common fields are not added. If loginUI has not run, reach_login_time is null, and
        // org.json's put with null leaves the key out.
        printUDataLog("Identification...");
        String content = String.format("account_or_visitor_id = %s, is_visitor = %s, extra = %s", userID, isVisitor, extra);
        printUDataLog(content);
        JSONObject properties = UDataUtils.mapToJSONObject(extra);
        mUid = StringUtils.safelyWrap(userID);
        try {
            properties.put("reach_login_time", mLastLoginUITime);
            if (isVisitor) {
                properties.put("u_visitor_id", mUid);
                properties.put("u_account_id", "");
            } else {
                properties.put("u_visitor_id", "");
                properties.put("u_account_id", mUid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postUDataLogPointReq(properties, "P1_Identification");
    }

    // IdentificationBindVisitor
    public void identificationBindVisitor(String userID, String visitorID, Map<String, Object> extra) {
        // Sets both the account and visitor ids and stamps the account creation time, which later
        // logs report through the login common fields.
        printUDataLog("IdentificationBindVisitor...");
        String content = String.format("account_id = %s, visitor_id = %s, extra = %s}", userID, visitorID, extra);
        printUDataLog(content);
        mUid = StringUtils.safelyWrap(userID);
        mVisitorID = StringUtils.safelyWrap(visitorID);
        mCreateAccountTime = UDataUtils.getUTCTime();
        JSONObject properties = UDataUtils.mapToJSONObject(extra);
        try {
            properties.put("reach_login_time", mLastLoginUITime);
            properties.put("u_visitor_id", mVisitorID);
            properties.put("u_account_id", mUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postUDataLogPointReq(properties, "P1_Identification");
    }

    // 参数初始化
    public void initParams(String appChannel, String appVer, String engName, String engVer, boolean debugLOG, UDataConfig config, UDataLogSDK udataLogSDK, IAdditionalInformation additionalInformation) {
        // mConfig and mMessages are set first because nearly every later step uses them. The debug
        // flag is set before the first printUDataLog, and IAdditionalInformation is stored before
        // getCountryCode and getDeviceModel read it. getVisitorId needs mConfig. The final
        // readLocalLog loads stored batches so retries can begin.
        this.mConfig = config;
        this.mMessages = getDataHandleInstance(config.getContext());
        this.mUDataLogSDKInstance = udataLogSDK;
        mAppChannel = StringUtils.safelyWrap(appChannel);
        mAppVer = StringUtils.safelyWrap(appVer);
        mEngName = StringUtils.safelyWrap(engName);
        mEngVer = StringUtils.safelyWrap(engVer);
        mDebugLOG = debugLOG;
        // 读取本地磁盘序列号
        mLOGSequence = getLogSeqNumber();
        // 获取其他参数
        mAdditionalInformation = additionalInformation;
        printUDataLog("Init...");
        NtpTimeUtils.startTimeCalibration(mNtpTimeURL);
        mVisitorID = getVisitorId();
        getCountryCode();
        getOsVersion();
        getDeviceModel();
        getFirstTimeUdid();
        // 读取本地cache
        readLocalLog();
    }

    // Load
    public void load(int loadTimeLong, Map<String, Object> extra) {
        // Reports the time the game was reached and the load duration, without login fields.
        printUDataLog("Load...");
        String content = String.format("load_time_long = %s, extra = %s", loadTimeLong, extra);
        printUDataLog(content);
        JSONObject properties = UDataUtils.mapToJSONObject(extra);
        try {
            properties.put("reach_game_time", UDataUtils.getUTCTime());
            properties.put("load_time_long", loadTimeLong);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postUDataLogPointReq(properties, "P1_Load");
    }

    // LoginRole
    public void loginRole(String loginChannel, String roleID, String roleName, int roleLevel, Map<String, Object> extra) {
        // Like createRole but without a role creation time; here the login channel is passed
        // through safelyWrap. The same casts apply to the extra keys.
        printUDataLog("LoginRole...");
        String content = String.format("login_channel = %s, role_id = %s, role_name = %s, role_level = %s, extra = %s", loginChannel, roleID, roleName, roleLevel, extra);
        printUDataLog(content);
        mLoginRoleTime = (int) (System.currentTimeMillis() / 1000);
        mLoginTime = UDataUtils.getUTCTime();
        mLoginChannel = StringUtils.safelyWrap(loginChannel);
        if (extra.containsKey("u_server")) {
            mServerID = StringUtils.safelyWrap((String) extra.get("u_server"));
        }
        mRoleID = StringUtils.safelyWrap(roleID);
        mRoleName = StringUtils.safelyWrap(roleName);
        mRoleLevel = roleLevel;
        if (extra.containsKey("u_vip_level")) {
            mVipLevel = (Integer) extra.get("u_vip_level");
        }
        if (extra.containsKey("u_role_occp")) {
            mRoleOccp = StringUtils.safelyWrap((String) extra.get("u_role_occp"));
        }
        if (extra.containsKey("u_role_school")) {
            mRoleSchool = StringUtils.safelyWrap((String) extra.get("u_role_school"));
        }
        JSONObject properties = UDataUtils.mapToJSONObject(extra);
        appendUDataLogLoginCommonParam(properties);
        postUDataLogPointReq(properties, "P1_LoginRole");
    }

    // LoginUI
    public void loginUI(Map<String, Object> extra) {
        // Records when the login UI was reached, for the reach_login_time of later identification
        // calls.
        printUDataLog("LoginUI...");
        String content = String.format("extra = %s", extra);
        printUDataLog(content);
        JSONObject properties = UDataUtils.mapToJSONObject(extra);
        mLastLoginUITime = UDataUtils.getUTCTime();
        postUDataLogPointReq(properties, "P1_LoginUI");
    }

    // LogoutRole
    public void logoutRole(int logoutType, Map<String, Object> extra) {
        // online_time is the current epoch seconds minus the last role login time; a login at 1000
        // s and a logout at 1600 s gives 600. Without any earlier login the base is 0, so the
        // value is the current epoch seconds.
        printUDataLog("LogoutRole...");
        String content = String.format("logout_type = %s, extra = %s", logoutType, extra);
        printUDataLog(content);
        int onlineTime = (int) (System.currentTimeMillis() / 1000) - mLoginRoleTime;
        JSONObject properties = UDataUtils.mapToJSONObject(extra);
        appendUDataLogLoginCommonParam(properties);
        try {
            properties.put("logout_type", logoutType);
            properties.put("online_time", onlineTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postUDataLogPointReq(properties, "P1_LogoutRole");
    }

    // PayDisplay
    public void payDisplay(String currency, double coin, double freeCoin, double cash, String sn, String source, Map<String, Object> extra) {
        // Monetary amounts are doubles; currency, sn and source are strings.
        printUDataLog("PayDisplay...");
        String content = String.format("currency = %s, coin = %s, free_coin = %s, cash = %s, sn = %s, source = %s, extra = %s", currency, coin, freeCoin, cash, sn, source, extra);
        printUDataLog(content);
        JSONObject properties = UDataUtils.mapToJSONObject(extra);
        try {
            properties.put("currency", StringUtils.safelyWrap(currency));
            properties.put("coin", coin);
            properties.put("free_coin", freeCoin);
            properties.put("cash", cash);
            properties.put("sn", StringUtils.safelyWrap(sn));
            properties.put("source", StringUtils.safelyWrap(source));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        appendUDataLogLoginCommonParam(properties);
        postUDataLogPointReq(properties, "P1_PayDisplay");
    }

    /**
     * Handles POST_LOG_FAILURE. While disconnected, each non-heartbeat entry's u_retry_times is
     * raised by one. Then: a heartbeat batch is dropped; a failure with the network up runs
     * processRetryPost, which deletes a retried batch, and stores nothing; a disconnected
     * first-time post is inserted with count 1, which means 5 s before the first retry; a
     * disconnected retry is updated, or deleted once its count passes the table.
     */
    public void postFailure(JSONObject dictData) {
        if (dictData == null) {
            return;
        }
        JSONArray logListArray = dictData.optJSONArray("logListArray");
        String logs = dictData.optString("logs");
        String uploadTimestamp = dictData.optString("uploadTimestamp");
        boolean isRetryPost = dictData.optBoolean("isRetryPost", false);
        boolean isPostLastLocalLog = dictData.optBoolean("isPostLastLocalCache", false);
        String error = dictData.optString("errorMsg");
        // An absent flag counts as disconnected, so results without it lead to local storage.
        mIsDisconnected = dictData.optBoolean("disconnect", true);
        printUDataLog(String.format("Post UDataLog request failed, error = %s, content = %s", error, logs));
        List<List<String>> logList = UDataUtils.parseJSONArrayToNestedList(logListArray);
        boolean isHeartBeat = false;
        for (int i = 0; i < logList.size(); i++) {
            List<String> oneLog = logList.get(i);
            String dataLogPoint = oneLog.get(UDATA_LOG_POINT);
            String dictJsonStr = oneLog.get(UDATA_LOG_JSON_STR);
            // Only the last entry's value remains after the loop, and that value decides whether
            // the batch is dropped as a heartbeat.
            isHeartBeat = "P1_HeartBeat".equals(dataLogPoint);
            // 只有断网才会落盘
            if (mIsDisconnected && !isHeartBeat) {
                JSONObject logJson;
                try {
                    logJson = new JSONObject(dictJsonStr);
                    int retryTimes = logJson.optInt("u_retry_times");
                    logJson.put("u_retry_times", retryTimes + 1);
                    oneLog.set(UDATA_LOG_JSON_STR, logJson.toString());
                    logList.set(i, oneLog);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // 心跳日志不落磁盘
        if (isHeartBeat) {
            return;
        }
        if (!mIsDisconnected) {
            processRetryPost(isRetryPost, logList, isPostLastLocalLog);
        } else if (isRetryPost) {
            // A count of 11 after the increment means all ten delays were used: a batch stored
            // with 10 that fails again reaches 11, and 11 - 1 == 10, so it is deleted rather than
            // stored again.
            if (getRetryTimes(logList) - 1 == mRetryIntervalSecondTime.length) {
                deleteOneLocalLogCache(logList, isPostLastLocalLog);
            } else {
                saveLocalCache(logList, true, isPostLastLocalLog, uploadTimestamp);
            }
        } else {
            saveLocalCache(logList, false, isPostLastLocalLog, uploadTimestamp);
        }
        // The failure of a round's last batch also ends the round.
        if (isRetryPost && isPostLastLocalLog) {
            mIsPostLocalCache = false;
        }
    }

    /**
     * data is the request; extra carries the batch, the retry flags and the upload time under the
     * keys postSuccess and postFailure read back, so the callbacks know which batch they concern.
     * The upload time later becomes the stored base for the next retry delay.
     */
    public void postLogToServer(String logs, List<List<String>> logListArray, boolean isRetryPost, boolean isPostLastLocalLog) {
        long timestamp = System.currentTimeMillis();
        String timestampStr = "" + timestamp;
        JSONObject data = new JSONObject();
        JSONObject extra = new JSONObject();
        try {
            data.put("url", mConfig.getServerUrl());
            data.put("appId", mConfig.getToken());
            data.put("logs", logs);
            data.put("uploadTimestamp", timestampStr);
            extra.put("logListArray", UDataUtils.parseNestedListToJSONArray(logListArray));
            extra.put("isRetryPost", isRetryPost);
            extra.put("isPostLastLocalCache", isPostLastLocalLog);
            extra.put("uploadTimestamp", timestampStr);
            extra.put("logs", logs);
            LogDataDescription description = new LogDataDescription(data, mConfig.getToken(), mConfig.getAppSecret(), mConfig.getServerUrl());
            description.setExtraJsonObj(extra);
            mMessages.postLogData(description);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // UDataLog上报接口
    public void postUDataLogPointReq(JSONObject dictData, String dataLogPoint) {
        // The timestamp is taken when the event is queued, not when it is sent, so batched events
        // keep the time they happened.
        long timestamp = System.currentTimeMillis();
        String timestampStr = "" + timestamp;
        String urlStr = getUDataLogReqUrl();
        List<String> oneLog = new ArrayList<>();
        oneLog.add(urlStr);
        oneLog.add(dataLogPoint);
        oneLog.add(timestampStr);
        oneLog.add(dictData.toString());
        // Each queued event immediately triggers a mode check, so DEBUG mode posts it at once and
        // NORMAL mode posts when a batch fills.
        mLogCache.add(oneLog);
        // sendLog
        sendLogCacheByMode(false);
    }

    // Prepaid(渠道内充值)
    public void prepaid(String payChannel, String payTime, String currency, double coin, double cash, double leftCoin,
                        double leftFreeCoin, String sn, Map<String, Object> extra) {
        // Reports a top-up with pay channel and time as strings and the amounts and balances as
        // doubles.
        printUDataLog("Prepaid...");
        String content = String.format("pay_channel = %s, pay_time = %s, currency = %s, coin = %s, cash = %s, left_coin = %s, left_free_coin = %s, sn = %s, extra = %s", payChannel, payTime, currency, coin, cash, leftCoin, leftFreeCoin, sn, extra);
        printUDataLog(content);
        JSONObject properties = UDataUtils.mapToJSONObject(extra);
        try {
            properties.put("pay_channel", StringUtils.safelyWrap(payChannel));
            properties.put("pay_time", StringUtils.safelyWrap(payTime));
            properties.put("currency", StringUtils.safelyWrap(currency));
            properties.put("coin", coin);
            properties.put("cash", cash);
            properties.put("left_coin", leftCoin);
            properties.put("left_free_coin", leftFreeCoin);
            properties.put("sn", StringUtils.safelyWrap(sn));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        appendUDataLogLoginCommonParam(properties);
        postUDataLogPointReq(properties, "P1_Prepaid");
    }

    /**
     * Unlike printUDataLog it prints and queues even when debug logging is off, but
     * queryLogPrintTask writes queued lines to the file only when debug logging is on.
     */
    public void printErrorLog(String errorLog) {
        if (StringUtils.isEmpty(errorLog)) {
            return;
        }
        String timeLog = UDataUtils.getLogFormatTimeStr(errorLog);
        UDataLogDebugger.e("[UDataLogSDK] ", timeLog);
        mQueueTask.offer(timeLog);
    }

    /**
     * Starts a retry round when stored rows are cached and no round is pending: due batches are
     * marked in mRetryLogToPostMap and posted as retries, and only the last is flagged, so its
     * result clears mIsPostLocalCache. With three due batches, the first two go out unflagged and
     * the third flagged. With no cached rows, it starts a read instead.
     */
    public void queryLocalUDataLogCacheTask() {
        if (mLocalLogsJsonArray != null && mLocalLogsJsonArray.length() != 0) {
            if (mIsPostLocalCache) {
                return;
            }
            long curTime = System.currentTimeMillis();
            LinkedHashMap<Integer, List<List<String>>> retryLogs = new LinkedHashMap<>();
            filterRetryLogsToPost(curTime, retryLogs);
            if (retryLogs.size() == 0) {
                return;
            }
            mIsPostLocalCache = true;
            printUDataLog("QueryLocalUDataLogCacheTask...");
            int count = 0;
            for (Integer times : retryLogs.keySet()) {
                ++count;
                List<List<String>> localCache = retryLogs.get(times);
                // times is the table index, so the stored retry count shown is times + 1.
                printUDataLog(String.format("Local cache retry times = %s, retry interval = %s seconds, content = %s", times + 1, mRetryIntervalSecondTime[times], localCache));
                addLocalLogsToPostMap(localCache, System.currentTimeMillis() + "");
                postUDataLogReq(localCache, true, count == retryLogs.size());
            }
        } else {
            readLocalLog();
        }
    }

    /**
     * Writes at most four queued lines per call so that a backlog is spread over several calls.
     */
    public void queryLogPrintTask() {
        if (!mDebugLOG) {
            return;
        }
        int count = 4;
        while (count > 0 && mQueueTask.size() != 0) {
            String logText = mQueueTask.poll();
            --count;
            outputLogFile(logText);
        }
    }

    /**
     * Meant to be called on a fixed tick: with the default period of 300, the 300th call sends the
     * enabled reports and the count starts again.
     */
    public void queryPeriodicTasks() {
        if (++mCountForPeriodicTask >= mPeriodicTaskPeriod) {
            mCountForPeriodicTask = 0;
            UDataLogHelper helperInstance = UDataLogHelper.getInstance();
            // login_report
            if (helperInstance.getHeartBeatStat()) {
                helperInstance.sendLoginDataByHeartBeat();
            }
            // performance_logging
            if (helperInstance.getPerformanceLoogingStat()) {
                helperInstance.sendPerformanceData();
            }
        }
    }

    /**
     * With the default period of 30, every 30th call posts the whole pending cache through
     * flushLogCache.
     */
    public void queryUpLoadLogCacheTask() {
        if (++mCountForUpLoadLogCachePeriod >= mUpLoadLogCachePeriod) {
            mCountForUpLoadLogCachePeriod = 0;
            flushLogCache();
        }
    }

    // ResourceChange(资产变动)
    public void resourceChange(String resourceType, String changeReason, int changeType, String itemType, String itemID, String itemName, String activity, int changeNum, int afterNum, Map<String, Object> extra) {
        // Change and after counts are ints; the other descriptors are strings.
        printUDataLog("ResourceChange...");
        String content = String.format("resourceType = %s, changeReason = %s, changeType = %s, itemType = %s, itemID = %s, itemName = %s, activity = %s, changeNum = %s, afterNum = %s, extra = %s", resourceType, changeReason, changeType, itemType, itemID, itemName, activity, changeNum, afterNum, extra);
        printUDataLog(content);
        JSONObject properties = UDataUtils.mapToJSONObject(extra);
        try {
            properties.put("resource_type", StringUtils.safelyWrap(resourceType));
            properties.put("change_reason", StringUtils.safelyWrap(changeReason));
            properties.put("change_type", changeType);
            properties.put("item_type", StringUtils.safelyWrap(itemType));
            properties.put("item_id", StringUtils.safelyWrap(itemID));
            properties.put("item_name", StringUtils.safelyWrap(itemName));
            properties.put("activity", StringUtils.safelyWrap(activity));
            properties.put("change_num", changeNum);
            properties.put("after_num", afterNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        appendUDataLogLoginCommonParam(properties);
        postUDataLogPointReq(properties, "P2_ResourceChange");
    }

    // Role
    public void role(Map<String, Object> extra) {
        // Updates any role fields present in extra (with the same casts as loginRole) and sends
        // the whole extra map nested under u_properties, with the login and role fields at the top
        // level.
        printUDataLog("Role...");
        String content = String.format("properties = %s}", extra);
        printUDataLog(content);
        if (extra.containsKey("u_server")) {
            mServerID = StringUtils.safelyWrap((String) extra.get("u_server"));
        }
        if (extra.containsKey("u_role_id")) {
            mRoleID = StringUtils.safelyWrap((String) extra.get("u_role_id"));
        }
        if (extra.containsKey("u_role_name")) {
            mRoleName = StringUtils.safelyWrap((String) extra.get("u_role_name"));
        }
        if (extra.containsKey("u_role_level")) {
            mRoleLevel = (Integer) extra.get("u_role_level");
        }
        if (extra.containsKey("u_vip_level")) {
            mVipLevel = (Integer) extra.get("u_vip_level");
        }
        if (extra.containsKey("u_role_occp")) {
            mRoleOccp = StringUtils.safelyWrap((String) extra.get("u_role_occp"));
        }
        if (extra.containsKey("u_role_school")) {
            mRoleSchool = StringUtils.safelyWrap((String) extra.get("u_role_school"));
        }
        JSONObject data = new JSONObject();
        try {
            JSONObject object = UDataUtils.mapToJSONObject(extra);
            data.put("u_properties", object);
            appendUDataLogLoginCommonParam(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postUDataLogPointReq(data, "P1_Role");
    }

    public void setHeartbeat(boolean heartBeatEnabled) {
        // Takes effect at the next queryPeriodicTasks report.
        printUDataLog(String.format("set HeartBeat enable: %s", heartBeatEnabled));
        mHeartBeatEnabled = heartBeatEnabled;
    }

    /**
     * Leaving PAUSE for any mode other than PAUSE or STOP flushes the entries held while paused;
     * switching to STOP leaves them until the next queued event clears the cache.
     */
    public void setLogMode(UDataLogSDK.LogMode mode) {
        UDataLogSDK.LogMode oldLogUploadMode = mLogUploadMode;
        mLogUploadMode = mode;
        printUDataLog(String.format("Set Mode: %s -> %s", oldLogUploadMode.modeName(), mode.modeName()));
        if (oldLogUploadMode == UDataLogSDK.LogMode.PAUSE && mode != UDataLogSDK.LogMode.PAUSE && mode != UDataLogSDK.LogMode.STOP) {
            flush();
        }
    }

    /**
     * Restarts time calibration against the new host at once.
     */
    public void setNTPPool(String ntpTimeURL) {
        printUDataLog("NtpTime...");
        String content = String.format("ntp_time_url = %s", ntpTimeURL);
        printUDataLog(content);
        mNtpTimeURL = ntpTimeURL;
        NtpTimeUtils.startTimeCalibration(mNtpTimeURL);
    }

    public void setNormalUploadCount(int normalUploadCount) {
        // Used by the next sendLogCacheByMode call in NORMAL mode.
        this.mNormalUploadCount = normalUploadCount;
    }

    public void setPerformanceLogging(boolean perfClientEnabled) {
        printUDataLog(String.format("set PerfClient enable: %s", perfClientEnabled));
        mPerformanceLoggingEnabled = perfClientEnabled;
    }

    public void setPeriodicTaskPeriod(int periodicTaskPeriod) {
        // Compared with the call counter on the next queryPeriodicTasks call.
        this.mPeriodicTaskPeriod = periodicTaskPeriod;
    }

    public void setUpLoadLogCachePeriod(int upLoadLogCachePeriod) {
        // Compared with the call counter on the next queryUpLoadLogCacheTask call.
        this.mUpLoadLogCachePeriod = upLoadLogCachePeriod;
    }

    /**
     * Persists the id, so later getVisitorId calls return it instead of creating one; mConfig must
     * already be set.
     */
    public void setVisitorId(String visitorId) {
        this.mVisitorID = visitorId;
        GlobalStorageManager.getInstance(mConfig.getContext()).saveVisitorId(visitorId);
    }

    // ShopClick(商城点击)
    public void shopClick(int opType, String shopType, String shopID, String itemType, String itemID, String itemName, int itemNum, String resourceType, String activity, Map<String, Object> extra) {
        // Item count is an int; shop and item descriptors are strings.
        printUDataLog("ShopClick...");
        String content = String.format("opType = %s, shopType = %s, shopID = %s, itemType = %s, itemID = %s, itemName = %s, itemNum = %s, resourceType = %s, activity = %s, extra = %s", opType, shopType, shopID, itemType, itemID, itemName, itemNum, resourceType, activity, extra);
        printUDataLog(content);
        JSONObject properties = UDataUtils.mapToJSONObject(extra);
        try {
            properties.put("op_type", opType);
            properties.put("shop_type", StringUtils.safelyWrap(shopType));
            properties.put("shop_id", StringUtils.safelyWrap(shopID));
            properties.put("item_type", StringUtils.safelyWrap(itemType));
            properties.put("item_id", StringUtils.safelyWrap(itemID));
            properties.put("item_name", StringUtils.safelyWrap(itemName));
            properties.put("resource_type", StringUtils.safelyWrap(resourceType));
            properties.put("item_num", itemNum);
            properties.put("activity", StringUtils.safelyWrap(activity));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        appendUDataLogLoginCommonParam(properties);
        postUDataLogPointReq(properties, "P2_ShopClick");
    }

    // ShopDisplay(商城项目曝光)
    public void shopDisplay(int opType, String shopType, String shopID, List<Map<String, Object>> itemList, int stayTime, Map<String, Object> extra) {
        // The item list is converted to a JSON array and stay time sent as an int.
        printUDataLog("ShopDisplay...");
        String content = String.format("opType = %s, shopType = %s, shopID = %s, itemList = %s, stayTime = %s, extra = %s", opType, shopType, shopID, itemList, stayTime, extra);
        printUDataLog(content);
        JSONObject properties = UDataUtils.mapToJSONObject(extra);
        try {
            properties.put("op_type", opType);
            properties.put("shop_type", StringUtils.safelyWrap(shopType));
            properties.put("shop_id", StringUtils.safelyWrap(shopID));
            properties.put("item_list", UDataUtils.mapListToJSONArray(itemList));
            properties.put("stay_time", stayTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        appendUDataLogLoginCommonParam(properties);
        postUDataLogPointReq(properties, "P2_ShopDisplay");
    }

    // ShopPay(商城购买结果)
    public void shopPay(String shopType, String shopID, String itemType, String itemID, String itemName, int itemNum,
                        String resourceType, String activity, List<Map<String, Object>> resourceConsume, String result, Map<String, Object> extra) {
        // Resource consumption becomes a JSON array; the result is a string.
        printUDataLog("ShopPay...");
        String content = String.format("shopType = %s, shopID = %s,itemType = %s,itemID = %s, itemName = %s, itemNum = %s, activity = %s, resourceConsume = %s, result = %s, extra = %s", shopType, shopID, itemType, itemID, itemName, itemNum, activity, resourceConsume, result, extra);
        printUDataLog(content);
        JSONObject properties = UDataUtils.mapToJSONObject(extra);
        try {
            properties.put("shop_type", StringUtils.safelyWrap(shopType));
            properties.put("shop_id", StringUtils.safelyWrap(shopID));
            properties.put("item_type", StringUtils.safelyWrap(itemType));
            properties.put("item_id", StringUtils.safelyWrap(itemID));
            properties.put("item_name", StringUtils.safelyWrap(itemName));
            properties.put("resource_type", StringUtils.safelyWrap(resourceType));
            properties.put("item_num", itemNum);
            properties.put("activity", StringUtils.safelyWrap(activity));
            properties.put("resource_consume", UDataUtils.mapListToJSONArray(resourceConsume));
            properties.put("result", StringUtils.safelyWrap(result));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        appendUDataLogLoginCommonParam(properties);
        postUDataLogPointReq(properties, "P2_ShopPay");
    }

    // Task(任务)
    public void task(int opType, String taskType, String taskID, String taskName, int useTime, Map<String, Object> extra) {
        // Use time is an int; task descriptors are strings.
        printUDataLog("Task...");
        String content = String.format("opType = %s, useTime = %s, taskType = %s, taskID = %s, taskName = %s, extra = %s", opType, useTime, taskType, taskID, taskName, extra);
        printUDataLog(content);
        JSONObject properties = UDataUtils.mapToJSONObject(extra);
        try {
            properties.put("op_type", opType);
            properties.put("use_time", useTime);
            properties.put("task_type", StringUtils.safelyWrap(taskType));
            properties.put("task_id", StringUtils.safelyWrap(taskID));
            properties.put("task_name", StringUtils.safelyWrap(taskName));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        appendUDataLogLoginCommonParam(properties);
        postUDataLogPointReq(properties, "P2_Task");
    }

    // Uninstall
    public void uninstall(int state, Map<String, Object> extra) {
        // Reports the state code with the login and role fields.
        printUDataLog("Uninstall...");
        String content = String.format("state = %s, extra = %s}", state, extra);
        printUDataLog(content);
        JSONObject properties = UDataUtils.mapToJSONObject(extra);
        try {
            properties.put("state", state);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        appendUDataLogLoginCommonParam(properties);
        postUDataLogPointReq(properties, "P1_Uninstall");
    }

    // Update
    public void update(int updateStatus, String updateTarget, String patchVer, Map<String, Object> extra) {
        // Status 0 starts the timer and reports use_time 0; status 1 or -1 reports the seconds
        // since that start, so a start at 500 s and an end at 620 s gives 120. Other statuses
        // report 0, and no login fields are added.
        printUDataLog("Update...");
        String content = String.format("update_status = %s, update_target = %s, patch_ver = %s, extra = %s", updateStatus, updateTarget, patchVer, extra);
        printUDataLog(content);
        JSONObject properties = UDataUtils.mapToJSONObject(extra);
        try {
            properties.put("reach_update_time", UDataUtils.getUTCTime());
            properties.put("update_status", updateStatus);
            properties.put("update_target", StringUtils.safelyWrap(updateTarget));
            properties.put("patch_ver", StringUtils.safelyWrap(patchVer));
            // 统计耗时
            int useTime = 0;
            if (updateStatus == 0) {
                mUpdateBeginTime = (int) (System.currentTimeMillis() / 1000);
            } else if (updateStatus == 1 || updateStatus == -1) {
                useTime = (int) (System.currentTimeMillis() / 1000) - mUpdateBeginTime;
            }
            properties.put("use_time", useTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postUDataLogPointReq(properties, "P1_Update");
    }

    /**
     * Runs on the Looper thread it was created on, so every storage and upload callback updates
     * the helper's state from that single thread; each payload is cast to JSONObject and may be
     * null.
     */
    @SuppressLint("HandlerLeak")
    private class PostProcessHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case INSERT_OR_UPDATE_FINISHED:
                    parseUpdateResult((JSONObject) msg.obj);
                    break;
                case POST_LOG_SUCCESS:
                    postSuccess((JSONObject) msg.obj);
                    break;
                case POST_LOG_FAILURE:
                    postFailure((JSONObject) msg.obj);
                    break;
                case READ_LOCAL_LOG:
                    parseReadLocalLog((JSONObject) msg.obj);
                    break;
                case DELETE_LOCAL_LOG:
                    parseDeleteResult((JSONObject) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }
}
