/*
 * Provides the public entry point of a logging SDK: a lazily created singleton that checks the
 * arguments of each event method and forwards them to UDataLogHelper. SetUp must run first. It
 * starts time calibration, builds a UDataConfig, passes everything to the helper, sets the shared
 * static isReady flag and schedules runLoopTask on a Handler every 1000 ms. Every event method
 * checks isReady through assertSetUp and throws on null or badly formed arguments, but it only
 * logs when a string is over its length limit. CleanUp clears isReady and removes the pending
 * loop, after which SetUp can be called again. Keys holds the field-name strings, and LogMode
 * decides which steps the loop runs.
 */
package com.solbetec.logsdk;

import android.Manifest;
import android.content.Context;
import android.os.Handler;

import com.solbetec.logsdk.utils.NtpTimeUtils;
import com.solbetec.logsdk.utils.StringUtils;
import com.solbetec.logsdk.utils.SystemUtils;
import com.solbetec.logsdk.utils.UDataLogDebugger;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

/**
 * U-Data日志收集SDK（Android版）---使用方法类
 */
public class UDataLogSDK {

    /**
     * String constants for log field names, grouped by the comment headings below. Values that
     * begin with u_ count as reserved: assertValid rejects a properties key with that prefix
     * unless the caller passes allowReserved true. Only P1_LoginRole, P1_CreateRole and P1_Role
     * pass true. A properties key must also match the lowercase pattern, so a constant containing
     * a capital letter can never be supplied through a properties map.
     */
    public static class Keys {

        // 通用找不到翻译的key
        public final static String state = "state";
        /**
         * Some values here are camelCase, for example "errorMsg" with its capital M. assertValid
         * always checks properties keys with allowCapital false, so "errorMsg" fails the lowercase
         * pattern and throws if a caller puts it into properties. The snake_case ones, such as
         * "error_code", pass the pattern.
         */
        public final static String errorCode = "error_code";
        public final static String errorMsg = "errorMsg";
        public final static String statusCode = "statusCode";
        /**
         * The value starts with u_ although the field name does not. A caller who puts
         * "u_retry_times" into properties of an ordinary event is rejected by the reserved-prefix
         * check.
         */
        public final static String retryCount = "u_retry_times";
        public final static String responseJson = "responseJson";
        public final static String dictJsonStr = "dictJsonStr";
        public final static String retryTimes = "retryTimes";
        public final static String url = "url";
        public final static String hasLocalCache = "hasLocalCache";
        public final static String isPostLastLocalCache = "isPostLastLocalCache";
        public final static String isRetryPost = "isRetryPost";
        public final static String logs = "logs";
        public final static String cipherText = "cipherText";
        public final static String dataLogPoint = "dataLogPoint";
        public final static String disconnect = "disconnect";
        public final static String uploadTimestamp = "uploadTimestamp";
        public final static String logCacheArr = "logCacheArr";
        public final static String logListArray = "logListArray";
        public final static String isUpdate = "isUpdate";
        public final static String localLogs = "localLogs";
        public final static String reason = "reason";

        /**
         * "mode", "seq" and "timestamp" have no u_ prefix and are all lowercase, so they pass both
         * key checks. The two constants after them, "u_seq" and "sn", are treated differently:
         * "u_seq" is reserved, while "sn" passes.
         */
        public final static String mode = "mode";
        public final static String seq = "seq";
        public final static String timestamp = "timestamp";
        public final static String sequenceNumber = "u_seq";
        public final static String serialNumber = "sn";

        // 公参
        public final static String appId = "appId";
        /**
         * From time onward every constant in this group carries the u_ prefix. A caller can put
         * these keys into properties only through the three role-related methods that allow
         * reserved keys; every other event throws IllegalArgumentException for them. appId and
         * source above have no prefix.
         */
        public final static String source = "source";
        public final static String time = "u_t_when";
        public final static String milliseconds = "u_t_when_ms";
        public final static String accountID = "u_account_id";
        /**
         * P1_Role reads this key from its properties map. It casts the value to String and logs an
         * error when the value is longer than 128 characters.
         */
        public final static String roleID = "u_role_id";
        public final static String roleName = "u_role_name";
        public final static String roleLevel = "u_role_level";
        public final static String roleOccupation = "u_role_occp";
        public final static String roleSchool = "u_role_school";
        public final static String vipLevel = "u_vip_level";
        /**
         * P1_LoginRole, P1_CreateRole and P1_Role read this key from properties. The value must be
         * a String, because each of them casts it directly, and a value longer than 256 characters
         * is only logged.
         */
        public final static String serverID = "u_server";
        public final static String appVersion = "u_app_ver";
        public final static String engineVersion = "u_eng_ver";
        public final static String osName = "u_os_name";
        public final static String osVersion = "u_os_ver";
        public final static String deviceSummary = "u_device_model";
        public final static String firstDeviceID = "u_first_udid";
        public final static String deviceID = "u_udid";
        public final static String globalUniqueID = "u_guid";
        public final static String sdkVersion = "u_sdk_ver";
        public final static String appChannel = "u_app_channel";
        public final static String engineName = "u_eng_name";
        public final static String loginTime = "u_login_time";
        public final static String timeZone = "u_time_zone";
        public final static String unsentLogRequests = "u_unsent_log_requests";
        public final static String unsentLogs = "u_unsent_logs";
        public final static String visitorID = "u_visitor_id";
        public final static String from = "u_from";
        public final static String loginChannel = "u_login_channel";
        public final static String createAccountTime = "u_create_account_time";
        public final static String createRoleTime = "u_create_role_time";
        public final static String countryOrRegionCode = "u_country_code";
        public final static String properties = "u_properties";

        // 用户体系
        public final static String payChannel = "pay_channel";
        /**
         * The user-system keys are lowercase snake_case without the u_ prefix. A caller can put
         * them into the properties map of any event, and assertValid accepts each of them.
         */
        public final static String payTime = "pay_time";
        public final static String prepaidItemID = "prepaid_id";
        public final static String prepaidItemName = "prepaid_name";
        public final static String prepaidActivity = "prepaid_belonging";
        public final static String prepaidItemCount = "prepaid_num";
        public final static String cashAmount = "cash";
        public final static String coinAmount = "coin";
        public final static String freeCoinAmount = "free_coin";
        public final static String coinBalance = "left_coin";
        public final static String freeCoinBalance = "left_free_coin";
        public final static String currency = "currency";

        /**
         * Result, reward and duration fields. None is reserved, so each is accepted in any
         * properties map.
         */
        public final static String result = "result";
        public final static String reward = "reward";
        public final static String stayDuration = "stay_time";
        public final static String onlineDuration = "online_time";
        public final static String logoutType = "logout_type";

        // 游戏进程
        public final static String operationType = "op_type";
        /**
         * Game-progress keys. Every value is lowercase with underscores and lies within the 1 to
         * 50 character bound that assertValid enforces, so any of them can be used as a properties
         * key.
         */
        public final static String taskID = "task_id";
        public final static String taskType = "task_type";
        public final static String taskName = "task_name";
        public final static String taskCount = "task_num";
        public final static String dayCount = "day_num";
        public final static String chapterID = "chapter_id";
        public final static String chapterName = "chapter_name";
        public final static String completeCount = "complete_num";
        public final static String activityID = "activity_id";
        public final static String activityType = "activity_type";
        public final static String activityName = "activity_name";
        public final static String changeCount = "change_num";
        public final static String resultCount = "after_num";
        public final static String changeType = "change_type";
        public final static String changeReason = "change_reason";
        public final static String resourceType = "resource_type";
        public final static String beforeLevel = "before_level";
        public final static String afterLevel = "after_level";
        public final static String resourceConsumed = "resource_consume";
        public final static String resourceReturned = "resource_return";
        public final static String resourceRewarded = "resource_reward";
        public final static String firstPassTime = "first_pass_time";
        public final static String updateType = "update_target";
        public final static String updateStatus = "update_status";
        public final static String patchVersion = "patch_ver";
        public final static String resourceDownloadURL = "download_url";
        public final static String fileCount = "file_num";
        public final static String fileSize = "file_size";
        public final static String downloadedSize = "downloaded_size";
        public final static String mapID = "map_id";

        // 游戏角色体系
        public final static String activity = "activity";

        // 游戏背包体系
        public final static String itemID = "item_id";
        /**
         * Inventory keys. item_list and item_detail are string keys like the rest; the code here
         * does not check the type of the value stored under them.
         */
        public final static String itemName = "item_name";
        public final static String itemCount = "item_num";
        public final static String itemType = "item_type";
        public final static String itemDetail = "item_detail";
        public final static String itemList = "item_list";
        public final static String landResultCount = "land_after_num";
        public final static String landChangeCount = "land_change_num";

        // 行为结果
        public final static String shopID = "shop_id";
        /**
         * Shop keys. These are the names for shop data that callers add through properties.
         */
        public final static String shopType = "shop_type";
        public final static String typeID = "type_id";
        public final static String payMethod = "pay_method";
        public final static String totalCount = "total_num";
        public final static String refreshCount = "cnt_fresh";
        public final static String maxRefreshCount = "max_fresh";

        // SLG
        public final static String cpuUsage = "cpu_usage";
        /**
         * SLG keys. Each value fits the lowercase key pattern; the longest, "resource_consume" in
         * the group above, is still well under the 50-character limit.
         */
        public final static String memoryUsage = "mem_usage";
        public final static String battleID = "battle_id";
        public final static String mapName = "map_name";
        public final static String mapLevel = "map_lv";
        public final static String mapIsPass = "map_ip";
        public final static String heroTeam = "hero_team";
        public final static String heroList = "hero_list";
        public final static String survivingHeroList = "end_hero_list";
        public final static String roundNumber = "round_num";
        public final static String buildingType = "building_type";
        public final static String buildingID = "building_id";
        public final static String buildingName = "building_name";
        public final static String duration = "use_time";
        public final static String expeditionID = "expedition_id";
        public final static String expeditionType = "expedition_type";
        public final static String hpLostByAttack = "hurt_num";
        public final static String hpLostByInjury = "injury_num";
        public final static String hpRecoveredByHealing = "heal_num";
        public final static String killingToll = "cnt_kill";
        public final static String armyID = "arms_id";
        public final static String armyName = "arms_name";
        public final static String armyCount = "arms_num";
        public final static String armyDetail = "arms_detail";
        public final static String recruitType = "recruit_type";

        // RPG
        public final static String occupationID = "occ_id";
        /**
         * RPG keys. None is reserved, so they pass assertValid in any properties map.
         */
        public final static String occupationName = "occ_name";
        public final static String occupationDetail = "occ_detail";
        public final static String round = "game_no";
        public final static String objectType = "object_type";
        public final static String objectID = "object_id";
        public final static String objectName = "object_name";

        // FPS
        public final static String matchingDuration = "wait_time";
        /**
         * FPS keys. Several of them, such as death_position, match the parameter names of
         * FPS_FightPVP and FPS_WeaponHit.
         */
        public final static String isBotOn = "is_auto";
        public final static String survivalDuration = "survival_time";
        public final static String deathLocation = "death_position";
        public final static String killLocation = "kill_position";
        public final static String exitLocation = "exit_position";
        public final static String fightLocation = "fight_position";
        public final static String killingDistance = "kill_distance";
        public final static String averageKillingDistance = "avg_kill_distance";
        public final static String deathReason = "death_reason";
        public final static String hitDistance = "hit_distance";
        public final static String hitToll = "cnt_hit";
        public final static String headshotToll = "cnt_headshot";
        public final static String previousWeaponID = "former_battle_id";
        public final static String previousWeaponName = "former_battle_name";
        public final static String previousWeaponType = "former_battle_type";
        public final static String weaponID = "weapon_id";
        public final static String weaponName = "weapon_name";
        public final static String weaponType = "weapon_type";
        public final static String averageHitDistance = "avg_hit_distance";

        /**
         * Kill-timing and damage keys, again plain lowercase names that pass the key checks.
         */
        public final static String timeToKill = "ttk";
        public final static String averageTimeToKill = "avg_ttk";
        public final static String latentLocation = "latent_position";
        public final static String damage = "damage";

        // 游戏硬件
        public final static String framesPerSecond = "fps";
        /**
         * Hardware and load-timing keys. Like every group after the common parameters, none begins
         * with u_.
         */
        public final static String cpuTemperature = "cpu_temp";
        public final static String cpuFrequency = "cpu_freq";
        public final static String cpuModel = "cpu_name";
        public final static String isRaidOn = "is_quick";
        public final static String batteryTemperature = "battery_temp";
        public final static String gpuTemperature = "gpu_temp";
        public final static String gpuFrequency = "gpu_freq";
        public final static String gpuModel = "gpu_name";
        public final static String gpuUsage = "gpu_usage";
        public final static String rating = "rating";
        public final static String drawingCallsPerFrame = "draw_call";
        public final static String triangleCountPerFrame = "triangle_count";
        public final static String memoryAvailable = "mem_available";
        public final static String loadGameDuration = "load_time_long";
        public final static String reachUpdateUITime = "reach_update_time";
        public final static String reachLoginUITime = "reach_login_time";
        public final static String reachGameMainUITime = "reach_game_time";
    }

    /**
     * Upload mode stored by the helper through SetMode. runLoopTask reads it on each tick: the
     * cache-upload query runs only in NORMAL, and the periodic tasks are skipped in PAUSE and
     * STOP. For example, in DEBUG a tick runs the print-task query, the local-cache query when its
     * condition holds, and the periodic tasks, but not the cache-upload query.
     */
    public enum LogMode {
        NORMAL("Normal"), // Normal：记录本地缓存，固定频率上传
        DEBUG("Debug"), // Debug：无本地缓存，记录日志立刻上传
        PAUSE("Pause"), // Pause：不记录任何日志，把之前未上传缓存补报。
        STOP("Stop"); // Stop：不记录任何日志，不再补报。

        /**
         * Display label passed to the constructor, such as "Normal" for NORMAL. It is
         * package-visible and is also exposed through modeName().
         */
        final String modeName;

        LogMode(String modeName) {
            this.modeName = modeName;
        }

        /**
         * Returns the label unchanged. It is independent of the enum constant's name(), which
         * would give "NORMAL" rather than "Normal".
         */
        public String modeName() {
            return this.modeName;
        }
    }

    // 单例对象
    private static volatile UDataLogSDK sInstance;
    /**
     * Set to true at the end of SetUp and back to false in CleanUp, both inside a lock on the
     * class. Reads in assertSetUp and runLoopTask take no lock, and volatile makes the latest
     * write visible to them. The flag is static, so it lives for the process and is not tied to
     * one instance.
     */
    private static volatile boolean isReady;

    // 轮询参数
    private final long KRunLoopInterval = 1000L; // 单位：ms
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates the
     * instance. That is the thread that first calls getInstance, so that thread must have a
     * Looper, and runLoopTask later runs on it.
     */
    private final Handler mTimerHandler = new Handler();

    /**
     * 获取单例对象。
     *
     * @return UDataLogSDK对象
     */
    public static UDataLogSDK getInstance() {
        // Double-checked locking. The first unsynchronized check avoids taking the lock once the
        // instance exists. sInstance is volatile, so a thread never sees a reference before
        // construction has finished.
        if (sInstance == null) {
            synchronized (UDataLogSDK.class) {
                // Checked again under the lock because two threads can both pass the outer check.
                // Only the first to enter creates the instance; the second finds it set and
                // returns the same object.
                if (sInstance == null) {
                    sInstance = new UDataLogSDK();
                }
            }
        }
        // Every caller receives the same instance. The constructor is private, so this is the only
        // way to get one.
        return sInstance;
    }

    /**
     * 初始化SDK实例。
     *
     * @param context              Android上下文.
     * @param appId                项目id。
     * @param appSecret            项目密钥。
     * @param serverUrl            服务器地址。
     * @param appChannel           渠道。
     * @param appVersion           应用版本。
     * @param engineName           引擎名称。
     * @param engineVersion        引擎版本。
     * @param enableDebugLog       是否打印调试输出信息。
     * @param delegate             设置额外上传参数。
     */
    public void SetUp(Context context, String appId, String appSecret,
                      String serverUrl, String appChannel, String appVersion,
                      String engineName, String engineVersion, boolean enableDebugLog,
                      IAdditionalInformation delegate) {

        // The debug flag is set before the setup check. A repeated SetUp call therefore still
        // updates UDataLogDebugger before assertSetUp(false) throws, and the errorLog calls below
        // already follow the new flag.
        setEnableDebugLog(enableDebugLog);

        // Throws RuntimeException when isReady is already true, so a second SetUp without CleanUp
        // in between fails. After CleanUp the flag is false and setup can run again.
        assertSetUp(false);

        // An overlong channel is reported through errorLog but not rejected. For example, a
        // 130-character channel produces one error line and is still passed to initParams
        // unchanged.
        if ((!StringUtils.isEmpty(appChannel)) && appChannel.length() > 128) {
            errorLog(String.format("Value %s for key `u_app_channel` should not exceed 128 characters.", appChannel));
        }

        // The delegate is optional. The country-code length check runs only when one is given, and
        // an over-64 value is logged only; the delegate itself is passed on as is.
        if (delegate != null) {
            String countryOrRegionCode = delegate.getCountryOrRegionCode();
            if ((!StringUtils.isEmpty(countryOrRegionCode)) && countryOrRegionCode.length() > 64) {
                errorLog(String.format("Value %s for key `u_country_code` should not exceed 64 characters.", countryOrRegionCode));
            }
        }
        // 校准时间
        ExecuteTimeCorrection();

        // 配置信息
        String mode = "udata";
        // Configuration is built after time calibration has been started. The fixed mode string
        // "udata" is passed along with the caller's appId, appSecret and serverUrl.
        UDataConfig config = UDataConfig.getInstance(context, appId, appSecret, serverUrl, mode);


        // 注入参数信息
        UDataLogHelper.getInstance().initParams(appChannel, appVersion, engineName, engineVersion, enableDebugLog, config, this, delegate);

        // isReady is set only after initParams returns, so a loop tick never finds the flag true
        // before the helper has its parameters. The timer is posted right after, and its first
        // tick comes 1000 ms later.
        synchronized (UDataLogSDK.class) {
            isReady = true;
        }
        // 初始化Timer
        mTimerHandler.postDelayed(runLoopTask, KRunLoopInterval);

        //判断权限
        checkPermissions(context);

    }

    /**
     * 设置是否打印日志信息
     *
     * @param enabled 开(true)关(false)
     */
    private static void setEnableDebugLog(boolean enabled) {
        // 控制调试日志输出
        UDataLogDebugger.setEnableLog(enabled);
    }

    /**
     * 激活游戏事件
     *
     * @param properties 属性 非必填，可为null
     */
    public void P1_Activation(Map<String, Object> properties) {
        // Each event method begins with this call. It throws "You need to set up UDataLogSDK
        // first!" if SetUp has not completed or CleanUp has since run, and the helper is not
        // reached.
        assertSetUp(true);
        // properties may be null, which skips the check. Otherwise every key must be lowercase, 1
        // to 50 characters long and must not start with u_; the first bad key throws
        // IllegalArgumentException.
        assertValid(properties, false);
        UDataLogHelper.getInstance().activation(properties);
    }

    /**
     * 游戏资料事件
     *
     * @param duration   游戏载入时间 必填
     * @param properties 属性 非必填
     */
    public void P1_Load(int duration, Map<String, Object> properties) {
        assertSetUp(true);
        assertValid(properties, false);
        // duration is passed through unchecked, so zero or negative values reach the helper as
        // they are.
        UDataLogHelper.getInstance().load(duration, properties);
    }

    /**
     * 安装事件
     *
     * @param duration   安装时长 必填
     * @param properties 属性 非必填
     */
    public void P1_Update(int duration, String fromVersion, String toVersion, Map<String, Object> properties) {
        assertSetUp(true);
        // The version strings are only null-checked. Empty strings pass and are forwarded.
        assertNotNull(fromVersion);
        assertNotNull(toVersion);
        assertValid(properties, false);
        UDataLogHelper.getInstance().update(duration, fromVersion, toVersion, properties);
    }

    /**
     * 卸载事件
     *
     * @param duration   上次活跃距离卸载的秒数（回访玩家为id为0） 必填
     * @param properties 属性 非必填
     */
    public void P1_Uninstall(int duration, Map<String, Object> properties) {
        assertSetUp(true);
        assertValid(properties, false);
        // duration is forwarded unchecked, like the other int parameters of the event methods.
        UDataLogHelper.getInstance().uninstall(duration, properties);
    }

    /**
     * 身份绑定事件
     *
     * @param userId     注册账号id 必填
     * @param isVisitor  是否为游客 必填
     * @param properties 属性 非必填
     */
    public void P1_Identification(String userId, boolean isVisitor, Map<String, Object> properties) {
        assertSetUp(true);
        // Rejects the id with IllegalArgumentException if StringUtils.isEmpty reports it empty.
        // Only after that is its length read.
        assertNotNullOrEmpty(userId);
        if (userId.length() > 128) {
            // The reported key name follows isVisitor. For example, a 200-character id with
            // isVisitor true is logged against u_visitor_id, and with false against u_account_id.
            // In both cases the call continues.
            errorLog(String.format("Value %s for key `%s` should not exceed 128 characters.", userId, isVisitor ? "u_visitor_id" : "u_account_id"));
        }
        assertValid(properties, false);
        UDataLogHelper.getInstance().identification(userId, isVisitor, properties);
    }

    /**
     * 身份绑定上报（游戏授权）
     *
     * @param accountID  注册账号id 必填
     * @param visitorID  游客id 必填
     * @param properties 属性 非必填
     */
    public void P1_IdentificationBindVisitor(String accountID, String visitorID, Map<String, Object> properties) {
        assertSetUp(true);
        // Both ids are required and non-empty. Each is checked, and its length logged if over 128,
        // before the next one is examined. A bad visitorID therefore still lets the accountID
        // warning print first.
        assertNotNullOrEmpty(accountID);
        if (accountID.length() > 128) {
            errorLog(String.format("Value %s for key `u_account_id` should not exceed 128 characters.", accountID));
        }
        assertNotNullOrEmpty(visitorID);
        if (visitorID.length() > 128) {
            errorLog(String.format("Value %s for key `u_visitor_id` should not exceed 128 characters.", visitorID));
        }
        assertValid(properties, false);
        UDataLogHelper.getInstance().identificationBindVisitor(accountID, visitorID, properties);
    }

    /**
     * 登录游戏事件
     *
     * @param userId     注册账号id 必填
     * @param roleId     角色id 必填
     * @param roleName   角色名称 必填
     * @param roleLevel  角色等级 非必填
     * @param properties 属性 非必填
     */
    public void P1_LoginRole(String userId, String roleId, String roleName, int roleLevel, Map<String, Object> properties) {
        assertSetUp(true);
        // userId only has to be non-null; an empty string is accepted here. roleId and roleName
        // must be non-empty.
        assertNotNull(userId);
        assertNotNullOrEmpty(roleId);
        if (roleId.length() > 128) {
            errorLog(String.format("Value %s for key `u_role_id` should not exceed 128 characters.", roleId));
        }
        assertNotNullOrEmpty(roleName);
        // Reserved keys are allowed here, so a caller can pass u_server or other u_-prefixed
        // fields in properties. The lowercase pattern and the 50-character limit still apply.
        assertValid(properties, true);
        // A missing map or a missing key yields "". A u_server value that is not a String makes
        // this cast throw ClassCastException before the helper is called.
        String serverId = properties == null ? "" : (String) properties.getOrDefault(Keys.serverID, "");
        // The 256-character limit only produces a log line; the value remains in properties and is
        // forwarded.
        if ((!StringUtils.isEmpty(serverId)) && serverId.length() > 256) {
            errorLog(String.format("Value %s for key `u_server` should not exceed 256 characters.", serverId));
        }
        UDataLogHelper.getInstance().loginRole(userId, roleId, roleName, roleLevel, properties);
    }

    /**
     * 登出游戏事件
     *
     * @param logoutReason 登出原因 必填
     * @param properties   属性 非必填
     */
    public void P1_LogoutRole(int logoutReason, Map<String, Object> properties) {
        // logoutReason is an int passed through without a range check.
        assertSetUp(true);
        assertValid(properties, false);
        UDataLogHelper.getInstance().logoutRole(logoutReason, properties);
    }

    /**
     * 创建角色事件
     *
     * @param userId     注册账号id 必填
     * @param roleId     角色id 必填
     * @param roleName   角色名称 必填
     * @param roleLevel  角色等级 非必填
     * @param properties 属性 非必填
     */
    public void P1_CreateRole(String userId, String roleId, String roleName, int roleLevel, Map<String, Object> properties) {
        assertSetUp(true);
        assertNotNull(userId);
        // Same checks as P1_LoginRole: userId non-null, roleId non-empty with a logged
        // 128-character limit, and roleName non-empty.
        assertNotNullOrEmpty(roleId);
        if (roleId.length() > 128) {
            errorLog(String.format("Value %s for key `u_role_id` should not exceed 128 characters.", roleId));
        }
        assertNotNullOrEmpty(roleName);
        // Reserved keys are allowed so role creation can carry u_ fields such as u_server.
        assertValid(properties, true);

        // u_server must be a String if present, otherwise the cast throws ClassCastException. If
        // it is absent, "" skips the length check.
        String serverId = properties == null ? "" : (String) properties.getOrDefault(Keys.serverID, "");

        if ((!StringUtils.isEmpty(serverId)) && serverId.length() > 256) {
            errorLog(String.format("Value %s for key `u_server` should not exceed 256 characters.", serverId));
        }
        UDataLogHelper.getInstance().createRole(userId, roleId, roleName, roleLevel, properties);
    }

    /**
     * 角色信息采集事件
     *
     * @param properties 一般为角色等级变化、账号登录前的等级
     */
    public void P1_Role(Map<String, Object> properties) {
        assertSetUp(true);
        // This event has no fixed parameters, so role data travels only in properties, which is
        // why reserved keys are allowed. A null map passes, and both lookups below then fall back
        // to "".
        assertValid(properties, true);

        // Reads u_role_id from properties. It must be a String; one longer than 128 characters is
        // logged and still forwarded.
        String roleId = properties == null ? "" : (String) properties.getOrDefault(Keys.roleID, "");
        if ((!StringUtils.isEmpty(roleId)) && roleId.length() > 128) {
            errorLog(String.format("Value %s for key `u_role_id` should not exceed 128 characters.", roleId));
        }
        String serverId = properties == null ? "" : (String) properties.getOrDefault(Keys.serverID, "");
        if ((!StringUtils.isEmpty(serverId)) && serverId.length() > 256) {
            errorLog(String.format("Value %s for key `u_server` should not exceed 256 characters.", serverId));
        }
        // The map goes to the helper as received, including any reserved keys the caller added.
        UDataLogHelper.getInstance().role(properties);
    }

    /**
     * 登录界面事件
     *
     * @param properties 属性 非必填
     */
    public void P1_LoginUI(Map<String, Object> properties) {
        assertSetUp(true);
        assertValid(properties, false);
        // Only the setup state and the properties keys are checked for this event.
        UDataLogHelper.getInstance().loginUI(properties);
    }


    /**
     * 充值游戏事件
     *
     * @param currency        货币符号 必填
     * @param coin            充值游戏币 非必填
     * @param freeCoin        赠送游戏币 非必填
     * @param cash            充值人民币 必填
     * @param sn              游戏生成的订单流水号id 必填
     * @param source          购买道具的渠道 必填
     * @param properties      属性 非必填
     */
    public void P1_PayDisplay(String currency, double coin, double freeCoin, double cash, String sn, String source, Map<String, Object> properties) {
        assertSetUp(true);
        // The three string parameters must be non-null but may be empty. The double amounts are
        // passed on without checks on sign or NaN.
        assertNotNull(currency);
        assertNotNull(sn);
        assertNotNull(source);
        assertValid(properties, false);
        UDataLogHelper.getInstance().payDisplay(currency, coin, freeCoin, cash, sn, source, properties);
    }

    /**
     * 充值到账事件
     *
     * @param payChannel      充值渠道 必填
     * @param sdkTransactionId    sdk订单id 必填
     * @param currency        货币符号 必填
     * @param cashAmount      充值人民币 必填
     * @param coinAmount      充值游戏币 非必填
     * @param freeCoinAmount  赠送游戏币 非必填
     * @param coinBalance     当前账户（可用）游戏币 非必填
     * @param productId       对应游戏商品 必填
     * @param properties      属性 非必填
     */
    public void P1_Prepaid(String payChannel, String sdkTransactionId, String currency, double cashAmount, double coinAmount, double freeCoinAmount, double coinBalance, String productId, Map<String, Object> properties) {
        assertSetUp(true);
        assertNotNull(payChannel);
        // payChannel is null-checked just before, so length() cannot throw here. Over 128
        // characters is logged, not rejected.
        if (payChannel.length() > 128) {
            errorLog(String.format("Value %s for key `pay_channel` should not exceed 128 characters.", payChannel));
        }
        assertNotNull(sdkTransactionId);
        assertNotNull(currency);
        // productId and the other strings must be non-null. The four double amounts are forwarded
        // unchecked.
        assertNotNull(productId);
        assertValid(properties, false);
        UDataLogHelper.getInstance().prepaid(payChannel, sdkTransactionId, currency, cashAmount, coinAmount, freeCoinAmount, coinBalance, productId, properties);
    }

    /**
     * 全局自定义事件
     *
     * @param eventName  事件名称 必填
     * @param properties 属性 非必填
     */
    public void EventLog(String eventName, Map<String, Object> properties) {
        assertSetUp(true);
        // The event name may contain capitals but may not use the reserved prefix. "LevelUp"
        // passes; "u_custom" fails the prefix check; "2nd_stage" fails the pattern because it
        // starts with a digit. A 51-character name fails the length check.
        assertValid(eventName, true, false);
        assertValid(properties, false);
        UDataLogHelper.getInstance().eventLog(eventName, properties);
    }

    /**
     * 进程结果事件
     *
     * @param playType           玩法种类 必填
     * @param configID           配置表ID 必填
     * @param configName         配置表名 必填
     * @param result             游戏结果类型 必填
     * @param useTime            耗时
     * @param properties         属性 非必填
     */
    public void P2_Task(int playType, String configID, String configName, String result, int useTime, Map<String, Object> properties) {
        assertSetUp(true);
        assertNotNull(configID);
        assertNotNull(configName);
        // result and the two config strings must be non-null. playType and useTime are not
        // range-checked.
        assertNotNull(result);
        assertValid(properties, false);
        UDataLogHelper.getInstance().task(playType, configID, configName, result, useTime, properties);
    }

    /**
     * 所属阵营事件
     *
     * @param countryType     阵营类型 必填
     * @param countryID       阵营id 必填
     * @param countryName     阵营名称 必填
     * @param relation        阵营关系 必填
     * @param properties      属性 非必填
     */
    public void P2_Activity(int countryType, String countryID, String countryName, String relation, Map<String, Object> properties) {
        assertSetUp(true);
        assertNotNull(countryID);
        assertNotNull(countryName);
        // Only the three string parameters are null-checked; countryType is forwarded as given.
        assertNotNull(relation);
        assertValid(properties, false);
        UDataLogHelper.getInstance().activity(countryType, countryID, countryName, relation, properties);
    }

    /**
     * 资源变更事件
     *
     * @param changeType         变更类型 必填
     * @param managerType        管理类型 必填
     * @param totalCount         总数量 必填
     * @param originID           产出地id 必填
     * @param originName         产出地名称 必填
     * @param originType         产出地类型 必填
     * @param changeReason       变化原因 必填
     * @param changeCount        变更数量
     * @param resultCount        变更之后的数量
     * @param properties         属性 非必填
     */
    public void P2_ResourceChange(String changeType, String managerType, int totalCount, String originID,
                                  String originName, String originType, String changeReason, int changeCount,
                                  int resultCount, Map<String, Object> properties) {
        assertSetUp(true);
        assertNotNull(changeType);
        assertNotNull(managerType);
        assertNotNull(originID);
        assertNotNull(originName);
        assertNotNull(originType);
        // Every string argument is required non-null. totalCount, changeCount and resultCount are
        // not checked against each other, so a resultCount inconsistent with changeCount still
        // reaches the helper.
        assertNotNull(changeReason);
        assertValid(properties, false);
        UDataLogHelper.getInstance().resourceChange(changeType, managerType, totalCount, originID, originName,
                originType, changeReason, changeCount, resultCount, properties);
    }

    /**
     * 商店展示事件
     *
     * @param shopType       商店类型 必填
     * @param shopName       商店名称 必填
     * @param listID         列表ID 必填
     * @param itemList       产品列表 必填
     * @param totalCount     产品数量 必填
     * @param properties     属性 非必填
     */
    public void P2_ShopDisplay(int shopType, String shopName, String listID, List<Map<String, Object>> itemList,
                               int totalCount, Map<String, Object> properties) {
        assertSetUp(true);
        assertNotNull(shopName);
        assertNotNull(listID);
        // The item list itself must be non-null, but its entries and their keys are not validated
        // here; only the properties keys are.
        assertNotNull(itemList);
        assertValid(properties, false);
        UDataLogHelper.getInstance().shopDisplay(shopType, shopName, listID, itemList, totalCount, properties);
    }

    /**
     * 商店点击事件
     *
     * @param shopType       商店类型 必填
     * @param shopName       商店名称 必填
     * @param listID         列表ID 必填
     * @param productID      产品列表ID 必填
     * @param productName    产品名称 必填
     * @param productType    产品类型 必填
     * @param amount         购买数量 必填
     * @param paymentType    货币类型 必填
     * @param result         购买结果 必填
     * @param properties     属性 非必填
     */
    public void P2_ShopClick(int shopType, String shopName, String listID, String productID,
                             String productName, String productType, int amount, String paymentType, String result, Map<String, Object> properties) {
        assertSetUp(true);
        assertNotNull(shopName);
        assertNotNull(listID);
        assertNotNull(productID);
        assertNotNull(productName);
        assertNotNull(productType);
        assertNotNull(paymentType);
        assertNotNull(result);
        assertValid(properties, false);
        // All seven string arguments are null-checked in turn, and the first null throws
        // NullPointerException before the helper is called.
        UDataLogHelper.getInstance().shopClick(shopType, shopName, listID, productID, productName, productType, amount, paymentType, result, properties);
    }

    /**
     * 支付界面事件
     *
     * @param shopType       商店类型 必填
     * @param shopName       商店名称 必填
     * @param productID      产品列表ID 必填
     * @param productName    产品名称 必填
     * @param productType    产品类型 必填
     * @param totalPrice     总额 必填
     * @param payMethod      支付方式 必填
     * @param result         购买结果 必填
     * @param buyList        产品列表 必填
     * @param transactionID  充值id 必填
     * @param properties     属性 非必填
     */
    public void P2_ShopPay(String shopType, String shopName, String productID, String productName, String productType,
                           int totalPrice, String payMethod, String result, List<Map<String, Object>> buyList, String transactionID, Map<String, Object> properties) {
        assertSetUp(true);
        assertNotNull(shopType);
        assertNotNull(shopName);
        assertNotNull(productID);
        assertNotNull(productName);
        assertNotNull(productType);
        assertNotNull(payMethod);
        assertNotNull(result);
        // buyList must be non-null; an empty list passes, and its maps are not examined.
        assertNotNull(buyList);
        assertNotNull(transactionID);
        assertValid(properties, false);
        UDataLogHelper.getInstance().shopPay(shopType, shopName, productID, productName, productType, totalPrice, payMethod, result, buyList, transactionID, properties);
    }

    /**
     * FPS PVP对战事件
     */
    public void FPS_FightPVP(int operationType, String battleID, int matchingDuration, String mapID, String mapName,
                             int isBotOn, String result, int survivalDuration, int killingToll, int headshotToll,
                             int hitToll, int damage, int rating, String deathLocation, String killLocation,
                             String exitLocation, String fightLocation, String latentLocation, Map<String, Object> properties) {
        // The FPS event null-checks its string ids and location strings. The int statistics, such
        // as killingToll and rating, are forwarded unchecked.
        assertSetUp(true);
        assertNotNull(battleID);
        assertNotNull(mapID);
        assertNotNull(mapName);
        assertNotNull(result);
        assertNotNull(deathLocation);
        assertNotNull(killLocation);
        assertNotNull(exitLocation);
        assertNotNull(fightLocation);
        assertNotNull(latentLocation);
        assertValid(properties, false);
        UDataLogHelper.getInstance().FPSFightPVP(operationType, battleID, matchingDuration, mapID, mapName, isBotOn, result,
                survivalDuration, killingToll, headshotToll, hitToll, damage, rating, deathLocation, killLocation,
                exitLocation, fightLocation, latentLocation, properties);
    }

    /**
     * FPS 武器命中事件
     */
    public void FPS_WeaponHit(int operationType, String battleID, int round, String weaponID, String weaponName,
                              String weaponType, String previousWeaponID, String previousWeaponName,
                              String previousWeaponType, float hitDistance, int hitToll, int headshotToll,
                              String killLocation, float killingDistance, String latentLocation,
                              float averageKillingDistance, String deathLocation, float averageHitDistance,
                              Map<String, Object> properties) {
        assertSetUp(true);
        assertNotNull(battleID);
        assertNotNull(weaponID);
        assertNotNull(weaponName);
        assertNotNull(weaponType);
        assertNotNull(previousWeaponID);
        assertNotNull(previousWeaponName);
        assertNotNull(previousWeaponType);
        assertNotNull(killLocation);
        assertNotNull(killingDistance);
        assertNotNull(latentLocation);
        assertNotNull(averageKillingDistance);
        assertNotNull(deathLocation);
        // The float distances and the string ids go to the helper in the same order as the
        // parameters.
        assertValid(properties, false);
        UDataLogHelper.getInstance().FPSWeaponHit(operationType, battleID, round, weaponID, weaponName, weaponType,
                previousWeaponID, previousWeaponName, previousWeaponType, hitDistance, hitToll, headshotToll,
                killLocation, killingDistance, latentLocation, averageKillingDistance, deathLocation,
                averageHitDistance, properties);
    }

    /**
     * RPG 养成事件
     */
    public void RPG_Education(int operationType, String objectType, String objectID, String objectName,
                              int beforeLevel, int afterLevel, String reason,
                              List<Map<String, Object>> resourceConsumed, Map<String, Object> properties) {
        assertSetUp(true);
        assertNotNull(objectType);
        assertNotNull(objectID);
        assertNotNull(objectName);
        assertNotNull(reason);
        // resourceConsumed must be non-null. Its entries are forwarded without key validation.
        assertNotNull(resourceConsumed);
        assertValid(properties, false);
        UDataLogHelper.getInstance().RPGEducation(operationType, objectType, objectID, objectName, beforeLevel,
                afterLevel, reason, resourceConsumed, properties);
    }

    /**
     * RPG PVE战斗事件
     */
    public void RPG_FightPVE(String battleID, int round, int mode, String chapterID, String mapID, String result,
                             List<Map<String, Object>> heroList, int duration, Map<String, Object> properties) {
        assertSetUp(true);
        assertNotNull(battleID);
        assertNotNull(chapterID);
        assertNotNull(mapID);
        assertNotNull(result);
        // heroList must be non-null. round, mode and duration are ints passed without range
        // checks.
        assertNotNull(heroList);
        assertValid(properties, false);
        UDataLogHelper.getInstance().RPGFightPVE(battleID, round, mode, chapterID, mapID, result, heroList, duration, properties);
    }

    /**
     * RPG 职业事件
     */
    public void RPG_Occupation(int operationType, String occupationID, String occupationName,
                               List<Map<String, Object>> occupationDetail, Map<String, Object> properties) {
        assertSetUp(true);
        assertNotNull(occupationID);
        assertNotNull(occupationName);
        // occupationDetail must be non-null; an empty list is accepted.
        assertNotNull(occupationDetail);
        assertValid(properties, false);
        UDataLogHelper.getInstance().RPGOccupation(operationType, occupationID, occupationName, occupationDetail, properties);
    }

    /**
     * RPG 招募事件
     */
    public void RPG_Recruit(String recruitType, String activityID, String activityName,
                            List<Map<String, Object>> resourceConsumed, List<Map<String, Object>> reward,
                            Map<String, Object> properties) {
        assertSetUp(true);
        assertNotNull(recruitType);
        assertNotNull(activityID);
        assertNotNull(activityName);
        assertNotNull(resourceConsumed);
        // Both lists are required non-null, while the maps inside them are forwarded unchecked.
        assertNotNull(reward);
        assertValid(properties, false);
        UDataLogHelper.getInstance().RPGRecruit(recruitType, activityID, activityName, resourceConsumed, reward, properties);
    }

    /**
     * SLG 建筑操作事件
     */
    public void SLG_BuildingOp(int operationType, int buildingType, String buildingID, String buildingName,
                               int beforeLevel, int afterLevel, List<Map<String, Object>> resourceConsumed,
                               Map<String, Object> properties) {
        assertSetUp(true);
        assertNotNull(buildingID);
        assertNotNull(buildingName);
        // operationType, buildingType and the two levels are not range-checked, so afterLevel may
        // be lower than beforeLevel.
        assertNotNull(resourceConsumed);
        assertValid(properties, false);
        UDataLogHelper.getInstance().SLGBuildingOp(operationType, buildingType, buildingID, buildingName, beforeLevel,
                afterLevel, resourceConsumed, properties);
    }

    /**
     * SLG 出征事件
     */
    public void SLG_Expedition(String expeditionID, String expeditionType, int operationType, String battleID,
                               int killingToll, int hpLostByAttack, int hpLostByInjury, Map<String, Object> properties) {
        assertSetUp(true);
        assertNotNull(expeditionID);
        assertNotNull(expeditionType);
        assertNotNull(battleID);
        // The kill and HP-loss counts are forwarded without checks.
        assertValid(properties, false);
        UDataLogHelper.getInstance().SLGExpedition(expeditionID, expeditionType, operationType, battleID, killingToll,
                hpLostByAttack, hpLostByInjury, properties);
    }

    /**
     * SLG 招募事件
     */
    public void SLG_Recruit(String recruitType, String armyID, String armyName, String buildingID, String buildingName,
                            double armyCount, double duration, List<Map<String, Object>> resourceConsumed,
                            Map<String, Object> properties) {
        assertSetUp(true);
        assertNotNull(recruitType);
        assertNotNull(armyID);
        assertNotNull(armyName);
        assertNotNull(buildingID);
        assertNotNull(buildingName);
        assertNotNull(resourceConsumed);
        // armyCount and duration are doubles forwarded as given; only the strings and the list are
        // null-checked.
        assertValid(properties, false);
        UDataLogHelper.getInstance().SLGRecruit(recruitType, armyID, armyName, buildingID, buildingName, armyCount,
                duration, resourceConsumed, properties);
    }


    /**
     * 刷新SDK
     */
    public void Flush() {
        assertSetUp(true);
        // Only requires that setup has completed; the work is done by the helper's flush.
        UDataLogHelper.getInstance().flush();
    }


    /**
     * 清理对象
     */
    public void CleanUp() {
        assertSetUp(true);
        // The helper is cleaned up before isReady is cleared. A tick that runs after this finds
        // isReady false, returns and does not post itself again; the removeCallbacks below also
        // drops any tick already queued.
        UDataLogHelper.getInstance().cleanUp();
        // 标记为未就绪
        synchronized (UDataLogSDK.class) {
            // Resetting the flag lets a later SetUp pass assertSetUp(false), and makes event calls
            // made after this throw until then.
            isReady = false;
        }
        // 关闭timer
        mTimerHandler.removeCallbacks(runLoopTask);
    }

    /**
     * 设置访客id。
     *
     * @param visitorId
     */
    public void SetVisitorId(String visitorId) {
        assertSetUp(true);
        // An empty visitor id is rejected, but no length limit is checked here, unlike in
        // P1_Identification.
        assertNotNullOrEmpty(visitorId);
        UDataLogHelper.getInstance().setVisitorId(visitorId);
    }

    /**
     * 获取访客id。
     *
     * @return 访客id
     */
    public String GetVisitorId() {
        assertSetUp(true);
        // Requires setup; the value comes from the helper unchanged.
        return UDataLogHelper.getInstance().getVisitorId();
    }

    /**
     * 开启心跳。
     */
    public void BeginHeartbeat() {
        // 设置心跳开关
        UDataLogHelper.getInstance().setHeartbeat(true);
    }

    /**
     * 关闭心跳。
     */
    public void EndHeartbeat() {
        // 设置心跳开关
        UDataLogHelper.getInstance().setHeartbeat(false);
    }

    /**
     * 设置模式。
     *
     * @param mode
     */
    public void SetMode(LogMode mode) {
        // 设置SDK上传模式
        UDataLogHelper.getInstance().setLogMode(mode);
    }

    /**
     * 设置标准上传周期。
     *
     * @param seconds
     */
    public void setNormalUploadPeriod(int seconds) {
        // 标准模式下上传频率，即间隔X秒上传一次
        UDataLogHelper.getInstance().setUpLoadLogCachePeriod(seconds);
    }

    /**
     * 设置标准上传条数。
     *
     * @param count
     */
    public void setNormalUploadCount(int count) {
        // 标准模式下上传频率，即凑满X条数据上传一次
        UDataLogHelper.getInstance().setNormalUploadCount(count);
    }

    /**
     * 启用或禁用性能日志记录。
     *
     * @param enabled
     */
    public void SetPerformanceLogging(boolean enabled) {
        // This setter, like the heartbeat, mode, upload-period and upload-count setters above it,
        // skips assertSetUp. It can therefore be called before SetUp or after CleanUp, and
        // forwards straight to the helper.
        UDataLogHelper.getInstance().setPerformanceLogging(enabled);
    }

    /**
     * 设置时间矫正池。
     *
     * @param pool
     */
    public void SetNTPPool(String pool) {
        // 时间矫正池
        assertNotNull(pool);
        // Null is rejected with NullPointerException; an empty pool string is forwarded.
        UDataLogHelper.getInstance().setNTPPool(pool);
    }

    /**
     * 设置周期性任务时间间隔。
     *
     * @param period 时间间隔
     */
    private void setPeriodicTaskInterval(int period) {
        // 设置周期性任务执行时间间隔
        UDataLogHelper.getInstance().setPeriodicTaskPeriod(period);
    }

    /**
     * 执行时间矫正。
     */
    public void ExecuteTimeCorrection() {
        // Public and not guarded by assertSetUp, so callers may trigger calibration again at any
        // time. SetUp calls it before building the configuration.
        NtpTimeUtils.startTimeCalibration();
    }

    /**
     * 轮询任务。
     */
    private final Runnable runLoopTask = new Runnable() {
        // Each tick runs, in this order: the print-task query; the cache-upload query in NORMAL
        // only; the local-cache query if the helper reports the network disconnected or local logs
        // cached; and the periodic tasks unless the mode is PAUSE or STOP. Then it posts itself
        // again for 1000 ms later. The mode is read afresh for each check, so a change during a
        // tick applies from the next check.
        @Override
        public void run() {

            // 如果没有完成初始化，直接返回
            if (!UDataLogSDK.isReady) {
                // Returning here skips the repost at the end, so the loop stops entirely once
                // isReady is false. Only a new SetUp, which posts the task again, restarts it.
                return;
            }

            // 是否有传事件和错误 是否有上传任务
            UDataLogHelper.getInstance().queryLogPrintTask();


            // 如果模式为“普通模式”
            if (UDataLogHelper.getInstance().getLogMode() == LogMode.NORMAL) {
                // 缓存队列上传
                UDataLogHelper.getInstance().queryUpLoadLogCacheTask();
            }


            // 查询本地日志文件上传任务
            // 如果网络断开 或有本地缓存
            if (UDataLogHelper.getInstance().getNetWorkDisconnectedStat()
                    || UDataLogHelper.getInstance().hasLocalLogsCached()) {
                // 上传本地缓存 查询任务
                UDataLogHelper.getInstance().queryLocalUDataLogCacheTask();
            }

            // 如非Pause或Stop状态执行周期性任务
            if (UDataLogHelper.getInstance().getLogMode() != LogMode.PAUSE && UDataLogHelper.getInstance().getLogMode() != LogMode.STOP) {

                // 定时执行周期性任务
                UDataLogHelper.getInstance().queryPeriodicTasks();
            }


            // 重新开启timer
            mTimerHandler.postDelayed(this, KRunLoopInterval);
        }
    };

    /**
     * Private so that getInstance is the only way to obtain an object. Construction also creates
     * the Handler on the calling thread.
     */
    private UDataLogSDK() {
    }

    private void assertSetUp(boolean checked) {
        // checked is the state the caller needs. Before SetUp, isReady is false, so an event
        // method's assertSetUp(true) throws; after SetUp, SetUp's own assertSetUp(false) throws.
        if (isReady != checked) {
            throw new RuntimeException(checked ? "You need to set up UDataLogSDK first!" : "UDataLogSDK is already set up!");
        }
    }

    private void assertNotNull(Object obj) {
        // Throws NullPointerException with a fixed message. It does not name which argument was
        // null.
        Objects.requireNonNull(obj, "Input parameter must not be null.");
    }

    private void assertNotNullOrEmpty(String str) {
        // Throws IllegalArgumentException for whatever StringUtils.isEmpty reports as empty. The
        // event methods rely on this before calling length() on the same string.
        if (StringUtils.isEmpty(str)) {
            throw new IllegalArgumentException("String must not be empty.");
        }
    }

    private void assertValid(String key, boolean allowCapital, boolean allowReserved) {
        assertNotNull(key);
        // Bounds are inclusive. For example, "level_up" with 8 characters passes, and a
        // 51-character key throws.
        if (key.length() < 1 || key.length() > 50) {
            throw new IllegalArgumentException("Key length must be between 1 and 50 characters.");
        }
        // With allowCapital false only lowercase letters, digits and underscores are allowed,
        // starting with a letter. For example, "Level2" fails because of the capital L, and
        // "level_2" passes. Pattern.matches compiles the regex on each call.
        if (!Pattern.matches(allowCapital ? "^[a-zA-Z][a-zA-Z0-9_]*$" : "^[a-z][a-z0-9_]*$", key)) {
            throw new IllegalArgumentException("Key must only contain letters, digits, and underscores, and must start with a letter.");
        }
        // Checked after the pattern, so a reserved key such as "u_role_id" has already passed the
        // format rules and is rejected here only when allowReserved is false.
        if ((!allowReserved) && key.startsWith("u_")) {
            throw new IllegalArgumentException("Key cannot start with 'u_'.");
        }
    }

    private void assertValid(Map<String, Object> properties, boolean allowReserved) {
        // A null map means no extra properties. The callers then forward null to the helper.
        if (properties == null) {
            return;
        }
        for (String key : properties.keySet()) {
            // Capitals are never allowed in properties keys. The loop stops at the first invalid
            // key, and that key's exception propagates.
            assertValid(key, false, allowReserved);
        }
    }

    private static void errorLog(String errorLog) {
        // With debug logging on, the message goes through the helper's printErrorLog; otherwise it
        // goes to UDataLogDebugger.e with the "[UDataLogSDK] " tag. SetUp can reach the helper
        // branch before initParams has run.
        if (UDataLogDebugger.getEnableLog()) {
            UDataLogHelper.getInstance().printErrorLog(errorLog);
        } else {
            UDataLogDebugger.e("[UDataLogSDK] ", errorLog);
        }
    }

    public void checkPermissions(Context context) {
        // Uses the application context. It only reads whether each storage permission is granted
        // and does not request anything.
        boolean hasPermission =  SystemUtils.checkHasPermission(context.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean hasreadPermission = SystemUtils.checkHasPermission(context.getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        // The two results are only written to the info log; nothing else in this class reads them.
        UDataLogDebugger.i("Write permission: ","" + hasPermission );
        UDataLogDebugger.i("Read permission:" ,"" + hasreadPermission );


    }
}
