/*
 * Queues log storage and upload work onto two background HandlerThreads and reports every outcome
 * back through a caller-supplied main handler. The package-level methods wrap a LogDataDescription
 * in a Message for one of two workers. The save worker reads and writes the DBManager. The send
 * worker signs the logs and POSTs them through a RemoteService. Both workers reply by posting a
 * JSONObject to mMainHandler with a what code: 0 save or update done, 1 upload success, 2 upload
 * failure, 3 local logs read, 4 single-row delete result. setMainHandler has to be called before
 * any work is queued, because every reply dereferences mMainHandler.
 */
package com.solbetec.logsdk;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.solbetec.logsdk.database.DBManager;
import com.solbetec.logsdk.utils.HttpService;
import com.solbetec.logsdk.utils.Md5Utils;
import com.solbetec.logsdk.utils.RemoteService;
import com.solbetec.logsdk.utils.UDataLogDebugger;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogDataHandle {
    /**
     * Message code for the send worker; the save worker keeps its own codes, so a value of 0 means
     * different things depending on which handler receives it.
     */
    private static final int SEND_TO_SERVER = 0;
    private final DBManager dbManager;
    private final SaveMessageWorker mSaveMessageWorker;
    private final SendMessageWorker mSendMessageWorker;
    private final Context mContext;
    /**
     * One handle per application context, filled by getInstance while holding a lock on this map.
     */
    private static final Map<Context, LogDataHandle> sInstances = new HashMap<>();
    /**
     * Assigned by the SendMessageWorker constructor, not here; it is the send thread's handler
     * that postToServer uses.
     */
    private Handler mHandler;
    /**
     * Receives every result JSONObject from both worker threads; stays null until setMainHandler
     * is called.
     */
    private Handler mMainHandler;
    /**
     * Set by the SendMessageWorker constructor through getPoster, so a subclass that overrides
     * getPoster swaps the HTTP transport.
     */
    private RemoteService mPoster;
    static final String THREAD_NAME_SAVE_WORKER = "UDatalog.sdk.saveMessageWorker";
    static final String THREAD_NAME_SEND_WORKER = "UDatalog.sdk.sendMessageWorker";

    /**
     * Serializes all database work on one dedicated thread, so inserts, updates, reads and deletes
     * run in the order they were queued.
     */
    private class SaveMessageWorker {
        private final Handler mHandler;
        /**
         * Codes understood by AnalyticsSaveMessageHandler.handleMessage; a message with any other
         * value is silently dropped.
         */
        private static final int READ_LOG_FROM_DB = 1;
        private static final int SAVE_LOG_TO_DB = 0;
        private static final int DELETE_ONE_LOG_DB = 3;
        private static final int DELETE_DB = 2;

        SaveMessageWorker() {
            HandlerThread thread = new HandlerThread(THREAD_NAME_SAVE_WORKER, 1);
            thread.start();
            mHandler = new AnalyticsSaveMessageHandler(thread.getLooper());
        }

        /**
         * Queues a wipe of the whole database; the description only has to be non-null, and its
         * contents are not read.
         */
        public void deleteLocalLogs(LogDataDescription logDescription) {
            Message deleteLogMsg = Message.obtain();
            deleteLogMsg.what = DELETE_DB;
            deleteLogMsg.obj = logDescription;
            if (mHandler != null)
                mHandler.sendMessage(deleteLogMsg);
        }

        /**
         * Queues deletion of the row whose timestamp matches the description's timestamp field.
         */
        public void deleteLocalOneLog(LogDataDescription logDescription) {
            Message deleteOneLogMsg = Message.obtain();
            deleteOneLogMsg.what = DELETE_ONE_LOG_DB;
            deleteOneLogMsg.obj = logDescription;
            if (mHandler != null)
                mHandler.sendMessage(deleteOneLogMsg);
        }

        public void readLocalLogs() {
            Message readLogMsg = Message.obtain();
            readLogMsg.what = READ_LOG_FROM_DB;
            if (mHandler != null)
                mHandler.sendMessage(readLogMsg);
        }

        /**
         * Queues an insert or, when the description is marked as an update, an update of an
         * existing row.
         */
        void saveToDatabase(LogDataDescription logDescription) {
            Message saveLogMsg = Message.obtain();
            saveLogMsg.what = SAVE_LOG_TO_DB;
            saveLogMsg.obj = logDescription;
            if (mHandler != null)
                mHandler.sendMessage(saveLogMsg);
        }

        private class AnalyticsSaveMessageHandler extends Handler {

            AnalyticsSaveMessageHandler(Looper looper) {
                super(looper);
            }

            /**
             * Runs on the save thread. A null description skips the delete; otherwise the entire
             * database is cleared and no reply is posted to the main handler.
             */
            private void deleteLog(Message msg) {
                LogDataDescription logDescription = (LogDataDescription) msg.obj;
                if (logDescription == null) return;
                if (dbManager != null) {
                    dbManager.deleteDB();
                }
            }

            /**
             * Deletes by timestamp and replies with code 4. hasLocalCache carries the boolean
             * returned by deleteOneLog, and isPostLastLocalCache is copied from the description,
             * defaulting to false when absent.
             */
            private void deleteOneLog(Message msg) {
                LogDataDescription logDescription = (LogDataDescription) msg.obj;
                if (logDescription == null) return;
                JSONObject dataFactory = logDescription.get();
                if (dbManager != null) {
                    boolean deleteOneLog = dbManager.deleteOneLog(dataFactory.optString("timestamp"));
                    JSONObject result = new JSONObject();
                    try {
                        result.put("hasLocalCache", deleteOneLog);
                        result.put("isPostLastLocalCache", dataFactory.optBoolean("isPostLastLocalCache"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    sendDeleteLogResultToMain(result);
                }
            }

            /**
             * Loads every stored log and replies with code 3 in the form {"localLogs": [...]}.
             */
            private void processLocalLogCursor() {
                JSONArray localLogs = dbManager.fetchAllLogs();
                JSONObject result = new JSONObject();
                try {
                    result.put("localLogs", localLogs);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendLocalLogToMain(result);
            }

            /**
             * Writes cipherText, retryTimes, seq, timestamp and uploadTimestamp, with missing
             * fields other than cipherText defaulting to "0", plus the description's token. For
             * example, a description with isUpdate false and timestamp "1700" leads to an insert
             * and a code 0 reply of {isUpdate:false, timestamp:"1700",
             * isPostLastLocalCache:false}. Any exception, including a failed cast of msg.obj, is
             * caught and printed so the save thread keeps running.
             */
            private void saveLogToDB(Message msg) {
                try {
                    LogDataDescription logDescription = (LogDataDescription) msg.obj;
                    if (logDescription == null) return;
                    JSONObject logObject = logDescription.get();
                    // Locking dbManager keeps the write and its reply together against any other
                    // code that synchronizes on the same DBManager.
                    synchronized (dbManager) {
                        if (logDescription.getIsUpdate()) {
                            // update db
                            dbManager.update(logObject.optString("cipherText"),
                                    logObject.optString("retryTimes", "0"),
                                    logObject.optString("seq", "0"),
                                    logObject.optString("timestamp", "0"),
                                    logObject.optString("uploadTimestamp", "0"),
                                    logDescription.mToken);
                        } else {
                            // insert db
                            dbManager.insert(logObject.optString("cipherText"),
                                    logObject.optString("retryTimes", "0"),
                                    logObject.optString("seq", "0"),
                                    logObject.optString("timestamp", "0"),
                                    logObject.optString("uploadTimestamp", "0"),
                                    logDescription.mToken);
                        }

                        JSONObject result = new JSONObject();
                        try {
                            result.put("isUpdate", logDescription.getIsUpdate());
                            result.put("timestamp", logObject.optString("timestamp", "0"));
                            result.put("isPostLastLocalCache", logObject.optBoolean("isPostLastLocalCache"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            sendUpdateFinishedToMain(result);
                        }
                        sendUpdateFinishedToMain(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /**
             * Dispatches by what code: 0 save, 1 read all, 2 delete all, 3 delete one.
             */
            public void handleMessage(Message msg) {
                if (msg.what == SAVE_LOG_TO_DB)
                    saveLogToDB(msg);
                else if (msg.what == READ_LOG_FROM_DB)
                    processLocalLogCursor();
                else if (msg.what == DELETE_DB) {
                    deleteLog(msg);
                } else if (msg.what == DELETE_ONE_LOG_DB) {
                    deleteOneLog(msg);
                }
            }
        }
    }

    /**
     * Runs uploads one at a time on its own thread, so network calls never block the caller.
     */
    private class SendMessageWorker {
        SendMessageWorker() {
            HandlerThread thread = new HandlerThread(THREAD_NAME_SEND_WORKER, 1);
            thread.start();
            // Writes the outer mHandler field; postToServer relies on it being set here.
            mHandler = new AnalyticsMessageHandler(thread.getLooper());
            mPoster = getPoster();
        }

        /**
         * A null description is dropped before any message is queued.
         */
        void postToServer(LogDataDescription logDescription) {
            if (logDescription == null) return;
            Message postMessage = Message.obtain();
            postMessage.what = SEND_TO_SERVER;
            postMessage.obj = logDescription;
            mHandler.sendMessage(postMessage);
        }

        private class AnalyticsMessageHandler extends Handler {
            AnalyticsMessageHandler(Looper looper) {
                super(looper);
            }

            /**
             * Builds the config from the token, secret and server URL carried by the description,
             * then uploads its JSON; the extra JSON object becomes the reply that sendData fills
             * in.
             */
            public void handleMessage(Message msg) {
                if (msg.what == SEND_TO_SERVER) {
                    LogDataDescription logDescription = (LogDataDescription) msg.obj;
                    if (logDescription == null) return;
                    String mToken = logDescription.mToken;
                    String mAppSecret = logDescription.mAppSecret;
                    String mServerUrl = logDescription.mServerUrl;

                    UDataConfig config = getConfig(mToken, mAppSecret, mServerUrl);
                    JSONObject logObject = logDescription.get();
                    JSONObject result = logDescription.getExtraJsonObj();
                    sendData(config, logObject, result);
                }
            }
        }
    }

    /**
     * Both workers are created first, so their threads are running before the database is opened;
     * callers cannot reach the handle until the constructor returns.
     */
    LogDataHandle(Context context) {
        mContext = context.getApplicationContext();

        mSendMessageWorker = new SendMessageWorker();
        mSaveMessageWorker = new SaveMessageWorker();

        dbManager = new DBManager(context);
        dbManager.open();
    }

    /**
     * Concatenates key then value for appId, logs and timestamp in the HashMap's iteration order,
     * appends the app secret, and returns the MD5 of that string. For example, appId "a", logs "L"
     * and timestamp "9" iterated in that order give "appIdalogsLtimestamp9" followed by the
     * secret.
     */
    private String buildSign(UDataConfig config, String logs, String timestamp) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("appId", config.getToken());
        hashMap.put("logs", logs);
        hashMap.put("timestamp", timestamp);

        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : hashMap.entrySet()) {
            sb.append(entry.getKey());
            sb.append(entry.getValue());
        }
        sb.append(config.getAppSecret());
        return Md5Utils.convertTextToMD5(sb.toString());
    }

    /**
     * Headers sent with every upload: a JSON response is requested and the body is declared
     * form-encoded.
     */
    private Map<String, String> createExtraHeaders() {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("Accept", "application/json");
        hashMap.put("Content-Type", "application/x-www-form-urlencoded;charset:utf-8");
        return hashMap;
    }

    /**
     * Keys the cache by application context, so calls from different activities of one app share a
     * single handle, its two threads and its database connection.
     */
    static LogDataHandle getInstance(Context context) {
        synchronized (sInstances) {
            Context appContext = context.getApplicationContext();
            LogDataHandle instance;
            if (!sInstances.containsKey(appContext)) {
                instance = new LogDataHandle(appContext);
                sInstances.put(appContext, instance);
            } else {
                instance = sInstances.get(appContext);
            }
            return instance;
        }
    }

    /**
     * Builds the form body logs=<URL-encoded
     * logs>&appId=<token>&timestamp=<uploadTimestamp>&sign=<MD5>, posts it, and reports to the
     * main handler. A response whose statusCode string is "200" is attached as responseJson and
     * sent with code 1. Any other response, or a JSON parse failure, goes out with code 2 and
     * disconnect false. ServiceUnavailableException and any other exception also use code 2, but
     * with disconnect true.
     */
    private void sendData(UDataConfig config, JSONObject jsonMessage, JSONObject result) {
        // A malformed server URL leaves no config; the batch fails like any other unsent upload.
        if (config == null) {
            sendException(result, "Invalid server URL", true);
            return;
        }
        // there is no app token
        if (TextUtils.isEmpty(config.getToken())) {
            return;
        }
        String params;
        try {
            String token = config.getToken();
            String cipherText = jsonMessage.optString("logs");
            String timestamp = jsonMessage.optString("uploadTimestamp");
            StringBuilder paramsSB = new StringBuilder();
            paramsSB.append("logs=");
            paramsSB.append(URLEncoder.encode(cipherText));
            paramsSB.append("&appId=");
            paramsSB.append(token);
            paramsSB.append("&timestamp=");
            paramsSB.append(timestamp);
            paramsSB.append("&sign=");
            paramsSB.append(buildSign(config, cipherText, timestamp));

            params = paramsSB.toString();

            // Bodies over 1048576 bytes (1 MiB) in the platform default charset are dropped here
            // without any reply to the main handler.
            if (params.getBytes().length > 1048576) {
                UDataLogDebugger.i("[UData]", "Too much data in HTTP body to send, please reduce batch size or data size!");
                return;
            }

            String response = mPoster.performPostRequest(config.getServerUrl(), params, false, config.getSSLSocketFactory(), createExtraHeaders());
            JSONObject json = new JSONObject(response);
            if ("200".equals(json.getString("statusCode"))) {
                result.put("responseJson", json);
                sendSuccessToMain(result);
            } else {
                sendException(result, json.toString(), false);
            }
        } catch (JSONException e) {
            sendException(result, e.getMessage(), false);
            e.printStackTrace();
            return;
        } catch (RemoteService.ServiceUnavailableException e) {
            sendException(result, e.getMessage(), true);
            return;
        } catch (Exception e) {
            sendException(result, e.getMessage(), true);
            return;
        }
    }

    /**
     * Posts with what DELETE_LOCAL_LOG, the single-row delete result.
     */
    private void sendDeleteLogResultToMain(JSONObject result) {
        Message msg = Message.obtain();
        msg.what = UDataLogHelper.DELETE_LOCAL_LOG;
        msg.obj = result;
        mMainHandler.sendMessage(msg);
    }

    /**
     * Adds errorMsg and disconnect to the caller's result object and reports it as a failure;
     * disconnect separates transport errors from server or parse errors.
     */
    private void sendException(JSONObject result, String errorMsg, boolean isNetworkError) {
        try {
            result.put("errorMsg", errorMsg);
            result.put("disconnect", isNetworkError);
            sendFailureToMain(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts with what POST_LOG_FAILURE, the upload failure code.
     */
    private void sendFailureToMain(JSONObject result) {
        Message msg = Message.obtain();
        msg.what = UDataLogHelper.POST_LOG_FAILURE;
        msg.obj = result;
        mMainHandler.sendMessage(msg);
    }

    /**
     * Posts with what READ_LOCAL_LOG, the list of stored logs.
     */
    private void sendLocalLogToMain(JSONObject result) {
        Message msg = Message.obtain();
        msg.what = UDataLogHelper.READ_LOCAL_LOG;
        msg.obj = result;
        mMainHandler.sendMessage(msg);
    }

    /**
     * Posts with what POST_LOG_SUCCESS, the upload success code.
     */
    private void sendSuccessToMain(JSONObject result) {
        Message msg = Message.obtain();
        msg.what = UDataLogHelper.POST_LOG_SUCCESS;
        msg.obj = result;
        mMainHandler.sendMessage(msg);
    }

    /**
     * Posts with what INSERT_OR_UPDATE_FINISHED, sent after each insert or update.
     */
    private void sendUpdateFinishedToMain(JSONObject result) {
        Message msg = Message.obtain();
        msg.what = UDataLogHelper.INSERT_OR_UPDATE_FINISHED;
        msg.obj = result;
        mMainHandler.sendMessage(msg);
    }

    void deleteLogData(LogDataDescription description) {
        mSaveMessageWorker.deleteLocalLogs(description);
    }

    void deleteOneLogData(LogDataDescription description) {
        mSaveMessageWorker.deleteLocalOneLog(description);
    }

    /**
     * Overridable so a subclass can supply configs another way; the result is null when the server
     * URL is malformed.
     */
    protected UDataConfig getConfig(String token, String appSecret, String serverUrl) {
        return UDataConfig.getInstance(mContext, token, appSecret, serverUrl);
    }

    /**
     * Called once from the SendMessageWorker constructor; the returned service handles every
     * upload.
     */
    protected RemoteService getPoster() {
        return new HttpService();
    }

    void postLogData(LogDataDescription description) {
        mSendMessageWorker.postToServer(description);
    }

    void readLocalData() {
        mSaveMessageWorker.readLocalLogs();
    }

    void saveLogData(LogDataDescription description) {
        mSaveMessageWorker.saveToDatabase(description);
    }

    /**
     * Must be called before any work is queued, since each reply is sent through this handler.
     */
    public void setMainHandler(Handler handler) {
        this.mMainHandler = handler;
    }
}
